/*
 * Common base for the sorters, which share one sort entry point and may record in indexList where
 * each sorted element came from; callers read it back through getIndexList. The static randomise
 * shuffles a table in place and returns a similar index list.
 */
package org.calmebex.algo.sort;

import java.util.Random;
import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;

/**
 * A convenient abstract class that allows all sort algorithms to be handled in the
 * same manner.
 */
public abstract class SortAlgorithm
{
    public SortAlgorithm()
    {
        initialiseValues();
    }
    
    private void initialiseValues()
    {
        indexList = new Vector();
    }
    
    public abstract Vector sort(String inType, EvaluateMathDef inMathDef, Vector inTable, boolean inTrack);
    
    public Vector getIndexList()
    {
        return indexList;
    }

    public static Vector randomise(Vector inTable)
    {
        int index = 0;
        Random generator = new Random();
        Vector lTemp = new Vector();
        Vector lIndex = new Vector();
        Vector lReference = new Vector();

        for (int i = 0; i < inTable.size(); i++)
        {
            lReference.addElement(new Integer(i));
        }

        while (lReference.isEmpty() == false)
        {
            // Drawing from the shrinking pool of unused positions picks every original index
            // exactly once, so lIndex[k] is the source position of the element placed at k.
            index = generator.nextInt(lReference.size());

            Integer i = (Integer) lReference.elementAt(index);
            
            lReference.removeElementAt(index);

            lTemp.addElement(inTable.elementAt(i.intValue()));
            lIndex.addElement(new Integer(i.intValue()));
        }

        // The table is refilled in place, so callers holding the same Vector see the shuffled
        // order.
        inTable.clear();

        for (int i = 0; i < lTemp.size(); i++)
        {
            inTable.addElement(lTemp.elementAt(i));
        }

        return lIndex;
    }

    protected Vector indexList;
    
}
