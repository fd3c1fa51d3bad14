package org.calvelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.calvelin.meta.MetaFactoryData;
import org.junit.Test;

public class ObjectHandlerTest {

	@Test
	public void valuesReadBackFromTheTextWrittenForTheirClass() throws Exception {
		Object[] values = {Integer.valueOf(7), Boolean.TRUE, Double.valueOf(2.5), Short.valueOf((short) 3), "text"};
		for (Object value : values) {
			String type = value.getClass().getName();
			assertEquals(value, ObjectHandler.valueFromString(type, ObjectHandler.valueToString(type, value)));
		}
		assertNull(ObjectHandler.valueFromString(TypeConst.VECTOR, "x"));
	}

	@Test
	public void primitivesMatchTheirWrappersAndSubclassesTheirSupertypes() {
		assertTrue(ObjectHandler.classInstance(int.class, Integer.class));
		assertTrue(ObjectHandler.classInstance(Object.class, "s"));
		assertFalse(ObjectHandler.classInstance(String.class, Object.class));
	}

	@Test
	public void dataElementsGiveBackTheirTypedValues() throws Exception {
		MetaFactoryData factory = new MetaFactoryData();
		assertEquals(Double.valueOf(2.5),
				ObjectHandler.dataXmlToValue(factory.createDataTypeValueXML(TypeConst.DOUBLEOBJ, "2.5")));
		Vector values = new Vector();
		values.add(1);
		values.add(2);
		assertEquals(values, ObjectHandler.dataXmlToValue(factory.createDataTypeValueXML(TypeConst.INTEGEROBJ, values)));
	}
}
