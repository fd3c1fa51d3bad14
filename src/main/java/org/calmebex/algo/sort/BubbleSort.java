/*
 * Sorts a Vector in place into ascending order by adjacent swaps, deciding order only through the
 * supplied EvaluateMathDef comparisons for the given type name. When tracking is on, indexList is
 * rebuilt and swapped in step, so that indexList[k] holds the original position of the element now
 * at k.
 */
package org.calmebex.algo.sort;

import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;

/**
 * An implementation of the BubbleSort sorting algorithm. This sort algorithm can 
 * be very slow.
 */
public class BubbleSort extends SortAlgorithm 
{
    public BubbleSort()
    {
        initialiseValues();
    }
    
    private void initialiseValues()
    {
    }
    
    public Vector sort(String inType, EvaluateMathDef inMathDef, Vector inTable, boolean inTrack)
    {        
        if (inTrack == true)
        {
            indexList = new Vector();
            
            for (int i = 0; i < inTable.size(); i++)
            {
                indexList.addElement(new Integer(i));
            }
        }
        
        int n = 0;
        int i = 0;
        
        // After pass n the largest n+1 elements sit at the end in final order, so the inner loop
        // stops before them; the strict "GT" test leaves equal elements in their order.
        for (n = 0; n < inTable.size(); n++)
        {
            for (i = 1; i < inTable.size() - n; i++)
            {
                if (inMathDef.mathCompare(inType, inTable.elementAt(i-1), inTable.elementAt(i), "GT") == true) 
                {
                    swap(inTable, i-1, i);
                    
                    if (inTrack == true)
                    {
                        swap(indexList, i-1, i);
                    }
                }            
            }            
        }
        
        return inTable;
    }
    
    private void swap(Vector inTable, int inIndex1, int inIndex2)
    {
        Object temp = inTable.elementAt(inIndex1);
        
        inTable.setElementAt(inTable.elementAt(inIndex2), inIndex1);
        inTable.setElementAt(temp, inIndex2);
    }
    
}
