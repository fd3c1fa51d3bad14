package org.calmebex.algo.sort;

import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;

/**
 * An implementation of the SelectionSort sorting algorithm. This sort algorithm works by
 * repeatedly scanning a list of elements to determine the minimum valued element. As each
 * element is found, another scan of the list is made to determine the next minimum valued 
 * element.
 */
public class SelectionSort extends SortAlgorithm 
{ 
    public SelectionSort()
    {
        initialiseValues();
    }
    
    private void initialiseValues()
    {
    }
    
    /**
     * Sorts in place. With inTrack, indexList maps each sorted position to the element's original
     * index.
     */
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
                
        // The last position needs no pass: once every other slot holds its minimum, it holds the
        // largest value.
        for (int current = 0; current < inTable.size() - 1; current++)
        {
            int min = current;
            
            for (int i = current + 1; i < inTable.size(); i++)
            {
                // Strict LT keeps the earliest of several equal minimums. When min equals current,
                // the swap below leaves the table unchanged.
                if (inMathDef.mathCompare(inType, inTable.elementAt(i), inTable.elementAt(min), "LT") == true)
                {
                    min = i;
                }
            }
            
            swap(inTable, current, min);
            
            if (inTrack == true)
            {
                swap(indexList, current, min);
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
