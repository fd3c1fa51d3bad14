package org.belnotor.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * @purpose	This class is used to encapsulate methods used to manipulate Vectors and Hashtables.
**/
public class CollectionHandler {

	/**
	 * Use this method to clone a Vector.
	 * @param source Vector to be cloned.
	 * @return The new cloned Vector.
	**/
	public static Vector cloneVector(Vector source) {
		// A null source gives null, not an empty Vector. The copy is shallow, so the elements are
		// shared with the source.
		Vector cloneVector = null;
		if (source != null) {
			cloneVector = new Vector();
			for (int i = 0; i < source.size(); i++) {
				cloneVector.addElement(source.elementAt(i));
			}
		}
		return cloneVector;
	}
	
	/**
	 * Use this method to add all objects from a Vector inside another one.
	 * @param target The target vector to be cloned into.
	 * @param source The source vector to have its objects cloned inside the target.
	**/
	public static void addAll(Vector target, Vector source) {
		// A null source leaves target unchanged; target itself must not be null.
		if (source != null) {
			for (int i = 0; i < source.size(); i++) {
				target.addElement(source.elementAt(i));
			}
		}
	}
	
	/**
	 * Use this method to add all objects from a Vector inside another one, but now
	 * the objects inside the target must not be duplicated, they are added
	 * as a Set.
	 * @param target The target vector to be cloned into.
	 * @param source The source vector to have its objects cloned inside the target.
	**/
	public static void addAllSet(Vector target, Vector source) {
		if (source != null) {
			for (int i = 0; i < source.size(); i++) {
				// contains compares with equals, so an element equal to one already in target is
				// skipped. Duplicates already in target stay.
				if (! target.contains(source.elementAt(i))) {
					target.addElement(source.elementAt(i));
				}
			}
		}
	}

	/**
	 * Use this method to remove all objects from a Vector inside another one.
	 * @param target The target vector to be list of objects removed.
	 * @param source The source vector that has the objects to be removed.
	**/
	public static void removeAll(Vector target, Vector source) {
		if (source != null) {
			for (int i = 0; i < source.size(); i++) {
				// removeElement drops only the first equal element, so a value held twice in
				// target and once in source leaves one copy.
				target.removeElement(source.elementAt(i));
			}
		}
	}

	/**
	 * Use this method to obtain a vector with the combined union of two vectors. The
	 * same object cannot appear twice in the returning vector, it is added as a Set.
	 * This is valid only for Integer Vectors.
	 * @param newIntegers Vector with Integers to be added.
	 * @param base The base Vector to be added to.
	 * @return The combined Vector.
	**/
	public static Vector combinedVector(Vector newIntegers, Vector base) {
		// Neither argument may be null and every element must be an Integer. The clone is shallow
		// and keeps any duplicates already in base.
		Vector joinedIntegers = (Vector)base.clone();
		boolean exists;
		Integer integerToAdd;
		for (int i = 0; i < newIntegers.size(); i++) {
			exists = false;
			integerToAdd = (Integer)newIntegers.elementAt(i);
			// Each value is checked against base and against what was already added, so a value
			// repeated in newIntegers is added only once. Example: base [1,2] and
			// newIntegers [2,3,3] give [1,2,3].
			for (int j = 0; ((exists == false) && (j < joinedIntegers.size())); j++) {
				exists = (((Integer)joinedIntegers.elementAt(j)).intValue() == integerToAdd.intValue());
			}
			if (exists == false) {
				joinedIntegers.addElement(new Integer(integerToAdd.intValue()));
			}
		}
		return joinedIntegers;
	}

	/**
	 * Use this method to obtain a vector with the reciprocal set of two vectors. The
	 * reciprocal set will be a Vector with all the Integer objects of the first vector that
	 * are not found in the second Vector. This is valid only for Integer Vectors. This is the same as
	 * <I>Universe - Set</I> or <I>!Set</I>
	 * @param universe Vector with Integers that are the universe.
	 * @param set The Vector that must be reciprocal to the universe set.
	 * @return The reciprocal Vector.
	**/
	public static Vector reciprocalVector(Vector universe, Vector set) {
		Vector reciprocalSet = new Vector();
		boolean exists;
		Integer objectIndice;
		for (int i = 0; i < universe.size(); i++) {
			exists = false;
			objectIndice = (Integer)universe.elementAt(i);
			// Repeats in universe are kept when they are absent from set. Example: universe
			// [1,1,2,3] and set [2] give [1,1,3].
			for (int j = 0; ((exists == false) && (j < set.size())); j++) {
				exists = (((Integer)set.elementAt(j)).intValue() == objectIndice.intValue());
			}
			if (exists == false) {
				reciprocalSet.addElement(new Integer(objectIndice.intValue()));
			}
		}
		return reciprocalSet;
	}

	/**
	 * Method used to extract an array of objects from a Vector.
	 * @param source The source Vector.
	 * @return The extracted array.
	**/
	public static Object[] toArray(Vector source) {
		// A null source gives null; an empty one gives an empty array.
		Object theArray[] = null;
		if (source != null) {
			theArray = new Object[source.size()];
			for (int i = 0; i < source.size(); i++) {
				theArray[i] = source.elementAt(i);
			}
		}
		return theArray;
	}
	
	/**
	 * Use this method to clone a Hashtable.
	 * @param source Hashtable to be cloned.
	 * @return The new cloned Hashtable.
	**/
	public static Hashtable cloneHashtable(Hashtable source) {
		Hashtable cloneHashtable = null;
		if (source != null) {
			cloneHashtable = new Hashtable();
			// The keys are copied first, so the loop walks a fixed list rather than the live key
			// set.
			Vector theHashKeysCopy = new Vector(source.keySet());
			Object theKey;
			for (int i = 0; i < theHashKeysCopy.size(); i++) {
				theKey = theHashKeysCopy.elementAt(i);
				cloneHashtable.put(theKey, source.get(theKey));
			}
		}
		return cloneHashtable;
	}

	/**
	 * Use this method to clone the keys of a Hashtable into a Vector.
	 * @param source Hashtable to have its keys cloned.
	 * @return The new cloned Vector of keys.
	**/
	public static Vector cloneHashKeys(Hashtable source) {
		Vector keysVector = null;
		if (source != null) {
			keysVector = new Vector();
			Vector theHashKeysCopy = new Vector(source.keySet());
			Object theKey;
			for (int i = 0; i < theHashKeysCopy.size(); i++) {
				theKey = theHashKeysCopy.elementAt(i);
				keysVector.addElement(theKey);
			}
		}
		return keysVector;
	}

	/**
	 * Use this method to clone the values of a Hashtable into a Vector.
	 * @param source Hashtable to have its valuess cloned.
	 * @return The new cloned Vector of values.
	**/
	public static Vector cloneHashValues(Hashtable source) {
		Vector valuesVector = null;
		if (source != null) {
			valuesVector = new Vector();
			// Values come out in the table's key iteration order, which is not defined, and equal
			// values are all kept.
			Vector theHashKeysCopy = new Vector(source.keySet());
			Object theKey, theValue;
			for (int i = 0; i < theHashKeysCopy.size(); i++) {
				theKey = theHashKeysCopy.elementAt(i);
				theValue = source.get(theKey);
				valuesVector.addElement(theValue);
			}
		}
		return valuesVector;
	}
	
	/**
	 * Use this method to add all the values of one Hashtable into another.
	 * @param target The target Hashtable to have the new values.
	 * @param source The source Hashtable to be added into the target Hashtable.
	**/
	public static void putAll(Hashtable target, Hashtable source) {
		if (source != null) {
			Vector theHashKeysCopy = new Vector(source.keySet());
			Object theKey;
			for (int i = 0; i < theHashKeysCopy.size(); i++) {
				theKey = theHashKeysCopy.elementAt(i);
				// A key already in target is overwritten with the source value.
				target.put(theKey, source.get(theKey));
			}
		}
	}

}
