/*
 * Plain holder of factory entry details in public fields that callers read and write directly;
 * only the file path list starts non-null.
 */
package org.calmebex.model;

import java.util.Vector;

public class FactoryInfo
{
    public String serviceType;
    public String serviceCategory;
    public Vector filePath;
    public String moduleName;
    public String className;
    public String description;

    /**
     * Constructor method.
     */
    public FactoryInfo()
    {
        this.serviceType = null;
        this.serviceCategory = null;
        this.moduleName = null;
        this.className = null;
        this.description = null;
        // Empty rather than null, so callers can add paths at once.
        this.filePath = new Vector();
    }


    public boolean hasFilePath()
    {
        // Null is still checked because the public field can be reassigned.
        return((this.filePath != null) && (!this.filePath.isEmpty()));
    }

}
