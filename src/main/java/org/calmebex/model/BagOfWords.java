package org.calmebex.model;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.parser.BagOfWordsParser;
import org.calmebex.util.TextHandler;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.StringHandler;
import org.melrafen.abs.Element;

/**
 * <code>BagOfWords</code> encapsulates the structure and operations for the
 * "bag of words" (BOW) resource. The BOW is a hashtable of words 
 * (TYPE=String) with results (TYPE=Integer). It also defines the word list 
 * which contains the words ordered by their number of occurrences in the text. 
 *
 */

public class BagOfWords
{
    private static Logger logger = LoggerHandler.getLogger(BagOfWords.class.getName());

    static
    {
        logger.setDebug(false);
    }

    protected  String name;

    /**
     * The bag of words.
     *
     * <p><code>bagOfWords</code> is the Hashtable of words (Key=String) and
     * their valus representing their frequency of occurance (Value=Integer).
     */
    protected Hashtable bagOfWords;

    /**
     * The word order.
     *
     * <p><code>wordOrder</code> is the Vector of words in order of their
     * occurance.
     */
    protected Vector wordOrder;

    
    /**
     * Constructor method.
     */
    public BagOfWords()
    {
    	this.initialiseValues();
    }

    /**
     * Method to initialise data values of object
     */
    private void initialiseValues()
    {
        // Both collections start empty, so getWordOrder and the set operations work on a new bag
        // without null checks.
        this.bagOfWords = new Hashtable();
        this.wordOrder = new Vector();

    }

    /**
     * Method to create the bag of words.
     *
     * @param docContent document content
     * @exception Exception when the bag of words fails to create
     */
    public void createBagOfWords(String docContent)
        throws Exception
    {
        this.createBagOfWords(docContent, false);
    }

    /**
     * Method to create the bag of words.
     *
     * @param docContent document content
     * @param stem apply stem to words
     * @exception Exception when the bag of words fails to create
     */
    public void createBagOfWords(String docContent, boolean stem)
        throws Exception
    {
        Vector words;
        String word;
        int result;

        Object obj;
        Integer intResult;


        // Any failure is passed through ExceptionHandler and rethrown; by then bagOfWords may
        // already hold a partial count while wordOrder still lists the previous words.
        try
        {
        	
	        // create new bag of words
	        this.bagOfWords = new Hashtable();
	
	        // create vector of words
	        words = StringHandler.tokenize(TextHandler.singleList(TextHandler.removeSymbols(docContent, true)), "\n", false);
	
	        // get word frequencies
	        for (int count=0; count < words.size(); count++)
	        {
	            // Lower-casing after tokenising makes "The" and "the" share one count; "a b a"
	            // gives {a=2, b=1}.
	            word = ((String) words.elementAt(count)).toLowerCase();
	
	            if (!this.bagOfWords.containsKey(word))
	            {
	                intResult = new Integer(1);
	                this.bagOfWords.put(word, intResult);
	            }
	            else
	            {
	                obj = this.bagOfWords.get(word);
	                result = ((Integer) obj).intValue();
	                result++;
	                this.bagOfWords.put(word, new Integer(result));
	            }
	        }            
	
	        // apply word stemming if required
	        if (stem)
	            this.applyWordStemming();
	
	        // Ordering runs last because stemming replaces the whole table; ordering earlier would
	        // list unstemmed words.
	        this.orderBagOfWords();        
        }
        catch(Exception e)
        {
            throw(ExceptionHandler.handleException(logger, "Error", "createBagOfWords", null, e));
        }
    }

    /**
     * Method to apply word stemming.
     *
     * @exception Exception when the word stemming fails
     */
    private void applyWordStemming()
        throws Exception
    {
        try
        {
	        WordStemming wrdStem = null;
	
	        wrdStem = new WordStemming(this.bagOfWords);
            // The stemmed table replaces bagOfWords outright; wordOrder is rebuilt afterwards by
            // the caller.
            this.bagOfWords = wrdStem.createStemmedBagOfWords();
        }
        catch(Exception e)
        {
            throw(ExceptionHandler.handleException(logger, "Error", "applyWordStemming", null, e));
        }
    }


    /**
     * Method to order the bag of words by their frequencies of occurrence
     */
    protected void orderBagOfWords()
    {
        String key;
        String nextBest;
        Integer value, currBest;

        // get next best word occurance
        Vector keysCopy;
        // wordOrder is rebuilt from scratch, so it always holds exactly the current keys.
        this.wordOrder = new Vector();
        keysCopy = new Vector(this.bagOfWords.keySet());
        // Selection sort: each pass takes the highest remaining count, so n words cost n passes of
        // up to n comparisons. Ties go to the key met first in Hashtable key order, which is not
        // defined, so equal counts may come out in any order.
        while(!keysCopy.isEmpty())
        {
            nextBest = null;
            // Starting at MIN_VALUE lets any count win the first comparison. A count equal to
            // MIN_VALUE never wins, leaving nextBest null and keysCopy unchanged, so counts must
            // stay above it.
            currBest = new Integer(Integer.MIN_VALUE);
            for(int i = 0; i < keysCopy.size(); i++)
            {
                key = (String) keysCopy.elementAt(i);
                value = (Integer) this.bagOfWords.get(key);

                if(value.intValue() > currBest.intValue())
                {
                    nextBest = key;
                    currBest = value;
                }
            }

            if(nextBest != null)
            {
                this.wordOrder.addElement(nextBest);
                keysCopy.removeElement(nextBest);
            }
        }

    }

    /**
     * Method to determine whether BagOfWords has same word list.
     *
     * @param compBOW BagOfWords to be compared with current object
     * @return true if the same, false otherwise
     */
    public boolean sameWordList(BagOfWords compBOW)
    {
        int result;
        Vector bagItems;
        Vector objItems;
        boolean returnVal;
        String bagItem, objItem;

        // initialise
        bagItems = (Vector) this.getWordOrder().clone();
        objItems = (Vector) compBOW.getWordOrder().clone();

        // Compares membership only: equal length and every word here found somewhere in the other
        // list. Positions and counts are ignored, so {a=3,b=1} matches {b=5,a=1}. Keys are unique,
        // so equal size plus containment means equal word sets; two empty bags match.
        returnVal = bagItems.size() == objItems.size();
        if (returnVal)
        {
	        result = 0;
	
	        for (int count1=0; returnVal && count1 < bagItems.size(); count1++)
	        {
	            // foreach bag of words item
	            returnVal = false;
	            bagItem = (String) bagItems.elementAt(count1);
	
	            for (int count2=0; !returnVal && count2 < objItems.size(); count2++)
	            {
	                // foreach compared bag of words item
	                objItem = (String) objItems.elementAt(count2);
	                
	                returnVal = bagItem.equals(objItem);
	            }
	        }
        }

        return(returnVal);
    }

    /**
     * Method to compute bag of words substration of form A-B, i.e. returns BagOfWords 
     * with all terms of B substracted from A.
     *
     * @param compBag the BOW to remove from current bag
     *
     * @return the BOW after substraction
     */    
    public BagOfWords subtract(BagOfWords compBag)
    {
        Vector same;
        Vector words;
        Vector compWords;
        BagOfWords diffBag;
        Hashtable newBagOfWords;
        int newResult;
        String word, compWord;

        Integer intResult;
        Integer compResult;
        
        // initialise
        same = new Vector();
        newBagOfWords = new Hashtable();
        
        words = new Vector(this.bagOfWords.keySet());
        compWords = new Vector(compBag.getBagOfWords().keySet());
                
        for (int count1=0; count1 < words.size(); count1++) 
        {
            word = (String) words.elementAt(count1);
            for (int count2=0; count2 < compWords.size(); count2++)
            {
                compWord = (String) compWords.elementAt(count2);
                if (compWord.equals(word))
                {
                    same.addElement(word);
                    // Keys are unique, so the first match is the only one.
                    break;
                }
            }
        }
        
        // copy same words from both
        for (int count=0; count < same.size(); count++)
        {
            word = (String) same.elementAt(count);
            
            intResult = (Integer) this.bagOfWords.get(word);
            compResult = (Integer) compBag.getBagOfWords().get(word); 
            
            newResult = intResult.intValue() - compResult.intValue();
            if (newResult > 0)
            {
                intResult = new Integer(newResult);
                newBagOfWords.put(word, intResult);
            }
        }

        // copy words without same terms
        for (int count1=0; count1 < words.size(); count1++)
        {
            word = (String) words.elementAt(count1);
            if (same.contains(word))
            {
                words.removeElementAt(count1);
                // Stepping back re-checks the index that now holds the next word; without it that
                // word would be skipped.
                count1--;
            }
        }
        for (int count2 =0; count2 < words.size(); count2++)
        {
            word = (String) words.elementAt(count2);
            newBagOfWords.put(word, (Integer) this.bagOfWords.get(word));
        }        
        
        // set new bag of words
        diffBag = new BagOfWords();
        // The result is named after this bag with a suffix; a null name gives "null_s".
        diffBag.name = this.name + "_s";
        // setBagOfWords also builds the result's word order.
        diffBag.setBagOfWords(newBagOfWords);

        return(diffBag);
    }
    
    /**
     * Method to compute bag of words difference. Returns all terms which 
     * do not occur on both BagOfWords and if found on both ABS(A-B)
     *
     * @param compBag the BOW to remove from current bag
     *
     * @return the BOW after substraction
     */    
    public BagOfWords difference(BagOfWords compBag)
    {
        Vector same;
        Vector words;
        Vector compWords;
        BagOfWords diffBag;
        Hashtable newBagOfWords;
        int newResult;
        String word, compWord;

        Integer intResult;
        Integer compResult;
        
        // initialise
        same = new Vector();
        newBagOfWords = new Hashtable();
        
        words = new Vector(this.bagOfWords.keySet());
        compWords = new Vector(compBag.getBagOfWords().keySet());
                
        for (int count1=0; count1 < words.size(); count1++) 
        {
            word = (String) words.elementAt(count1);
            for (int count2=0; count2 < compWords.size(); count2++)
            {
                compWord = (String) compWords.elementAt(count2);
                if (compWord.equals(word))
                {
                    same.addElement(word);
                    break;
                }
            }
        }
        
        // copy same words from both
        for (int count=0; count < same.size(); count++)
        {
            word = (String) same.elementAt(count);
            
            intResult = (Integer) this.bagOfWords.get(word);
            compResult = (Integer) compBag.getBagOfWords().get(word); 
            
            newResult = intResult.intValue() - compResult.intValue();
            if (newResult < 0)
                newResult *= -1;
                
            if (newResult > 0)
            {
                intResult = new Integer(newResult);
                newBagOfWords.put(word, intResult);
            }
        }

        // copy first words without same terms
        for (int count1=0; count1 < words.size(); count1++)
        {
            word = (String) words.elementAt(count1);
            if (same.contains(word))
            {
                words.removeElementAt(count1);
                count1--;
            }
        }
        for (int count2 =0; count2 < words.size(); count2++)
        {
            word = (String) words.elementAt(count2);
            newBagOfWords.put(word, (Integer) this.bagOfWords.get(word));
        }        

        // copy second words without same terms
        for (int count3=0; count3 < compWords.size(); count3++)
        {
            compWord = (String) compWords.elementAt(count3);
            if (same.contains(compWord))
            {
                compWords.removeElementAt(count3);
                // Same step-back as above so no word is skipped after a removal.
                count3--;
            }
        }
        for (int count4 =0; count4 < compWords.size(); count4++)
        {
            compWord = (String) compWords.elementAt(count4);
            newBagOfWords.put(compWord, (Integer) compBag.getBagOfWords().get(compWord));
        }        
                
        // set new bag of words
        diffBag = new BagOfWords();
        diffBag.name = this.name + "_d";
        diffBag.setBagOfWords(newBagOfWords);

        return(diffBag);
    }

    /**
     * Method to compute bag of words intersection. Returns all terms which 
     * occur on both BagOfWords and new value is summed size.
     *
     * @param compBag the BOW words to intersect with current
     *
     * @return the BOW after intersection
     */    
    public BagOfWords intersection(BagOfWords compBag)
    {
        Vector same;
        Vector words;
        Vector compWords;
        BagOfWords interBag;
        Hashtable newBagOfWords;
        int newResult;
        String word, compWord;

        Integer intResult;
        Integer compResult;
        
        // Only shared words survive, with their counts summed rather than reduced: A={x=5,z=1},
        // B={x=2,w=3} gives {x=7}.
        same = new Vector();
        newBagOfWords = new Hashtable();
        
        words = new Vector(this.bagOfWords.keySet());
        compWords = new Vector(compBag.getBagOfWords().keySet());
                
        for (int count1=0; count1 < words.size(); count1++) 
        {
            word = (String) words.elementAt(count1);
            for (int count2=0; count2 < compWords.size(); count2++)
            {
                compWord = (String) compWords.elementAt(count2);
                if (compWord.equals(word))
                {
                    same.addElement(word);
                    break;
                }
            }
        }
        
        // copy same words from both
        for (int count=0; count < same.size(); count++)
        {
            word = (String) same.elementAt(count);
            
            intResult = (Integer) this.bagOfWords.get(word);
            compResult = (Integer) compBag.getBagOfWords().get(word); 
            
            newResult = intResult.intValue() + compResult.intValue();
            intResult = new Integer(newResult);
            newBagOfWords.put(word, intResult);
        }

        // set new bag of words
        interBag = new BagOfWords();
        interBag.name = this.name + "_i";
        interBag.setBagOfWords(newBagOfWords);

        return(interBag);
    }

    /**
     * Method to compute bag of words union. Returns all terms which occur
     * in either BagOfWords and if found on both sums size.
     *
     * @param compBag the BOW word list to union with current
     *
     * @return the BOW after union
     */    
    public BagOfWords union(BagOfWords compBag)
    {
        Vector same;
        Vector words;
        Vector compWords;
        Vector allWords;
        boolean sameWord;
        BagOfWords unionBag;
        Hashtable newBagOfWords;
        int newResult;
        String word, compWord;

        Integer intResult;
        Integer compResult;
        
        // initialise
        same = new Vector();
        newBagOfWords = new Hashtable();
        
        words = new Vector(this.bagOfWords.keySet());
        compWords = new Vector(compBag.getBagOfWords().keySet());

        // determine all different words between the two
        allWords = compWords;
        for (int count1=0; count1 < words.size(); count1++) 
        {
            word = (String) words.elementAt(count1);
            
            sameWord = false;
            for (int count2=0; !sameWord && count2 < compWords.size(); count2++)
            {
                compWord = (String) compWords.elementAt(count2);
                sameWord = (compWord.equals(word));
            }
            
            if (!sameWord)
                allWords.addElement(word);
        }
        
        // copy words from both
        for (int count=0; count < allWords.size(); count++)
        {
            word = (String) allWords.elementAt(count);

            // copy from current bag of words
            if (this.bagOfWords.containsKey(word))
            {
                intResult = (Integer) this.bagOfWords.get(word);
                if (compBag.getBagOfWords().containsKey(word))
                {
                    // found in both, need to sum
                    compResult = (Integer) compBag.getBagOfWords().get(word); 
                    
                    newResult = intResult.intValue() + compResult.intValue();
                    intResult = new Integer(newResult);
                }
                else
                    intResult = new Integer(intResult.intValue());
                 
                newBagOfWords.put(word, intResult);
            }                
            else
            {
                // copy from compared bag of words
                compResult = (Integer) compBag.getBagOfWords().get(word); 
                // Words reaching this branch come only from compBag, so this lookup finds a count.
                newBagOfWords.put(word, new Integer(compResult.intValue()));
            }                
        }

        // set new bag of words
        unionBag = new BagOfWords();
        unionBag.name = this.name + "_u";
        unionBag.setBagOfWords(newBagOfWords);

        return(unionBag);
    }
    
    /**
     * Method to compute dot product.
     *
     * @param compBag BOW to determine dot product with current
     * @return dot product value
     */
    public float dotproduct(BagOfWords compBag)
    {
        // compute mag product
        int bagResult, objResult;
        int bagTotal;
        Vector bagItems;
        Vector objItems;
        String bagItem;

        // initialise
        bagItems = new Vector(this.bagOfWords.keySet());
        objItems = new Vector(compBag.getBagOfWords().keySet());

        // Sums the products of the paired counts of shared words.
        // A={x=2,y=1}, B={x=3,w=4} gives 2*3=6.
        bagTotal = 0;

        for (int count1=0; count1 < bagItems.size(); count1++)
        {
            // foreach bag of words item
            bagItem = (String) bagItems.elementAt(count1);

            if (objItems.contains(bagItem))
            {
                // item found in compared bag, sum the paired products
                bagResult = ((Integer) this.bagOfWords.get(bagItem)).intValue();
                objResult = ((Integer) compBag.getBagOfWords().get(bagItem)).intValue();
                bagTotal += (bagResult * objResult);
            }
        }

        // The sum of paired products.
        return((float) bagTotal);
    }

    /**
     * Method to compute vector magnitude.
     *
     * @param compBag word vector to determine magnitude with current
     * @return magnitude value
     */
    public float magnitude(BagOfWords compBag)
    {
        // compute mag product
        int bagResult, objResult;
        int bagTotal, objTotal;
        Vector bagItems;
        Vector objItems;
        String bagItem, objItem;

        // initialise
        bagItems = new Vector(this.bagOfWords.keySet());
        objItems = new Vector(compBag.getBagOfWords().keySet());

        // Like dotproduct but over every word of each bag, shared or not, with no square root.
        // A={x=2,y=1}, B={x=3,w=4} gives (4+1)*(9+16)=125.
        bagTotal = 0;
        objTotal = 0;

        for (int count1=0; count1 < bagItems.size(); count1++)
        {
            // foreach bag of words item
            bagItem = (String) bagItems.elementAt(count1);

            bagResult = ((Integer) this.bagOfWords.get(bagItem)).intValue();
            bagTotal += (bagResult * bagResult);
        }

        for (int count2=0; count2 < objItems.size(); count2++)
        {
            // foreach compared item
            objItem = (String) objItems.elementAt(count2);
            objResult = ((Integer) compBag.getBagOfWords().get(objItem)).intValue();
            objTotal += (objResult * objResult);
        }

        // Multiplied in float, so large totals do not wrap.
        return(((float) bagTotal) * ((float) objTotal));
    }


    /**
     * Method to return total word count.
     *
     * @return total word count value
     */
    public int getTotalWordCount()
    {
        int wordCount;
        Vector wordCounts;

        // Total number of tokens counted: {a=2,b=3} gives 5, an empty bag gives 0.
        wordCount = 0;
        wordCounts = new Vector(this.bagOfWords.values());

        for (int count=0; count < wordCounts.size(); count++)
            wordCount += ((Integer) wordCounts.elementAt(count)).intValue();

        return(wordCount);
    }
    
    /**
     * Method to set the name.
     *
     * @param name bag of words name
     */
    public void setName(String name)
    {
    	this.name = name;
    }
    
    /**
     * Method to return the name of the object.
     * @return name of the bag of words
     */
    public String getName()
    {
    	return(this.name);
    }
    
    /**
     * Method to set bag of words.
     *
     * @param bagOfWords bag of words hashtable
     */
    public void setBagOfWords(Hashtable bagOfWords)
    {
        // The table is kept by reference; later edits to it do not reach wordOrder until
        // orderBagOfWords runs again.
        this.bagOfWords = bagOfWords;
        this.orderBagOfWords();
    }

    /**
     * Method to return the bag of words hashtable.
     * @return the bag of words [Hashtable]
     */
    public Hashtable getBagOfWords()
    {
        // Returns the live table; changes made through it bypass wordOrder.
        return(this.bagOfWords);
    }

    /**
     * Method to return the word order.
     * @return the word order values [Vector]
     */
    public Vector getWordOrder()
    {
        return(this.wordOrder);
    }

    
    public Element toXml() throws Exception
    {
    	Element xmlElem;
    	
        // Serialisation is handed to BagOfWordsParser; subclasses override this to use their own
        // parser.
        xmlElem = (new BagOfWordsParser()).serialize(this);
        return(xmlElem);
    }
    
}
