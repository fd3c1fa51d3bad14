package org.calmebex.data;

/**
 * Interface that provides an access wrapper for learning data managed by a learning
 * model.
 */ 
public interface LearningDataModel
{
    /**
     * Gets the data value at the specified index.
     * 
     * @param  inDataIndex    The index of the data to be obtained.
     *
     * @return Data at the specified index.
     */
    double[] getData(int inDataIndex);
    
    /**
     * Implementations describe the held data. LearningData prints one bracketed, comma-separated
     * row per line.
     */
    public String toString();
    
    /**
     * Gets the number of data values.
     * 
     * @return The number of data values.
     */
    int getDataSize();
    
}
