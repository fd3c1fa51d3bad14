/*
 * Computes the natural-log inverse bag frequency of each term: the log of the bag count divided by
 * the number of bags containing the term. calcIDF fills termCount and termList as it goes, which
 * subclasses and sortTermOrder rely on afterwards.
 */
package org.calmebex.eval.text;

import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;

public class Idf extends BowHeuristic {
	private static Logger logger = LoggerHandler
			.getLogger(Idf.class.getName());
	static {
		logger.setDebug(false);
	}

	public Idf() {
	}

	public Hashtable calcIDF(Vector bows) throws Exception {
		try {
			int total;
			termCount = new Hashtable();
			Hashtable idf = new Hashtable();
			total = bows.size();
			termCount = getTermCount(bows);
			// Replaces the last-bag term list left behind by getTermCount with every counted term.
			termList = new Vector(termCount.keySet());
			return getTermIDF(total, termList, termCount);
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error",
					"getTermIDF", null, e);
		}
	}

	private Hashtable getTermIDF(int total, Vector terms, Hashtable counts)
			throws Exception {
		try {
			Hashtable idf = new Hashtable();
			String term;
			Integer count;
			float idfv;
			for (int i = 0; i < terms.size(); i++) {
				term = (String) terms.elementAt(i);
				count = (Integer) counts.get(term);
				// With one bag every term would score log(1/1) = 0, so each gets 1 instead.
				if (total == 1) {
					idfv = 1;
				} else {
					// A zero count adds one to the divisor to avoid division by zero. Otherwise,
					// for 4 bags a term in 2 scores ln 2, about 0.693, and a term in all 4 scores
					// 0.
					if (count.intValue() == 0) {
						idfv = (float) Math.log(total / (1.0 + count.intValue()));
					} else {
						idfv = (float) Math.log((double) total / count.intValue());
					}
				}
				idf.put(term, new Float(idfv));
			}
			return idf;
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error",
					"getTermIDF", null, e);
		}
	}
}
