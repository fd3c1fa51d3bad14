package org.calmebex.model;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.parser.MetaBagOfWordsParser;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.melrafen.abs.Element;

/**
 * 
 * <code>MetaBagOfWords</code> extends the "bag of words" resource with
 * other information: a direction value and a type set for each bag of
 * words item.
 *
 */

public class MetaBagOfWords extends BagOfWords
{
    private static Logger logger = LoggerHandler.getLogger(MetaBagOfWords.class.getName());

    static
    {
        logger.setDebug(false);
    }

    // other information other than bag of words
    private String direction; 
    
    // TypeSets of the wordList
    private Hashtable typeSet;

    
    /**
     * Constructor method.
     */
    public MetaBagOfWords()
    {
        // The base constructor has already set up the empty bag and word order; this adds a null
        // direction and an empty type set.
        this.initialiseValues();
    }

    /**
     * Method to initialise data values of object
     */
    private void initialiseValues()
    {
        this.direction = null;
        this.typeSet = new Hashtable();
    }

    /**
     * Method to set the Type set for a specific bag of words item.
     *
     * @param bagOfWords the bag of words whose type set we are setting
     * @param typeSet the TypeSet to be added
     *
     * @return true if set was successful, false otherwise (bow not found)
     */
    public boolean setTypeSet(String bagOfWords, Vector typeSet)
    {
        boolean result;

        result = false;
        // Type sets are accepted only for words already in the bag, so call this after the bag is
        // filled. Entries are not removed when the bag later changes.
        if(this.bagOfWords.containsKey(bagOfWords))
        {
            this.typeSet.put(bagOfWords, typeSet);
            result = true;
        }

        return(result);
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
        BagOfWords baseResult;
        MetaBagOfWords result;

        // The result is rebuilt as a MetaBagOfWords so it keeps this subclass's behaviour; name
        // and counts come from the base result.
        result = new MetaBagOfWords();

        baseResult = super.subtract(compBag);

        result.setName(baseResult.getName());
        result.setBagOfWords(baseResult.getBagOfWords());
        result.orderBagOfWords();
        // Only this bag's direction is carried over; the result starts with an empty type set, and
        // compBag's direction plays no part in subtract or difference.
        result.copyOther(this);

        return(result);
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
        BagOfWords baseResult;
        MetaBagOfWords result;

        result = new MetaBagOfWords();

        baseResult = super.difference(compBag);

        result.setName(baseResult.getName());
        result.setBagOfWords(baseResult.getBagOfWords());
        result.orderBagOfWords();
        // Same as subtract: direction from this bag only, type set left empty.
        result.copyOther(this);

        return(result);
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
        BagOfWords baseResult;
        MetaBagOfWords result;

        result = new MetaBagOfWords();

        baseResult = super.intersection(compBag);

        result.setName(baseResult.getName());
        result.setBagOfWords(baseResult.getBagOfWords());
        result.orderBagOfWords();
        result.copyOther(this);
        // The direction survives only when compBag is a MetaBagOfWords with an equal direction; a
        // plain BagOfWords leaves this bag's direction in place.
        if(compBag instanceof MetaBagOfWords)
            result.intersectionOther((MetaBagOfWords) compBag);

        return(result);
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
        BagOfWords baseResult;
        MetaBagOfWords result;

        result = new MetaBagOfWords();

        baseResult = super.union(compBag);

        result.setName(baseResult.getName());
        result.setBagOfWords(baseResult.getBagOfWords());
        result.orderBagOfWords();
        result.copyOther(this);
        // With a plain BagOfWords the result keeps this bag's direction; otherwise both are merged
        // through getDirectionUnion.
        if(compBag instanceof MetaBagOfWords)
            result.unionOther((MetaBagOfWords) compBag);

        return(result);
    }
    
    /**
     * Method to compute dot product.
     *
     * @param compBag BOW to determine dot product with current
     * @return dot product value
     */
    public float dotproduct(BagOfWords compBag)
    {
        // dotproductOther returns 0 here, so this equals the base value unless a subclass
        // overrides the hook.
        return(super.dotproduct(compBag) + this.dotproductOther(compBag));        
    }

    /**
     * Method to perform dot product for other bag of word types not handled by the
     * base MetaBagOfWords object.
     *
     * @param compare BagOfWords to determine dot product with current object
     **/
    public float dotproductOther(BagOfWords compare)
    {
        // Subclass hook; direction does not enter the product here.
        return(0);
    }    
    
    /**
     * Method to compute vector magnitude.
     *
     * @param compBag word vector to determine magnitude with current
     * @return magnitude value
     */
    public float magnitude(BagOfWords compBag)
    {
        // magnitudeOther returns 0 here, so this equals the base value unless overridden.
        return(super.magnitude(compBag) + this.magnitudeOther(compBag));
    }

    /**
     * Method to perform magnitude for other bag of word types not handled by the
     * base BagOfWords object.
     *
     * @param compare BagOfWords to determine magnitude with current object
     **/
    public float magnitudeOther(BagOfWords compare)
    {
        return(0);
    }    

    /**
     * Method to copy over the direction.
     *
     * @param copyFrom copy direction from this object.
     */
    protected void copyOther(MetaBagOfWords copyFrom)
    {
        // Only direction is copied; typeSet is not.
        this.direction = copyFrom.getDirection();
    }

    /**
     * Method to compare other part of the other object. The direction is considered
     * same if they are both null or both not null and equal.
     *
     * @param other MetaBagOfWords to compare with
     * @return true if same, false otherwise
     */
    public boolean otherIsSame(MetaBagOfWords other)
    {    
        boolean same;
        
        same = false;
        // Null-safe: two nulls count as the same, one null against a value does not.
        if(this.direction == null) 
            same = (other.direction == null);
        else
        {
            if(other.direction != null) 
                same = (this.direction.equals(other.direction));
        }

        return(same);
    }

    /**
     * Method to perform intersection other for other bag of word types not handled by 
     * the base MetaBagOfWords object.
     *
     * @param compare MetaBagOfWords to intersect with
     **/ 
    protected void intersectionOther(MetaBagOfWords compare)
    {
        // A null direction stays null; a set one is cleared unless compare holds an equal value,
        // including when compare's is null.
        if(this.direction != null)
        {
            if(!this.direction.equals(compare.getDirection()))
                this.direction = null;
        }
    }


    /**
     * Method to perform union other for other bag of word types not handled by the base 
     * MetaBagOfWords object.
     *
     * @param compare BagOfWords to union with
     **/
    protected void unionOther(MetaBagOfWords compare)
    {
        // When one side is null the other side's direction is taken; when both are set they are
        // merged by getDirectionUnion.
        if(this.direction != null)
            this.direction = getDirectionUnion(this.direction, compare.getDirection());
        else
        {
            if(compare.getDirection() != null)
                this.direction = compare.getDirection();
        }
    }


    /**
     * Method to return total item count.
     *
     * @return word count value
     */
    public int getItemCount()
    {
        int count;
        // Distinct words plus one when a direction is set: {a=2,b=1} with direction "N" gives 3.
        count = this.wordOrder.size();
        if(this.direction != null)
            count++;

        return(count);    
    }

    /**
     * Method to return total word count.
     *
     * @return total word count value
     */
    public int getTotalItemCount()
    {
        int wordCount;

        // Total occurrences plus one when a direction is set: {a=2,b=1} with "N" gives 4.
        wordCount = this.getTotalWordCount();
        if(this.direction != null)
            wordCount++;

        return(wordCount);
    }

    /**
     * Method to return the type sets of the bag of words items.
     *
     * @return bag of words type set
     */
    public Hashtable getTypeSet()
    {
        // Returns the live table; it is not copied.
        return(this.typeSet);
    }

    /**
     * Method to set the direction.
     *
     * @param direction direction to set
     */
    public void setDirection(String direction)
    {
        this.direction = direction;
    }

    /**
     * Method to return the direction.
     *
     * @return the direction value
     */
    public String getDirection()
    {
        return(this.direction);
    }


    /**
     * Method to get bag of words as XML.
     *
     * @return the bag of words as XML
     * @exception Exception when the bag of words fails to return xml
     */
    public Element toXml()
        throws Exception
    {
        Element xmlElem;


        xmlElem = (new MetaBagOfWordsParser()).serialize(this);
        return(xmlElem);
    }


    /**
     * Method to get direction value of given items.
     *
     * @param dir1 direction 1
     * @param dir2 direction 2
     *
     * @return the union direction (or intersect)
     */
    public static String getDirectionUnion(String dir1, String dir2)
    {
        String result;

        // Merges two compass directions. "0" is neutral and is also the result for opposites, so
        // N+S and NW+SE give "0". Neighbours combine: N+E gives NE, N+NE stays NE. A diagonal with
        // the far cardinal reduces: N+SW gives W. The table is symmetric, so argument order does
        // not change the result.
        result = null;

        if((dir1 != null) && (dir2 != null))
        {
            // "0" with "0" returns "0".
            if(dir1.equals("0") || dir2.equals("0"))
            {
                if(dir1.equals("0"))
                    result = dir2;
                else
                    result = dir1;                    
            }
            else
            {
                // Both non-null but either outside the listed values and not "0" leaves the result
                // null.
                if(dir1.equals("N"))
                {
                    if(dir2.equals("N"))
                        result = "N";
                    else if(dir2.equals("S"))
                        result = "0";
                    else if(dir2.equals("W"))
                        result = "NW";
                    else if(dir2.equals("E"))
                        result = "NE";
                    else if(dir2.equals("NW"))
                        result = "NW";
                    else if(dir2.equals("NE"))
                        result = "NE";
                    else if(dir2.equals("SW"))
                        result = "W";
                    else if(dir2.equals("SE"))
                        result = "E";
                }    
                else if(dir1.equals("S"))
                {    
                    if(dir2.equals("N"))
                        result = "0";
                    else if(dir2.equals("S"))
                        result = "S";
                    else if(dir2.equals("W"))
                        result = "SW";
                    else if(dir2.equals("E"))
                        result = "SE";
                    else if(dir2.equals("NW"))
                        result = "W";
                    else if(dir2.equals("NE"))
                        result = "E";
                    else if(dir2.equals("SW"))
                        result = "SW";
                    else if(dir2.equals("SE"))
                        result = "SE";
                }
                else if(dir1.equals("W"))
                {                    
                    if(dir2.equals("N"))
                        result = "NW";
                    else if(dir2.equals("S"))
                        result = "SW";
                    else if(dir2.equals("W"))
                        result = "W";
                    else if(dir2.equals("E"))
                        result = "0";
                    else if(dir2.equals("NW"))
                        result = "NW";
                    else if(dir2.equals("NE"))
                        result = "N";
                    else if(dir2.equals("SW"))
                        result = "SW";
                    else if(dir2.equals("SE"))
                        result = "S";
                }        
                else if(dir1.equals("E"))
                {
                    if(dir2.equals("N"))
                        result = "NE";
                    else if(dir2.equals("S"))
                        result = "SE";
                    else if(dir2.equals("W"))
                        result = "0";
                    else if(dir2.equals("E"))
                        result = "E";
                    else if(dir2.equals("NW"))
                        result = "N";
                    else if(dir2.equals("NE"))
                        result = "NE";
                    else if(dir2.equals("SW"))
                        result = "S";
                    else if(dir2.equals("SE"))
                        result = "SE";
                }        
                else if(dir1.equals("NW"))
                {
                    if(dir2.equals("N"))
                        result = "NW";
                    else if(dir2.equals("S"))
                        result = "W";
                    else if(dir2.equals("W"))
                        result = "NW";
                    else if(dir2.equals("E"))
                        result = "N";
                    else if(dir2.equals("NW"))
                        result = "NW";
                    else if(dir2.equals("NE"))
                        result = "N";
                    else if(dir2.equals("SW"))
                        result = "W";
                    else if(dir2.equals("SE"))
                        result = "0";
                }        
                else if(dir1.equals("NE"))
                {
                    if(dir2.equals("N"))
                        result = "NE";
                    else if(dir2.equals("S"))
                        result = "E";
                    else if(dir2.equals("W"))
                        result = "N";
                    else if(dir2.equals("E"))
                        result = "NE";
                    else if(dir2.equals("NW"))
                        result = "N";
                    else if(dir2.equals("NE"))
                        result = "NE";
                    else if(dir2.equals("SW"))
                        result = "0";
                    else if(dir2.equals("SE"))
                        result = "E";
                }        
                else if(dir1.equals("SW"))
                {
                    if(dir2.equals("N"))
                        result = "W";
                    else if(dir2.equals("S"))
                        result = "SW";
                    else if(dir2.equals("W"))
                        result = "SW";
                    else if(dir2.equals("E"))
                        result = "S";
                    else if(dir2.equals("NW"))
                        result = "W";
                    else if(dir2.equals("NE"))
                        result = "0";
                    else if(dir2.equals("SW"))
                        result = "SW";
                    else if(dir2.equals("SE"))
                        result = "S";
                }        
                else if(dir1.equals("SE"))
                {
                    if(dir2.equals("N"))
                        result = "E";
                    else if(dir2.equals("S"))
                        result = "SE";
                    else if(dir2.equals("W"))
                        result = "S";
                    else if(dir2.equals("E"))
                        result = "SE";
                    else if(dir2.equals("NW"))
                        result = "0";
                    else if(dir2.equals("NE"))
                        result = "E";
                    else if(dir2.equals("SW"))
                        result = "S";
                    else if(dir2.equals("SE"))
                        result = "SE";
                }        
            }
        }
        else
        {
            // One null returns the other value; both null returns null.
            if(dir1 != null)
                result = dir1;
            else
                result = dir2; 
        }

        return(result);
    }    
    
}
