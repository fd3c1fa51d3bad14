package org.calmebex.algo.classify;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.Function;

/**
 * VarGain
 * 
 * <p>Calculates a variability of attribute value.  Where the mean is close to 0
 * or 1, we have a tight bearing gain.</p>
 * 
 */
public class VarGain extends Function {

  /**
   * The mean for the var count
   */
  private double mean;

  /**
   * The variance
   */
  private double variance;

  /**
   * The cohesion
   */
  private double cohesion;

  /**
   * Count per variable value
   */
  private Hashtable varCount;

  /**
   * Constructor
   * 
   * <p>Create a gain function</p>
   */
  public VarGain( String name )
    throws Exception
  {
    //call super
    super( name );
  }

  /**
   * initialiseValues()
   * 
   * <p>Initialises values for later processing</p>
   */
  protected void initialiseValues()
  {
    //initialise values
    this.mean = 0.0;
    // evaluate() resets these itself, so the values set here matter only before the first
    // evaluation.
    this.variance = 0.0;
    this.cohesion = 0.0;

    //instanciate count table
    this.varCount = new Hashtable();
  }

  /**
   * evaluate()
   * 
   * <p>Count the variable values in the dataset and calculate the cohesion
   * of the counts.</p>
   */
  public ReplySet evaluate( MetricDataset data )
    throws Exception
  {
    //instanciate count table
    this.varCount = new Hashtable();

    //registered frequency of item count
    double frequency = 0;

    //alias datalist
    Vector dataList = data.getDataList();

    //loop dataset
    for ( int i = 0; i < dataList.size(); i++ )
    {
      //get value
      MetricValue object = (MetricValue) dataList.elementAt( i );

      //compile working list
      Vector keyList = new Vector( this.varCount.keySet() );

      //get object
      Vector vec = (Vector) object.getObjValue();

      //loop class set
      for ( int j = 0; j < vec.size(); j++ )
      {
        //get ref
        Object temp = vec.elementAt( j );

        //flag to check if counted
        boolean counted = false;

        //loop reference base
        for ( int k = 0; !counted && k < keyList.size(); k++ )
        {
          //get saved key
          Object key = keyList.elementAt( k );

          //compare objects
          if ( this.eval.mathCompare( this.valueType, temp, key, "EQ" ) )
          {
            //increment count
            double count = ( (Double) this.varCount.get( key ) ).doubleValue() + 1;

            //store count
            this.varCount.put( key, new Double( count ) );

            //set flag for count done
            counted = true;
          }
        }

        //check for adding new reference to dataset
        if ( !counted )
        {
          // Each row must be a MetricValue holding a Vector. A value equal under mathCompare to a
          // key present before this row adds 1 to that key; otherwise it is stored with count 1.
          this.varCount.put( temp, new Double( 1 ) );
        }
      }
    }

    //initialise values
    this.mean = 0.0;
    // Statistics are rebuilt from the counts. With no values at all they stay 0 and a cohesion of
    // 0 is returned.
    this.variance = 0.0;
    this.cohesion = 0.0;

    //variable to keep total for mean
    double total = 0;

    //get list of reference type
    Vector refList = new Vector( this.varCount.keySet() );

    //check reflist is valid
    if ( !refList.isEmpty() )
    {
      //loop reference collection
      for ( int j = 0; j < refList.size(); j++ )
      {
        Object obj = refList.elementAt( j );

        // Every count is at least 1, so the mean below is positive and safe to divide by; a
        // non-empty table also implies at least one row.
        total += ( (Double) this.varCount.get( obj ) ).doubleValue();
      }

      //set mean
      this.mean = total / refList.size();

      //loop reference collection to get sum of mean differences
      for ( int j = 0; j < refList.size(); j++ )
      {
        // "Variance" here is the mean absolute deviation of the counts from their mean, not
        // squared. Example: rows [a, b], [a], [a] give counts a=3, b=1, mean 2 and deviation 1.
        // That yields 1 - 1/2 = 0.5, and times mean over rows (2/3) a cohesion of about 0.333.
        Object obj = refList.elementAt( j );

        //get value
        double value = ( (Double) this.varCount.get( obj ) ).doubleValue();

        //update variance
        this.variance += Math.abs( this.mean - value );
      }

      //get object size before reduction - double for calculations
      double gSize = dataList.size();

      //get mean
      double gMean = mean;

      //get variance
      this.variance = this.variance / refList.size();

      //invert variance relative to the mean
      this.variance = 1 - ( this.variance / this.mean );

      //set grouping impact
      this.cohesion = this.variance * ( gMean / gSize );
    }

    //return cohesion
    return( new ReplySet( new Double( this.cohesion ) ) );
  }

  /**
   * varsWithCount()
   * 
   * <p>Return list of variables with a count of 'count'</p>
   */
  public Vector varsWithCount( int count )
  {
    //vector for return
    Vector list = new Vector();

    //compile working list
    Vector keyList = new Vector( this.varCount.keySet() );

    //loop key set
    for ( int i = 0; i < keyList.size(); i++ )
    {
      //get key
      String obj = (String) keyList.elementAt( i );

      //get count
      int keyCount = ( (Double) this.varCount.get( obj ) ).intValue();

      //compare count
      if ( keyCount == count )
      {
        // Keys are cast to String and counts truncated to int before comparing, so non-String
        // values fail here.
        list.addElement( obj );
      }
    }

    //list to return
    return( list );
  }

  /**
   * getMean()
   * 
   * <p>Get the mean for the var count</p>
   */
  public double getMean()
  {
    // The getters report the last evaluation.
    return( this.mean );
  }

  /**
   * getVariance()
   * 
   * <p>Get the variance for the var count</p>
   */
  public double getVariance()
  {
    // This is the inverted value 1 - deviation/mean, at most 1 and equal to 1 when all counts
    // match; it is not the raw deviation.
    return( this.variance );
  }

  /**
   * getCohesion()
   * 
   * <p>Get the cohesion for the var count</p>
   */
  public double getCohesion()
  {
    return( this.cohesion );
  }

}
