package org.calvelin.data.gen;

import java.util.Random;

import org.calmebex.eval.Evaluate;
import org.calvelin.meta.MetaFactory;
import org.calvelin.service.spec.BehaviourScript;
import org.calvelin.util.TypeConst;
import org.melrafen.abs.Element;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

/**
 * The Data_Generator service of a service of a behaviour script, and the conditions of the data it
 * makes.
 */
public class DataGenerator {

    /** The conditions of the data this generator makes (see conditionsToXml). */
    protected Element conditions;

    /**
     * The Data_Generator service of a behaviour service: it makes the data the conditions describe.
     *
     * @param conditions Element
     */
    public DataGenerator(Element conditions) {
        this.conditions = conditions;
    }

    /**
     * returns a Data element holding a value of the conditions' data type, drawn with their seed
     * between their minimum and maximum value (lengths for a String)
     *
     * @return Element
     */
    public Element generateData() throws Exception {
        String dataType = conditions.getChild("DataType").getText();
        Object min = bound(dataType, conditions.getChild("Min_Value").getText());
        Object max = bound(dataType, conditions.getChild("Max_Value").getText());
        Random random = new Random(Long.parseLong(conditions.getChild("Seed").getText()));
        return MetaFactory.getFactoryData().createDataTypeValueXML(dataType,
                Evaluate.valueToString(dataType, Evaluate.randomValue(dataType, random, min, max)));
    }

    private static Object bound(String dataType, String value) {
        return dataType.equals(TypeConst.STRING) ? Integer.valueOf(value) : Evaluate.valueFromString(dataType, value);
    }

    /**
     * returns the range 0 to size as text, e.g. "0-10"
     *
     * @param size int
     * @return String
     */
    public static String generateStringRange(int size) {
        return "0-" + size;
    }

    /**
     * returns the conditions for the data of one service: its index, the script's data type and
     * value bounds, and the seed for the generator
     *
     * @param index int
     * @param script BehaviourScript
     * @param seed int
     * @return Element
     */
    public static Element conditionsToXml(int index, BehaviourScript script, int seed) {
        Element conditions = XMLFactory.getInstance().createElement("Data_Conditions");
        conditions.addContent(XmlHandler.wrapWithElement("Index", String.valueOf(index)));
        conditions.addContent(XmlHandler.wrapWithElement("DataType", script.getDatasetType()));
        conditions.addContent(XmlHandler.wrapWithElement("Min_Value", String.valueOf(script.minValue)));
        conditions.addContent(XmlHandler.wrapWithElement("Max_Value", String.valueOf(script.maxValue)));
        conditions.addContent(XmlHandler.wrapWithElement("Seed", String.valueOf(seed)));
        return conditions;
    }

    /**
     * returns true if the generator can make values of the type: with no generator ("None") any
     * type is allowed, otherwise the numbers and strings that Evaluate.randomValue draws
     *
     * @param dataGenType String
     * @param typeClass String
     * @return boolean
     */
    public static boolean isAllowedDataType(String dataGenType, String typeClass) {
        if (dataGenType == null || dataGenType.equals("None")) {
            return true;
        }
        return typeClass.equals(TypeConst.INTEGER) || typeClass.equals(TypeConst.INTEGEROBJ)
                || typeClass.equals(TypeConst.LONG) || typeClass.equals(TypeConst.LONGOBJ)
                || typeClass.equals(TypeConst.FLOAT) || typeClass.equals(TypeConst.FLOATOBJ)
                || typeClass.equals(TypeConst.DOUBLE) || typeClass.equals(TypeConst.DOUBLEOBJ)
                || typeClass.equals(TypeConst.STRING);
    }
}
