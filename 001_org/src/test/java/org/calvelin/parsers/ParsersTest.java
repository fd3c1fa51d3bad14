package org.calvelin.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calvelin.MessageInfo;
import org.calvelin.PasswordHandler;
import org.calvelin.call.Handle;
import org.calvelin.call.MethodFactory;
import org.calvelin.call.MethodInfo;
import org.calvelin.data.ComparisonQuery;
import org.calvelin.data.DataQuery;
import org.calvelin.meta.ServiceMeta;
import org.calvelin.util.TypeConst;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

public class ParsersTest {

	@BeforeClass
	public static void setUpLogging() throws Exception {
		LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
	}

	private static Object roundTrip(Object value) throws Exception {
		return Parsers.parse(Parsers.serializeToString(value));
	}

	@Test
	public void callAndRepliesRoundTrip() throws Exception {
		Element service = Handle.addToHandle(Handle.createNewUrlHandle("http://localhost:8080"),
				Handle.asHandleElement("A"));
		PasswordHandler passwords = new PasswordHandler("own", "key");
		passwords.addServicePassword(Handle.createNewServerHandle("http://localhost:8080"), "serverPw");
		passwords.addServicePassword(service, "servicePw");
		Element data = XmlHandler.stringToElement("<Data><X>1</X></Data>");
		Vector vector = new Vector(Arrays.asList("text", 7, true, data));
		MethodInfo call = MethodFactory.createMethodCall("getData", TypeConst.ELEMENT, service,
				vector, passwords);

		MethodInfo back = (MethodInfo) roundTrip(call);
		assertEquals("getData", back.getName());
		assertEquals(TypeConst.ELEMENT, back.getRtnType());
		assertEquals("serverPw", back.getServerPassword());
		assertEquals("servicePw", back.getPassword());
		assertEquals(service, back.getServiceURI());
		assertEquals(vector, back.retrieveParamValues());
		assertEquals(call.objParameterTypes(), back.objParameterTypes());

		Hashtable table = new Hashtable();
		table.put("list", vector);
		table.put("number", 2.5);
		for (Object reply : new Object[] {"reply", 3, false, vector, table, data}) {
			assertEquals(reply, roundTrip(reply));
		}
		ServiceMeta meta = new ServiceMeta();
		meta.setServiceMeta("svc1", "Type", "a.B", service, null, null);
		ServiceMeta metaBack = (ServiceMeta) roundTrip(meta);
		assertEquals(Arrays.asList("svc1", "Type", "a.B", service),
				Arrays.asList(metaBack.uuid, metaBack.serviceType, metaBack.serviceClass, metaBack.serviceUri));
		MessageInfo message = new MessageInfo("id1", table);
		MessageInfo messageBack = (MessageInfo) roundTrip(message);
		assertEquals(Arrays.asList("id1", table, message.getTimeStamp()),
				Arrays.asList(messageBack.getCommID(), messageBack.getMessage(), messageBack.getTimeStamp()));
	}

	@Test
	public void nullsTextsAndUnknownTypes() throws Exception {
		assertNull(roundTrip(null));
		Vector values = new Vector(Arrays.asList("", null, "null", " spaced "));
		assertEquals(values, roundTrip(values));
		assertNull(Parsers.parse("<Unknown/>"));
		try {
			Parsers.serializeToString(new Object());
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("java.lang.Object"));
		}
	}

	@Test
	public void classAttributeChoosesTheParser() throws Exception {
		DataQuery query = new DataQuery();
		query.setDataType("int");
		assertEquals(DataQuery.class, roundTrip(query).getClass());
		Element withoutClass = Parsers.serializeToElement(query);
		withoutClass.removeAttribute("Ct");
		assertEquals(ComparisonQuery.class, Parsers.parse(withoutClass).getClass());
	}
}
