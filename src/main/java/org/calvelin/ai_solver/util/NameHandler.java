package org.calvelin.ai_solver.util;

import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.model.BagOfWords;
import org.calmebex.model.MetaBagOfWords;
import org.belnotor.util.StringHandler;

/**
 * <p>Title: Name Handler</p>
 * <p>Description: Name Handler for holding all naming conventions within the system</p>
 *
 */
public class NameHandler
{

    /**
     * Check for a name stored within the object
     * @param obj Object to check for name
     * @return Name of Object
     */
    public static String checkforName(Object obj)
    {
        // Stays null when obj is null or is neither a MetricDataset nor one of the bag-of-words
        // types, so callers must handle a null name.
        String result = null;
        if (obj instanceof MetricDataset)
        {
            result = ((MetricDataset) obj).getName();
        }
        else if ((obj instanceof BagOfWords) || (obj instanceof MetaBagOfWords))
        {
            result = ((BagOfWords) obj).getName();
        }
        return result;
    }

    /**
     * Create a name for a solution from the name of the heuristic and
     * the name of the problem (ensure there is not a solution with
     * the same name)
     * @param heuristic Name of the heuristic
     * @param problem  Name of the problem
     * @param solList Vector of previous solutions
     * @return Name of the solution
     */
    public static String createSolutionName(String heuristic, String problem, Vector solList)
    {
        String result = null;
        result = heuristic + SolverConst.SOLNAMECONCAT + problem;
        // The first candidate always carries a number, so even a first solution is named e.g.
        // "GA+Tsp[1]", never plain "GA+Tsp".
        String temp = result + SolverConst.SOLNAMENUML + "1" + SolverConst.SOLNAMENUMR;
        if (solList.contains(temp))
        {
            // Numbering goes on from 2 until a free name is found. If "GA+Tsp[1]" and "GA+Tsp[2]"
            // are in solList, the result is "GA+Tsp[3]".
            int next=2;
            while (solList.contains(temp))
            {
                temp = result + SolverConst.SOLNAMENUML + String.valueOf(next) +
                    SolverConst.SOLNAMENUMR;
                next++;
            }
        }
        result = temp;
        return result;
    }

    /**
     * Get the original name of the metric dataset (ensures _N[n] is stripped
     * to provide the name of the source dataset)
     * @param name Name of the metricdataset to strip
     * @return The name of the metricdataset with no _N[] extension (the original problem name)
     *
     */
    public static String getNameSource(String name)
    {
        String result = "";
        // Cuts at the last "_", whatever follows it. "Data_N[2]" gives "Data", and "my_data" gives
        // "my". The index > 0 test keeps a name starting with "_" whole.
        int index = name.lastIndexOf(SolverConst.SOLNAMEPART);
        if (index > 0)
        {
            result = name.substring(0,index);
        }
        else
        {
            result = name;
        }
        return result;
    }

    /**
     * Parse a compound name (e.g. heuristic+source_N[n]) to obtain a Vector of the individual names
     * @param name Name to parse
     * @return Vector of strings for each name
     */
    public static Vector parseCompoundName(String name)
    {
        Vector result = new Vector();
        Vector sepData = StringHandler.tokenize(name,SolverConst.SOLNAMECONCAT,false);
        String temp;
        for (int i=0; i<sepData.size(); i++)
        {
            temp = (String) sepData.elementAt(i);
            // Each token loses everything from its first "[", so "Tsp[1]" becomes "Tsp". A token
            // starting with "[" is kept whole.
            int index = temp.indexOf(SolverConst.SOLNAMENUML);
            if (index > 0)
            {
                temp = temp.substring(0,index);
            }
            result.addElement(temp);
        }
        return result;
    }

    /**
     * Clean up the names of a list of duplicate java components
     * @param compList Vector of Java Components
     */
    public static void removeDuplicateNames(Vector compList)
    {
        // The bound is read again on each pass because removals shrink the list. An empty or
        // one-element list is left unchanged. Elements must be non-null Strings or the cast and
        // equals fail.
        for (int base = 0; base < compList.size()-1; base++)
        {
            String compareWith = (String) compList.elementAt(base);
            int iter = base+1;
            while (iter < compList.size())
            {
                String iterValue = (String) compList.elementAt(iter);
                if (compareWith.equals(iterValue))
                {
                    // iter is not advanced after a removal, because the next element shifts into
                    // this slot. The first occurrence is kept and the order is preserved.
                    compList.removeElementAt(iter);
                }
                else
                {
                    iter++;
                }
            }
        }
    }
}
