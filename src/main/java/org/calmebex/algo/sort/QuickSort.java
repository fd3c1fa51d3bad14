/*
 * Sorts a Vector in place by recursive partitioning around the first element of each range. The
 * public sort clears indexList, and the private overload fills it with 0..size-1 when tracking.
 * Every swap of elements is mirrored there, so indexList[k] ends as the original position of the
 * element now at k.
 */
package org.calmebex.algo.sort;

import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;

/**
 * An implementation of the Quick sorting algorithm. This sort algorithm relies on 
 * repeatable partitioning of the elements about a pivot value.
 */
public class QuickSort extends SortAlgorithm 
{
    public QuickSort()
    {
        initialiseValues();
    }
    
    private void initialiseValues()
    {
    }
    
    public Vector sort(String inType, EvaluateMathDef inMathDef, Vector inTable, boolean inTrack)
    {
        indexList = new Vector();
        
        return sort(inType, inMathDef, inTable, 0, inTable.size() - 1, inTrack);
    }
    
    private Vector sort(String inType, EvaluateMathDef inMathDef, Vector inTable, int inStart, int inStop, boolean inTrack)
    {       
        if (inTrack == true)
        {
            for (int i = 0; i < inTable.size(); i++)
            {
                indexList.addElement(new Integer(i));
            }
        }
        
        quickSort(inType, inMathDef, inTable, inStart, inStop, inTrack);
        
        return inTable;
    }
    
    private void quickSort(String inType, EvaluateMathDef inMathDef, Vector inTable, int inStart, int inStop, boolean inTrack)
    {
        int l = inStart;
        int r = inStop;
        
        // Ranges of zero or one element end the recursion, including the empty table, where inStop
        // is -1.
        if (r - l >= 1)
        {
            Object pivot = inTable.elementAt(inStart);
            
            // l moves right past elements <= pivot and r moves left past elements > pivot, and
            // out-of-place pairs are swapped until the two cross. E.g. [3,1,4,2] swaps 4 and 2, r
            // stops at 2, and the pivot swap gives [2,1,3,4].
            while (r > l)
            {
                while ((inMathDef.mathCompare(inType, inTable.elementAt(l), pivot, "LE") == true) && (l <= inStop) && (r > l))
                {
                    l++;
                }
                
                while ((inMathDef.mathCompare(inType, inTable.elementAt(r), pivot, "GT") == true) && (r >= inStart) && (r >= l))
                {
                    r--;
                }
                
                if (r > l)
                {
                    swap(inTable, l, r);
                    
                    if (inTrack == true)
                    {
                        swap(indexList, l, r);
                    }
                }
            }
            
            // r now indexes the last element <= pivot, so putting the pivot there fixes it in its
            // final slot and both halves exclude it.
            swap(inTable, inStart, r);
            
            if (inTrack == true)
            {
                swap(indexList, inStart, r);
            }
            
            quickSort(inType, inMathDef, inTable, inStart, r - 1, inTrack);
            quickSort(inType, inMathDef, inTable, r + 1, inStop, inTrack);            
        }
    }
    
    private void swap(Vector inTable, int inIndex1, int inIndex2)
    {
        Object temp = inTable.elementAt(inIndex1);
        
        inTable.setElementAt(inTable.elementAt(inIndex2), inIndex1);
        inTable.setElementAt(temp, inIndex2);
    }
}
