package org.calmebex.util;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.StringHandler;

/**
 * Handles text processing
 */
public class TextHandler
{
	public static final String NODESCRIPTION = "No description";
	public static final String INDENT = "   ";

	/** Specifies the type of replacement for a symbol - do not replace */
	private static final int NOTREPLACE = 0;

	/** Specifies the type of replacement for a symbol - normal replacement of symbol with a space */
	private static final int NORMALSYMBOL = 1;

	/** Specifies the type of replacement for a symbol - remove the symbol */
	private static final int REPLACENOSPACE = 2;

	/** Specifies the type of replacement for a symbol - replace to the next-space */
	private static final int REPLACETONEXTSPACE = 3;

	/** Specifies the type of replacement for a symbol - add a word to the next line */
	private static final int ADDWORDNEXTINE = 4;

	private static Logger logger = LoggerHandler.getLogger(TextHandler.class.getName());

	/** Initialisation */
	static
	{
		// Debug output from this class is switched off once when the class loads.
		logger.setDebug(false);
	}

	/**
	 * Returns true if the character is upper case
	 * @param c The character
	 * @return boolean The result
	 */
	public static boolean isUpperCase(char c)
	{
		return Character.isUpperCase(c);
	}


	/**
	 * Returns true if the string contains digits
	 * @param text The text
	 * @return boolean The result
	 */
	public static boolean isNumerical(String text)
	{
		// True if any character is a digit, so "abc2" counts as numerical. An empty string gives
		// false.
		boolean ok = false;
		int count = 0;

		while (!ok && count < text.length())
		{
			ok = Character.isDigit(text.charAt(count));
			count++;
		}

		return ok;
	} //end isNumerical


	/**
	 * Returns true if the character is a symbol (not an alphabetical numerical character or whitespace)
	 * @param c The character
	 * @return boolean The result
	 */
	public static boolean isSymbol(char c)
	{
		// Punctuation and underscores count as symbols. Letters and digits from any script do not.
		return !Character.isLetterOrDigit(c) && !Character.isWhitespace(c);
	} //end isSymbol


	/**
	 * Returns true if the String represents the start of a sentence
	 * @param word1 The first word to check
	 * @param word2 The second word to check
	 * @return boolean The result
	 */
	public static boolean isStartSentence(String word1, String word2) throws Exception
	{
		// An empty word1 throws StringIndexOutOfBoundsException here. Only a trailing ' or " is
		// looked past, so "end.\"" counts as ending with a period.
		boolean sentenceStart = false;
		// CHECK THAT FIRST ONE ENDS WITH APOSTROPHE AND PERIOD / QUESTION MARK / EXCLAMATION / or PERIOD AND APOSTROPHE
		char lastChar = word1.charAt(word1.length() - 1);
		if ((lastChar == '\'' || lastChar == '"') && word1.length() > 1)
		{
			lastChar = word1.charAt(word1.length() - 2);
		}

		if (lastChar == '.' || lastChar == '?' || lastChar == '!')
		{
			// CHECK THAT SECOND ONE STARTS WITH A UPPERCASE
			word2 = word2.trim();
			// Leading symbols are stripped so that an opening quote or bracket does not hide the
			// capital letter. A word2 made only of symbols gives false.
			word2 = trimSymbols(word2);
			if (word2.length() > 0)
			{
				sentenceStart = Character.isUpperCase(word2.charAt(0));
			}
		}
		return sentenceStart;
	} // end isStartSentence


	/**
	 * Returns true if the string starts with a capitol letter
	 * @param text The string
	 * @return The result
	 */
	public static boolean startsWithCapitol(String text) throws Exception
	{
		try
		{
			// An empty string fails here, and the error goes through ExceptionHandler like the
			// other failures.
			return isUpperCase(text.charAt(0));
		}
		catch (Exception e)
		{
			throw ExceptionHandler.handleException(logger, "Error", "startsWithCapitol", null, e);
		}
	} //end startsWithCapitol


	/**
	 * Checks if the base text contains the specified term
	 * @param bText The base text
	 * @param term The term
	 * @param wholeTerm Specifies if the term must be a full word
	 * @param sensitive Specifies whether the text is case sensitive
	 * @return True if the base text contains the specified term
	 */
	public static boolean containsTerm(String bText, String term, boolean wholeTerm, boolean sensitive)
	{
		boolean contains = false;

		if (!sensitive)
		{
			bText = bText.toLowerCase();
			term = term.toLowerCase();
		}

		// Each occurrence is tested in turn, and only whitespace or the text ends count as
		// boundaries, so a term directly followed by punctuation is not whole.
		if (wholeTerm)
		{
			int start = bText.indexOf(term);
			while (!contains && start >= 0)
			{
				// CHECK THAT BEFORE TERM THERE IS WHITESPACE OR EMPTY
				String text = bText.substring(0, start);
				if (text.length() > 0)
				{
					contains = Character.isWhitespace(text.charAt(text.length()-1));
				}
				else
				{
					contains = true;
				}
				// CHECK THAT AFTER TERM THERE IS WHITESPACE OR EMPTY
				if (contains)
				{
					text = bText.substring(start + term.length());
					if (text != null && text.length() > 0)
					{
						contains = Character.isWhitespace(text.charAt(0));
					}
				}
				start = start < bText.length() ? bText.indexOf(term, start + 1) : -1;
			}
		}
		else
		{
			contains = StringHandler.contains(bText, term);
		}
		return contains;
	} //end containsTerm


	/**
	 * Returns true if the string contains letters
	 * @param text The string
	 * @return The result
	 */
	public static boolean containsLetters(String text)
	{
		boolean ok = false;
		int count = 0;

		while (!ok && count < text.length())
		{
			ok = Character.isLetter(text.charAt(count));
			count++;
		}

		return ok;
	} //end containsLetters


	/**
	 * Checks if the purpose contains a number
	 * @return True if the purpose contains a number
	 */
	public static boolean containsNumbers(String text)
	{
		return isNumerical(text);
	} //end containsNumbers


	/**
	 * Checks if the purpose contains a symbol
	 * @param text String - text to check for symbols
	 * @return True if the purpose contains a symbol
	 */
	public static boolean containsSymbols(String text)
	{
		boolean ok = false;
		int count = 0;

		while (!ok && count < text.length())
		{
			ok = isSymbol(text.charAt(count));
			count++;
		}

		return ok;
	} // end containsSymbols


	/**
	 * Returns true if the string contains white spaces
	 * @param text The string
	 * @return The result
	 */
	public static boolean containsWhiteSpace(String text)
	{
		boolean ok = false;
		int count = 0;

		while (!ok && count < text.length())
		{
			ok = Character.isWhitespace(text.charAt(count));
			count++;
		}

		return ok;
	} //end containsWhiteSpace


	/**
	 * Returns true if the string is a whitespace
	 * @param text The string
	 * @return The result
	 */
	public static boolean isWhitespace(String text)
	{
		// Starts true, so an empty string counts as whitespace.
		boolean ok = true;
		int count = 0;

		while (ok && count < text.length())
		{
			ok = Character.isWhitespace(text.charAt(count));
			count++;
		}

		return ok;
	} //end isWhitespace


	/**
	 * Removes all symbols from a given purpose
	 * @param text The text to be stripped
	 * @param includeWordSymbols Specifies if word symbols are kept
	 * @return The new text without symbols
	 */
	public static String removeSymbols(String text, boolean includeWordSymbols) throws Exception
	{
		try
		{
			String temp = "";
			String newLine = "";
			String nextLine = null;
			// Tabs become spaces first so that word splits and whitespace checks see a single
			// separator.
			text = StringHandler.replaceAll(text, "\t", " ");

			Vector lines = StringHandler.tokenize(text, "\n", false);
			for (int count = 0; count < lines.size(); count++)
			{
				newLine = "";
				String nLine = (String) lines.elementAt(count);
				if (count < lines.size() - 1)
				{
					nextLine = (String) lines.elementAt(count + 1);
				}
				else
				{
					nextLine = null;
				}

				for (int count2 = 0; count2 < nLine.length(); count2++)
				{
					char character = nLine.charAt(count2);
					if (!isSymbol(character))
					{
						newLine = newLine + character;
					}
					else
					{
						// With includeWordSymbols false, every symbol, hyphens included, is
						// dropped without a space.
						if (includeWordSymbols)
						{
							// nLine.substring(count2) starts at the symbol, which is the shape
							// isWordSymbol expects. nextLine is null on the last line.
							int type = isWordSymbol(nLine.substring(count2), nextLine);
							// ADD CHARACTER TO RESULT
							if (type == NOTREPLACE)
							{
								newLine = newLine + character;
							}
							else
							{
								if (type == NORMALSYMBOL || type == REPLACENOSPACE)
								{
									// LEAVE OUT THE SYMBOL, KEEP A HYPHEN
									if (character == '-')
									{
										newLine = newLine + character;
									}
								}
								else
								{
									if (type == REPLACETONEXTSPACE)
									{
										// removeToNextWhitespace drops the suffix letters but
										// keeps the one just before the whitespace at count2, and
										// the loop's count2++ then steps past it. So "it's good"
										// becomes "it good".
										nLine = removeToNextWhitespace(nLine, count2);
									}
									else
									{
										// This is the only case where a hyphen is dropped. The
										// first word of the next line is appended here and the
										// shortened line is written back, so that word is not
										// emitted twice. If the next line has no space, the whole
										// line is moved; if it starts with one, nothing is moved.
										if (nextLine != null)
										{
											int index = nextLine.indexOf(" ") < 0 ? nextLine.length() : nextLine.indexOf(" ");
											if (index > 0)
											{
												String word = nextLine.substring(0, index);
												newLine = newLine + word;
												nextLine = index < nextLine.length() ? nextLine.substring(index + 1) : "";
												lines.setElementAt(nextLine, count + 1);
											}
										}
							}	}	}	} //end if-else
					} //end if-else
				}
				if( newLine != null )
				{
					// Each line is trimmed and rejoined with "\n". The final trim drops only the
					// leading and trailing blank lines; a line emptied in the middle stays as a
					// blank line.
					newLine = newLine.trim();
					temp = temp + newLine + "\n";
				}
			}

			return temp.trim();
		}
		catch (Exception e)
		{
			throw ExceptionHandler.handleException(logger, "Error", "removeSymbols", null, e);
		}
	} //removeSymbols


	/**
	 * Replaces punctuation in a given purpose with whitespace
	 * @param newLine The text to be stripped
	 * @return The new text without punctuation
	 */
	public static String removePunctuation(String newLine)
	{
		// Only these six characters are replaced. "!", "'" and "-" are left in place.
		newLine = StringHandler.replaceAll(newLine, ".", " ");
		newLine = StringHandler.replaceAll(newLine, ",", " ");
		newLine = StringHandler.replaceAll(newLine, ";", " ");
		newLine = StringHandler.replaceAll(newLine, ":", " ");
		newLine = StringHandler.replaceAll(newLine, "?", " ");
		newLine = StringHandler.replaceAll(newLine, "\"", " ");

		return newLine;
	} //end removePunctuation


	/**
	 * Replaces all symbols from a given purpose with whitespace
	 * @param text The text
	 * @return The new text without symbols
	 */
	public static String replaceSymbolsWithWhitespace(String text, boolean includeWordSymbols) throws Exception
	{
		try
		{
			String temp = "";
			String newLine = "";
			String nextLine = null;
			text = StringHandler.replaceAll(text, "\t", " ");

			Vector lines = StringHandler.tokenize(text, "\n", false);
			for (int count = 0; count < lines.size(); count++)
			{
				newLine = "";
				String nLine = (String) lines.elementAt(count);
				if (count < lines.size() - 1)
				{
					nextLine = (String) lines.elementAt(count + 1);
				}
				else
				{
					nextLine = null;
				}

				for (int count2 = 0; count2 < nLine.length(); count2++)
				{
					char character = nLine.charAt(count2);
					if (!isSymbol(character))
					{
						newLine = newLine + character;
					}
					else
					{
						if (includeWordSymbols)
						{
							int type = isWordSymbol(nLine.substring(count2), nextLine);
							// ADD CHARACTER TO RESULT
							if (type == NOTREPLACE)
							{
								newLine = newLine + character;
							}
							else
							{
								// MARK A NORMAL SYMBOL WITH A SPACE CHARACTER
								if (type == NORMALSYMBOL)
								{
									// KEEP A HYPHEN, REPLACE ANY OTHER SYMBOL WITH A SPACE
									if (character == '-')
									{
										newLine = newLine + character;
									}
									else
									{
										newLine = newLine + " ";
									}
								}
								else
								{
									if (type == REPLACENOSPACE)
									{
										if (character == '-')
										{
											newLine = newLine + character;
										}
									}
									else
									{
										if (type == REPLACETONEXTSPACE)
										{
											nLine = removeToNextWhitespace(nLine, count2);
										}
										else
										{
											if (nextLine != null)
											{
												int index = nextLine.indexOf(" ") < 0 ? nextLine.length() : nextLine.indexOf(" ");
												if (index > 0)
												{
													String word = nextLine.substring(0, index);
													newLine = newLine + word;
													nextLine = index < nextLine.length() ? nextLine.substring(index + 1) : "";
													lines.setElementAt(nextLine, count + 1);
										}	}	}	} //end else
								} //end else
							} //end else
						}
						else
						{
							newLine = newLine + " ";
						}
					} //end else
				}
				if( newLine != null )
				{
					newLine = newLine.trim();
					temp = temp + newLine + "\n";
				}
			}

			return temp.trim();
		}
		catch (Exception e)
		{
			throw ExceptionHandler.handleException(logger, "Error", "replaceSymbolsWithWhitespace", null, e);
		}
	} //end replaceSymbolsWithWhitespace


	/**
	 * Checks whether a symbol is part of a word symbol
	 * @param nLine The current line to the first occurance symbol
	 * @param nextLine The next line
	 * @return The type of replacement
	 */
	private static int isWordSymbol(String nLine, String nextLine) throws Exception
	{
		try
		{
			// Only an apostrophe or a hyphen is ever classified here. Any other symbol returns
			// NOTREPLACE, so callers keep it when includeWordSymbols is true.
			int replace = NOTREPLACE;
			if (nLine.length() > 1)
			{
				char character = nLine.charAt(0);
				char nextCharacter = nLine.charAt(1);
				// 's AND 're FOLLOWED BY WHITESPACE OR THE END ARE REPLACED TO THE NEXT SPACE
				// OTHERWISE THE APOSTROPHE IS A NORMAL SYMBOL
				if (String.valueOf(character).toLowerCase().equals("'"))
				{
					if (String.valueOf(nextCharacter).toLowerCase().equals("s"))
					{
						if (nLine.length() > 2)
						{
							if (isWhitespace(String.valueOf(nLine.charAt(2))))
							{
								replace = REPLACETONEXTSPACE;
							}
							else
							{
								replace = NORMALSYMBOL;
							}
						}
						else
						{
							replace = REPLACETONEXTSPACE;
						}
					}
					else
					{
						if (String.valueOf(nextCharacter).toLowerCase().equals("r"))
						{
							if (nLine.length() > 2)
							{
								if (String.valueOf(nLine.charAt(2)).toLowerCase().equals("e"))
								{
									if (nLine.length() > 3)
									{
										if (isWhitespace(String.valueOf(nLine.charAt(3))))
										{
											replace = REPLACETONEXTSPACE;
										}
										else
										{
											replace = NORMALSYMBOL;
										}
									}
									else
									{
										replace = REPLACETONEXTSPACE;
									}
								}
								else
								{
									replace = NORMALSYMBOL;
								}
							}
							else
							{
								replace = NORMALSYMBOL;
							}
						}
					}
				} //end if
				else
				{
					// REMOVE IF PART OF A WORD -
					if (String.valueOf(character).toLowerCase().equals("-"))
					{
						// A hyphen between word characters is NORMALSYMBOL. Both callers still
						// keep the hyphen character for that type.
						if (Character.isLetterOrDigit(nextCharacter))
						{
							replace = NORMALSYMBOL;
						}
						else
						{
							if (nLine.length() > 2)
							{
								replace = Character.isLetter(nLine.charAt(2)) ? REPLACENOSPACE
									: NORMALSYMBOL;
							}
							else
							{
								// Three characters are not available, so the check moves on to the
								// next line. A hyphen near the end of a line followed by a line
								// starting with a letter asks for that word to be joined.
								if (nextLine != null && nextLine.length() > 0)
								{
									replace = Character.isLetter(nextLine.charAt(0)) ? ADDWORDNEXTINE
										: NORMALSYMBOL;
								} // end if
								else
								{
									replace = NORMALSYMBOL;
								}
			} } } } } //end else-if
			else
			{
				if (nLine.length() == 1)
				{
					char character = nLine.charAt(0);
					if (String.valueOf(character).toLowerCase().equals("-"))
					{
						if (nextLine != null && nextLine.length() > 0)
						{
							replace = Character.isLetter(nextLine.charAt(0)) ? ADDWORDNEXTINE : NORMALSYMBOL;
						}
						else
						{
							replace = NORMALSYMBOL;
			} } }	} //end else-if
			return replace;
		} // end try
		catch (StringIndexOutOfBoundsException soob)
		{
			throw ExceptionHandler.handleException(logger, "Error", "isWordSymbol", null, soob);
		}
		catch (Exception e)
		{
			throw ExceptionHandler.handleException(logger, "Error", "isWordSymbol", null, e);
		}
	} //end isWordSymbol


	/**
	 * Removes text from the given index up to the character before the next whitespace
	 * @param text The purpose
	 * @param index The start index to search at
	 * @return The new text
	 */
	public static String removeToNextWhitespace(String text, int index)
	{
		if (index < 0)
		{
			index = 0;
		}
		// If no whitespace follows, index is unchanged and the text comes back whole, so an "'s"
		// at the end of a line is kept as it is.
		if (index < text.length())
		{
			String first = text.substring(0, index);
			for (int count = index; count < text.length(); count++)
			{
				if (Character.isWhitespace(text.charAt(count)))
				{
					// This keeps the character just before the whitespace. For "it's good" with
					// index 2, the whitespace is at 4, so index becomes 3 and the result is "it" +
					// "s good" = "its good".
					index = count - 1;
					break;
				}
			}
			if (index < 0)
			{
				index = 0;
			}
			String last = text.substring(index);
			return first + last;
		}
		else
		{
			return text;
		}
	} //end removeToNextWhitespace


	/**
	 * Removes all the numbers from a given purpose
	 * @param text The text
	 * @return The new text without numbers
	 */
	public static String removeNumbers(String text) throws Exception
	{
		try
		{
			String temp = "";
			String newLine = "";
			Object object = null;
			text = StringHandler.replaceAll(text, "\t", " ");

			Vector lines = StringHandler.tokenize(text, "\n", false);
			for (int count = 0; count < lines.size(); count++)
			{
				newLine = "";
				String nLine = (String) lines.elementAt(count);
				Vector words = StringHandler.tokenize(nLine, " ", false);
				for (int count2 = 0; count2 < words.size(); count2++)
				{
					String word = (String) words.elementAt(count2);
					// isNumerical is true for any digit, so mixed words such as "a1" are removed
					// too. Words are split on single spaces only.
					if (!isNumerical(word))
					{
						newLine = newLine + word + " ";
					}
				}
				if( newLine != null )
				{
					newLine = newLine.trim();
					temp = temp + newLine + "\n";
				}
			}

			return temp.trim();
		}
		catch (Exception e)
		{
			throw ExceptionHandler.handleException(logger, "Error", "removeNumbers", null, e);
		}
	} //removeNumbers


	/**
	 * Trims all characters and symbols before the first occurance of a numerical digit
	 * @param text The purpose to search through
	 * @param leaveParts Specifies whether a minus sign at the start of the number is kept
	 * @return The remaining purpose
	 */
	public static String trimNumber(String text, boolean leaveParts) throws Exception
	{
		try
		{
			boolean atWordStart = true;
			boolean negativeNumber = false;
			int start = -1;
			String remainingText = "";
			for (int count = 0; count < text.length(); count++)
			{
				char character = text.charAt(count);
				if (leaveParts)
				{
					// CHECK FOR NEGATIVE SIGN BEFORE A NUMBER
					if (atWordStart && String.valueOf(character).equals("-"))
					{
						negativeNumber = true;
					}
					// CHECK FOR A NEW WORD START
					if (Character.isWhitespace(character))
					{
						atWordStart = true;
						negativeNumber = false;
					}
					else
					{
						if (Character.isLetter(character))
						{
							atWordStart = false;
							negativeNumber = false;
						}
						else
						{
							atWordStart = false;
						}
					}
				}
				if (Character.isDigit(character))
				{
					start = count;
					break;
				}
			}

			// Leading non-digits are cut at the first digit, and trailing non-digits after the
			// last digit are cut as well; non-digits between digits stay. With leaveParts, "abc
			// -12.5kg" gives "-12.5".
			if (start >= 0)
			{
				remainingText = text.substring(start);
				int lastDigit = -1;
				for (int count = remainingText.length() - 1; count >= 0; count--)
				{
					if (!Character.isDigit(remainingText.charAt(count)))
					{
						lastDigit = count;
					}
					else
					{
						break;
					}
				}
				if (lastDigit >= 0)
				{
					remainingText = remainingText.substring(0, lastDigit);
				}
			}
			// A "-" at a word start with no digit after it still yields "-". Text with no digit
			// otherwise gives "".
			if (negativeNumber)
			{
				remainingText = "-" + remainingText;
			}

			return remainingText;
		}
		catch (Exception e)
		{
			throw ExceptionHandler.handleException(logger, "Error", "trimNumber", null, e);
		}
	} //trimNumber


	/**
	 * Trims all symbols before the first and after the last normal character
	 * @param text The purpose to search through
	 * @return The remaining purpose
	 */
	public static String trimSymbols(String text) throws Exception
	{
		try
		{
			// If every character is a symbol, neither loop finds a match, start and end keep their
			// defaults, and the text comes back unchanged: "!!!" stays "!!!". "(hello)," gives
			// "hello".
			if (text.length() > 0)
			{
				int start = 0;
				int end = text.length();
				boolean found = false;
				// FIND THE FIRST NON-SYMBOL FROM THE START OF THE PURPOSE
				for (int count = 0; !found && count < text.length(); count++)
				{
					char character = text.charAt(count);
					if (!isSymbol(character))
					{
						found = true;
						start = count;
					}
				}
				// FIND THE LAST NON-SYMBOL FROM THE END OF THE PURPOSE
				found = false;
				for (int count = text.length() - 1; !found && count >= 0; count--)
				{
					char character = text.charAt(count);
					if (!isSymbol(character))
					{
						found = true;
						end = count + 1;
					}
				}
				text = text.substring(start, end);
			}
			return text;
		}
		catch (Exception e)
		{
			throw ExceptionHandler.handleException(logger, "Error", "trimSymbols", null, e);
		}
	} //trimSymbols


	/**
	 * Removes the given words and capitol elements from the purpose
	 * @param text The purpose
	 * @param words Words to be removed, also with a capitalised first letter
	 * @return The new purpose with removed words
	 */
	public static String removeWords(String text, Vector words)
	{
		String temp = "";
		String newLine = "";
		text = StringHandler.replaceAll(text, "\t", " ");
		// GET ALL WORDS WITH CAPITOL WORDS
		Vector wordList = createWordList(words);

		Vector lines = StringHandler.tokenize(text, "\n", false);
		for (int count = 0; count < lines.size(); count++)
		{
			newLine = "";
			String nLine = (String) lines.elementAt(count);
			Vector tokens = StringHandler.tokenize(nLine, " ", false);
			for (int count2 = 0; count2 < tokens.size(); count2++)
			{
				boolean found = false;
				String part = (String) tokens.elementAt(count2);
				// Matching is exact and case-sensitive. For the words ["the"], "the" and "The" are
				// removed, but "THE" and "the," are not.
				for (int count3 = 0; !found && count3 < wordList.size(); count3++)
				{
					String wordPart = (String) wordList.elementAt(count3);
					found = part.equals(wordPart);
				}
				if (!found)
				{
					newLine = newLine + part + " ";
				}
			}
			if( newLine != null )
			{
				newLine = newLine.trim();
				temp = temp + newLine + "\n";
			}
		}

		return temp.trim();
	} // removeWords

	/**
	 * Creates a list with only one word on each line
	 * @param text The purpose to process
	 * @return The words of the purpose, one on each line
	 */
	public static String singleList(String text)
	{
		// Spaces and tabs both become line breaks. Empty tokens are dropped, and the result has no
		// trailing newline.
		text = StringHandler.replaceAll(text, " ", "\n");
		text = StringHandler.replaceAll(text, "\t", "\n");
		Vector tokens = StringHandler.tokenize(text, "\n", false);
		String temp = "";
		for (int count = 0; count < tokens.size(); count++)
		{
			String part = (String) tokens.elementAt(count);
			if (part != null && !part.trim().equals(""))
			{
				part = part.trim();
				temp = temp + part + "\n";
			}
		}
		return temp.trim();
	} //end singleList

	/**
	 * Creates a list with one word in each element
	 * @param text The purpose to process
	 * @return The words of the purpose
	 */
	public static Vector singleListVec(String text)
	{
		Vector returnVec = new Vector();
		text = StringHandler.replaceAll(text, " ", "\n");
		text = StringHandler.replaceAll(text, "\t", "\n");
		Vector tokens = StringHandler.tokenize(text, "\n", false);

		for (int count = 0; count < tokens.size(); count++)
		{
			String part = (String) tokens.elementAt(count);
			if (part != null && !part.trim().equals(""))
			{
				returnVec.addElement( part.trim() );
			}
		}
		return returnVec;
	} // end singleListVec


	/**
	 * Replace any carriage returns with whitespaces
	 * @param text The purpose to process
	 * @return The new purpose without carriage returns
	 */
	public static String singleLine(String text)
	{
		text = StringHandler.replaceAll(text, "\n", " ");

		return text;
	} //end singleLine


	/**
	 * Removes any double whitespace characters
	 * @param text The purpose to process
	 * @return The new purpose without double whitespaces
	 */
	public static String singleSpaces(String text)
	{
		boolean replace = true;
		String temp = text;
		int length = temp.length();
		while (replace)
		{
			replace = false;
			// Repeats until a pass no longer shortens the text, so any run of spaces ends as one.
			// Tabs and newlines are not touched.
			temp = StringHandler.replaceAll(temp, "  ", " ");
			// REPEAT CHECK IF LENGTH DECREASED, DOUBLE SPACES WERE REMOVED
			if (length > temp.length())
			{
				replace = true;
				length = temp.length();
			}
		}
		return temp;
	} //end singleSpaces


	/**
	 * Creates a list of words
	 * @param words A list of words
	 * @return The trimmed words, each followed by its capitalised form if not yet present
	 */
	public static Vector createWordList(Vector words)
	{
		Vector wordList = new Vector();
		for (int count = 0; count < words.size(); count++)
		{
			String name = (String) words.elementAt(count);
			if (name != null)
			{
				name = name.trim();
				if (!name.equals(""))
				{
					// Only the capitalised form is checked for duplicates, so ["a", "a"] gives
					// "a", "A", "a". Only the first character is upper-cased.
					wordList.add(name);
					char character = name.charAt(0);
					String capitolName = String.valueOf(character).toUpperCase() + name.substring(1, name.length());
					if (!wordList.contains(capitolName))
					{
						wordList.add(capitolName);
					}
				}
			}
		}
		return wordList;
	} //end createWordList

	/**
	 * Creates a list of words, all lowercase
	 * @param words A list of words
	 * @return The trimmed words in lowercase
	 */
	public static Vector createWordListLC(Vector words)
	{
		Vector wordList = new Vector();
		for (int count = 0; count < words.size(); count++)
		{
			String name = (String) words.elementAt(count);
			if (name != null)
			{
				name = name.trim();
				// Null and blank entries are skipped. Duplicates are kept.
				if (!name.equals(""))
				{
					wordList.add(name.toLowerCase());
				}
			}
		}
		return wordList;
	} //end createWordListLC

} // end TextHandler
