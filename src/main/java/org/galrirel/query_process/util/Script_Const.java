/*
 * Shared string names for a script and process document format: namespace prefixes, element and
 * attribute names and metadata keys. It also has a counter-based generator for script identifiers.
 * The process element names match BPEL activities such as sequence, invoke, switch and while.
 * Values are case-sensitive as written, and some are capitalised while others are not.
 */
package org.galrirel.query_process.util;

public class Script_Const {
    /**
     * Next suffix for getScriptUuid. It is public and not final, so any code that assigns it
     * changes the ids that follow.
     */
    public static long keyLong = 0;


    ////////////////////////// Prefixes

    public static final String LICASNS = "licas";
    public static final String BPELNS = "bpel";

    ///////////////////////// Actions

    public static String getScriptUuid() {
        // Post-increment: the first call returns "scriptId_0" and moves keyLong to 1, and the next
        // call returns "scriptId_1". The counter starts again at 0 in each new JVM.
        return (Script_Const.SCRIPTID + String.valueOf(Script_Const.keyLong++));
    }

    public final static String SCRIPTID = "scriptId_";
    /* document elements */
    public final static String PROCESS = "process";
    public final static String EVENTS = "events";
    public final static String EVENT = "event";
    public final static String RULE = "rule";
    public final static String QUERY = "query";
    public final static String CONDITIONS = "conditions";
    public final static String CONDITION = "condition";
    public final static String SOURCES = "sources";
    public final static String SOURCE = "source";
    public final static String SOURCEID = "sourceID";

    /* process elements */
    public final static String SEQUENCE = "sequence";
    public final static String INVOKE = "invoke";
    public final static String SWITCH = "switch";
    public final static String CASE = "case";
    public final static String OTHERWISE = "otherwise";
    public final static String TARGETS = "targets";
    public final static String TARGET = "target";
    public final static String LINKS = "links";
    public final static String LINK = "link";
    public final static String WAIT = "wait";
    public final static String VARMAP = "varmap";

    /* other */
    public final static String ANY = "Any";
    public final static String ELEMENT = "Element";
    public final static String RESOURCES = "resources";
    public final static String VARIABLEINSTANCES = "variable_instances";
    public final static String VARIABLEINSTANCE = "variable_instance";
    public final static String REFLECTION = "reflection";
    public final static String METHOD = "method";
    public final static String PROCESSMULTI = "process_multi";
    public final static String DOCUMENTATION = "documentation";
    public final static String VARIABLES = "variables";
    public final static String VARIABLE = "variable";
    public final static String VAR1 = "var1";
    public final static String VAR2 = "var2";

    /* attributes */
    public final static String NAME = "name";
    public final static String PROCESSNAME = "processName";
    public final static String ID = "id";
    public final static String INTERNALID = "intId";
    public final static String LINKNAME = "linkName";
    public final static String TYPE = "type";
    public final static String OPERATION = "operation";

    /* meta tags */
    public final static String INPUTOUTPUT = "InOut";
    public final static String INPUT = "Input";
    public final static String OUTPUT = "Output";

    /**
     * The names from here down have no group heading. They are capitalised metadata keys, apart
     * from while and repeatUntil, which are BPEL loop activity names.
     */
    public final static String QUERYLANGUAGE = "QueryLanguage";
    public final static String EXPRESSIONLANGUAGE = "ExpressionLanguage";
    public final static String SUPPRESSJOINFAILURE = "SuppressJoinFailure";
    public final static String ENABLEINSTANCECOMPENSATION = "EnableInstanceCompensation";
    public final static String ABSTRACTPROCESS = "AbstractProcess";
    public final static String WHILE = "while";
    public final static String REPEATUNTIL = "repeatUntil";
    public final static String KEY = "Key";
    public final static String VALUE = "Value";
}
