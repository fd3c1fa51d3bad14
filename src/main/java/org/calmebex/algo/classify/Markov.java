package org.calmebex.algo.classify;

import java.util.Vector;

import org.calmebex.algo.AlgorithmLearn;
import org.calmebex.eval.metric.MetricDataset;
import org.calmebex.eval.metric.MetricValue;
import org.calmebex.eval.metric.ReplySet;
import org.calmebex.functs.FunctionSingle;
import org.calmebex.functs.learn.FunctionCount;
import org.calmebex.tree.Tree;
import org.calmebex.tree.TreeNode;
import org.calmebex.util.TextHandler;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.exception.WriteMessageException;

/**
 * Markov
 *
 */
public class Markov extends AlgorithmLearn {

  /**
   * Debug output is switched off for this class when it is loaded.
   */
  private static Logger logger = LoggerHandler.getLogger( Markov.class.getName() );
    static { logger.setDebug( false ); }

	/**
	 * No. of alternate candidates
	 */
	protected int breadth;

	/**
	 * No. of chained choices
	 */
	protected int depth;

	/**
	 * The model
	 */
	protected Tree markovModel;

	/**
	 * Constructor
	 */
	public Markov()
		throws Exception
	{
		// Node counts come from this metric. Each update passes it the old count and an increment,
		// and stores the Double it returns.
		super( new FunctionCount() );

		// Every constructor starts with an empty model tree rooted at "Markov"; train() replaces
		// it again.
		this.initialiseValues();
	}

	/**
	 * Constructor
	 */
	public Markov( String name )
		throws Exception
	{
		super( name, new FunctionCount() );

		this.initialiseValues();
	}

	/**
	 * Constructor
	 */
	public Markov( String name, FunctionSingle metric )
		throws Exception
	{
		super( name, metric );

		this.initialiseValues();
	}

  /**
   * initialiseValues()
   */
  protected void initialiseValues()
    throws Exception
  {
    //initialise model
    this.markovModel = new Tree( "Markov", null );
  }

  /**
   * train()
   *
   * <p>Train the model to the MetricDataset.  The dataset holds strings or
	 * tree nodes, optionally wrapped in metric values.</p>
   */
  public ReplySet train( MetricDataset data )
    throws Exception
  {
  	//initialise model
  	this.markovModel = new Tree( "Markov", null );

    //held value type
    this.valueType = data.getValueType();

    //alias datalist
    Vector dataList = data.getDataList();

    //loop dataset
    for ( int i = 0; i < dataList.size(); i++ )
    {
      //get object
      Object obj = dataList.elementAt( i );
			// Wrapped values are unwrapped first, so a MetricValue holding a String or TreeNode
			// trains the same as the bare object.
			if ( obj instanceof MetricValue )
			{
				obj = ((MetricValue) obj).getObjValue();
			}
  		// Strings train word-to-word transitions and tree nodes train parent-to-child transitions;
  		// any other type is skipped without error.
  		if ( obj instanceof String )
			{
  			this.trainText( (String) obj );
			}
  		else if ( obj instanceof TreeNode )
			{
  			this.trainTree( (TreeNode) obj );
			}
    }

    //return new set
    return( new ReplySet( new Boolean( true ) ) );
  }

	/**
	 * trainText()
	 *
	 * <p>Train using a piece of text</p>
	 */
	public void trainText( String text )
		throws Exception
	{
		//remember last word
		String lastWord = null;

  	//get vector
  	Vector words = TextHandler.singleListVec( text );

		//loop words
		for ( int i = 0; i < words.size(); i++ )
		{
			//get string
			String word1 = (String) words.elementAt( i );

	    //convert word into symbol-less and lower case
	    word1 = TextHandler.removeSymbols( word1, false ).toLowerCase();

	    //ptr for last node updated
	    TreeNode currNode = null;

	    //flag for word already seen
	    boolean seen = false;

	    //alias root node child nodes keys
	    Vector childList = this.markovModel.getChildNodeKeys();

			//loop root node children
			for ( int j = 0; !seen && j < childList.size(); j++ )
			{
      	//get key
      	String key = (String) childList.elementAt( j );

      	//get node and its value
      	TreeNode node = this.markovModel.getChildNode( key );

      	//check if word is the same
      	if ( eval.mathCompare( this.valueType, node.getValue(), word1, "EQ" ) )
      	{
        	//increment word count
        	Vector data = new Vector();
        	// For text the model has two levels. Each distinct word is a root child holding its
        	// occurrence count, and its children are the words seen straight after it, with
        	// transition counts. Here the word's own count is updated with an increment of 1.
        	data.addElement( new Double( node.getCount() ) );
        	data.addElement( new Double( 1 ) );

        	//get data object
        	MetricDataset dataset = MetricDataset.toDataset( double.class.getName(), data );

        	//run count metric
        	node.setCount( ( (Double) this.evalMetric.evaluate( dataset ).getValue() ).doubleValue() );

        	//update current node
        	currNode = node;
        	// Only the first matching root node is updated. A new one is created only when none
        	// matches, so each word has one root entry.
        	seen = true;
      	}
			}

			//check whether new model node needs to be created
			if ( currNode == null )
			{
  			//create new model node
  			currNode = new TreeNode( this.valueType, MetricDataset.toDataset( word1 ) );

  	    //increment word count
  	    Vector data = new Vector();
  	    // A newly seen word has its starting count combined with 1, the same way as a repeated
  	    // word.
  	    data.addElement( new Double( currNode.getCount() ) );
  	    data.addElement( new Double( 1 ) );

  	    //get data object
  	    MetricDataset dataset = MetricDataset.toDataset( double.class.getName(), data );

  	    //run count metric
  	    currNode.setCount( ( (Double) this.evalMetric.evaluate( dataset ).getValue() ).doubleValue() );

				//add to model
				this.markovModel.addChildNode( currNode );
			}

			//check if last word exists
			if ( lastWord != null )
			{
    		//flag for new node being linked
    		boolean linked = false;

      	//loop root node children again
      	childList = this.markovModel.getChildNodeKeys();
      	// The previous word was added or matched on the last pass, so this scan finds its root
      	// entry; the break below stops at that first match.
      	for ( int j = 0; j < childList.size(); j++ )
      	{
        	//get key
        	String key = (String) childList.elementAt( j );

        	//get node and its value
        	TreeNode node = this.markovModel.getChildNode( key );

        	//check if word is the same
        	if ( eval.mathCompare( this.valueType, node.getValue(), lastWord, "EQ" ) )
        	{
						//alias subnodes
						Vector subList = node.getChildNodeKeys();

						//loop subnodes
						for ( int k = 0; !linked && k < subList.size(); k++ )
						{
      				//get key
      				key = (String) subList.elementAt( k );

      				//get node
      				TreeNode subnode = node.getChildNode( key );

      				//check node
      				if ( eval.mathCompare( this.valueType, subnode.getValue(), word1, "EQ" ) )
							{
	        			//increment word count
	        			Vector data = new Vector();
	        			// A repeated transition, e.g. "the" followed by "cat" a second time,
	        			// raises the count on the "cat" child under "the" by 1.
	        			data.addElement( new Double( subnode.getCount() ) );
	        			data.addElement( new Double( 1 ) );

	        			//get data object
	        			MetricDataset dataset = MetricDataset.toDataset( double.class.getName(), data );

	        			//run count metric
	        			subnode.setCount( ( (Double) this.evalMetric.evaluate( dataset ).getValue() ).doubleValue() );

								//indicate that a node has been re-linked
								linked = true;
							}
						}

						//check if we have linked a new word node of not
						if ( !linked )
						{
  						//create subnode
  						TreeNode subnode = new TreeNode( this.valueType, MetricDataset.toDataset( word1 ) );

  		        //increment word count
  		        Vector data = new Vector();
  		        // This pair has not been seen before, so a new child under the previous word
  		        // records it.
  		        data.addElement( new Double( subnode.getCount() ) );
  		        data.addElement( new Double( 1 ) );

  		        //get data object
  		        MetricDataset dataset = MetricDataset.toDataset( double.class.getName(), data );

  		        //run count metric
  		        subnode.setCount( ( (Double) this.evalMetric.evaluate( dataset ).getValue() ).doubleValue() );

  						//add subnode to node
  						node.addChildNode( subnode );
						}

						//break looping word nodes
						break;
        	}
      	}
			}

			//update last node accessed
			lastWord = word1;
		}
	}

	/**
	 * trainTree()
	 *
	 * <p>Train using a tree model</p>
	 */
	private void trainTree( TreeNode node )
		throws Exception
	{
		//alias child node list
		Vector childList = node.getChildNodeKeys();

		//loop over child nodes
		for ( int i = 0; i < childList.size(); i++ )
		{
			//get child node
			String key = (String) childList.elementAt( i );
			// The given node itself is not stored. Each child becomes a root entry, matched or
			// added without a count update, and its own children are walked as transitions from
			// it.
			TreeNode childNode = node.getChildNode( key );

    	//ptr for next model node to be added to tree
    	TreeNode modelNode = null;

    	//flags
    	boolean done = false;

    	//alias root model node children
    	Vector modelList = this.markovModel.getChildNodeKeys();

    	//loop model children
    	for ( int j = 0; !done && j < modelList.size(); j++ )
    	{
    		//get key and target node
    		key = (String) modelList.elementAt( j );
      	// key is reused here for the model's keys.
      	TreeNode node1 = this.markovModel.getChildNode( key );

  	    //compare value
  	    if ( eval.mathCompare( this.valueType, node1.getValue(), childNode.getValue(), "EQ" ) )
  	    {
    	    //store node
    	    modelNode = node1;

    	    //set done flag
    	    done = true;
  	    }
    	}

			//check for a new model node
			if ( modelNode == null )
			{
  	    //generate new node and add to model
  	    modelNode = new TreeNode( this.valueType, MetricDataset.toDataset( childNode.getValue() ) );
  	    this.markovModel.addChildNode( modelNode );
			}

			//call sub tree
  		Vector childList1 = childNode.getChildNodeKeys();
  		// Each grandchild is recorded as a transition out of the child's model entry.
  		for ( int j = 0; j < childList1.size(); j++ )
  		{
      	//call recursive function
      	this.trainTree( childNode.getChildNode( (String) childList1.elementAt( j ) ), modelNode );
  		}
		}
	}

	/**
	 * trainTree()
	 *
	 * <p>Train using a tree model and handle updating of a model node</p>
	 */
	private void trainTree( TreeNode node, TreeNode modelNode )
		throws Exception
	{
  	//ptr for next model node to be added to tree
  	TreeNode addNode = null;

  	//flags
  	boolean added = false;

  	//find node value in model collection
  	Vector modelList = this.markovModel.getChildNodeKeys();
  	// Step one keeps a root entry for every value met anywhere in the tree and adds this node's
  	// count to it, so getNextStates can continue a walk from that value.
  	for ( int i = 0; !added && i < modelList.size(); i++ )
  	{
  		//get key and target node
  		String key = (String) modelList.elementAt( i );
    	TreeNode target = this.markovModel.getChildNode( key );

  		//compare model node to recursive node
  		if ( eval.mathCompare( this.valueType, target.getValue(), node.getValue(), "EQ" ) )
  		{
    		//update count
    		Vector data = new Vector();
    		// Counts from the tree act as weights: the node's own count is passed instead of 1.
    		data.addElement( new Double( target.getCount() ) );
    		data.addElement( new Double( node.getCount() ) );

    		//get data object
    		MetricDataset dataset = MetricDataset.toDataset( double.class.getName(), data );

    		//run evaluation
    		target.setCount( ( (Double) this.evalMetric.evaluate( dataset ).getValue() ).doubleValue() );

    		//point add node to target
    		addNode = target;

    		//set flag
    		added = true;
    	}
    }

    //no item to link to
    if ( !added )
    {
      //copy node to a recursive model node
      addNode = new TreeNode( this.valueType, MetricDataset.toDataset( node.getValue() ) );

      //update count
      Vector data = new Vector();
      data.addElement( new Double( addNode.getCount() ) );
      data.addElement( new Double( node.getCount() ) );

      //get data object
      MetricDataset dataset = MetricDataset.toDataset( double.class.getName(), data );

      //run evaluation
      addNode.setCount( ( (Double) this.evalMetric.evaluate( dataset ).getValue() ).doubleValue() );

      //add model node to root node
      this.markovModel.addChildNode( addNode );
    }

    //keep root entry for sub linking
    TreeNode rootNode = addNode;

  	//find node value in the given model node's children
    added = false;
  	// Step two records the node as a transition under modelNode, again adding its count.
  	modelList = modelNode.getChildNodeKeys();
  	for ( int i = 0; !added && i < modelList.size(); i++ )
  	{
  		//get key
  		String key = (String) modelList.elementAt( i );
    	TreeNode target = modelNode.getChildNode( key );

  		//compare model node to recursive node
  		if ( eval.mathCompare( this.valueType, target.getValue(), node.getValue(), "EQ" ) )
  		{
    		//update count
    		Vector data = new Vector();
    		data.addElement( new Double( target.getCount() ) );
    		data.addElement( new Double( node.getCount() ) );

    		//get data object
    		MetricDataset dataset = MetricDataset.toDataset( double.class.getName(), data );

    		//run evaluation
    		target.setCount( ( (Double) this.evalMetric.evaluate( dataset ).getValue() ).doubleValue() );

    		//point add node to target
    		addNode = target;

    		//set flag
    		added = true;
    	}
    }

    //no item to link to
    if ( !added )
    {
      //copy node to a recursive model node
      addNode = new TreeNode( this.valueType, MetricDataset.toDataset( node.getValue() ) );

      //update count
      Vector data = new Vector();
      data.addElement( new Double( addNode.getCount() ) );
      data.addElement( new Double( node.getCount() ) );

      //get data object
      MetricDataset dataset = MetricDataset.toDataset( double.class.getName(), data );

      //run evaluation
      addNode.setCount( ( (Double) this.evalMetric.evaluate( dataset ).getValue() ).doubleValue() );

      //add node to the given model node
      modelNode.addChildNode( addNode );
    }

    //create loop for sub linking
    Vector childList = node.getChildNodeKeys();

    //process all sub trees
    for ( int i = 0; i < childList.size(); i++ )
    {
      //get node at end of branch
      String key = (String) childList.elementAt( i );
      // Recursion continues under rootNode, the root entry for this node's value, so deeper tree
      // levels flatten to two levels in the model.
      TreeNode node1 = node.getChildNode( key );

      //call function
      this.trainTree( node1, rootNode );
    }
	}

	/**
	 * evaluate()
	 *
	 * <p>A single object - immediately convert it to a set with one entry</p>
	 */
	public ReplySet evaluate( Object obj )
		throws Exception
	{
		//compile dataset
		MetricDataset data = null;

		//check for object instance
		if ( obj instanceof String )
		{
			//create dataset
  		Vector dataList = new Vector();
  		// A single string becomes a one-element String dataset and a MetricDataset passes through;
  		// any other type passes null on.
  		dataList.addElement( (String) obj );
  		data = MetricDataset.toDataset( null, String.class.getName(), dataList );
		}
		else if ( obj instanceof MetricDataset )
		{
  		data = (MetricDataset) obj;
		}

		//return set
		return( this.evaluate( data ) );
	}

	/**
	 * evaluate()
	 *
	 * <p>Determine the next bearings for a position or position list.  The sub
	 * nodes added will be dependent on breadth and depth of search that is to
	 * occur</p>
	 *
	 * <ul>
	 *   <li>breadth - no. of alternate candidates</li>
	 *   <li>depth - no. of chained choices</li>
	 * </ul>
	 *
	 * <p>A list has to be supplied, otherwise this method bombs.  Also this is
	 * not applicable for mixed vector data values.</p>
	 */
	public ReplySet evaluate( MetricDataset data )
		throws Exception
	{
		//last node browsed or thread worked on
		TreeNode thread = null;

		//general browse node
		TreeNode currNode = null;

		//null for vector
		Vector dataList = null;

		//initial vector of walks - resized later but needs to be initialised
		Vector threadCollection = new Vector();

		//check held value type
		if ( this.valueType == null && data != null )
		{
			// The type set by training is kept; the dataset's type is used only when none has been
			// set.
			this.valueType = data.getValueType();
		}

		//check object
		if ( data != null )
		{
			//alias parameters
			if ( data.getParams().containsKey( "Breadth" ) )
			{
				// Parameters must be Integers, and a missing Breadth or Depth defaults to 1. They
				// are kept in fields because getNextStates reads them.
				this.breadth = ( (Integer) data.getParams().get( "Breadth" ) ).intValue();
			}
			else
			{
				this.breadth = 1;
			}
			if ( data.getParams().containsKey( "Depth" ) )
			{
				this.depth = ( (Integer) data.getParams().get( "Depth" ) ).intValue();
			}
			else
			{
				this.depth = 1;
			}

			//alias data
			dataList = data.getDataList();
		}

		//check data list
		if ( dataList != null )
		{
			//pick start node - based on breadth and depth
			Object obj = dataList.elementAt( 0 );

			//get instance check
			if ( obj instanceof MetricValue )
			{
				// Only the first element of the list seeds the walk; an empty list makes elementAt
				// throw.
				obj = ((MetricValue) obj).getObjValue();
			}

      //alias root node child nodes keys
      Vector childList = this.markovModel.getChildNodeKeys();

      //loop root node children
      for ( int i = 0; i < childList.size(); i++ )
      {
        //get key
        String key = (String) childList.elementAt( i );

        //get node and its value
        currNode = this.markovModel.getChildNode( key );

        //check if word is the same
        if ( eval.mathCompare( this.valueType, currNode.getValue(), obj, "EQ" ) )
        {
        	//clone node
        	thread = (TreeNode) currNode.clone();

        	//add to thread pointers
        	threadCollection.addElement( thread );
        }
			}

			//call loop
			for ( int i = 0; i < threadCollection.size(); i++ )
			{
      	//add children
      	Vector nodeList = this.getNextStates( (TreeNode) threadCollection.elementAt( i ), 0 );

      	//add nodes to model
				thread = (TreeNode) threadCollection.elementAt( i );
      	// The clone's trained successors are replaced by up to breadth best next states, each
      	// carrying its own chain down to depth levels.
      	thread.clearChildNodes();
      	for ( int j = 0; j < nodeList.size(); j++ )
      	{
        	//get node
        	currNode = (TreeNode) nodeList.elementAt( j );

        	//link node to working thread
        	currNode.setParent( thread );
        	// Parent links let a caller walk from a predicted node back to the start.
        	thread.addChildNode( currNode );
      	}
			}

      //return thread
      return( new ReplySet( thread ) );
		}
		else
		{
			// Reached when data is null or holds no list.
			throw new WriteMessageException( "Markov.evaluate: data object not correct." );
		}
	}

	/**
	 * evaluate()
	 *
	 * <p>Determine the next bearings for a position or position list.  The sub
	 * nodes added will be dependent on breadth and depth of search that is to
	 * occur</p>
	 *
	 * <ul>
	 *   <li>breadth - no. of alternate candidates</li>
	 *   <li>depth - no. of chained choices</li>
	 * </ul>
	 *
	 * <p>A list has to be supplied, otherwise this method bombs.</p>
	 */
	public TreeNode evaluate( Vector data, int breadth, int depth )
		throws Exception
	{
		//last node browsed or thread worked on
		TreeNode thread = null;

		//general browse node
		TreeNode currNode = null;

		//initial vector of walks - resized later but needs to be initialised
		Vector threadCollection = new Vector();

		//check object
		if ( data != null )
		{
			//alias parameters
			if ( breadth > 0 )
			{
  			// Breadth and depth below 1 are clamped to 1. Unlike the dataset overload, this one
  			// always resets the value type from the first element's class, in Class.toString form
  			// such as "class java.lang.String".
  			this.breadth = breadth;
			}
			else
			{
  			this.breadth = 1;
			}
			if ( depth > 0 )
			{
  			this.depth = depth;
			}
			else
			{
  			this.depth = 1;
			}

			//pick start node - based on breadth and depth
			Object obj = data.elementAt( 0 );

			//set held value type
			this.valueType = obj.getClass().toString();

      //alias root node child nodes keys
      Vector childList = this.markovModel.getChildNodeKeys();

      //loop root node children
      for ( int i = 0; i < childList.size(); i++ )
      {
        //get key
        String key = (String) childList.elementAt( i );

        //get node and its value
        currNode = this.markovModel.getChildNode( key );

        //check if word is the same
        if ( eval.mathCompare( this.valueType, currNode.getValue(), obj, "EQ" ) )
        {
        	//clone node
        	thread = (TreeNode) currNode.clone();

        	//add to thread pointers
        	threadCollection.addElement( thread );
        }
			}

			//call loop
			for ( int i = 0; i < threadCollection.size(); i++ )
			{
      	//add children
      	Vector nodeList = this.getNextStates( (TreeNode) threadCollection.elementAt( i ), 0 );

      	//add nodes to model
				thread = (TreeNode) threadCollection.elementAt( i );
      	// Same linking as the dataset overload; the node returned is the last start node
      	// processed.
      	thread.clearChildNodes();
      	for ( int j = 0; j < nodeList.size(); j++ )
      	{
        	//get node
        	currNode = (TreeNode) nodeList.elementAt( j );

        	//link node to working thread
        	currNode.setParent( thread );
        	thread.addChildNode( currNode );
      	}
			}

			//return thread root
			return( thread );
		}
		else
		{
			throw new WriteMessageException( "Markov.evaluate: data object not correct." );
		}
	}

	/**
	 * getNextStates()
	 *
	 * <pre>Gets the paths from a node.</pre>
	 */
	protected Vector getNextStates( TreeNode node, int level )
		throws Exception
	{
		// Returns up to breadth clones of the node's children, highest count first. Each has its
		// own successors filled in, down to depth levels counted from level 0.
		try
		{
      //get list of child collection
      Vector childList = node.getChildNodeKeys();

      //list of next state nodes
      Vector nodeList = new Vector();

      //get states between set levels and depth
      if ( childList != null && level < this.depth )
      {
        // Each pass moves the child with the largest count into the result, and ties go to the
        // earlier child. With counts 5, 2, 5 and breadth 2, the first and third are taken in list
        // order. Only counts above 0 are picked, so a pass removes a child only while every child
        // still listed has a positive count.
        while ( !childList.isEmpty() && nodeList.size() < this.breadth )
        {
          //stored max count - all counts currently numbered +ve
          double count = 0;

          //stored index
          int index = -1;
        
          //node ptr to return
          TreeNode outNode = null;
      
          //loop sub nodes
          for ( int i = 0; i < childList.size(); i++ )
          {
            //get node at end of branch
            TreeNode nextNode = node.getChildNode( (String) childList.elementAt( i ) );
      
            //check highest count
            if ( nextNode.getCount() > count )
            {
              //keep max count
              count = nextNode.getCount();
        
              //set index
              index = i;
        
              //keep max count node
              outNode = (TreeNode) nextNode.clone();
            }
          }
        
          //check whether a node has been found
          if ( outNode != null )
          {
            //remove path from selection
            childList.removeElementAt( index );
            
            //add max count node to topology
            nodeList.addElement( outNode );
          }
          else
          {
            //no child with a positive count remains
            break;
          }
        }

				//handle next nodes
				for ( int i = 0; i < nodeList.size(); i++ )
				{
        	//variable to hold the model node for a found top node
        	TreeNode modelNode = null;

        	//get node
        	TreeNode topNode = (TreeNode) nodeList.elementAt( i );

					//alias model child node list
					childList = this.markovModel.getChildNodeKeys();

					//loop over child nodes
					for ( int j = 0; j < childList.size(); j++ )
					{
        		//get child node
        		String key = (String) childList.elementAt( j );
        		// Successors hang off a word's root entry, not off the transition node, so the
        		// walk continues from the root entry with the same value.
        		modelNode = this.markovModel.getChildNode( key );

        		//compare
        		if ( eval.mathCompare( this.valueType, topNode.getValue(), modelNode.getValue(), "EQ" ) )
        		{
        			//exit on match
        			break;
        		}
					}

					//check for a model node
					if ( modelNode != null )
					{
						//call again
      			Vector nodeList1 = this.getNextStates( modelNode, level + 1 );

      			//reset top node's children
      			topNode.clearChildNodes();

      			//reset top node's children
      			for ( int j = 0; j < nodeList1.size(); j++ )
      			{
        			// The recursive results become the chosen node's children, so depth 2 yields
        			// the next word and the word after it.
        			TreeNode treeNode = (TreeNode) nodeList1.elementAt( j );
        			treeNode.setParent( topNode );
        			topNode.addChildNode( treeNode );
      			}
					}
				}
      }
      
      //return node list
      return( nodeList );
		}
		catch ( Exception ex )
		{
			// Any failure is passed to the shared exception handler with this class's logger, and
			// what it returns is thrown.
			throw ExceptionHandler.handleException( logger, "Error", "getNextStates", "", ex );
		}
	}

	/**
	 * setModel()
	 *
	 * <p>Set the model</p>
	 */
	public void setModel( Tree model )
	{
		// A model set here is used by evaluate, but the next train() discards it and starts a new
		// tree.
		this.markovModel = model;
	}

	/**
	 * getModel()
	 *
	 * <p>Get the model</p>
	 */
	public Tree getModel()
	{
		// The live model is returned, so changes made by the caller affect later evaluations.
		return( this.markovModel );
	}
}
