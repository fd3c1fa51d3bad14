/*
 * Holds learning samples as a list of double arrays, one per row, built either from a Vector of
 * Hashtables or from a delimited text file. getData returns a row, getDataSize the row count, and
 * getVectorSize the length of the first row.
 */
package org.calmebex.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.Evaluate;
import org.belnotor.util.StringHandler;

/**
 * Class that models and manages data values in the ArrayList format for the AI Library.
 */ 
public class LearningData implements LearningDataModel
{
    public LearningData(Vector inData) throws Exception
    {
        try
        {
            dataList = new ArrayList(); 
        
            Hashtable lTable = null;
            double[] lRow = null;
            
            for (int i = 0; i < inData.size(); i++)
            {
                lTable = (Hashtable) inData.elementAt(i);
                
                // Column order comes from the first row's key set and is reused for every later
                // row; keys seen only in later rows are ignored.
                if (dataKeys == null)
                {
                    dataKeys = new ArrayList(lTable.keySet());
                }
                
                lRow = new double[dataKeys.size()];
                
                for (int j = 0; j < dataKeys.size(); j++)
                {
                    // Each value is turned into a string through Evaluate.valueToString with the
                    // Double type name and then parsed back, so anything whose string form parses
                    // as a number works, e.g. Integer 3 becomes 3.0. A key missing from a row
                    // gives null there, and the Double construction throws.
                    Object loElement = lTable.get((String) dataKeys.get(j));
                    lRow[j] = new Double(Evaluate.valueToString(Double.class.getName(), loElement)).doubleValue();
                }

                dataList.add(lRow);
            }            
        }
        catch (Exception err)
        {
            throw err;
        }
        
        return;
    }
    
    public LearningData(String inFileName, String inDelimiter) throws Exception
    {
        File lFile = new File(inFileName);
        
        try (FileReader in = new FileReader(lFile))
        {
            dataList = new ArrayList(); 

            BufferedReader br = new BufferedReader(in);

            String lsLineNumber = null;
            Vector lLineToken = null;

            while (((lsLineNumber = br.readLine()) != null))
            {
                // Each row keeps its own token count, so rows from a file may differ in length,
                // and dataKeys stays null on this path.
                lLineToken = StringHandler.tokenize(lsLineNumber, inDelimiter, false);

                int lTokenSize = lLineToken.size();

                double[] lRow = new double[lTokenSize];

                for (int i = 0; i < lTokenSize; i++)
                {
                    String lToken = (String) lLineToken.elementAt(i);
                    
                    // Null or empty tokens leave the slot at 0.0; any other text that is not a
                    // number throws NumberFormatException, which is not caught here and leaves the
                    // constructor.
                    if ((lToken != null) && (lToken.equals("") == false))
                    {
                        lRow[i] = Double.parseDouble(lToken);
                    }
                }

                // A line giving no tokens yields a zero-length row, which is skipped.
                if (lRow.length > 0)
                {
                    dataList.add(lRow);
                }
            }

        }
        catch (IOException err)
        {
            throw err;
        }
        
        return;
    }
    
    /**
     * Gets the data value at the specified index.
     * 
     * @param  inDataIndex    The index of the data to be obtained.
     *
     * @return Data at the specified index.
     */
    public double[] getData(int inDataIndex)
    {        
        return (double[]) dataList.get(inDataIndex);
    }
    
    public String toString()
    {
        String lsList = "";
        
        for (int i = 0, l = dataList.size(); i < l; i++)
        {
            lsList += "[";
            
            double[] lRow = (double[]) dataList.get(i);
            
            for (int j = 0, m = lRow.length; j < m; j++)
            {
                lsList += lRow[j];
                
                if (j < m - 1)
                {
                    lsList += ", ";
                }
            }
            
            lsList += "]\n";
        }
        
        return lsList;
    }
    
    /**
     * Gets the number of data values.
     * 
     * @return The number of data values.
     */
    public int getDataSize()
    {
        return dataList.size();
    }
    
    /**
     * Uses the first row only; an empty list throws IndexOutOfBoundsException.
     */
    public int getVectorSize()
    {
        return ((double[]) dataList.get(0)).length;
    }
    
    protected ArrayList dataKeys = null;
    protected ArrayList dataList = null;
    
}
