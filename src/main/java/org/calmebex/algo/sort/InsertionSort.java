/*
 * Builds a new sorted Vector by inserting each input element in turn, leaving the input untouched.
 * Each element is first checked against the first and last sorted elements, and otherwise placed
 * by a recursive binary search. When tracking, input positions are inserted into the inherited
 * indexList at the same slot as each element, so it maps sorted position to input position.
 */
package org.calmebex.algo.sort;

import java.util.Vector;

import org.calmebex.def.EvaluateMathDef;

/**
 * An implementation of the InsertionSort sorting algorithm. Each element is inserted
 * into a new sorted list, with its position found by a binary search.
 */
public class InsertionSort extends SortAlgorithm 
{    
    public InsertionSort()
    {
        initialiseValues();
    }
    
    private void initialiseValues()
    {
    }
    
    public Vector sort(String inType, EvaluateMathDef inMathDef, Vector inUnsorted, boolean inTrack)
    {        
        Vector lSorted = new Vector();
        
        // Needs at least one element; elementAt(0) throws on an empty Vector.
        lSorted.addElement(inUnsorted.elementAt(0));
        
        if (inTrack == true)
        {
            indexList.addElement(new Integer(0));
        }
        
        for (int i = 1; i < inUnsorted.size(); i++)
        {
            Object insert = inUnsorted.elementAt(i);
            
            // An element equal to the current first element goes in front of it, and one equal to
            // the last element goes after it.
            if (inMathDef.mathCompare(inType, insert, lSorted.elementAt(0), "LE") == true)
            {
                lSorted.insertElementAt(insert, 0);
                
                if (inTrack == true)
                {
                    indexList.insertElementAt(new Integer(i), 0);
                }
                
                continue;
            }
            
            if (inMathDef.mathCompare(inType, insert, lSorted.elementAt(lSorted.size() - 1), "GE") == true)
            {
                lSorted.addElement(insert);
                
                if (inTrack == true)
                {
                    indexList.addElement(new Integer(i));                
                }
                
                continue;
            }
            
            // Reaching here means first < insert < last, so the search starts over the whole list
            // with that ordering held at both ends.
            insertionSort(lSorted, 0, lSorted.size() - 1, insert, i, inType, inMathDef, inTrack);
        }        
                
        return lSorted;
    }
    
    /**
     * Recursive binary search keeping inSorted[start] < insert <= inSorted[stop]; e.g. inserting 4
     * into [1,3,5,7]: range 0..3, 4 > 3 at part 1 gives 1..3, 4 <= 5 at part 2 gives 1..2, the
     * ranges are adjacent so 4 goes to index 2.
     */
    private void insertionSort(Vector inSorted, int start, int stop, Object insert, int insertValue, String inType, EvaluateMathDef inMathDef, boolean inTrack)
    {
        if (start == stop) // Insert before or after the single remaining element.
        {
            if (inMathDef.mathCompare(inType, insert, inSorted.elementAt(start), "LE") == true)
            {
                inSorted.insertElementAt(insert, start);
                
                if (inTrack == true)
                {
                    indexList.insertElementAt(new Integer(insertValue), start);
                }
            }
            else
            {
                inSorted.insertElementAt(insert, start + 1);
                
                if (inTrack == true)
                {
                    indexList.insertElementAt(new Integer(insertValue), start + 1);
                }
            }
            
            return;
        }
        
        // With start below insert and stop not, the only slot left is directly after start.
        if (Math.abs(stop - start) == 1) // Insert between start and end.
        {
            inSorted.insertElementAt(insert, start + 1);
            
            if (inTrack == true)
            {
                indexList.insertElementAt(new Integer(insertValue), start + 1);
            }
            
            return;
        }
        
        int part = (start + stop) / 2;        
        int start2 = 0;
        int stop2 = 0;
        
        if (inMathDef.mathCompare(inType, insert, inSorted.elementAt(part), "LE") == true)
        {
            start2 = start;
            stop2 = part;
        }
        else
        {
            start2 = part;
            stop2 = stop;
        }
        
        insertionSort(inSorted, start2, stop2, insert, insertValue, inType, inMathDef, inTrack);
    }
}
