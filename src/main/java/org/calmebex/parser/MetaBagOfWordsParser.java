package org.calmebex.parser;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.calmebex.model.BagOfWords;
import org.calmebex.model.MetaBagOfWords;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

/**
 * Bag of Words parser to create an XML entity from a 
 * a bag of words model -- also to undo a parsing by building
 * a bag of words object from an element parse.
 */
public class MetaBagOfWordsParser implements ParserDef
{
    /**
     * constructor
     */
    public MetaBagOfWordsParser()
    {
        // default constructor
    }
    
    /* ---------------------------------------- */
    
    /**
     * serializes an Object into it's XML Element form -- recursive
     * @param  object to serialize
     * @return parsed form of object in its element format
     */
    @Override
    public Element serialize( Object obj ) throws Exception
    {
        // Anything other than a MetaBagOfWords fails this cast with ClassCastException.
        return serialize( (MetaBagOfWords)obj );
    }
    
    /**
     * serializes a Meta Bag of Words object
     * @param metaWordsBag object to serialize
     * @return parsed form of object in its xml format
     * @exception  any major exceptions
     */
    public Element serialize( MetaBagOfWords metaWordsBag ) throws Exception
    {
        // local data:
        Element element;
        Element directionEle;
        String direction;
        
        // serialize the words bag
        element = new BagOfWordsParser().serialize( metaWordsBag );
        
        // add the type set
        Hashtable typeSet = metaWordsBag.getTypeSet();
        
        // save type lists
        Element typeListsEle = XMLFactory.getInstance().createElement( "TypeLists" );
        // TypeLists is added even when no keyword has types, and it comes after the Name and
        // Keyword elements.
        element.addContent( typeListsEle );
        
        // in order
        Vector keywordList = metaWordsBag.getWordOrder();
        // Type lists are written in word order and only for words in that order; a typed word
        // missing from the order is not saved.
        for( int loop = 0 ; loop < keywordList.size() ; ++loop )
        {
            String nextKeyword = (String)keywordList.elementAt( loop );
            if( typeSet.containsKey( nextKeyword ) )
            {
                // try to get the type names
                Vector typeNames = (Vector)typeSet.get( nextKeyword );
                
                // create subelement 
                Element typesEle = XMLFactory.getInstance().createElement( "Types" );
                // The keyword goes in the Name attribute, and each type becomes a child Type
                // element in list order.
                typesEle.setAttribute( "Name", nextKeyword );
                typeListsEle.addContent( typesEle );
                
                // add name subelements
                for( int loop1 = 0 ; loop1 < typeNames.size() ; ++loop1 )
                {
                    // get next show
                    String nextShow = (String)typeNames.elementAt( loop1 );
                    
                    // create subelement 
                    Element typeEle = XMLFactory.getInstance().createElement( "Type" );
                    typeEle.setText( nextShow );
                    typesEle.addContent( typeEle );
                }
            }
        }
        
        // get the direction -- add if there is one
        direction = metaWordsBag.getDirection();
        // Direction is optional, and parse leaves it unset when the element is absent.
        if( direction != null )
        {
            directionEle = XMLFactory.getInstance().createElement( "Direction" );
            directionEle.setText( direction );
            element.addContent( directionEle );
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
    public MetaBagOfWords parse( Element element ) throws Exception
    {
        // local data:
        BagOfWords bagWords;
        // If the element isn't named Bag_of_Words, this empty MetaBagOfWords is returned with no
        // name and no bag set.
        MetaBagOfWords metaWordsBag = new MetaBagOfWords();
        
        // local data:
        BagOfWordsParser bagOfWordsParser;
        Element bagOfWordsEle;
        
        // create bag of words
        bagOfWordsParser = new BagOfWordsParser();
        
        // un-parse it completely!
        bagOfWordsEle = element;
        
        // double check -- make sure we start with a Bag of Words Element!
        if( bagOfWordsEle.getName().equals( "Bag_of_Words" ) )
        {
            // parse the words bag
            bagWords = bagOfWordsParser.parse( element );
            
            // set into meta bag
            metaWordsBag.setName( bagWords.getName() );
            // Name and Keyword children are handled by BagOfWordsParser; the loop below only reads
            // TypeLists and Direction.
            metaWordsBag.setBagOfWords( bagWords.getBagOfWords() );
            
            // create the XML entity
            Vector children = bagOfWordsEle.getChildren();
            
            // loop thru the children Nodes
            // set each one's parsed vaue into the meta bag of words as needed
            for( int loop = 0 ; loop < children.size() ; ++loop )
            {
                // get next child
                Node next = (Node)children.elementAt( loop );
                if( next instanceof Element )
                {
                    // create element
                    Element nextEle = (Element)next;
                    
                    // check        
                    if( nextEle.getName().equals( "TypeLists" ) )
                    {
                        // get Types
                        Vector typeListsEle = nextEle.getChildren();
                        
                        // loop thru all the values
                        for( int loop2 = 0 ; loop2 < typeListsEle.size() ; ++loop2 )
                        {
                            // get next Types element
                            Element typesEle = (Element)typeListsEle.elementAt( loop2 );
                            // Every TypeLists child is cast to Element, so it must hold only
                            // element children; elements other than Types are skipped.
                            if( typesEle.getName().equals( "Types" ) )
                            {
                                // get name
                                String name = typesEle.getAttributeValue( "Name" );
                                
                                // parse shows
                                Vector typeNames = new Vector();
                                {
                                    // parse these names
                                    Vector namesEle = typesEle.getChildren();
                                    // Type children are also cast to Element, and their values
                                    // keep document order.
                                    for( int loop3 = 0 ; loop3 < namesEle.size() ; ++loop3 )
                                    {
                                        // get the show name
                                        Element nextShowEle = (Element)namesEle.elementAt( loop3 );
                                        typeNames.addElement( nextShowEle.getValue() );
                                    }
                                }
                                // The keyword from the Name attribute is the key for its list of
                                // types.
                                metaWordsBag.setTypeSet( name, typeNames );
                            }
                        }
                    }
                    else if( nextEle.getName().equals( "Direction" ) )
                    {
                        // set the direction
                        metaWordsBag.setDirection( nextEle.getText() );
                    }
                }
            }
        }
        
        // done, return the constructed meta bag of words with properties
        return metaWordsBag;
    }
    /* ---------------------------------------- */
}
