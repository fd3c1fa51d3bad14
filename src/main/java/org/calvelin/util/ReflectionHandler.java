package org.calvelin.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.calvelin.util.classloader.LoadObject;

/**
 * Static helpers for finding constructors, methods and fields; method lookup is handed to
 * ObjectInvoker.
 */
public class ReflectionHandler {

    /**
     * return constructors from class
     *
     * @param classObj Class
     * @return Constructor[]
     */
    public static Constructor[] getConstructors(Class classObj) {

        // Only public constructors are returned.
        return classObj.getConstructors();
    }

    /**
     * return methods from class
     *
     * @param classObj Class
     * @return Method[]
     */
    public static Method[] getMethods(Class classObj) {

        return classObj.getMethods();
    }

    /**
     * gets the specified Constructor
     *
     * @param constructors Constructor[]
     * @param parms Class[]
     * @return Constructor
     */
    public static Constructor getConstructor(Constructor[] constructors, Class[] parms) {

        // Returns the first constructor, in array order, whose parameter count equals parms.length
        // and whose every parameter passes classInstance against the matching entry, or null if
        // none. The order of getConstructors is not specified, so when several constructors fit,
        // which one wins can vary.
        Constructor constructor = null;

        /* look through constructor list looking for first match
         * this uses the object instance method to check against
         * all params
         */
        constructors:
            for (int cnt = 0; cnt < constructors.length; cnt++) {
                Constructor temp = constructors[cnt];

                Class[] methodParms = temp.getParameterTypes();

                if (methodParms.length == parms.length) {
                    for (int cnt2 = 0; cnt2 < methodParms.length; cnt2++) {
                        if (!ObjectHandler.classInstance(methodParms[cnt2], parms[cnt2])) {
                            continue constructors;
                        }
                    }
                }
                else {
                    // A count mismatch skips the candidate before any parameter is compared.
                    continue;
                }

                constructor = temp;
                break;
            }

        return constructor;

    }

    /**
     * returns true if the specifed class has a constructor that
     * matches the parameter types
     *
     * @param className String
     * @param parms Class[]
     * @return boolean
     */
    public static boolean hasContructor(String className, Class[] parms) {

        // False both when the class cannot be obtained and when no public constructor fits.
        boolean hasConstructor = false;

        /* try and obtain class reference from classloader */
        Class referenceClass = LoadObject.getClass(className);

        /* test to see if we even have the class */
        if (referenceClass != null) {
            Constructor[] constructors =
                    ReflectionHandler.getConstructors(referenceClass);
            if (getConstructor(constructors, parms) != null) {
                hasConstructor = true;
            }
        }

        return hasConstructor;
    }

    /**
     * gets the specified Method from the Class with only matching name
     *
     * @param classReference Class
     * @param name String
     * @throws Exception
     * @return Method
     */
    public static Method retrieveMethod(Class classReference, String name) throws Exception {
        return retrieveMethod(classReference, name, null, null);
    }

    /**
     * gets the specified Method from the Class with only matching name and return type
     *
     * @param classReference Class
     * @param name String
     * @param rtnType String
     * @throws Exception
     * @return Method
     */
    public static Method retrieveMethod(Class classReference, String name, String rtnType) throws Exception {
        return retrieveMethod(classReference, name, rtnType, null);
    }

    /**
     * gets the specified Method from the Class with only matching name, return type and parameter types
     *
     * @param classReference Class
     * @param name String
     * @param rtnType String
     * @param paramTypes Vector
     * @throws Exception
     * @return Method
     */
    public static Method retrieveMethod(Class classReference, String name, String rtnType, Vector paramTypes) throws
            Exception {

        // There the class's declared methods are searched first, then its public ones.
        return ObjectInvoker.retrieveMethod(classReference, name, rtnType, paramTypes);

    }

    /**
     * returns field from object instance via declared field or from "getField()"
     *
     * @param obj Object
     * @param fieldName String
     * @throws Exception
     * @return Field
     */
    public static Field getInstanceField(Object obj, String fieldName) throws Exception {
        // Names are compared ignoring case. Fields declared on the class itself, of any access,
        // are searched first. Only if none matches are public fields searched, inherited ones
        // included. A null or empty name returns null.
        Field fld = null;

        if (fieldName != null && !fieldName.equals("")) {
            Field[] flds = obj.getClass().getDeclaredFields();
            for (int cnt = 0; fld == null && cnt < flds.length; cnt++) {
                if (flds[cnt].getName().equalsIgnoreCase(fieldName)) {
                    fld = flds[cnt];
                }
            }

            if (fld == null) {
                flds = obj.getClass().getFields();
                for (int cnt = 0; fld == null && cnt < flds.length; cnt++) {
                    if (flds[cnt].getName().equalsIgnoreCase(fieldName)) {
                        fld = flds[cnt];
                    }
                }
            }
        }

        return fld;
    }

    /**
     * returns object from instance variable via declared field or from "getField()"
     *
     * @param obj Object
     * @param fieldName String
     * @throws Exception
     * @return Object
     */
    public static Object getInstanceVariable(Object obj, String fieldName) throws Exception {
        // Same search order as getInstanceField, but driven by the value read. A field holding
        // null, or one whose get throws (for example an inaccessible private field), does not end
        // the search. A later name differing only in case, or the public list, may then supply the
        // result. A null result therefore means missing, unreadable or null.
        Object fieldValue = null;

        if (fieldName != null && !fieldName.equals("")) {
            Field[] flds = obj.getClass().getDeclaredFields();
            for (int cnt = 0; fieldValue == null && cnt < flds.length; cnt++) {
                if (flds[cnt].getName().equalsIgnoreCase(fieldName)) {
                    try {
                        fieldValue = flds[cnt].get(obj);
                    }
                    catch (Exception e) {
                        fieldValue = null;
                    }
                }
            }

            if (fieldValue == null) {
                flds = obj.getClass().getFields();
                for (int cnt = 0; fieldValue == null && cnt < flds.length; cnt++) {
                    if (flds[cnt].getName().equalsIgnoreCase(fieldName)) {
                        try {
                            fieldValue = flds[cnt].get(obj);
                        }
                        catch (Exception e) {
                            fieldValue = null;
                        }
                    }
                }
            }
        }

        return fieldValue;
    }

}
