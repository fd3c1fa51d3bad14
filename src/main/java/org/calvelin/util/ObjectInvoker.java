package org.calvelin.util;

import java.lang.reflect.Method;
import java.util.Vector;

import org.calvelin.call.MethodInfo;
import org.calvelin.parsers.Parsers;

/**
 * Resolves a method by name, return type name and parameter type names, then calls it reflectively
 * with values taken from a MethodInfo.
 */
public class ObjectInvoker {

    /**
     * Score added for each parameter whose named class classInstance accepts. One such parameter
     * outweighs up to nine parameters named as Object, which add only 1 each.
     */
    private static final int EXACTMATCH = 10;
    private static final int OBJMATCH = 1;
    /**
     * gets the specified Method from the Class with only matching name
     *
     * @param classReference Class
     * @param name String
     * @throws Exception
     * @return Method
     */
    public static Method retrieveMethod(Class classReference, String name) throws Exception {
        return ReflectionHandler.retrieveMethod(classReference, name, null, null);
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
        return ReflectionHandler.retrieveMethod(classReference, name, rtnType, null);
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

        Method method = null;

        // A null type list means no parameters, so only zero-argument methods can match.
        if (paramTypes == null) {
            paramTypes = new Vector();
        }

        // A null class gives null rather than an exception.
        if (classReference != null) {
            /* see if matching method is in the delcared method list */
            method = retrieveMethod(classReference, name, rtnType, paramTypes, classReference.getDeclaredMethods());

            /* now if we still could not find method, look in the public list */
            if (method == null) {
                // Only reached when the declared list gave no match, so a method declared on the
                // class itself, of any access, wins over an inherited public one.
                method = retrieveMethod(classReference, name, rtnType, paramTypes, classReference.getMethods());
            }
        }

        return method;

    }

    /**
     * gets the best matching Method from the given method list
     *
     * @param classReference Class
     * @param name String
     * @param rtnType String
     * @param paramTypes Vector
     * @param mthds Method[]
     * @throws Exception
     * @return Method
     */
    private static Method retrieveMethod(Class classReference, String name, String rtnType,
                                         Vector paramTypes, Method[] mthds) throws Exception {


        Method rtnMethod = null;
        Vector matches = new Vector();

        if (paramTypes == null) {
            paramTypes = new Vector();
        }

        if (classReference != null) {

            /* look through methods in method list to see if we
             * can match name, return type and finally parameter
             * types
             */
            for (int cnt = 0; rtnMethod == null && cnt < mthds.length; cnt++) {
                Method temp = null;

                Method mthd = mthds[cnt];
                if (mthd.getName().equals(name)) {
                    if (rtnType != null) {
                        if (mthd.getReturnType().getName().equals(rtnType)) {
                            temp = mthd;
                        }
                    }
                    else {
                        temp = mthd;
                    }

                    // Candidates must take exactly as many parameters as there are type names.
                    // This also keeps the scoring loop within paramTypes.
                    if (temp != null && temp.getParameterTypes().length != paramTypes.size()) {
                        temp = null;
                    }
                }

                if (temp != null) {
                    matches.addElement(temp);
                }
            }

            /* set to null in case no match was found */
            rtnMethod = null;
            // A candidate with a parameter that its type name does not fit is skipped. Starting
            // below zero lets a candidate without parameters, which scores 0, still be chosen, and
            // the strict comparison keeps the earliest of equal scores. Example: for types
            // ("java.lang.Object", "java.lang.String"), a method taking (Object, String) scores 1
            // + 10 = 11 when classInstance accepts String.
            int topScore = -1;
            for (int cnt = 0; cnt < matches.size(); cnt++) {
                int currentScore = 0;

                Method match = (Method) matches.elementAt(cnt);
                Class[] mthdParms = match.getParameterTypes();

                try {
                    for (int cnt2 = 0; cnt2 < mthdParms.length; cnt2++) {
                        // Each entry must be a class name String. A name Class.forName cannot
                        // load, such as a primitive like int, ends the whole lookup with an
                        // exception instead of skipping the candidate.
                        String paramType = (String) paramTypes.elementAt(cnt2);

                        // Object is compared ignoring case and adds 1 whatever the declared
                        // parameter type is.
                        if (paramType.equalsIgnoreCase(Object.class.getName())) {
                            currentScore++;
                        }
                        else {
                            if (ObjectHandler.classInstance(mthdParms[cnt2], Class.forName(paramType))) {
                                currentScore += EXACTMATCH;
                            }
                            else {
                                currentScore = -1;
                                break;
                            }
                        }
                    }
                }
                catch (Exception e) {
                    throw e;
                }

                if (currentScore > topScore) {
                    rtnMethod = match;
                    topScore = currentScore;
                }
            }

        }

        return rtnMethod;

    }

    /**
     * invokes the specified Method with the parameter values from the MethodInfo
     *
     * @param methodInfo MethodInfo
     * @param obj Object
     * @throws Exception
     * @return Object
     */
    public static Object invokeMethod(MethodInfo methodInfo, Object obj)
            throws Exception {

        Object rtnObj = null;

        // A null obj fails here with a NullPointerException.
        Method mthd = retrieveMethod(obj.getClass(),
                methodInfo.getName(), methodInfo.getRtnType(), methodInfo.objParameterTypes());

        // With no matching method the result stays null, the same as for a method that returns
        // null or void.
        if (mthd != null) {

            Vector parms = methodInfo.retrieveParamValues();

            Object[] methodParms = new Object[parms.size()];
            for (int cnt2 = 0; cnt2 < parms.size(); cnt2++) {
                // The value count must equal the matched method's parameter count, or invoke
                // throws IllegalArgumentException.
                methodParms[cnt2] = Parsers.parseObject(parms.elementAt(cnt2));
            }

            try {
                // Exceptions thrown inside the called method arrive wrapped in
                // InvocationTargetException.
                mthd.setAccessible(true);
                rtnObj = mthd.invoke(obj, methodParms);
            }
            catch (Exception e) {
                throw e;
            }
        }

        return rtnObj;
    }
}
