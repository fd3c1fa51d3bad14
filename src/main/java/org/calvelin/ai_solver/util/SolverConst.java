/*
 * Holds the shared keys, labels and limits of the heuristic solver as public static fields, so
 * every class that reads a field gets the same text. The last four strings build solution names.
 * NameHandler joins heuristic and problem with the concatenation sign, appends a bracketed
 * counter, cuts a source name at the last part separator, and splits compound names back apart.
 * Changing any of them changes both the names NameHandler builds and the way it parses them,
 * because both sides read the same fields.
 */
package org.calvelin.ai_solver.util;

/**
 * <p>Title: Solver Const</p>
 * <p>Description: Heuristic Solver Constants</p>
 *
 */
public class SolverConst
{
    public static String SOLVERFACTORY = "Solver Factory"; 
    public static String HEURISTICFACTORY = "Heuristic Factory";

    /**
     * Most values in these groups join words with underscores, but CROSSOVERPERCENT and
     * MUTATEPERCENT use a space, so a value's text cannot be derived from its field name.
     */
    public static final String PROBLEM_SPEC = "Problem_Spec";
    public static final String PROBLEM_REPLY = "Problem_Reply";
    public static final String PROBLEM = "Problem";
    public static final String PROBLEM_COMPLEXITY = "Problem_Complexity";
    public static final String PROBLEM_TASK = "Problem_Task";
    public static final String PROBLEM_BEHAVIOUR_SET = "Problem_Behaviour_Set";
    public static final String PROBLEM_BEHAVIOUR = "Problem_Behaviour";
    public static final String PROBLEM_ENTITIES = "Problem_Entities";
    public static final String SOLUTION = "Solution";
    
    public static final String COMPOUNDSOLUTION = "Compound_Solution";
    public static final String SUCCESS_PROBABILITY = "Success_Probability";
    public static final String GENERATE = "Generate";
    public static final String SOLVEROPTIONS = "Solver_Options";
    public static final String TESTOPTIONS = "Test_Options";
    public static final String REPEATORSTOP = "Repeat_Or_Stop";
    public static final String TESTRUNSSCRIPT = "Test_Runs_Script";
    public static final String TESTRUNSSCRIPTGRID = "Test_Runs_Script_Grid";
    public static final String TESTRUNSSCRIPTSEARCH = "Test_Runs_Script_Search";
    public static final String ENTITIES = "Entities";
    public static final String ENTITY = "Entity";
    public static final String ENTITY_NUMBER = "Entity_Number";
    public static final String ENTITY_TYPES = "Entitiy_Types";
    public static final String ENTITY_TYPE = "Entity_Type";
    public static final String CROSSOVER = "Crossover";
    public static final String MUTATE = "Mutate";
    public static final String CROSSOVERPERCENT = "Crossover Percent";
    public static final String MUTATEPERCENT = "Mutate Percent";
    public static final String PROBLEMSCRIPT = "Problem_Script";
    public static final String MAXSOLUTIONS = "Max_Solutions";
    public static final String PROBLEMS = "Problems";
    public static final String FRAMEWORK = "Framework";
    public static final String MATCHTYPE = "Match_Type";
    public static final String RANGEVALUE = "Range_Value";
    public static final String RANGETYPE = "Range_Type";
    public static final String ACTUAL = "Actual";
    public static final String PERCENTAGE = "Percentage";
    public static final String MAXMATCHES = "Max_Matches";
    public static final String ROLLBACKS = "Rollbacks";
    public static final String NONEWCLUSTERS = "No_New_Clusters";
    public static final String OKLINKINC = "OK_Link_Inc";
    public static final String RANDOMISE = "Randomise";
    public static final String ADDINKS = "Add_Links";
    public static final String SAMESERVICES = "Use_Same_Services";
    public static final String MUTATETYPES = "Mutate_Types";
    public static final String MUTATETYPE = "Mutate_Type";
    public static final String FULLTRACE = "Full_Trace";
    public static final String TESTRUNS = "Test_Runs";
    
    public static final String NAME = "Name";
    public static final String TYPE = "Type";
    public static final String AND = "And";
    public static final String OR = "Or";
    public static final String POSITIVE = "Positive";
    public static final String NEGATIVE = "Negative";
    public static final String INC = "Increment";
    public static final String DEC = "Decrement";
    public static final String ALL = "<-- All -->";
    public static final String ALLRESULTS = "All_Results";
    public static final String NEXTRESULT = "Next_Result";
    public static final String CURRENTRESULTSET = "Current_Result_Set";
    public static final String BESTVALUE = "Best_Value";
    public static final String BESTSOLUTIONSET = "Best_Solution_Set";
    /**
     * These equal the text Boolean.toString produces, so Boolean.valueOf reads them back as true
     * and false.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    
    public static final float NOTPOSSIBLEMIN = -10000000000f;
    public static final float NOTPOSSIBLEMAX = 10000000000f;
    
    public static final String TOOMANYMATCHES = "Too many cell matches - make matching criteria more specific.";
    
    /**
     * createSolutionName joins heuristic and problem with this sign, so "GA" and "P1" give
     * "GA+P1[1]". parseCompoundName splits on it, so a heuristic or problem name that itself holds
     * "+" is broken into extra parts.
     */
    public static final String SOLNAMECONCAT = "+";
    /**
     * getNameSource cuts a name at the last occurrence of this separator, so "Iris_N[2]" becomes
     * "Iris". A name with no underscore, or whose last one is at index 0, is returned unchanged.
     */
    public static final String SOLNAMEPART = "_";
    /**
     * Opens the counter: createSolutionName tries "[1]", then "[2]" and upward while the name is
     * already in the list. parseCompoundName drops each part from its first "[" onward, so
     * "GA+Iris[3]" parses to "GA" and "Iris".
     */
    public static final String SOLNAMENUML = "[";
    /**
     * Closes the counter; only createSolutionName appends it, and parsing never looks for it.
     */
    public static final String SOLNAMENUMR = "]";
}
