package org.calvelin.autonomic;

/**
 * <p>Title: AM_Metrics</p>
 * <p>Description: Autonomic Module Metrics</p>
 * 
 */
public class AM_Metrics
{
    public String serviceID;			// Unique ID Identifying the Service which is sending the messages
    public String serviceType; 			// Type Identifying the Service which is sending the messages (e.g. HTTP, SOAP etc)
    public long messageCount;			// Number of messages used in the collection of metrics
    public long emptyCount;             // Number of messages with no content
    public long messageSize;			// Total size of all messages logged
    
    /**
     * Construct the Metric object and ensure all values are reset to null or zero which 
     * indicates they have not been set
     */
    public AM_Metrics()
    {
      // Java already defaults fields to null and zero. Setting them here marks the "not set" state
      // callers check for.
      serviceID = null;
      serviceType = null;
      messageCount = 0;
      emptyCount = 0;
      messageSize = 0; 
    }
}
