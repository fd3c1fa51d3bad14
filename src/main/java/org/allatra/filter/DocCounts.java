/*
 * Counts, across several documents, how often each popular word and each popular word sequence is
 * reported, then pulls out the highest-counted entries and formats them as text. Callers feed each
 * document's lists through comparePopularWords or comparePopularWordSequences under a document
 * name, so a document is counted at most once. They then call reSortPopularWords or
 * reSortWordSequences, which consume the shared tables, and pass the result to wordsToString or
 * sequencesToString. Entries are String arrays with a term at index 0 and a count at index 1, the
 * same shape LinearCounts builds.
 */
package org.allatra.filter;

import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

public class DocCounts {

    private static Logger logger =
        LoggerHandler.getLogger("org.allatra.filter.DocCounts");

    /**
     * Names of documents already merged into docWords; a repeated name is skipped.
     */
    protected Vector<String> analysedWordDocs;

    protected Vector<String> analysedSequenceDocs;

    /**
     * Maps each word to the number of times it was added across distinct documents, stored as
     * Float; reSortPopularWords drains it.
     */
    protected Hashtable<String, Float> docWords;

    protected Hashtable<String, Float> docSequences;

    static {
        logger.setDebug(false);
    }

    public DocCounts() {
        initialiseValues();
    }

    private void initialiseValues() {
        analysedWordDocs = new Vector<String>();
        analysedSequenceDocs = new Vector<String>();
        docWords = new Hashtable<String, Float>();
        docSequences = new Hashtable<String, Float>();
    }

    /**
     * Each element must be a String[] whose first entry is the word; the other entries are
     * ignored. Each element adds 1, so a word listed once per document ends up counting the
     * documents that listed it.
     */
    public void comparePopularWords(String documentName, Vector wordListVec) {
        if (!analysedWordDocs.contains(documentName)) {
            analysedWordDocs.addElement(documentName);
            for (int i = 0; i < wordListVec.size(); i++) {
                String word = ((String[]) wordListVec.elementAt(i))[0];
                if (!docWords.containsKey(word)) {
                    docWords.put(word, new Float(1));
                } else {
                    Float f = (Float) docWords.get(word);
                    docWords.put(word, new Float(f.floatValue() + 1));
                }
            }
        }
    }

    /**
     * sequenceList holds one inner vector per sequence length, each of String[] with the sequence
     * at index 0, as LinearCounts.getPopularWordSequences returns; all inner vectors feed the one
     * table.
     */
    public void comparePopularWordSequences(String documentName, Vector sequenceList) {
        if (!analysedSequenceDocs.contains(documentName)) {
            analysedSequenceDocs.addElement(documentName);
            for (int i = 0; i < sequenceList.size(); i++) {
                Vector sequenceVec = (Vector) sequenceList.elementAt(i);
                for (int j = 0; j < sequenceVec.size(); j++) {
                    String sequence = ((String[]) sequenceVec.elementAt(j))[0];
                    if (!docSequences.containsKey(sequence)) {
                        docSequences.put(sequence, new Float(1));
                    } else {
                        Float f = (Float) docSequences.get(sequence);
                        docSequences.put(sequence, new Float(f.floatValue() + 1));
                    }
                }
            }
        }
    }

    /**
     * Repeatedly selects the maximum. Each pass scans every remaining key, takes the first
     * strictly above the running highest, appends {word, count} and removes that word from
     * docWords, so a later call continues with what is left. Because highest starts at 1, only
     * words counted more than once qualify; when none remain, setting count past the limit ends
     * the loop early. Example: {a=3, b=1, c=2} with noOfWords 5 gives a then c, and leaves b in
     * the table.
     */
    public Vector reSortPopularWords(int noOfWords) {
        int count = 0;
        Vector wordListVec = new Vector();
        while (count < noOfWords) {
            float highest = 1;
            int highestIndex = -1;
            Vector word = new Vector(docWords.keySet());
            for (int i = 0; i < word.size(); i++) {
                Float f = (Float) docWords.get((String) word.elementAt(i));
                if (f.floatValue() > highest) {
                    highest = f.floatValue();
                    highestIndex = i;
                }
            }
            if (highestIndex >= 0) {
                String key = ((String) word.elementAt(highestIndex));
                float wordCount = ((Float) docWords.get(key)).floatValue();
                // The count is turned into text through float concatenation, so 3 appears as
                // "3.0".
                String[] keyCount = { key, "" + wordCount };
                wordListVec.add(keyCount);

                docWords.remove(key);
                count++;
            } else {
                count = Integer.MAX_VALUE;
            }
        }
        return wordListVec;
    }

    /**
     * Same selection as reSortPopularWords, applied to docSequences, which it likewise drains.
     */
    public Vector reSortWordSequences(int noOfSequences) {
        int count = 0;
        Vector sequenceListVec = new Vector();
        while (count < noOfSequences) {
            float highest = 1;
            int highestIndex = -1;
            Vector word = new Vector(docSequences.keySet());
            for (int i = 0; i < word.size(); i++) {
                Float f = (Float) docSequences.get((String) word.elementAt(i));
                if (f.floatValue() > highest) {
                    highest = f.floatValue();
                    highestIndex = i;
                }
            }
            if (highestIndex >= 0) {
                String key = ((String) word.elementAt(highestIndex));
                float wordCount = ((Float) docSequences.get(key)).floatValue();
                String[] keyCount = { key, "" + wordCount };
                sequenceListVec.add(keyCount);
                docSequences.remove(key);
                count++;
            } else {
                count = Integer.MAX_VALUE;
            }
        }
        return sequenceListVec;
    }

    /**
     * Produces the header, then one line "'term' : count" per pair; an empty vector yields the
     * header alone.
     */
    public String wordsToString(Vector popularWords) {
        String outStr = "\n\nPOPULAR WORDS COUNT:\n";
        if (popularWords.size() > 0) {
            for (int i = 0; i < popularWords.size(); i++) {
                String[] wordInfo = (String[]) popularWords.elementAt(i);
                outStr = outStr +
                         "'" + wordInfo[0] + "' : " + wordInfo[1] +
                         "\n";
            }
        }
        return outStr;
    }

    public String sequencesToString(Vector popularPhrases) {
        String outStr = "\n\nPOPULAR WORD SEQUENCES COUNT:\n";
        if (popularPhrases.size() > 0) {
            for (int i = 0; i < popularPhrases.size(); i++) {
                String[] phrase = (String[]) popularPhrases.elementAt(i);
                outStr = outStr + "'" + phrase[0] + "' : " + phrase[1] +
                         "\n";
            }
        }
        return outStr;
    }
}
