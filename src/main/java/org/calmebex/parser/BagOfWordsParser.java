package org.calmebex.parser;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.calmebex.model.BagOfWords;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

/**
 * Bag of Words parser to create an XML entity from a 
 * a bag of words model -- also to undo a parsing by building
 * a bag of words object from an element parse.
 */
public class BagOfWordsParser implements ParserDef
{
    /**
     * constructor
     */
    public BagOfWordsParser()
    {
        // default constructor
    }
    
    /* ---------------------------------------- */
    
    /**
     * serializes an Object into it's XML Element form -- recursive
     * @param object to serialize
     * @return parsed form of object in its element format
     */
    @Override
    public Element serialize( Object obj ) throws Exception
    {
        // Anything other than a BagOfWords fails this cast with ClassCastException.
        return serialize( (BagOfWords)obj );
    }
    
    /**
     * serializes a Bag of Words object
     * @param wordsBag  object to serialize
     * @return parsed form of object in its xml format
     * @exception  any major exceptions
     */
    public Element serialize( BagOfWords wordsBag ) throws Exception
    {
        // basics
        Element element = XMLFactory.getInstance().createElement( "Bag_of_Words" );
        // Writes a Bag_of_Words element holding one Name, then one Keyword element per word with a
        // Count attribute and the word as text, in word order.
        String id = wordsBag.getName();
        
        // properties
        Hashtable properties = wordsBag.getBagOfWords();
        
        // keyword order
        Vector keywordOrder = wordsBag.getWordOrder();
        
        // save id
        Element idElement = XMLFactory.getInstance().createElement( "Name" );
        idElement.setText( id );
        element.addContent( idElement );
        
        // loop thru words in bag, save counts to XML
        for( int loop = 0 ; loop < keywordOrder.size() ; ++loop )
        {
            // Only words in the word order are written. Each one must have an Integer count in the
            // bag, or toString fails on null.
            Element wordEle = XMLFactory.getInstance().createElement( "Keyword" );
            
            // get next keyword
            String nextKeyword = (String)keywordOrder.elementAt( loop );
            
            // save properties
            wordEle.setAttribute( "Count", ((Integer)properties.get( nextKeyword )).toString() );
            
            // save word
            wordEle.setText( nextKeyword );
            
            // done
            element.addContent( wordEle );
        }
        
        // done, return the serialized form
        return element;
    }
    
    /**
     * parse this XML Element which is broken down as follows:<br/>
     * <br/>
     * Bag of Words:  XML class element<br/>
     *     Name:  id<br/>
     *     Keyword:<br/>
     *         value: count<br/>
     * <br/>
     * TODO:  broken up into its full recursive form<br/>
     * and parsed<br/>
     * @param  element  the XML element to parse into the Data Object
     * @return  the Bag of Words parsed Object
     * @exception  any major exceptions
     */
    @Override
    public BagOfWords parse( Element element ) throws Exception
    {
        // local data:
        BagOfWords wordsBag = new BagOfWords();
        // If the element isn't named Bag_of_Words, the result has no name and an empty word table
        // rather than failing.
        Hashtable bagOfWords = new Hashtable();
        
        Element bagOfWordsEle;
        
        // un-parse it completely!
        bagOfWordsEle = element;
        
        // double check -- make sure we start with a Bag of Words Node!
        if( bagOfWordsEle.getName().equals( "Bag_of_Words" ) )
        {
            // create the XML entity
            Vector children = bagOfWordsEle.getChildren();
            
            // loop thru the children Nodes
            // set each one's parsed vaue into the bag of words as needed
            // for now, it should be only two subelements -- id, and bag of words -- 
            for( int loop = 0 ; loop < children.size() ; ++loop )
            {
                // get next child
                Node next = (Node)children.elementAt( loop );
                // Text and other non-element children are skipped.
                if( next instanceof Element )
                {
                    // create element
                    Element ele = (Element)next;
                    // Other element names, such as the TypeLists and Direction that
                    // MetaBagOfWordsParser adds, are ignored, so that parser can reuse this
                    // method. Each Keyword needs an integer Count attribute, or Integer.valueOf
                    // throws; a repeated keyword keeps the last count.
                    if( ele.getName().equals( "Name" ) )
                    {
                        // use the id
                        String id = ele.getText();
                        
                        // set this id into the group object
                        wordsBag.setName( id );
                    }
                    else if( ele.getName().equals( "Keyword" ) )
                    {
                        // use the keyword
                        String keyword = ele.getText();
                        
                        // set this keyword into the group object
                        bagOfWords.put( keyword, Integer.valueOf( ele.getAttributeValue( "Count" ) ) );
                    }
                }
            }
        }
        
        // set the bag of words properties
        wordsBag.setBagOfWords( bagOfWords );
        
        // done, return the constructed WordsBag with properties
        return wordsBag;
    }
    
    /* ---------------------------------------- */
}
