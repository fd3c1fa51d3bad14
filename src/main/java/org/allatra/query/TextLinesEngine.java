package org.allatra.query;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.util.TextHandler;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.CollectionHandler;
import org.belnotor.util.StringHandler;
import org.allatra.query.model.PatternConstraint;
import org.allatra.query.model.PatternElement;
import org.allatra.query.model.QueryModelNumerical;
import org.allatra.query.model.QueryModelText;
import org.melrafen.model.XmlHandler;

/**
 * Query engine that matches the lines of a text against a query model.
 */
public class TextLinesEngine extends QueryEngine 
{		
	/**
	 * Logging object for this class.
	 * 
	 * @see org.belnotor.Logger
	 */
	private static Logger logger = LoggerHandler.getLogger(TextLinesEngine.class.getName());
	
	// Initialize the logger.
	static { logger.setDebug(false); }

	/**
	 * This constructor initializes any used variables.
	 * 
	 * @see #initialiseValues()
	 */
	public TextLinesEngine() { initialiseValues(); }

	/**
	 * Part of the default constructor.
	 * 
	 * @see #TextLinesEngine()
	 */
	private void initialiseValues() { }

	/**
	 * Performs a comparison between a user input and text in a file.
	 * 
	 * <p>
	 * TODO: Replace the model with a more flexible model, e.g. XML.
	 * </p>
	 * 
	 * @param lines The table of lines to look through.
	 * @param selections The previously selected line indexes, by type.
	 * @param pModel The query model.
	 * @return Hashtable of the matching line indexes, by type.
	 */
	protected Hashtable textSearch (Hashtable lines, Hashtable selections, QueryModelText pModel)
		throws Exception
	{
		try 
		{
			Hashtable matches = null;
			// With a null model the lines are left unchanged and null is returned.
			if (pModel != null)
			{				
				// Process all of the data. 
				Vector keys = new Vector(lines.keySet());
				// The keys are copied first so that entries can be replaced while walking them.
				for (int x = 0; x < keys.size(); x++)
				{
					String category = (String)keys.elementAt(x);
					Object data = lines.get(category);
					
					if (data instanceof String)
					{					
						String textLine = (String)data;
						textLine = TextHandler.replaceSymbolsWithWhitespace(textLine, true);
						// The normalized text is written back into the caller's table, so the
						// caller sees it after the search.
						lines.put(category, textLine);
					}
					else if (data instanceof Vector)
					{
						Vector currentLines = (Vector)data;
					
						// Process each individual line.
						Vector freshLines = new Vector();				
						for (int y = 0; y < currentLines.size(); y++)
						{
							String freshLine = (String)currentLines.elementAt(y);
							freshLine = TextHandler.replaceSymbolsWithWhitespace(freshLine, true);
							freshLines.addElement(freshLine);
						}
						
						lines.put(category, freshLines);
					}
				}
				
				// Any type other than the three named ones falls back to a text search. Numerical
				// needs pModel to be a QueryModelNumerical; otherwise the cast fails and the error
				// is rethrown through the handler below.
				String type = pModel.getQueryType();
				if (type.equals("As Text"))
					matches = processTextRuleQuery(lines, pModel);
				else if (type.equals("Text"))
					matches = processTextQuery(lines, selections, pModel);
				else if (type.equals("Numerical"))
					matches = processNumericalQuery(lines, selections, (QueryModelNumerical)pModel);
				else
					// If nothing, then default is a text search.
					matches = processTextQuery(lines, selections, pModel);
			}
			return matches;
		}
		catch (Exception e)
		{ throw ExceptionHandler.handleException(logger, "Error", "textSearch", "", e); }
	}
	
	/**
	 * This method processes the line elements of the model as start and end
	 * line blocks.
	 * 
	 * <p>TODO: Update function to use HashMaps.</p>
	 * 
	 * @param lines The Lines to examine.
	 * @param pModel The query dialog model.
	 * @return Hashtable of the matching line indexes, by type.
	 */
	private Hashtable processTextRuleQuery (Hashtable lines, QueryModelText pModel) 
		throws Exception
	{
		try 
		{		
			// Every type starts with an empty start list, so the start and end comparisons can add
			// to it and read it without null checks.
			Hashtable matches = new Hashtable();
			Hashtable startMatches = new Hashtable();
			Vector keys = new Vector(lines.keySet());
			for (int c = 0; c < keys.size(); c++)
			{
				String key = (String)keys.elementAt(c);
				startMatches.put(key, new Vector());
			}
				
			// Only the first pattern element is used. An empty pattern returns an empty table,
			// whereas a null model in textSearch returns null.
			if (pModel != null && !pModel.getQueryPattern().isEmpty())
			{					
				int before = 0;
				int after = 0;
					
				PatternElement ePat = (PatternElement)pModel.getQueryPattern().elementAt(0);
					
				// See if there are any constraints for before and after, and modify
				// them accordingly. TODO: Is there a way to intelligently use the constraints' type or condition in the model, or are these different enough to need to be done separately? :-( 
				if (ePat.containsValueConstraint("Range: Lines before selected line"))
				{
					PatternConstraint valCon = ePat.getValueConstraint("Range: Lines before selected line");
					// A non-numeric range value throws NumberFormatException, which is reported
					// through the handler below.
					before = Integer.parseInt(valCon.getValue());
				}
				if (ePat.containsValueConstraint("Range: Lines after selected line"))
				{
					PatternConstraint valCon = ePat.getValueConstraint("Range: Lines after selected line");
					after = Integer.parseInt(valCon.getValue());
				}
				
				// In the two functions below, the start line and end line searches are
				// handled as if they're independent of one another. By making the 
				// startMatches and endMatches independent, a great deal more flexibility
				// can be achieved. This comes into play when, let's say:
				// 1) The end text comes before the start text in the file, so the first
				//    returned vector may be empty all the way down the file. Under 
				//    normal searches, this would abort the whole search; however, under
				//    independence, the independent searching of the end blocks will only 
				//    be dependent on the start blocks that preceed them in text.
				// 2) If at no point does the text include the last line that contains
				//    the words in the searched for end, there will still be a compassionate "find"! 
				QueryMediator.parseToLists(lines);
				// Both calls below cast every entry of lines to a Vector, so parseToLists must run
				// before them.
				compareStartLines(lines, ePat, startMatches);
				matches = compareToEndText(lines, ePat, startMatches, before, after);
			}
				
			return matches;
		}
		catch (Exception e)
		{ throw ExceptionHandler.handleException(logger, "Error", "processTextRuleQuery", "", e); }		
	}
		
	/**
	 * Records, per type, the indexes of the lines that satisfy each start constraint. Within one
	 * constraint the indexes are appended in ascending order, and compareToEndText uses
	 * consecutive entries to bound each block.
	 */
	private void compareStartLines (Hashtable lines, PatternElement ePat, Hashtable startMatches)
		throws Exception
	{
		//Compare each line to the start conditions.
		Vector valCons = ePat.getValueConstraints();
		for (int x = 0; x < valCons.size(); x++)
		{
			PatternConstraint valCon = (PatternConstraint)valCons.elementAt(x);
			if (isStartConstraint(valCon.getTypeOrCondition()))
			{
				String type = valCon.getName();
				
				// A constraint whose name is not a key of lines falls back to the "All" lines when
				// that key exists.
				if (!lines.containsKey(type) && lines.containsKey("All"))
					type = "All";
				
				// Get all of the lines for the type and potential start of block.
				Vector matchingLines = (Vector)lines.get(type);
				Vector potentialStartIndexes = (Vector)startMatches.get(type);
								
				for (int y = 0; y < matchingLines.size(); y++)
				{										
					String line = (String)matchingLines.elementAt(y);					
					
					// Compare the start constraints to the text.
					boolean startMatch = matchTextConditions(line, valCon);
					if (startMatch)
					{
						// Add the potential start map to the searches.
						potentialStartIndexes.addElement(new Integer(y));
					}
				} //end for each text line.					
			}
		}
	}
	
	/**
	 * Collects the blocks running from each start line up to a matching end line,
	 * then widens them by the before and after ranges.
	 * 
	 * @param lines The lines, by type.
	 * @param ePat The pattern element holding the constraints.
	 * @param startMatches The start line indexes, by type.
	 * @param before The number of lines to add before each block.
	 * @param after The number of lines to add after each block.
	 * @return Hashtable of the matching line indexes, by type.
	 * @throws Exception
	 */
	private Hashtable compareToEndText (Hashtable lines, PatternElement ePat, Hashtable startMatches,
		int before, int after)
		throws Exception
	{
		Vector addedMatches = new Vector();
		Vector scrap = new Vector();
		Hashtable matches = new Hashtable();
		
		//Now compare all block ends. Only take matches where it's between a start & stop!
		Vector valCons = ePat.getValueConstraints();
		for (int x = 0; x < valCons.size(); x++)
		{
			boolean matchFound = false;
			int lastMatch = -1;
			addedMatches = new Vector();
			
			// Get the current constraint and check if it's an end.
			PatternConstraint valCon = (PatternConstraint)valCons.elementAt(x);
			
			// Get the target.
			String type = valCon.getName();
			if (!lines.containsKey(type) && lines.containsKey("All"))
				type = "All";
			Vector matchingLines = (Vector)lines.get(type);
			Vector startMap = (Vector)startMatches.get(type);
			
			for (int y = 0; y < startMap.size(); y++)
			{																
				int startIndex = ((Integer)startMap.elementAt(y)).intValue();
				int endIndex = 0;	
				
				// The next start index bounds this block. The last start has no bound other than
				// the number of lines.
				if (y < startMap.size() - 1)
					endIndex = ((Integer)startMap.elementAt(y + 1)).intValue();
				else
					endIndex = Integer.MAX_VALUE;
				
				if (isEndConstraint(valCon.getTypeOrCondition()))
				{
					// When the start line itself satisfies the end condition, no further search is
					// made and the block is that one line.
					matchFound = matchTextConditions((String)matchingLines.elementAt(startIndex), valCon);
					if (!matchFound)
					{
						// The search stops at the first end match and never reaches the next start
						// line, so one start's block never runs into the following start's block.
						for (int s = startIndex + 1; !matchFound && s < endIndex && s < matchingLines.size(); s++)
						{
							String line = (String)matchingLines.elementAt(s);
							
							matchFound = matchTextConditions(line, valCon);
							
							if (matchFound)
								lastMatch = s;							
						}
					}
					
					// lastMatch is not reset for each start. With ascending start indexes, a value
					// left from the previous start always lies below this startIndex, because that
					// search never reached this start line. Such a stale value therefore falls to
					// the single-line branch instead of stretching this block backwards.
					if (lastMatch >= startIndex)
					{							
						for (int s = startIndex; s <= lastMatch; s++)
							scrap.addElement(new Integer(s));
					}
					else
						scrap.addElement(new Integer(startIndex));						
					
					addedMatches.addElement(scrap);
					scrap = new Vector();
				}
				else
				{
					// A non-end constraint adds each start as a single-line block, but only while
					// the type is not yet stored and only when a before or after range will widen
					// it.
					if (!matches.containsKey(type))
					{
						if (before > 0 || after > 0)
						{
							scrap.addElement(new Integer(startIndex));
							addedMatches.addElement(scrap);
							scrap = new Vector();							
						}
					}
				}
			} //end for each match.
			
			// Store the blocks found for this type.
			if (!matches.containsKey(type))
				matches.put(type, addedMatches);
			else
			{
				scrap = (Vector)matches.get(type);
				CollectionHandler.addAll(scrap, (Vector)addedMatches.clone());
				matches.put(type, scrap);
			}			
		} // end for each end constraint.
		
		// Turn the blocks of each type into line indexes, widened by the
		// before and after ranges.
		Vector keys = new Vector(matches.keySet());
		for (int x = 0; x < keys.size(); x++)
		{
			String type = (String)keys.elementAt(x);
			Vector typeLines = (Vector)lines.get(type);
			Collections.sort((Vector)matches.get(type), new Comparator() {
				public int compare(Object a, Object b) {
					return ((Integer)((Vector)a).firstElement()).compareTo((Integer)((Vector)b).firstElement());
				}
			});
			
			matches.put(type, startEndRanges((Vector)matches.get(type), before, after, typeLines.size()));
		}
			
		return matches;
	}	
	
	/**
	 * Turns each block into a run of line indexes widened by before and after, clamped to 0 and
	 * textSize - 1, and appends it without repeating indexes already entered. Example with
	 * textSize 10, before 2, after 1: blocks {3, 4, 5} and {6} give 1 to 6, then 4 to 7 trimmed to
	 * 7, so the result is 1 to 7.
	 */
	private Vector startEndRanges (Vector rebuiltLines, int before, int after, int textSize)
		throws Exception
	{		
		int lastPopped = -1;
		Vector finalVector = new Vector();
		for (int y = 0; y < rebuiltLines.size(); y++)
		{
			Vector smallerVect = (Vector)rebuiltLines.elementAt(y);
			// Every block built by compareToEndText holds at least its start line, so firstElement
			// and lastElement have an element to return.
			int startLine = ((Integer)smallerVect.firstElement()).intValue();
			int endLine = ((Integer)smallerVect.lastElement()).intValue();
				
			int newFirst = startLine;
			int newLast = endLine;
				
			if (before > 0)
			{
				if (startLine - before >= 0)
					newFirst = startLine - before;
				else
					newFirst = 0;
			}
				
			if (after > 0)
			{
				if (endLine + after < textSize)
					newLast = endLine + after;
				else
					newLast = textSize - 1;
			}
			
			// Final check -- is this first or last smaller than the last 
			// entered?
			if (finalVector.isEmpty())
				for (int z = newFirst; z <= newLast; z++)
					finalVector.addElement(new Integer(z));
			else
			{
				// Overlap is trimmed only against the last index entered, which relies on the
				// blocks arriving in ascending order. A block ending at or before that index adds
				// nothing, because newFirst then exceeds newLast.
				int lastIntegerEntered = ((Integer)finalVector.lastElement()).intValue();
				if (lastIntegerEntered >= newFirst)
					newFirst = lastIntegerEntered + 1;
									
				for (int z = newFirst; z <= newLast; z++)
					finalVector.addElement(new Integer(z));
			}
				
		} //end for each rebuiltLine
			
		return finalVector;
	}
		
	/**
	 * Returns whether or not the line matches the constraint. Range constraints
	 * always match, start and end line constraints use a contains test, and all
	 * others use <code>equals</code>.
	 * 
	 * @param line The data line to analyze.
	 * @param valCon The user's profile constraint.
	 * @return boolean
	 */
	private boolean matchTextConditions (String line, PatternConstraint valCon)
		throws Exception
	{
		boolean match = true;
		String type = valCon.getTypeOrCondition();
		String value = valCon.getValue();
		
		// Range constraints carry a line count rather than text, so they match every line.
		if (type.equals("Range: Lines before selected line") ||
			type.equals("Range: Lines after selected line"))
			match = true;
		else if (type.equals("Range: Start line contains") || 
					type.equals("Range: End line contains"))
		{
			if (valCon.getCase())
				match = StringHandler.contains(line, value);
			else
				match = StringHandler.containsIgnoreCase(line, value);
		}
		else
		{
			// Any other condition must equal the whole line.
			if (valCon.getCase())
				match = value.equals(line);
			else
				match = value.equalsIgnoreCase(line);
		}
		
		return match;
	}

	/**
	 * Part of the main textSearch method; this handles all texts with multiple lines.
	 * Matched returns the indexes of the lines that successfully passed the test.
	 * 
	 * <p>
	 * TODO: Incorporate typing with TextSearch. E.g., if a user requests "*at at", a special search on a unit description, 
	 * pattern = "*at at", but if this hat is now a metal alloy hat, the search should now be modified to something like "*at at##alloy", where the 2 represents a 2 word search.
	 * ADDENDUM: At one point, it's going to need to be a Vector attached to the peace of info, not a single value. For example,
	 * "Search for cross, alloy, or steel hat types".
	 * </p>
	 * 
	 * @param lines The line elements to parse.
	 * @param selections The previously selected line indexes, by type.
	 * @param pModel The current question settings.
	 * @return Hashtable of the matching line indexes, by type.
	 */
	private Hashtable processTextQuery (Hashtable lines, Hashtable selections, QueryModelText pModel) 
		throws Exception
	{		
		boolean reduceLinesDown = false;
		Hashtable matches = new Hashtable();
		Hashtable uncheckedMatches = new Hashtable();
		
		QueryMediator.parseToLists(lines);
		
		Vector keys = new Vector(lines.keySet());
		for (int x = 0; x < keys.size(); x++)
		{
			String key = (String)keys.elementAt(x);
			if (!lines.containsKey(key) && lines.containsKey("All"))
				key = "All";
			Vector matchedLines = (Vector)lines.get(key);
			Vector prevSelected = (Vector)selections.get(key);
			
			// Previous selections seed both lists with copies, so narrowing never changes the
			// caller's vectors. Without selections, both lists start from every line index of the
			// type.
			if (prevSelected != null && !prevSelected.isEmpty())
			{
				matches.put(key, (Vector)prevSelected.clone());
				uncheckedMatches.put(key, (Vector)prevSelected.clone());
			}
			else
			{
				Vector coveredMatches = new Vector();
				Vector uncovered = new Vector();
				// Add all possible matches for this query.
				for (int y = 0; y < matchedLines.size(); y++)
				{
					coveredMatches.addElement(new Integer(y));
					uncovered.addElement(new Integer(y));
				}
				matches.put(key, coveredMatches);
				uncheckedMatches.put(key, uncovered);
			}
		}
		
		// A shallow copy keeps the seeded lists, so a type's list that was never replaced
		// by a negated condition can be recognised below.
		Hashtable seededUnchecked = (Hashtable)uncheckedMatches.clone();
		
		// Two lists are narrowed per type. matches is narrowed by the positive conditions.
		// uncheckedMatches is narrowed to the lines that satisfy the positive form of a negated
		// condition: Not Contains, Line does not start with, Not Equals, and wildcard conditions
		// other than Equals or Contains. Conditions that fit no branch are ignored.
		for (int x = 0; x < pModel.getQueryPattern().size(); x++)
		{
			PatternElement ePat = (PatternElement)pModel.getQueryPattern().elementAt(x);
			if (ePat != null)
			{
				Vector valCons = ePat.getValueConstraints();
				for (int y = 0; y < valCons.size(); y++)
				{
					PatternConstraint valCon = (PatternConstraint)valCons.elementAt(y);
					String type = valCon.getName();
					if (!lines.containsKey(type) && lines.containsKey("All"))
						type = "All";					
					Vector matchedLines = (Vector)lines.get(type);
					Vector currentMatches = (Vector)matches.get(type);
					Vector uncheckedMatchVector = (Vector)uncheckedMatches.get(type);					
					
					String tempOption = valCon.getTypeOrCondition();
					
					// Each find method treats an empty index list as "search every line". The
					// isEmpty guards keep a list that is already narrowed to nothing from being
					// refilled by a later condition.
					if (valCon.getWildcards())
					{
						if (!tempOption.equals("Equals") && !tempOption.equals("Contains"))
						{
							if (!uncheckedMatchVector.isEmpty())
							{
								reduceLinesDown = true;
								uncheckedMatches.put(type, findLinesWithPlusWildcards(matchedLines, valCon, uncheckedMatchVector));
							}								
						}
						else if (!currentMatches.isEmpty())
							matches.put(type, findLinesWithPlusWildcards(matchedLines, valCon, currentMatches));						
					}
					else if (tempOption.equals("Contains") || tempOption.equals("Not Contains") || tempOption.equals("Line Count"))
					{
						// Line Count is handled the same as Contains. Only Not Contains reaches
						// the negated branch.
						if (!tempOption.equals("Contains") && !tempOption.equals("Line Count"))
						{
							if (!uncheckedMatchVector.isEmpty())
							{
								reduceLinesDown = true;
								uncheckedMatches.put(type, findLinesContain(matchedLines, valCon, uncheckedMatchVector));
							}							
						}
						else if (!currentMatches.isEmpty())								
							matches.put(type, findLinesContain(matchedLines, valCon, currentMatches));
					}					
					else if (tempOption.equals("Line starts with") || tempOption.equals("Line does not start with"))
					{
						if (tempOption.equals("Line starts with"))
						{
							if (!currentMatches.isEmpty())
								matches.put(type, findLinesStartsWith(matchedLines, valCon, currentMatches));															
						}
						else
						{
							if (!uncheckedMatchVector.isEmpty())
							{
								reduceLinesDown = true;
								uncheckedMatches.put(type, findLinesStartsWith(matchedLines, valCon, uncheckedMatchVector));
							}
						}							
					}
					else if (tempOption.equals("Equals") || tempOption.equals("Not Equals"))
					{
						if (tempOption.equals("Equals"))
						{
							if (!currentMatches.isEmpty())
								matches.put(type, findLinesWith(matchedLines, valCon, currentMatches));
						}
						else
						{
							if (!uncheckedMatchVector.isEmpty())
							{
								reduceLinesDown = true;
								uncheckedMatches.put(type, findLinesWith(matchedLines, valCon, uncheckedMatchVector));
							}
						}							
					}
				} //end for each constraint.								
			}
		}
		
		// Remove the lines matched by the negated conditions.
		if (reduceLinesDown)
		{
			Vector finishedkeys = new Vector(matches.keySet());
			for (int y = 0; y < finishedkeys.size(); y++)
			{
				String key = (String)finishedkeys.elementAt(y);
				Vector currVec = (Vector)matches.get(key);
				Vector uncheckedVec = (Vector)uncheckedMatches.get(key);
				
				// Worked example: lines 0 to 4 with Not Contains "foo", where foo appears on lines
				// 1 and 3. This gives uncheckedMatches {1, 3}, so matches {0, 1, 2, 3, 4} becomes
				// {0, 2, 4}.
				if (uncheckedVec != seededUnchecked.get(key))
					CollectionHandler.removeAll(currVec, uncheckedVec);
			}					
		}			
		
		return matches;		
	}
	
	/**
	 * This method compares numbers found in each line.
	 * 
	 * @param lines The line elements to parse.
	 * @param qualifiedRecords The qualifying line indexes, by type.
	 * @param pModel The numerical query model.
	 * @return Hashtable of the matching line indexes, by type.
	 */
	private Hashtable processNumericalQuery (Hashtable lines, Hashtable qualifiedRecords, QueryModelNumerical pModel) 
		throws Exception
	{		
		// Get the line vectors.
		QueryMediator.parseToLists(lines);
		
		// The types already narrowed by a constraint.
		Vector narrowed = new Vector();
		// Parse the profile as a pattern element.
		for (int x = 0; x < pModel.getQueryPattern().size(); x++)
		{
			PatternElement ePat = (PatternElement)pModel.getQueryPattern().elementAt(x);
			if (ePat != null)
			{
				Vector valCons = ePat.getValueConstraints();
				for (int y = 0; y < valCons.size(); y++)
				{
					PatternConstraint valCon = (PatternConstraint)valCons.elementAt(y);
					String type = valCon.getName();
					String orCondit = valCon.getTypeOrCondition();
					String value = valCon.getValue();
					
					if (!lines.containsKey(type) && lines.containsKey("All"))
						type = "All";
					Vector targetLines = (Vector)lines.get(type);
					Vector qualifyingLines = (Vector)qualifiedRecords.get(type);
					
					// The caller's qualifiedRecords table is narrowed in place and returned. A
					// type with no entry there, or no lines, is never searched. findLinesEvaluates
					// treats an empty list as every line, so a type that an earlier constraint
					// narrowed to nothing is not searched again.
					if (targetLines != null && qualifyingLines != null
						&& !(qualifyingLines.isEmpty() && narrowed.contains(type)))
					{						
						// Keep only the qualifying lines whose numbers satisfy the condition.
						qualifiedRecords.put(type, 
							findLinesEvaluates(targetLines, orCondit, value, qualifyingLines));
						narrowed.addElement(type);
					}
				} //end each constraint.
			} //end if ePat isn't null..
		} //end for each ePat.
				
		return qualifiedRecords;		
	}

	
	//************************************** QueryEngine Extensions
	/**
	 * This method runs a contains function on a list of locations. The <code>indexes</code>
	 * does not have to be a sequence.
	 * 
	 * @param lineValues The element containing the values to search.
	 * @param valCon The source of the term to search for.
	 * @param indexes The values to search. Use <code>null</code> to search all.
	 * @return Vector of integers that passed the test for <code>contains</code>.
	 * @throws Exception
	 */
	public Vector findLinesContain (Vector lineValues, PatternConstraint valCon, Vector indexes)
		throws Exception
	{
		Vector containsVector = new Vector();
		Vector terms = new Vector();
		
		String value = valCon.getValue();
		// At most one term is added. A null or empty value leaves terms empty, so no line passes
		// and an empty vector is returned.
		if (value != null && !value.equals(""))
		{
			if (!valCon.getCase())
				value = value.toLowerCase();
			terms.add(value);			
		}
		
		if (indexes == null || indexes.isEmpty())
		{
			indexes = new Vector();
			for (int x = 0; x < lineValues.size(); x++)
				indexes.addElement(new Integer(x));
		}
		
		for (int x = 0; x < indexes.size(); x++)
		{
			int index = ((Integer)indexes.get(x)).intValue();
			// Indexes past the end of lineValues are skipped rather than raising an error.
			if (index < lineValues.size())
			{
				String value2 = (String)lineValues.elementAt(index);
				
				// Case is ignored by lowercasing both the term and the line.
				if (!valCon.getCase())
					value2 = value2.toLowerCase();
				
				boolean pass = false;
				for (int y = 0; !pass && y < terms.size(); y++)
				{
					String value3 = (String)terms.elementAt(y);
					if (value2.indexOf(value3) >= 0) pass = true;
				}
				
				if (pass) containsVector.addElement(new Integer(index));
			}
		}
		//end for each line.
		
		return containsVector;
		
	} //end findLinesContain

	/**
	 * This method performs a simple startsWith on a list of indexes. These indexes
	 * do not have to be a sequential list.
	 * 
	 * @param lineValues The element containing the values to search.
	 * @param valCon The source of the term to search for.
	 * @param qualifiedVector The values to search. Use <code>null</code> to search all.
	 * @return Vector of integers that passed the test for <code>startsWith</code>.
	 * @throws Exception
	 */
	public Vector findLinesStartsWith (Vector lineValues, PatternConstraint valCon, Vector qualifiedVector)
		throws Exception
	{
		Vector startsWithVector = new Vector();
		Vector terms = new Vector();
		
		String value = valCon.getValue();
		if (value != null && !value.equals(""))
		{
			if (!valCon.getCase())
				value = value.toLowerCase();
			terms.add(value);			
		}
		
		// Cycle through each index value to check.
		if (qualifiedVector == null || qualifiedVector.isEmpty())
		{
			qualifiedVector = new Vector();
			for (int x = 0; x < lineValues.size(); x++)
				qualifiedVector.addElement(new Integer(x));
		}
		
		for (int x = 0; x < qualifiedVector.size(); x++)
		{
			int index = ((Integer)qualifiedVector.get(x)).intValue();
			if (index < lineValues.size())
			{
				String value2 = (String)lineValues.elementAt(index);
				
				if (!valCon.getCase())
					value2 = value2.toLowerCase();
				
				// Do a starts with search on all of the terms.
				boolean check = false;
				for (int y = 0; !check && y < terms.size(); y++)
				{
					String value3 = (String)terms.elementAt(y);
					check = value2.startsWith(value3);
				}
								
				// If passed the test, then add the index we were checking to
				// the vector of passed values.
				if (check)
				{
					startsWithVector.addElement(new Integer(index));
				}
			}
		}
		//end for each line.
		
		return startsWithVector;
	} //end findLinesStartsWith
	
	/**
	 * This method performs a TextHandler.containsTerm search on a list of 
	 * indexes. These indexes don't have to be contiguous.
	 * 
	 * <p>The term list within the <code>valCon</code> can be a list of terms. If the
	 * term passes one test, then the term passes the test.</p>
	 * 
	 * @param lineValues The lines containing the terms to search.
	 * @param valCon The profile constraint for this search.
	 * @param qualifiedVector The values to search. Use <code>null</code> to search all.
	 * @return Vector of the indexes passing the test.
	 * @throws Exception
	 */
	public Vector findLinesWith (Vector lineValues, PatternConstraint valCon, Vector qualifiedVector)
		throws Exception
	{
		Vector withVector = new Vector();
		Vector terms = new Vector();
		
		String value = valCon.getValue();
		if (value != null && !value.equals(""))
		{
			if (!valCon.getCase())
				value = value.toLowerCase();
			terms.add(value);			
		}
		
		// Cycle through each index value to check.
		if (qualifiedVector == null || qualifiedVector.isEmpty())
		{
			qualifiedVector = new Vector();
			for (int x = 0; x < lineValues.size(); x++)
				qualifiedVector.addElement(new Integer(x));
		}
		
		// Cycle through each line.
		for (int x = 0; x < qualifiedVector.size(); x++)
		{
			int index = ((Integer)qualifiedVector.get(x)).intValue();
			if (index < lineValues.size())
			{
				String value2 = (String)lineValues.elementAt(index);
				
				if (!valCon.getCase())
					value2 = value2.toLowerCase();
				
				// Do a containsTerm search on all of the terms.
				boolean check = false;
				for (int y = 0; !check && y < terms.size(); y++)
				{
					String value3 = (String)terms.elementAt(y);
					// When case is ignored, both sides are already lowercased, and the case flag
					// is passed on as well.
					check = TextHandler.containsTerm(value2, value3, true, valCon.getCase());
				}
				
				// If passed the test, then add the index we were checking to
				// the vector of passed values.
				if (check)
					withVector.addElement(new Integer(index));				
			}
		}
		//end for each line.
		
		return withVector;	
	} //end findLinesWith
	
	/**
	 * This method performs a wildcard search on a list of indexes. A line passes
	 * when one of its words is fully consumed by the wildcard term.
	 * 
	 * @param lineValues The lines to use for sorting.
	 * @param valCon The question model constraint to use for targetting.
	 * @param qualifiedVector The indexes of the lines to search. Use <code>null</code> to search all.
	 * @return Vector A pass-the-test vector.
	 * @throws Exception
	 */
	public Vector findLinesWithPlusWildcards (Vector lineValues, PatternConstraint valCon, Vector qualifiedVector) 
		throws Exception
	{
		Vector passedVector = new Vector();
		Vector terms = new Vector();
		
		String searchTerm = valCon.getValue();
		
		if (searchTerm != null && !searchTerm.equals(""))
		{
			if (!valCon.getCase())
				searchTerm = searchTerm.toLowerCase();
			terms.add(searchTerm);
		}
		
		// Cycle through each index value to check.
		if (qualifiedVector == null || qualifiedVector.isEmpty())
		{
			qualifiedVector = new Vector();
			for (int x = 0; x < lineValues.size(); x++)
				qualifiedVector.addElement(new Integer(x));
		}
		
		// Cycle through each line.
		for (int x = 0; x < qualifiedVector.size(); x++)
		{
			int index = ((Integer)qualifiedVector.get(x)).intValue();
			if (index < lineValues.size())
			{
				String value = (String)lineValues.elementAt(index);
				
				if (!valCon.getCase())
					value = value.toLowerCase();
				
				// Tokenize the string into the words that will contain the search.
				Vector vecData = StringHandler.tokenize(value, " ", false);
				boolean pass= false;
			
				// Then, assuming a qualifying condition, loop through the terms to match.
				for (int z = 0; !pass && z < terms.size(); z++)
				{
					
					String term = (String)terms.elementAt(z);
					// The pieces are applied in order to each space-separated word of the line.
					// The line passes as soon as one word is consumed completely.
					Vector vecTerm = parseWildcards(term);
					
					// Now, perform the real search. 
					int i = 0;
					while (!pass && i < vecData.size())
					{
						boolean lexemeMatch = true;
						String lexeme = (String)vecData.elementAt(i);
						for (int w = 0; lexemeMatch && w < vecTerm.size(); w++)
						{
							// Each piece needs at least one character left in the word, so a word
							// used up before its last piece fails.
							if (lexeme != null && lexeme.length() != 0)
							{
								String expression = (String)vecTerm.elementAt(w);
								
								if (!isWildcard(expression))
								{
									// A literal piece must begin the remaining word and is then
									// cut off it.
									lexemeMatch = lexeme.startsWith(expression);
									if (lexemeMatch)
										lexeme = lexeme.substring(lexeme.indexOf(expression) + expression.length());									
								}
								else
								{
									// A negative count leaves the word unchanged. A zero count
									// skips to the first occurrence of the next piece, or consumes
									// the rest of the word when it is the last piece. A positive
									// count consumes that many characters, or the rest if fewer
									// remain.
									int matchReq = getWildcardCount(expression);									
									if (matchReq >= 0)
									{
										if (matchReq == 0)
										{
											// Search for the next non-wildcard lexeme in this line.
											if (w + 1 < vecTerm.size())
											{
												String nextLexeme = (String)vecTerm.elementAt(w + 1);
												
												// Example with pieces "h", a zero-count wildcard and
												// "s": on "hats", "h" leaves "ats", the skip leaves
												// "s", and "s" leaves "", so the word passes. On
												// "hass" the skip stops at the first "s", one "s" is
												// left over, and the word fails.
												if (lexeme.indexOf(nextLexeme) >= 0)
													lexeme = lexeme.substring(lexeme.indexOf(nextLexeme));
												else
													lexemeMatch = false;
											}
											else
											{
												lexemeMatch = true;
												lexeme = "";	
											}											
										}										
										else if (lexeme.length() > matchReq)
											lexeme = lexeme.substring(matchReq);
										else
											lexeme = "";
									}
								}
							}
							else
								lexemeMatch = false;
						} //end for each term to match.
						
						// The word passes only when the whole of it was consumed.
						pass = lexemeMatch && lexeme.length() == 0;
						
						// Update the index to go through and go through the next part of the search string.
						i++;
					} //end while search string is still longer than the last index examined.
				} //end for each term

				//  If passed the test, then add the index we were checking to
				// the vector of passed values.
				if (pass)
					passedVector.addElement(new Integer(index));				
			}
		}
		//end for each line.
		
		return passedVector;
	}

	
	
	
	/**
	 * Returns the indexes of the lines containing a number that satisfies the
	 * condition against the given value. Lines that parse as XML are reduced to
	 * their element text first.
	 * 
	 * @param lineValues The element containing the values to search.
	 * @param operator The condition to search for.
	 * @param compareValue The value to compare against.
	 * @param qualifiedVector The values to search. Use <code>null</code> to search all.
	 * @return Vector
	 */
	public Vector findLinesEvaluates (Vector lineValues, String operator, String compareValue, Vector qualifiedVector) 
		throws Exception
	{
		try 
		{
			Vector evalVector = new Vector();
			NumericalEngine mathEng = new NumericalEngine();
			
			// The comparison value is parsed once, before any line is read. A non-numeric value
			// throws and is reported through the handler below.
			Double compareNumber = Double.valueOf(compareValue);
			
			// Cycle through each index value to check.
			if (qualifiedVector == null || qualifiedVector.isEmpty())
			{
				qualifiedVector = new Vector();
				for (int x = 0; x < lineValues.size(); x++)
					qualifiedVector.addElement(new Integer(x));
			}
			
			// Cycle through each line.
			for (int x = 0; x < qualifiedVector.size(); x++)
			{
				int index = ((Integer)qualifiedVector.get(x)).intValue();
				if (index < lineValues.size())
				{					
					boolean match = false;
					String newLine = (String)lineValues.elementAt(index);
					
					// A line that parses as XML is replaced by its element text. If parsing fails,
					// the raw line is kept.
					try { newLine = XmlHandler.stringToElement(newLine).getText(); }catch (Exception e) { }
										
					// Tokenize and analyze all of the words in the string.
					Vector vec = StringHandler.tokenize(newLine, " ", false);					
					for (int y = 0; !match && y < vec.size(); y++)
					{						
						try
						{
							String word = (String)vec.elementAt(y);
							String formattedWord = TextHandler.trimNumber(word, true);
							
							match = mathEng.evaluate(formattedWord, operator, compareNumber.doubleValue());
							
							if (match)
								evalVector.addElement(new Integer(index));
						} //end try/catch a Number object (to check if the string is a number).
						catch(java.lang.NumberFormatException e) { }						
					}					
				} //end if the requested index is in range.
			}
			
			return evalVector;
		}
		catch (Exception e)
		{ throw ExceptionHandler.handleException(logger, "Error", "findLinesEvaluates", null, e); }
	}
	
} //end TextLinesEngine class declaration.
