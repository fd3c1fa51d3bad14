package org.calmebex.tree;

/**
 * The smallest and largest axis values recorded for the children placed under a KD tree node.
 */
public class NodeStats
{
    public Object minValue;
    public Object maxValue;

    /**
     * Constructor method. Both bounds start null, so the stats start empty.
     */
    public NodeStats()
    {
        this.minValue = null;
        this.maxValue = null;
    }


    /**
     * True while no value has been recorded, that is while both bounds are null.
     */
    public boolean isEmpty()
    {
        return((this.minValue == null) && (this.maxValue == null));
    }

}
