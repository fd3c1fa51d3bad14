package org.calvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calvelin.call.MethodInfo;
import org.calvelin.call.ParamInfo;
import org.calvelin.meta.Contract;
import org.calvelin.service.sci.DataService;
import org.calvelin.util.exception.MethodNotFoundException;
import org.calvelin.util.exception.PasswordException;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceTest {

    @BeforeClass
    public static void setUpLogging() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
    }

    public static class Adder extends DataService {
        public Adder() throws Exception {
            super("pw", "key");
        }

        public Integer add(Integer a, Integer b) {
            return a + b;
        }
    }

    private static MethodInfo call(String name, String password) {
        MethodInfo call = new MethodInfo();
        call.setName(name);
        call.setRtnType(Integer.class.getName());
        call.setPassword(password);
        call.addParam(new ParamInfo(2));
        call.addParam(new ParamInfo(3));
        return call;
    }

    @Test
    public void executeInvokesTheNamedMethod() throws Exception {
        assertEquals(5, new Adder().execute(call("add", "pw"), true));
    }

    @Test
    public void wrongPasswordAdminKeyOrMethodIsRefused() throws Exception {
        Adder adder = new Adder();
        try {
            adder.execute(call("add", "wrong"), true);
            fail();
        } catch (PasswordException e) {
        }
        try {
            adder.getPassword("wrong", "other");
            fail();
        } catch (PasswordException e) {
        }
        try {
            adder.execute(call("subtract", "pw"), true);
            fail();
        } catch (MethodNotFoundException e) {
        }
    }

    @Test
    public void adminOnlyContractRefusesVisitorsAndNoContractLetsThemIn() throws Exception {
        Adder adder = new Adder();
        adder.serviceAdmin.getContractManager().parseServiceContracts(ServiceAdmin.createAdminOnlyContractYes());
        try {
            adder.getPassword("anon", Contract.getYesContract());
            fail();
        } catch (PasswordException e) {
        }
        assertNotNull(adder.getPassword("key", Contract.getYesContract()));
        adder.serviceAdmin.getContractManager().parseServiceContracts(ServiceAdmin.createAdminOnlyContractNo());
        String visitor = adder.getPassword("anon", Contract.getYesContract());
        assertEquals(5, adder.execute(call("add", visitor), true));
    }
}
