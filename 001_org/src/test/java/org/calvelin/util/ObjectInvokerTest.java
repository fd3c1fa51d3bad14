package org.calvelin.util;

import static org.junit.Assert.assertEquals;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calvelin.call.MethodInfo;
import org.junit.BeforeClass;
import org.junit.Test;

public class ObjectInvokerTest {

	@BeforeClass
	public static void setUpLogging() throws Exception {
		LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
	}

	public static class Base {
		public String echo(String text) {
			return "base " + text;
		}

		public String pair(String first, String second) {
			return "base " + first + second;
		}
	}

	public static class Child extends Base {
		public String echo(Integer number) {
			return "child " + number;
		}

		public String pair(String first, Integer second) {
			return "child " + first + second;
		}
	}

	private static Object invoke(String name, Object... params) throws Exception {
		MethodInfo info = new MethodInfo();
		info.setName(name);
		for (Object param : params) {
			info.addParam(param);
		}
		return ObjectInvoker.invokeMethod(info, new Child());
	}

	@Test
	public void anInheritedMethodThatFitsIsCalledOverADeclaredOneThatDoesNot() throws Exception {
		assertEquals("base a", invoke("echo", "a"));
		assertEquals("base ab", invoke("pair", "a", "b"));
		assertEquals("child a1", invoke("pair", "a", Integer.valueOf(1)));
	}
}
