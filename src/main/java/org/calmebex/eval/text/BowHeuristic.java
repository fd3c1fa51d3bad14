/*
 * Builds bag-of-words objects from raw input or from a list of file paths, counts in how many bags
 * each term appears, and ranks terms by a score table. The file-list createBoW loads each path
 * through FileLoader and hands the result to the string createBoW, which also strips stop words.
 * getTermCount fills the shared termCount and termList fields that subclasses go on to read.
 * sortTermOrder walks whatever termList holds at that moment, so a counting or scoring call must
 * run before it.
 */
package org.calmebex.eval.text;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.model.BagOfWords;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.FileLoader;

/**
 * Contains common Bag of Words (BoW) methods.
 * 
 */
public class BowHeuristic {
	private static Logger logger = LoggerHandler.getLogger(BowHeuristic.class
			.getName());
	static {
		logger.setDebug(false);
	}

	/**
	 * Terms of the most recent calculation; sortTermOrder and subclasses iterate this list, so its
	 * contents depend on which method last reset it.
	 */
	protected Vector termList;
	/**
	 * Maps each term to the number of bags that contain it, as filled by getTermCount.
	 */
	protected Hashtable termCount;

	public BowHeuristic() {
		initialiseValues();
	}

	private void initialiseValues() {
		termList = new Vector();
		termCount = new Hashtable();
	}

	/**
	 * Returns one BagOfWords per path, in the same order as the paths; any failure is passed to
	 * ExceptionHandler and the exception it returns is thrown.
	 */
	public Vector createBoW(Vector files, Vector stopWords, boolean binary)
			throws Exception {
		try {
			Vector bows = new Vector();
			for (int i = 0; i < files.size(); i++) {
				bows.addElement(createBoW(FileLoader.getInputStream((String) files
						.elementAt(i)), stopWords, binary));
			}
			return bows;
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "createBoW",
					null, e);
		}
	}

	/**
	 * A null stopWords skips removal entirely; a stop word absent from the bag is ignored by
	 * Hashtable.remove.
	 */
	public BagOfWords createBoW(String input, Vector stopWords, boolean binary)
			throws Exception {
		try {
			BagOfWords bow = new BagOfWords();
			bow.createBagOfWords(input, binary);
			if (stopWords != null) {
				for (int i = 0; i < stopWords.size(); i++) {
					bow.getBagOfWords().remove(stopWords.elementAt(i));
				}
				// Resetting the table rebuilds the word order without the stop words.
				bow.setBagOfWords(bow.getBagOfWords());
			}
			return bow;
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "createBoW",
					null, e);
		}
	}

	/**
	 * Counts bags per term, not occurrences: a term adds one per bag whatever its count there,
	 * e.g. bags {a, b} and {a} give a=2, b=1. Each call starts a fresh table, and termList is left
	 * holding only the last bag's terms.
	 */
	protected Hashtable getTermCount(Vector bows) throws Exception {
		try {
			BagOfWords bow;
			String term;
			Integer count;
			termCount = new Hashtable();
			for (int i = 0; i < bows.size(); i++) {
				bow = (BagOfWords) bows.elementAt(i);
				termList = new Vector(bow.getBagOfWords().keySet());
				for (int j = 0; j < termList.size(); j++) {
					term = (String) termList.elementAt(j);
					// A term seen for the first time is seeded with 0 so the increment below gives
					// it 1.
					if (!termCount.containsKey(term))
						termCount.put(term, new Integer(0));
					count = ((Integer) termCount.get(term)).intValue() + 1;
					termCount.put(term, new Integer(count));
				}
			}
			return termCount;
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error",
					"getTermCount", null, e);
		}
	}

	/**
	 * Insertion sort of termList in descending score order; a term goes in only ahead of a
	 * strictly lower score, so ties keep their termList order. Example scores a=1, b=3, c=3 in
	 * that order give [b, c, a]. Every term in termList needs a Float in data, or the lookup fails
	 * and the error goes through ExceptionHandler.
	 */
	public Vector sortTermOrder(Hashtable data) throws Exception {
		try {
			String term;
			float score;
			float cScore;
			Vector sortedList = new Vector();
			boolean inserted;
			for (int i = 0; i < termList.size(); i++) {
				term = (String) termList.elementAt(i);
				score = ((Float) data.get(term)).floatValue();
				inserted = false;
				for (int j = 0; !inserted && j < sortedList.size(); j++) {
					cScore = ((Float) data.get((String) sortedList
							.elementAt(j))).floatValue();
					if (cScore < score) {
						inserted = true;
						sortedList.insertElementAt(term, j);
					}
				}
				if (!inserted)
					sortedList.addElement(term);
			}
			return sortedList;
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error",
					"sortTermOrder", null, e);
		}
	}

	/**
	 * Picks the top highest-scoring keys of data by repeated maximum scans, removing each winner
	 * before the next pass. A top above the key count returns every key, and a top of zero or less
	 * returns an empty list.
	 */
	public Vector sortTopTermOrder(int top, Hashtable data) throws Exception {
		try {
			Vector sortedList;
			Vector topTerms;
			String candidate;
			String bestCandidate;
			float bestCandidateScore;
			float candidateScore;
			int idx;

			bestCandidateScore = Float.MIN_VALUE;
			idx = -1;
			sortedList = new Vector();
			topTerms = new Vector(data.keySet());
			for (int j = 0; j < top; j++) {
				bestCandidate = null;
				for (int i = 0; i < topTerms.size(); i++) {
					candidate = (String) topTerms.elementAt(i);
					candidateScore = ((Float) data.get(candidate)).floatValue();
					// The first remaining candidate of each pass seeds the best score, so negative
					// scores still compete; Float.MIN_VALUE is the smallest positive float and
					// would not serve as a floor.
					if (i == 0) {
						bestCandidateScore = candidateScore;
						bestCandidate = candidate;
						idx = i;
					} else {
						// Strict comparison means the earliest key in the keySet order wins a tie.
						if (candidateScore > bestCandidateScore) {
							bestCandidateScore = candidateScore;
							bestCandidate = candidate;
							idx = i;
						}
					}
				}

				// bestCandidate stays null only when no keys remain, so extra passes add nothing.
				if (bestCandidate != null) {
					sortedList.addElement(bestCandidate);
					topTerms.removeElementAt(idx);
				}
			}
			return sortedList;
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error",
					"sortTopTermOrder", null, e);
		}
	}

}
