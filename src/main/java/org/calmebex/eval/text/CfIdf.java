/*
 * Scores each term by its IDF multiplied by its mean count across all bags. calcCFIDF runs calcIDF
 * first because that call fills the inherited termList that getTermCFIDF walks; the result maps
 * each term to a Float score.
 */
package org.calmebex.eval.text;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.model.BagOfWords;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;

public class CfIdf extends Idf {
	private static Logger logger = LoggerHandler
			.getLogger(CfIdf.class.getName());
	static {
		logger.setDebug(false);
	}

	public Hashtable calcCFIDF(Vector bows) throws Exception {
		try {
			return getTermCFIDF(bows, calcIDF(bows));
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error",
					"calcCFIDF", null, e);
		}
	}

	/**
	 * For each term, sums its counts over all bags and divides by the total number of bags,
	 * including bags that lack it. Example: counts 2 and 0 over two bags with IDF ln 2 give cf = 1
	 * and a score of about 0.693. Bag values are read as Integer counts.
	 */
	private Hashtable getTermCFIDF(Vector bows, Hashtable idf) throws Exception {
		try {
			Hashtable cfidf = new Hashtable();
			BagOfWords bow;
			float tcm;
			float scm;
			float idv;
			float cf;
			String term;
			for (int i = 0; i < termList.size(); i++) {
				// get the idv
				term = (String) termList.elementAt(i);
				idv = ((Float) idf.get(term)).floatValue();
				// get the cf
				// mean cf value across all the class members
				tcm = 0;
				scm = 0;
				for (int j = 0; j < bows.size(); j++) {
					bow = (BagOfWords) bows.elementAt(j);
					if (bow.getBagOfWords().containsKey(term)) {
						scm += ((Integer)bow.getBagOfWords().get(term)).intValue();						
					}
				}
				if (scm > 0) {
					// scm is a float, so this is float division; the guard leaves cf at 0 when the
					// term never occurs.
					tcm = scm/bows.size(); 
				}
				cf = tcm;

				cfidf.put(term, new Float(idv*cf));
			}
			return cfidf;
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error",
					"getTermCFIDF", null, e);
		}
	}
}
