package org.calmebex.model;

import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;

/**
 * Word Stemming applies various stemming rules to words
 * from a bag of words given in the constructor, and
 * groups common words together into their new "stemmed
 * form".  It has 
 * extremely limited rules and is used only to improve on
 * keyword collection and consolidate keywords that repeat
 * both exactly and in one of a few forms.  The other use 
 * is for stem words after keyword sampling, when the list 
 * of potential keywords is boiled down to what is a smaller 
 * and therefore more manageable list.
 */
public class WordStemming
{
    // used when translating the string rules below
    // all other characters besides '*' remove from the string
    private static final char   ISTEXT          = '*';
    
    // stemming rules:  it is a string of the form "*ending,*transform".  
    private static final String COMENDRULE1     = "*s,*";
    /**
     * Each rule is "suffix,partner". The text before the comma is stripped from one word, the text
     * after it from another word, and the two results must match. '*' only marks where the word
     * sits and is dropped. With an empty partner suffix, as here, "worker" pairs with "work".
     */
    private static final String COMENDRULE2     = "*er,*";
    private static final String COMENDRULE3     = "*ers,*";
    private static final String COMENDRULE4     = "*ed,*";
    private static final String COMENDRULE5     = "*ing,*";
    private static final String COMENDRULE6     = "*eer,*";
    private static final String COMENDRULE7     = "*ier,*";
    private static final String COMENDRULE8     = "*ly,*";
    private static final String COMENDRULE9     = "*ion,*";
    private static final String COMENDRULE10    = "*ise,*";
    private static final String COMENDRULE11    = "*ize,*";
    private static final String COMENDRULE12    = "*er,*e";
    /**
     * The "*e" partner needs the other word to end in 'e', which is also stripped. "baker" gives
     * "bak" and "bake" gives "bak", so "bake" becomes the head of "baker".
     */
    private static final String COMENDRULE13    = "*ed,*e";
    private static final String COMENDRULE14    = "*ion,*e";
    
    // set of string commonn endings
    private static final String COMENDRULES     = "Common_Endings";
    
    /* ---------------------------------------- */
    
    private static Logger logger = LoggerHandler.getLogger( WordStemming.class.getName() );
    
	/* ---------------------------------------- */
	// this is set to true to only save the new stemmed word
	private boolean stemOnly;
    
    // rule sets storage
    private static final Hashtable stemRules;
    /**
     * Shared by all instances. Rules are applied in the order they are added below, and the stem
     * lists built by one rule carry over into the next.
     */
    private static final Vector nextRuleSet;
    static {
		// The logger is declared above this block, so it is already assigned when this static
		// initializer runs.
		logger.setDebug( false );
		
        stemRules = new Hashtable();
        nextRuleSet = new Vector();
        nextRuleSet.addElement( COMENDRULE1 );
        nextRuleSet.addElement( COMENDRULE2 );
        nextRuleSet.addElement( COMENDRULE3 );
        nextRuleSet.addElement( COMENDRULE4 );
        nextRuleSet.addElement( COMENDRULE5 );
        nextRuleSet.addElement( COMENDRULE6 );
        nextRuleSet.addElement( COMENDRULE7 );
        nextRuleSet.addElement( COMENDRULE8 );
        nextRuleSet.addElement( COMENDRULE9 );
        nextRuleSet.addElement( COMENDRULE10 );
        nextRuleSet.addElement( COMENDRULE11 );
        nextRuleSet.addElement( COMENDRULE12 );
        nextRuleSet.addElement( COMENDRULE13 );
        nextRuleSet.addElement( COMENDRULE14 );
        // This is the only rule set, and every public method looks it up under this key.
        stemRules.put( COMENDRULES, nextRuleSet );
    }
    
	/* ---------------------------------------- */
    
    // The original bag of words passed into this WordStemming package
    // Stemming takes place upon the keywords set passed into this bag of words
    private Hashtable bagOfWords;
    
    /**
     * constructor
     */
    public WordStemming()
    {
        // do nothing (default constructor)
    }
    
    /**
     * constructor
     * @param  bagOfWords  bag of words
     */
    public WordStemming( Hashtable bagOfWords )
    {
        // The table is kept as given, not copied. createStemmedBagOfWords merges counts into it
        // and removes the merged words.
        this.bagOfWords = bagOfWords;
    }
    
    /**
     * constructor
     * @param  bagOfKeywords  bag of words
     */
    public WordStemming( Vector bagOfKeywords )
    {
        // create the hashtable
        this.bagOfWords = new Hashtable();
        for( int loop = 0 ; loop < bagOfKeywords.size() ; ++loop )
        {
            // get the word
            String nextKeyword = (String)bagOfKeywords.elementAt( loop );
            // Every keyword gets a count of 1. A repeated keyword stays a single entry with count
            // 1, and a null element fails here because Hashtable rejects null keys.
            bagOfWords.put( nextKeyword, new Integer( 1 ) );
        }
    }
	
	/* ---------------------------------------- */
    
    /**
     * create a stemmed bag of words list based upon the original
     * list of words
     * @return  a Bag of Words that reflects the stemmed form
     */
    public Hashtable createStemmedBagOfWords() throws Exception
    {
        // Needs a bag from one of the other constructors; with the default constructor bagOfWords
        // is null and applyStemRules fails. The returned table is that same bag, changed in place.
        try 
        {
			// keep the original words and total their counts
			stemOnly = false;
			
			// default return
			Hashtable stemmedBagOfWords = new Hashtable();

			// TODO:  this below is a placeholder for whatever type of
			// stemming set is being used
			Vector stemmingSet = (Vector)stemRules.get( COMENDRULES );

			// apply this stemming set to the bag of words
			stemmedBagOfWords = applyStemRules( bagOfWords, stemmingSet );

			// done, return the stemmed list
			return stemmedBagOfWords;
        }
        catch( Exception e )
        {
        	throw ExceptionHandler.handleException( logger, "Error", "createStemmedBagOfWords", null, e );
        }
    }
	
	/* ---------------------------------------- */
    
    /**
     * create a stemmed list based upon
     * the original list of words, return what are the new stemmed words
	 * excluding the old forms
     * @return  a Vector of new stemmed words
     */
    public Vector createStemmedWordsListOnly() throws Exception
    {
        // Returns the distinct stems across all rules, in no set order, since they come from a
        // Hashtable key set. The bag itself is left unchanged.
        try 
        {
			// set flag to only save new stemmed word
			stemOnly = true;
			
			// default return
			Hashtable stemmedBagOfWords = new Hashtable();

			// TODO:  this below is a placeholder for whatever type of
			// stemming set is being used
			Vector stemmingSet = (Vector)stemRules.get( COMENDRULES );
					
			// apply this stemming set to the bag of words
			stemmedBagOfWords = applyStemRules( bagOfWords, stemmingSet );

			// done, return the stemmed list
			return new Vector( stemmedBagOfWords.keySet() );
        }
        catch( Exception e )
        {
        	throw ExceptionHandler.handleException( logger, "Error", "createStemmedWordsListOnly", null, e );
        }
    }
	
	/* ---------------------------------------- */
    
    /**
     * create a stemmed word from the given word
     * @return  the stemmed version of the word
     */
    public String stemWord( String word ) throws Exception
    {
		// default return
		String stemmedWord = null;
		
		try 
		{
			// set flag to only save new stemmed word
			stemOnly = true;
        
			// TODO:  this below is a placeholder for whatever type of
			// stemming set is being used
			Vector stemmingSet = (Vector)stemRules.get( COMENDRULES );

			// look thru the rules
			for( int loop = 0 ; stemmedWord == null && loop < stemmingSet.size() ; ++loop )
			{
				// get the next string rule
				String nextStemRule = (String)stemmingSet.elementAt( loop );
				String nextStemmedWord = stemNextWord( word, nextStemRule );
				if( !nextStemmedWord.equals( word ) )
				{
					stemmedWord = nextStemmedWord;
				}
			}
			
		}
		catch( Exception e )
		{
			throw ExceptionHandler.handleException( logger, "Error", "stemWord", null, e );
		}

		// done, if there was a stemmed word, return it
		if( stemmedWord != null )
		{
			return stemmedWord;
		}

		// else just return this word (it had no stem)
		return word;
    }
    	
	/* ---------------------------------------- */
    
    /**
     * take this word and run it thru the next stemming rule
     * @param  word  the word
     * @param  nextStemRule  the next stemming rule to apply
     * @return  the stemmed word, or the given word if the rule did not apply
     */
    private String stemNextWord( String word, String nextStemRule ) throws Exception
    {
        // local data:
        String stemmedWord = null;
        
        // Returns the rule1 base if the word ends in rule1's suffix, otherwise the partner base,
        // otherwise the word, so the result is never null. For example, "*s,*" gives "cat" for
        // "cats" and "dog" for "dog".
        try {
            // break up next stem rule
            int indexComma = nextStemRule.indexOf( "," );
            // A rule with no comma makes indexComma -1 and this substring throws, so every rule
            // must contain a comma.
            String rule1 = nextStemRule.substring( 0, indexComma );
            String rule2 = nextStemRule.substring( indexComma + 1, nextStemRule.length() );

            // inner variables
            String word1Base;
            String word2Base;

            // get bases
            word1Base = convertWord( word, rule1 );
            // With an empty partner suffix this returns the word itself, so it is never null for
            // such rules.
            word2Base = convertWord( word, rule2 );

            // test this word with both rules
            if( word1Base != null ) 
            {
                stemmedWord = word1Base;
            }
            else if( word2Base != null )
            {
                stemmedWord = word2Base;
            }
        }
        catch( Exception e )
        {
            throw ExceptionHandler.handleException( logger, "Error", "stemNextWord", null, e );
        }
        
        // return the stemmed version for the word
        if( stemmedWord != null )
        {
            return stemmedWord;
        }
        
        // else, just return the given word (it has no alternate stem form)
        return word;
    }
    
	/* ---------------------------------------- */
    
    /**
     * take this vector of string rules and apply them to 
     * the given list of words
     * @param  originalBagOfWords  the original list of words
     * @param  stemRuleSet  the list of string rules
     */
    private Hashtable applyStemRules( Hashtable originalBagOfWords, Vector stemRuleSet ) throws Exception
    {
        // local data:
        Hashtable stemListsTable = null;
		Hashtable finalBagOfWords = null;
        
        // For each rule, applyNextRule fills stemListsTable as head word -> words that reduce to
        // the same base. In stem-only mode the keys are the stems and the lists stay empty.
        try 
        {
			// default returns
            stemListsTable = new Hashtable();

            // create a working Vector from the keySet of the given bagOfWords
            Vector workingVector = new Vector( originalBagOfWords.keySet() );

            // step through each of the rule strings in the list
            for( int loop = 0 ; loop < stemRuleSet.size() ; ++loop )
            {
                // get the next rule to apply
                String nextStemRule = (String)stemRuleSet.elementAt( loop );
                
                // apply the rule
                applyNextRule( nextStemRule, workingVector, stemListsTable );
            }
			
			// done, now we have a hashtable of stemmed word lists --
			// for each word in the original list, it has possible alternate
			// words which share the same stem form
			
			// the original list of strings is usable as the original bag of words
			// we will just reset the bag counts based upon the new word lists,
			// put the new top-heads into the bag of words
			
			// check for only stem and return only new stemmed words only
			if( stemOnly )
			{
				// create a vector from the stemListTable -- save the new stem words only
				finalBagOfWords = stemListsTable;
			}
			else
			{
				// This is the same object as the bag the caller passed in, so counts are merged
				// into it in place.
				finalBagOfWords = originalBagOfWords;
				
				// create a vector from the stemListTable back into the bag of words
				workingVector = new Vector( stemListsTable.keySet() );
				// Heads come from a Hashtable key set in no set order. A head already removed as
				// another head's child is skipped, which leaves its own children unmerged. For
				// example, cat=2 and cats=3 become cat=5, with "cats" removed.
				for( int loop = 0 ; loop < workingVector.size() ; ++loop )
				{
					// get the next top-head
					String topHead = (String)workingVector.elementAt( loop );

					// total the word counts to gether under the top-head
					if( finalBagOfWords.containsKey( topHead ) ) 
					{
						// tally booty
						int wordCount = ((Integer)finalBagOfWords.get( topHead )).intValue();

						// get the child words (they need to be zeroed out and totaled to the topHead)
						Vector childWords = (Vector)stemListsTable.get( topHead );

						// loop thru each child word, add to total
						for( int loop2 = 0 ; loop2 < childWords.size() ; ++loop2 )
						{
							// A child may appear under several heads; only the first head
							// processed gets its count.
							String nextChildWord = (String)childWords.elementAt( loop2 );
							
							// only do this if the keyword still exists -- 
							// it may have already been aliased by the original bag of words below!
							if( finalBagOfWords.containsKey( nextChildWord ) )
							{
								// add to running total
								wordCount += ((Integer)finalBagOfWords.get( nextChildWord )).intValue();

								// now zero it out
								finalBagOfWords.remove( nextChildWord );
							}
						}

						// now re-set the total
						finalBagOfWords.put( topHead, new Integer( wordCount ) );
					}
				}
			}

			// done, now, we have a bag of words with unique entries
			return finalBagOfWords;
        }
        catch( Exception e )
        {
        	throw ExceptionHandler.handleException( logger, "Error", "applyStemRules", null, e );
        }
    }
    
    /**
     * take the given rule and apply it to the list of given words
     * @param  nextStemRule  the string stem rule
     * @param  workingVector  the transposed list of words-to-stem
     * @param  stemListsTable  the listing of stemmed word lists used to record what was done
     */
    private void applyNextRule( String nextStemRule, Vector workingVector, Hashtable stemListsTable ) throws Exception
    {
        // Every pair of distinct positions is compared, so the work per rule grows with the square
        // of the number of words.
        try
        {
            // break up next stem rule
            int indexComma = nextStemRule.indexOf( "," );
            String rule1 = nextStemRule.substring( 0, indexComma );
            String rule2 = nextStemRule.substring( indexComma + 1, nextStemRule.length() );
            
            // run thru the list of words, get the stemmed form
            // and look for matches of this stemmed form in the rest
            // of the "stemmed-out" set in a nested loop
            for( int loop1 = 0 ; loop1 < workingVector.size() ; ++loop1 )
            {
                // get the string for this entry
                String word1 = (String)workingVector.elementAt( loop1 );
                // Words of two characters or fewer are left out, both here and as partners below.
                // In stem-only mode a longer word yields a key only when the rule changes it.
                if( word1.length() > 2 )
                {
					// check for stem only
					if( stemOnly )
					{
						// if only saving the stemmed words, then do that here only				
						String stemmedWord = stemNextWord( word1, nextStemRule );

						// check if in already and present
						if( stemmedWord != null && !stemmedWord.equals( word1 ) && !stemListsTable.containsKey( stemmedWord ) )
						{
							// add a records of this
							stemListsTable.put( stemmedWord, new Vector() );
						}
					}
					else
					{
						// but otherwise, check matches															
						String word1Base = convertWord( word1, rule1 );

						// was it converted?
						if( word1Base != null )
						{
							// compare to the rest of the set
							for( int loop2 = 0 ; loop2 < workingVector.size() ; ++loop2 )
							{
								// don't compare to the same string!
								if( loop1 != loop2 )
								{
									// get the string for this entry
									String word2 = (String)workingVector.elementAt( loop2 );

									if( word2.length() > 2 )
									{
										// get the 2nd-in-order word Base
										// if applicable!
										String word2Base = convertWord( word2, rule2 );

										// was the conversion complete?
										if( word2Base != null )
										{
											// word2 becomes the head and word1 its child. "cats"
											// (stripped "s") and "cat" (stripped "") give head
											// "cat" with child "cats".
											if( wordsEqual( word1Base, word2Base, nextStemRule ) )
											{
												// these words match!  save the stem form of the word
												// into the vector
												
												// add an entry into the hashtable, if it doesn't exist yet
												// we are looking for 2nd-in-order word Base with 1st word - extended
												if( !stemListsTable.containsKey( word2 ) )
												{
													// add a records of this
													stemListsTable.put( word2, new Vector() );
												}

												// add this 1st word base into this
												Vector stemList = (Vector)stemListsTable.get( word2 );

												// check for already in and present
												if( !stemList.contains( word1 ) )
												{
													// The contains check keeps each child once per head,
													// even when several rules pair the same two words.
													stemList.addElement( word1 );
												}
												else
												{
													// already present, skip!
												}
											}
											else
											{
												// not a match, skip!
											}
										}
									}
								}
							}
						}
					}
                }
            }
        }
        catch( Exception e )
        {
        	throw ExceptionHandler.handleException( logger, "Error", "applyNextRule", null, e );
        }
        
    }
    
    /**
     * test if these original words are the same, or 
     * possibly different forms of the same root word
     * @param  word1  the first word
     * @param  word2  the second word
     * @param  nextStemRule  the stemming rule
     * @return  true if considered to be the same, else false
     */
    private boolean wordsEqual( String word1, String word2, String nextStemRule )
    {
        // TODO:  add special handling to this stemmer
        if( word1.equals( word2 ) )
        {
            // Only exact equality of the two bases counts as a match.
            return true;
        }
	
		// not the same word
		return false;
    }
    
    /**
     * test if this word can be converted to it's base form
     * based upon this nextStemRule
     * @param  word  the word to convert
     * @param  nextStemRule  the rule to use
     * @return  the word converted, or null if NOT converted
     */
    private String convertWord( String word, String nextStemRule ) throws Exception
    {
        // local data:
        String matchStr = "";
        // Every character other than '*' joins the suffix, wherever it sits in the rule text, so
        // "*ing" gives "ing".
        String wordConverted = null;
        
        try
        {
            // pull out rule that matches
            for( int loop = 0 ; loop < nextStemRule.length() ; ++loop )
            {
                // get the next char
                char nextchar = nextStemRule.charAt( loop );
                if( nextchar == ISTEXT )
                {
                    // ignore this one and continue
                }
                else
                {
                    // append this char to rule string
                    matchStr += nextchar;
                }
            }
            
            // check for ending match
            wordConverted = word;
            // An empty suffix matches any word and returns it unchanged, never null.
            if( matchStr.length() > 0 )
            {
                // Only a trailing match is stripped. "walking" with "ing" gives "walk", and a word
                // equal to the suffix gives "".
                if( wordConverted.endsWith( matchStr ) )
                {
                    // good, chop off this ending
                    wordConverted = wordConverted.substring( 0, wordConverted.length() - matchStr.length() );
                }
                else
                {
                    // no match
                    wordConverted = null;
                }
            }
            
            // done, return,...
            return wordConverted;
        }
        catch( Exception e )
        {
            throw e;
        }
    }
    
	/* ---------------------------------------- */
    
}
