package org.calmebex.eval;

import java.util.List;
import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;
import org.calmebex.eval.metric.MetricValue;
import org.calmebex.model.BagOfWords;

/**
 * This class implements EvaluateMathDef, providing simple numeric operations.
 */
public class SimpleMathCompare
	extends Evaluate
	implements EvaluateMathDef
{
	/**
	 * Construct a simple comparison object.
	 * @throws Exception if there's a problem initializing
	 */
	public SimpleMathCompare() throws Exception
	{
		super();
	}

	/**
	 * Field initializers run after super() returns, so this field is still null while the Evaluate
	 * constructor runs. It serves the String branches of add, subtract, multiply and divide.
	 */
	private final StringCompare stringCompare = new StringCompare();

	/**
	 * Carry out a math operation on two objects - this is used for things like
	 * "add", "subtract", etc. Unknown operations return null.
	 * @param className the base class name, used to identify each object in the
	 *					instance.
	 * @param leftValue a "left value" for the operation. If this is null, then
	 *					by default we return the right value as the "add" result.
	 * @param rightValue a "right value" for the operation. If this is null, then
	 *					by default we return the lefft value as the "add" result.
	 * @param op the operation: "add", "subtract", "multiply", "divide",
	 *					"intersection" or "union"
	 * @return an object value representing the math operation
	 */
	@Override
	public Object mathOperation(
		String	className,
		Object	leftValue,
		Object	rightValue,
		String	op)
	{
		// Unwrapping here means intersection and union, which do no unwrapping of their own,
		// receive the plain values.
		if (leftValue != null &&
			leftValue instanceof MetricValue) {
			leftValue = ((MetricValue)leftValue).getObjValue();
		}

		if (rightValue != null &&
			rightValue instanceof MetricValue) {
			rightValue = ((MetricValue)rightValue).getObjValue();
		}

		// op must not be null, since equals is called on it. Names are matched case-sensitively,
		// and any other op returns null. intersection and union ignore className.
		if (op.equals("add")) {
			return add(className, leftValue, rightValue);
		} else if (op.equals("subtract")) {
			return subtract(className, leftValue, rightValue);
		} else if (op.equals("multiply")) {
			return multiply(className, leftValue, rightValue);
		} else if (op.equals("divide")) {
			return divide(className, leftValue, rightValue);
		} else if (op.equals("intersection")) {
			return intersection(leftValue, rightValue);
		} else if (op.equals("union")) {
			return union(leftValue, rightValue);
		}
		return null;
	}

	/**
	 * Carry out a comparison operation on two objects. This class handles the
	 * most common object types (int, char, long, float, double and their wrappers,
	 * and string), but subclasses can expand on this to add more (e.g. BagOfWords,
	 * or lists).
	 * @param className the base class name, used to identify each object in the
	 *					instance.
	 * @param leftValue the current value to be evaluated
	 * @param rightValue the value to be evaluated against
	 * @param op the operation: "EQ", "NE", "GT", "GE", "LT" or "LE"
	 * @return the result of the comparison
	 */
	@Override
	public boolean mathCompare(
		String	className,
		Object	leftValue,
		Object	rightValue,
		String	op)
	{
		if (leftValue != null &&
			leftValue instanceof MetricValue) {
			leftValue = ((MetricValue)leftValue).getObjValue();
		}

		if (rightValue != null &&
			rightValue instanceof MetricValue) {
			rightValue = ((MetricValue)rightValue).getObjValue();
		}

		// A null on either side makes every operator false, NE included. This check runs after
		// unwrapping, so a MetricValue holding null counts as null.
		if (leftValue == null ||
			rightValue == null) {
			return false;
		}

		if (className.equals(
				int.class.getName()) ||
			className.equals(
				Integer.class.getName())) {
			// Parsing through Double lets text such as "3.0" or "1e3" compare as ints. The cast
			// then truncates toward zero and clamps at the int range: "3.9" EQ "3.1" is true, and
			// "3e9" and "4e9" both become 2147483647. Text that is not numeric throws
			// NumberFormatException out of this method.
			return evaluate(new Integer((int)Double.parseDouble(leftValue.toString())),
							new Integer((int)Double.parseDouble(rightValue.toString())),
							op);
		} else if (className.equals(
				char.class.getName()) ||
			className.equals(
				Character.class.getName())) {
			// Unlike the numeric branches, chars are not parsed from text. Both values must
			// already be Character, or the cast throws ClassCastException.
			return evaluate((Character)leftValue,
							(Character)rightValue,
							op);
		} else if (className.equals(
				long.class.getName()) ||
			className.equals(
				Long.class.getName())) {
			return evaluate(new Long((long)Double.parseDouble(leftValue.toString())),
							new Long((long)Double.parseDouble(rightValue.toString())),
							op);
		} else if (className.equals(
				float.class.getName()) ||
			className.equals(
				Float.class.getName())) {
			// Float.valueOf also accepts integer text such as "3". Values past float range parse
			// as infinity rather than failing.
			return evaluate(Float.valueOf(leftValue.toString()),
							Float.valueOf(rightValue.toString()),
							op);
		} else if (className.equals(
				double.class.getName()) ||
			className.equals(
				Double.class.getName())) {
			return evaluate(Double.valueOf(leftValue.toString()),
							Double.valueOf(rightValue.toString()),
							op);
		} else if (className.equals(
			String.class.getName())) {
			// This comparison ignores case. A value that is not a String throws ClassCastException
			// here.
			return evaluate((String)leftValue,
							(String)rightValue,
							op);
		}
		// Any other class name is compared as text through valueToString, with the same
		// case-insensitive rules.
		String leftStringValue = valueToString(className,
											   leftValue);
		String rightStringValue = valueToString(className,
											    rightValue);
		return evaluate(leftStringValue,
						rightStringValue,
						op);
	}

	/**
	 * Evaluate a comparison for two integer objects, based on an operator.
	 * @param curValue the current value to be evaluated
	 * @param value the value to be evaluated against
	 * @param op the operation: "EQ", "NE", "GT", "GE", "LT" or "LE"
	 * @return the result of the comparison
	 */
	protected boolean evaluate(
		Integer curValue,
		Integer value,
		String op)
	{
		int curInt = curValue.intValue();
		int valInt = value.intValue();

		// Unknown operators, including lower-case ones such as "eq", return false rather than
		// throwing. The same holds for every evaluate overload.
		if (op.equals("EQ")) {
			return (curInt == valInt);
		} else if (op.equals("NE")) {
			return (curInt != valInt);
		} else if (op.equals("GT")) {
			return (curInt > valInt);
		} else if (op.equals("GE")) {
			return (curInt >= valInt);
		} else if (op.equals("LT")) {
			return (curInt < valInt);
		} else if (op.equals("LE")) {
			return (curInt <= valInt);
		}
		return false;
	}

	/**
	 * Evaluate a comparison for two character objects, based on an operator.
	 * @param curValue the current value to be evaluated
	 * @param value the value to be evaluated against
	 * @param op the operation: "EQ", "NE", "GT", "GE", "LT" or "LE"
	 * @return the result of the comparison
	 */
	protected boolean evaluate(
		Character curValue,
		Character value,
		String op)
	{
		char curChar = curValue.charValue();
		char valChar = value.charValue();

		if (op.equals("EQ")) {
			return (curChar == valChar);
		} else if (op.equals("NE")) {
			return (curChar != valChar);
		} else if (op.equals("GT")) {
			return (curChar > valChar);
		} else if (op.equals("GE")) {
			return (curChar >= valChar);
		} else if (op.equals("LT")) {
			return (curChar < valChar);
		} else if (op.equals("LE")) {
			return (curChar <= valChar);
		}
		return false;
	}

	/**
	 * Evaluate a comparison for two long objects, based on an operator.
	 * @param curValue the current value to be evaluated
	 * @param value the value to be evaluated against
	 * @param op the operation: "EQ", "NE", "GT", "GE", "LT" or "LE"
	 * @return the result of the comparison
	 */
	protected boolean evaluate(
		Long curValue,
		Long value,
		String op)
	{
		long curLong = curValue.longValue();
		long valLong = value.longValue();

		if (op.equals("EQ")) {
			return (curLong == valLong);
		} else if (op.equals("NE")) {
			return (curLong != valLong);
		} else if (op.equals("GT")) {
			return (curLong > valLong);
		} else if (op.equals("GE")) {
			return (curLong >= valLong);
		} else if (op.equals("LT")) {
			return (curLong < valLong);
		} else if (op.equals("LE")) {
			return (curLong <= valLong);
		}
		return false;
	}

	/**
	 * Evaluate a comparison for two float objects, based on an operator.
	 * @param curValue the current value to be evaluated
	 * @param value the value to be evaluated against
	 * @param op the operation: "EQ", "NE", "GT", "GE", "LT" or "LE"
	 * @return the result of the comparison
	 */
	protected boolean evaluate(
		Float curValue,
		Float value,
		String op)
	{
		float curFloat = curValue.floatValue();
		float valFloat = value.floatValue();

		// With NaN on either side every operator except NE is false.
		if (op.equals("EQ")) {
			return (curFloat == valFloat);
		} else if (op.equals("NE")) {
			return (curFloat != valFloat);
		} else if (op.equals("GT")) {
			return (curFloat > valFloat);
		} else if (op.equals("GE")) {
			return (curFloat >= valFloat);
		} else if (op.equals("LT")) {
			return (curFloat < valFloat);
		} else if (op.equals("LE")) {
			return (curFloat <= valFloat);
		}
		return false;
	}

	/**
	 * Evaluate a comparison for two double objects, based on an operator.
	 * @param curValue the current value to be evaluated
	 * @param value the value to be evaluated against
	 * @param op the operation: "EQ", "NE", "GT", "GE", "LT" or "LE"
	 * @return the result of the comparison
	 */
	protected boolean evaluate(
		Double curValue,
		Double value,
		String op)
	{
		double curDouble = curValue.doubleValue();
		double valDouble = value.doubleValue();

		if (op.equals("EQ")) {
			return (curDouble == valDouble);
		} else if (op.equals("NE")) {
			return (curDouble != valDouble);
		} else if (op.equals("GT")) {
			return (curDouble > valDouble);
		} else if (op.equals("GE")) {
			return (curDouble >= valDouble);
		} else if (op.equals("LT")) {
			return (curDouble < valDouble);
		} else if (op.equals("LE")) {
			return (curDouble <= valDouble);
		}
		return false;
	}

	/**
	 * Evaluate a comparison for two string objects, ignoring case, based on
	 * an operator.
	 * @param curValue the current value to be evaluated
	 * @param value the value to be evaluated against
	 * @param op the operation: "EQ", "NE", "GT", "GE", "LT" or "LE"
	 * @return the result of the comparison
	 */
	protected boolean evaluate(
		String curValue,
		String value,
		String op)
	{
		if (op.equals("EQ")) {
			return (curValue.compareToIgnoreCase(value) == 0);
		} else if (op.equals("NE")) {
			// This amounts to a nonzero compareToIgnoreCase result.
			return (curValue.compareToIgnoreCase(value) > 0 ||
					curValue.compareToIgnoreCase(value) < 0);
		} else if (op.equals("GT")) {
			return (curValue.compareToIgnoreCase(value) > 0);
		} else if (op.equals("GE")) {
			return (curValue.compareToIgnoreCase(value) == 0 ||
					curValue.compareToIgnoreCase(value) > 0);
		} else if (op.equals("LT")) {
			return (curValue.compareToIgnoreCase(value) < 0);
		} else if (op.equals("LE")) {
			return (curValue.compareToIgnoreCase(value) == 0 ||
					curValue.compareToIgnoreCase(value) < 0);
		}
		return false;
	}

	/**
	 * Carry out an intersection operation on two interators, producing a
	 * third resulting iterator. This can be used on Lists or BagOfWords
	 * instances.
	 * @param leftValue the "left value" for this operation
	 * @param rightValue the "right value" for this operation
	 * @return an object value containing the result of the intersection
	 */
	protected Object intersection(
		Object leftValue,
		Object rightValue)
	{
		// this works for any List
		try {
			// Any failure in this block falls to the catch below. That includes a non-List
			// argument, a null left list, a null left element, or an exception from mathCompare.
			// There the result is null unless both arguments are BagOfWords.
			List leftList = (List)leftValue;
			List rightList = (List)rightValue;

			int			i = 0;
			int			j = 0;
			Vector		newList = new Vector();
			Object		testObj;

			// This is a nested scan over both lists. A left element is kept once, in left order,
			// when any right element matches it. Duplicates on the left are all kept, so [a, a]
			// with [a] gives [a, a].
			for (i = 0; i < leftList.size(); i++) {
				boolean	foundIt = false;
				testObj = leftList.get(i);
				for (j = 0; !foundIt && j < rightList.size(); j++) {
					// Matching uses the left element's class name, so strings match ignoring case
					// and an Integer 3 matches a Long 3. The kept value is always the left one.
					if (mathCompare(testObj.getClass().getName(),
									testObj,
									rightList.get(j),
									"EQ")) {
						foundIt = true;
						newList.addElement(testObj);
					}
				}
			}
			return newList;
		} catch (Exception e) {
			try {
				// handle BagOfWords instances here
				if (!(leftValue instanceof BagOfWords) ||
					!(rightValue instanceof BagOfWords)) {
					return null;
				}

				// This is reached only after the List path has failed, and both sides must be
				// BagOfWords.
				return(((BagOfWords)leftValue).intersection(
								(BagOfWords)rightValue));
			} catch (Exception ee) {
				// whatever was passed wasn't an iterator anyway, so don't sweat it
				return null;
			}
		}
	}

	/**
	 * Carry out a union operation on two iterators, producing a third resulting
	 * list. This can be used on Lists or BagOfWords instances.
	 * @param leftValue the "left value" for this operation
	 * @param rightValue the "right value" for this operation
	 * @return an object value containing the result of the union
	 */
	protected Object union(
		Object leftValue,
		Object rightValue)
	{
		// this works for any List
		try {
			// As in intersection, any failure here falls to the catch. Only a pair of BagOfWords
			// gets a result there; everything else returns null.
			List leftList = (List)leftValue;
			List rightList = (List)rightValue;

			int			i = 0;
			int			j = 0;
			Vector		newList = new Vector();
			// The result starts with every left element, duplicates included. Each right element
			// that equals no left element is then appended. Right duplicates are not collapsed
			// against each other: [a] with [b, b] gives [a, b, b].
			for (i = 0; i < leftList.size(); i++) {
				newList.addElement(leftList.get(i));
			}

			for (i = 0; i < rightList.size(); i++) {
				Object testObj = rightList.get(i);
				boolean foundIt = false;
				for (j = 0; !foundIt && j < leftList.size(); j++) {
					// Equality uses the left element's class name, so strings match ignoring case.
					// A null right element never matches, because mathCompare is false on null, so
					// it is always appended. A null left element throws at getClass, which sends
					// the whole call to the catch.
					if (mathCompare(leftList.get(j).getClass().getName(),
									leftList.get(j),
									testObj,
									"EQ")) {
						foundIt = true;
					}
				}
				if (!foundIt) {
					newList.addElement(testObj);
				}
			}
			return newList;
		} catch (Exception e) {
			try {
				// handle BagOfWords instances here
				if (!(leftValue instanceof BagOfWords) ||
					!(rightValue instanceof BagOfWords)) {
					return null;
				}
				return(((BagOfWords)leftValue).union(
									(BagOfWords)rightValue));
			} catch (Exception ee) {
				// whatever was passed wasn't an iterator anyway, so don't sweat it
				return null;
			}
		}
	}

	/**
	 * Add two objects together. This just checks the class of the objects and
	 * passes them off to the appropriate helper methods (e.g. add(Integer, Integer)),
	 * or returns null if they're not objects this class supports (i.e. Integer, Float,
	 * or Character); subclasses will extend this to support more types as appropriate. If
	 * one of the values is null, we return the other.
	 * @param className the base class name, used to identify each object in the
	 *					instance.
	 * @param leftValue a "left value" for addition
	 * @param rightValue a "right value" for addition
	 * @return the result of the addition; if one of left or right is null, we return
	 *			the other; if classes of the two objects don't match, behavior is
	 *			undefined (may throw exception); if they're not integers or floats, we
	 *			just return null.
	 */
	@Override
	public Object add(
		String	className,
		Object	leftValue,
		Object	rightValue)
	{
		if (leftValue != null &&
			leftValue instanceof MetricValue) {
			leftValue = ((MetricValue)leftValue).getObjValue();
		}

		if (rightValue != null &&
			rightValue instanceof MetricValue) {
			rightValue = ((MetricValue)rightValue).getObjValue();
		}

		// A null side returns the other side unchanged, and two nulls give null. className is not
		// consulted in that case, so the result need not be of that class.
		if (leftValue == null) {
			return rightValue;
		}
		if (rightValue == null) {
			return leftValue;
		}

		if (className.equals(
				int.class.getName()) ||
			className.equals(
				Integer.class.getName())) {
			// Both sides are parsed through Double and truncated before adding: "2.9" + "1.9"
			// gives 3, not 4. The int sum wraps on overflow.
			return add(new Integer((int)Double.parseDouble(leftValue.toString())),
						new Integer((int)Double.parseDouble(rightValue.toString())));
		} else if (className.equals(
				char.class.getName()) ||
			className.equals(
				Character.class.getName())) {
			return add((Character)leftValue,
					   (Character)rightValue);
		} else if (className.equals(
				long.class.getName()) ||
			className.equals(
				Long.class.getName())) {
			return add(new Long((long)Double.parseDouble(leftValue.toString())),
					   new Long((long)Double.parseDouble(rightValue.toString())));
		} else if (className.equals(
				float.class.getName()) ||
			className.equals(
				Float.class.getName())) {
			return add(Float.valueOf(leftValue.toString()),
					   Float.valueOf(rightValue.toString()));
		} else if (className.equals(
				double.class.getName()) ||
			className.equals(
				Double.class.getName())) {
			return add(Double.valueOf(leftValue.toString()),
					   Double.valueOf(rightValue.toString()));
		} else if (className.equals(
			BagOfWords.class.getName())) {
			return add((BagOfWords)leftValue,
					   (BagOfWords)rightValue);
		} else if (className.equals(
					String.class.getName())) {
			return stringCompare.add((String)leftValue,
									 (String)rightValue);
		}
		// Unrecognised class names give null here, whereas multiply and divide give 0.0.
		return null;
	}

	/**
	 * Add two integers together. Subclasses can override this to provide a
	 * more specific (or just an entirely different) operation (e.g. maybe
	 * "0" + "1" should be "01", not "1", you know?).
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Integer add(
		Integer leftValue,
		Integer rightValue)
	{
		int l = leftValue.intValue();
		int r = rightValue.intValue();
		return new Integer(l+r);
	}

	/**
	 * Add two characters together. Subclasses can override this to provide a
	 * more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Character add(
		Character leftValue,
		Character rightValue)
	{
		char l = leftValue.charValue();
		char r = rightValue.charValue();
		// The compound assignment narrows back to char, so the sum wraps modulo 65536: 'a' (97) +
		// 'b' (98) gives char 195.
		l += r;
		return new Character(l);
	}

	/**
	 * Add two longs together. Subclasses can override this to provide a
	 * more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Long add(
		Long leftValue,
		Long rightValue)
	{
		long l = leftValue.longValue();
		long r = rightValue.longValue();
		return new Long(l+r);
	}

	/**
	 * Add two floats together. Subclasses can override this to provide a
	 * more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Float add(
		Float leftValue,
		Float rightValue)
	{
		float l = leftValue.floatValue();
		float r = rightValue.floatValue();
		return new Float(l+r);
	}

	/**
	 * Add two doubles together. Subclasses can override this to provide a
	 * more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Double add(
		Double leftValue,
		Double rightValue)
	{
		double l = leftValue.doubleValue();
		double r = rightValue.doubleValue();
		return new Double (l+r);
	}

	/**
	 * Add two bags of words together. This just adds values from this bag and
	 * then processes the other. Subclasses can override this	to provide a
	 * more specific (or just an entirely different) operation (e.g. "0" + "1"
	 * should be "01", not "1", you know?).
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return a BagOfWord
	 */
	protected BagOfWords add(
		BagOfWords leftValue,
		BagOfWords rightValue)
	{
		// Adding two bags is their union, the same result union gives for two BagOfWords.
		return leftValue.union(rightValue);
	}

	/**
	 * Subtract two objects. If one of the values is null, we return the other. This
	 * just checks the class of the objects and passes them off to the appropriate
	 * helper methods (e.g. subract(Integer, Integer)),or returns null if they're not
	 * objects this class supports (i.e. Integer or Float); subclasses will extend
	 * this to support more types as appropriate.
	 * @param className the base class name, used to identify each object in the
	 *				 instance.
	 * @param leftValue a "left value" for subtraction
	 * @param rightValue a "right value" for subtraction
	 * @return the result of subtraction; if one of left or right is null, we return
	 *			the other; if classes of the two objects don't match, behavior is
	 *			undefined (may throw exception); if they're not integers or floats, we
	 *			just return null.
	 */
	@Override
	public Object subtract(
		String	className,
		Object	leftValue,
		Object	rightValue)
	{
		if (leftValue != null &&
			leftValue instanceof MetricValue) {
			leftValue = ((MetricValue)leftValue).getObjValue();
		}

		if (rightValue != null &&
			rightValue instanceof MetricValue) {
			rightValue = ((MetricValue)rightValue).getObjValue();
		}

		// A null side returns the other side unchanged, so null - 5 gives 5, not -5.
		if (leftValue == null) {
			return rightValue;
		}
		if (rightValue == null) {
			return leftValue;
		}

		if (className.equals(
				int.class.getName()) ||
			className.equals(
				Integer.class.getName())) {
			// This truncates the same way as add: "5.9" - "1.9" gives 4.
			return subtract(new Integer((int)Double.parseDouble(leftValue.toString())),
							new Integer((int)Double.parseDouble(rightValue.toString())));
		} else if (className.equals(
				char.class.getName()) ||
			className.equals(
				Character.class.getName())) {
			return subtract((Character)leftValue,
							(Character)rightValue);
		} else if (className.equals(
				long.class.getName()) ||
			className.equals(
				Long.class.getName())) {
			return subtract(new Long((long)Double.parseDouble(leftValue.toString())),
							new Long((long)Double.parseDouble(rightValue.toString())));
		} else if (className.equals(
				float.class.getName()) ||
			className.equals(
				Float.class.getName())) {
			return subtract(Float.valueOf(leftValue.toString()),
							Float.valueOf(rightValue.toString()));
		} else if (className.equals(
				double.class.getName()) ||
			className.equals(
				Double.class.getName())) {
			return subtract(Double.valueOf(leftValue.toString()),
							Double.valueOf(rightValue.toString()));
		} else if (className.equals(
			BagOfWords.class.getName())) {
			return subtract((BagOfWords)leftValue,
							(BagOfWords)rightValue);
		} else if (className.equals(
					String.class.getName())) {
			return stringCompare.subtract((String)leftValue,
										  (String)rightValue);
		}
		return null;
	}

	/**
	 * Subtract one integer from another. Subclasses can override this to provide
	 * a more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Integer subtract(
		Integer leftValue,
		Integer rightValue)
	{
		int l = leftValue.intValue();
		int r = rightValue.intValue();
		return new Integer(l-r);
	}

	/**
	 * Subtract one character from another. Subclasses can override this to provide
	 * a more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Character subtract(
		Character leftValue,
		Character rightValue)
	{
		char l = leftValue.charValue();
		char r = rightValue.charValue();
		// This wraps below zero the same way: 'a' - 'b' gives char 65535.
		l -= r;
		return new Character(l);
	}

	/**
	 * Subtract one long from another. Subclasses can override this to provide
	 * a more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Long subtract(
		Long leftValue,
		Long rightValue)
	{
		long l = leftValue.longValue();
		long r = rightValue.longValue();
		return new Long(l-r);
	}

	/**
	 * Subtract one float from another. Subclasses can override this to provide
	 * a more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Float subtract(
		Float leftValue,
		Float rightValue)
	{
		float l = leftValue.floatValue();
		float r = rightValue.floatValue();
		return new Float(l-r);
	}

	/**
	 * Subtract one double from another. Subclasses can override this to provide
	 * a more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Double subtract(
		Double leftValue,
		Double rightValue)
	{
		double l = leftValue.doubleValue();
		double r = rightValue.doubleValue();
		return new Double(l-r);
	}

	/**
	 * Subtract two bags of words. This just removes entries from this bag which
	 * are also in another bag. Subclasses can override this to provide	a
	 * more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return a BagOfWord
	 */
	protected BagOfWords subtract(
		BagOfWords leftValue,
		BagOfWords rightValue)
	{
		return leftValue.subtract(rightValue);
	}

	/**
	 * Multiply two objects. This just checks the class of the objects and
	 * passes them off to the appropriate helper methods (e.g. multiply(Integer,Integer)),
	 * or returns 0.0 if they're not objects this class supports; subclasses will
	 * extend this to support more types as appropriate. If left is null, we
	 * return 0.0.
	 * @param className the base class name, used to identify each object in this
	 *					instance.
	 * @param leftValue a "left value" for multiplication
	 * @param rightValue a "right value" for multiplication
	 * @return the result of multiplication; if left is null, 0.0; if classes of
	 *		   the two objects don't match, behavior is undefined (may throw
	 *		   exception); if they're not supported types, we just return 0.0.
	 */
	@Override
	public Object multiply(
		String	className,
		Object	leftValue,
		Object	rightValue)
	{
		if (leftValue != null &&
			leftValue instanceof MetricValue) {
			leftValue = ((MetricValue)leftValue).getObjValue();
		}

		if (rightValue != null &&
			rightValue instanceof MetricValue) {
			rightValue = ((MetricValue)rightValue).getObjValue();
		}

		// Only a null left value is handled. A null right value reaches the numeric parsers as the
		// text "null", which Double.parseDouble and Float.valueOf reject with
		// NumberFormatException.
		if (leftValue == null) {
			return new Double(0.0);
		}

		if (className.equals(
				int.class.getName()) ||
			className.equals(
				Integer.class.getName())) {
			return multiply(new Integer((int)Double.parseDouble(leftValue.toString())),
							new Integer((int)Double.parseDouble(String.valueOf(rightValue))));
		} else if (className.equals(
				char.class.getName()) ||
			className.equals(
				Character.class.getName())) {
			return multiply((Character)leftValue,
							(Character)rightValue);
		} else if (className.equals(
				long.class.getName()) ||
			className.equals(
				Long.class.getName())) {
			return multiply(new Long((long)Double.parseDouble(leftValue.toString())),
							new Long((long)Double.parseDouble(String.valueOf(rightValue))));
		} else if (className.equals(
				float.class.getName()) ||
			className.equals(
				Float.class.getName())) {
			return multiply(Float.valueOf(leftValue.toString()),
							Float.valueOf(String.valueOf(rightValue)));
		} else if (className.equals(
				double.class.getName()) ||
			className.equals(
				Double.class.getName())) {
			return multiply(Double.valueOf(leftValue.toString()),
							Double.valueOf(String.valueOf(rightValue)));
		} else if (className.equals(
					String.class.getName())) {
			return stringCompare.multiply((String)leftValue,
										   (String)rightValue);
		}
		// Unsupported classes, BagOfWords included, yield 0.0.
		return new Double(0);
	}

	/**
	 * Multiply two integers at float precision. Subclasses can override this to
	 * provide a more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Double multiply(
		Integer leftValue,
		Integer rightValue)
	{
		// Both ints are widened to float, which is exact only up to 2^24: 16777217 * 1 gives
		// 16777216.0.
		float l = leftValue.intValue();
		float r = rightValue.intValue();
		return new Double(l*r);
	}

	/**
	 * Multiply two characters at float precision. Subclasses can override this to
	 * provide a more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Double multiply(
		Character leftValue,
		Character rightValue)
	{
		float l = leftValue.charValue();
		float r = rightValue.charValue();
		return new Double(l*r);
	}

	/**
	 * Multiply two longs. Subclasses can override this to provide a
	 * more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Double multiply(
		Long leftValue,
		Long rightValue)
	{
		// Longs multiply in double, which stays exact only while the product is within 2^53.
		double l = leftValue.longValue();
		double r = rightValue.longValue();
		return new Double(l*r);
	}

	/**
	 * Multiply two floats. Subclasses can override this to provide a
	 * more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Double multiply(
		Float leftValue,
		Float rightValue)
	{
		// The product is computed in float and only then widened, so it overflows at float range:
		// 1e20f * 1e20f gives Infinity, not 1e40.
		float l = leftValue.floatValue();
		float r = rightValue.floatValue();
		return new Double(l*r);
	}

	/**
	 * Multiply two doubles. Subclasses can override this to provide a
	 * more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Double multiply(
		Double leftValue,
		Double rightValue)
	{
		double l = leftValue.doubleValue();
		double r = rightValue.doubleValue();
		return new Double(l*r);
	}

	/**
	 * Divide two objects. This just checks the class of the objects and
	 * passes them off to the appropriate helper methods (e.g. divide(Integer,Integer)),
	 * or returns 0.0 if they're not objects this class supports; subclasses will
	 * extend this to support more types as appropriate. If left is null, we
	 * return 0.0. We do NOT support null right (what the hell would that mean,
	 * anyway).
	 * @param className the base class name, used to identify each object in the
	 *					instance.
	 * @param leftValue a "left value" for division
	 * @param rightValue a "right value" for division
	 * @return the result of division; if left is null, 0.0; if classes of the two
	 *		   objects don't match, behavior is undefined (may throw exception);
	 *		   if they're not supported types, we just return 0.0
	 */
	@Override
	public Object divide(
		String	className,
		Object	leftValue,
		Object	rightValue)
	{
		if (leftValue != null &&
			leftValue instanceof MetricValue) {
			leftValue = ((MetricValue)leftValue).getObjValue();
		}

		if (rightValue != null &&
			rightValue instanceof MetricValue) {
			rightValue = ((MetricValue)rightValue).getObjValue();
		}

		if (leftValue == null) {
			return new Double(0.0);
		}

		if (className.equals(
				int.class.getName()) ||
			className.equals(
				Integer.class.getName())) {
			// The right operand is truncated too. A divisor of "0.5" becomes 0, so 3 divided by
			// "0.5" returns the left value 3.0.
			return divide(new Integer((int)Double.parseDouble(leftValue.toString())),
						  new Integer((int)Double.parseDouble(String.valueOf(rightValue))));
		} else if (className.equals(
					char.class.getName()) ||
				   className.equals(
					Character.class.getName())) {
			return divide((Character)leftValue,
						  (Character)rightValue);
		} else if (className.equals(
					long.class.getName()) ||
				   className.equals(
					Long.class.getName())) {
			return divide(new Long((long)Double.parseDouble(leftValue.toString())),
						  new Long((long)Double.parseDouble(String.valueOf(rightValue))));
		} else if (className.equals(
					float.class.getName()) ||
				   className.equals(
					Float.class.getName())) {
			return divide(Float.valueOf(leftValue.toString()),
						  Float.valueOf(String.valueOf(rightValue)));
		} else if (className.equals(
					double.class.getName()) ||
				   className.equals(
					Double.class.getName())) {
			return divide(Double.valueOf(leftValue.toString()),
						  Double.valueOf(String.valueOf(rightValue)));
		} else if (className.equals(
					String.class.getName())) {
			return stringCompare.divide((String)leftValue,
										(String)rightValue);
		}
		// Unsupported classes, BagOfWords included, yield 0.0.
		return new Double(0);
	}

	/**
	 * Divide integers. This handles being passed 0 as the right value (as in
	 * divide by zero) by returning the left value. Subclasses can override this
	 * to provide a more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Double divide(
		Integer leftValue,
		Integer rightValue)
	{
		int l = leftValue.intValue();
		int r = rightValue.intValue();
		float result = l;
		// A zero divisor returns the left value unchanged, so 7 / 0 gives 7.0. Otherwise the
		// quotient is a float widened to Double: 1 / 3 gives 0.3333333432674408, not
		// 0.3333333333333333.
		if (r != 0) {
			result /= r;
		}
		return new Double(result);
	}

	/**
	 * Divide characters. This handles being passed 0 as the right value (as in
	 * divide by zero) by returning the left value. Subclasses can override this
	 * to provide a more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Double divide(
		Character leftValue,
		Character rightValue)
	{
		char l = leftValue.charValue();
		char r = rightValue.charValue();
		float result = l;
		// A NUL divisor returns the left char's code as a Double.
		if (r != 0) {
			result /= r;
		}
		return new Double(result);
	}

	/**
	 * Divide longs. This handles being passed 0 as the right value (as in
	 * divide by zero) by returning the left value. Subclasses can override this
	 * to provide a more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Double divide(
		Long leftValue,
		Long rightValue)
	{
		long l = leftValue.longValue();
		long r = rightValue.longValue();
		double result = l;
		// A long converts to double exactly only up to 2^53 in magnitude, so larger operands are
		// rounded before dividing.
		if (r != 0) {
			result /= r;
		}
		return new Double(result);
	}

	/**
	 * Divide floats. This handles being passed 0 as the right value (as in
	 * divide by zero) by returning the left value. Subclasses can override this
	 * to provide a more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Double divide(
		Float leftValue,
		Float rightValue)
	{
		float l = leftValue.floatValue();
		float r = rightValue.floatValue();
		float result = l;
		// The zero test is also false for -0.0, so a negative zero divisor returns the left value
		// too. A NaN divisor passes the test and yields NaN.
		if (r != 0) {
			result /= r;
		}
		return new Double(result);
	}

	/**
	 * Divide doubles. This handles being passed 0 as the right value (as in
	 * divide by zero) by returning the left value. Subclasses can override this
	 * to provide a more specific (or just an entirely different) operation.
	 * @param leftValue a "left value" for the operation
	 * @param rightValue a "right value" for the operation
	 * @return the result
	 */
	protected Double divide(
		Double leftValue,
		Double rightValue)
	{
		double l = leftValue.doubleValue();
		double r = rightValue.doubleValue();
		double result = l;
		if (r != 0) {
			result /= r;
		}
		return new Double(result);
	}
}
