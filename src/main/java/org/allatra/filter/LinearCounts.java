/*
 * Counts word frequencies and repeated word sequences in a text and keeps the results for the
 * caller to read. sortWordOrder builds a bag of words with CfIdf, walks its word order and records
 * {word, count} pairs in popularWords, either for the leading words or for one search word.
 * sortMostPopularSequences slides windows of several lengths over a word list and, per length,
 * records in popularSequences the sequences seen at least twice. Each call replaces the previous
 * result, which getPopularWords and getPopularWordSequences return.
 */
package org.allatra.filter;

import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.text.CfIdf;
import org.calmebex.model.BagOfWords;
import org.calmebex.model.WordStemming;
import org.calmebex.util.TextHandler;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.util.StringHandler;

public class LinearCounts {

    private static Logger logger =
        LoggerHandler.getLogger("org.allatra.filter.LinearCounts");

    protected int minNestingSequenceNumber;

    protected int maxNestingSequenceNumber;

    protected int popularSequencesNumber;

    protected boolean compareWithFirst;

    /**
     * Bag built by the latest sortWordOrder call.
     */
    protected BagOfWords bagOfWords;

    protected Vector popularWords;

    /**
     * One inner vector per window length that produced any sequence, each holding {sequence,
     * count} pairs.
     */
    protected Vector popularSequences;

    protected Vector analysisOptions;

    static {
        logger.setDebug(false);
    }

    public LinearCounts() {
        initialiseValues();
    }

    private void initialiseValues() {
        popularWords = new Vector();
        popularSequences = new Vector();
    }

    public void sortWordOrder(String inText, String searchWord, int minSize, boolean stemming) throws
        Exception {
        sortWordOrder(inText, searchWord, 1, minSize, stemming);
    }

    public void sortWordOrder(String inText, int topWords, int minSize, boolean stemming) throws
        Exception {
        sortWordOrder(inText, null, topWords, minSize, stemming);
    }

    /**
     * With searchWord set, topWords becomes 1 and the loop runs until a word whose lower-cased
     * form equals searchWord is found, recording only that word. Otherwise the loop goes on past
     * topWords while the last two counts are equal, and the word that ends such a run is still
     * recorded. Since searching starts true, topWords 1 with counts 5 and 3 records both words.
     */
    protected void sortWordOrder(String inText, String searchWord, int topWords,
                                 int minSize, boolean stemming) throws Exception {
        boolean searching = true;
        int equalCount = -1;
        popularWords = new Vector();
        createBoW(inText, stemming);
        if (searchWord != null) {
            topWords = 1;
        }
        int minWordSize;
        if (minSize > 0) {
            minWordSize = minSize;
        } else {
            minWordSize = 0;
        }
        // A clone, so removing short words leaves the bag's own order untouched.
        Vector wordOrder = (Vector) bagOfWords.getWordOrder().clone();

        for (int i = 0; (searching || i < topWords) && i < wordOrder.size(); i++) {
            String word = (String) wordOrder.elementAt(i);
            if (word == null || word.length() < minWordSize) {
                // Stepping i back makes the next word, now at the same index, be examined.
                wordOrder.removeElementAt(i--);
            } else {
                int wordCount = ( (Integer) bagOfWords.getBagOfWords().get(word)).
                    intValue();
                if (searchWord != null) {
                    if (searchWord.equals(word.
                                          toLowerCase())) {
                        String[] keyCount = {
                            word,
                            String.valueOf(wordCount)};
                        popularWords.add(keyCount);
                        searching = false;
                    }
                } else {
                    if (equalCount < 0) {
                        equalCount = wordCount;
                        searching = true;
                    } else {
                        searching = equalCount == wordCount;
                        equalCount = wordCount;
                    }
                    String[] keyCount = {
                        word,
                        String.valueOf(wordCount)};
                    popularWords.add(keyCount);
                }
            }
        }
    }

    public void sortMostPopularSequences(String inText, String searchWord, int minNestingSeqs,
                                         int maxNestingSeqs, int popularSequencesRequired,
                                         boolean stemming) throws Exception {
        sortMostPopularSequences(TextHandler.singleListVec(inText), searchWord, minNestingSeqs, maxNestingSeqs,
                                 popularSequencesRequired, stemming);
    }

    /**
     * For each window length from minNestingSeqs to maxNestingSeqs words, every run of consecutive
     * words is lower-cased, joined with single spaces, keyed through sequenceKey and counted. With
     * searchWord, a window counts only if a leading part of it equals searchWord, so it must start
     * with that phrase. Example: words "a b a b" with lengths 2 to 2 give windows "a b", "b a", "a
     * b", and only "a b" with count 2 is kept.
     */
    public void sortMostPopularSequences(Vector swords, String searchWord, int minNestingSeqs,
                                         int maxNestingSeqs, int popularSequencesRequired,
                                         boolean stemming) throws Exception {
        popularSequences = new Vector();
        for (int nestingNo = minNestingSeqs - 1; nestingNo < maxNestingSeqs; nestingNo++) {
            Hashtable sequences = new Hashtable();
            for (int seqNo = 0; seqNo < swords.size() - nestingNo; seqNo++) {
                boolean foundWord = true;
                if (searchWord != null) {
                    foundWord = false;
                }
                String seq = "";
                for (int nst = seqNo; nst <= seqNo + nestingNo; nst++) {
                    if (nst < swords.size()) {
                        String word = ( (String) swords.elementAt(nst)).trim();
                        if (word == null || word.equals("")) {
                            // Blank words are removed from the caller's swords vector itself, and
                            // nst steps back so the next word fills the window.
                            swords.removeElementAt(nst--);
                        } else {
                            word = (seq + " " + word.
                                    toLowerCase()).trim();
                            if (searchWord != null && !foundWord) {
                                foundWord = searchWord.equals(word.
                                    toLowerCase());
                            }
                            seq = word;
                        }
                    }
                }
                if (!seq.equals("") && foundWord) {
                    seq = sequenceKey(seq.trim(), stemming);
                    if (!seq.equals("")) {
                        if (!sequences.containsKey(seq)) {
                            sequences.put(seq, new Integer(0));
                        }
                        Integer count = (Integer) sequences.get(seq);
                        sequences.put(seq, new Integer(count.intValue() + 1));
                    }
                }
            }
            if (sequences.size() > 0) {
                Vector popularSequencesNest = new Vector();
                int seqCount;
                int popularCount;
                int p = 0;
                Vector seqKeys = new Vector(sequences.keySet());
                while (!seqKeys.isEmpty()) {
                    String seq = (String) seqKeys.remove(0);
                    Integer count = (Integer) sequences.get(seq);
                    seqCount = count.intValue();
                    // Counts are integers, so this keeps sequences seen at least twice; single
                    // occurrences are dropped with the table.
                    if (seq != null && seqCount > 1.1) {
                        String[] keyCount = {
                            seq,
                            String.valueOf(seqCount)};
                        popularSequencesNest.add(keyCount);
                        sequences.remove(seq);
                    }
                }
                // Added even when no sequence repeated, so an inner vector can be empty.
                popularSequences.add(popularSequencesNest);
            }
        }
    }

    protected void createBoW(String inText, boolean stemming) throws Exception {
        bagOfWords = (new CfIdf()).createBoW(inText, new Vector(), stemming);
    }

    /**
     * With stemming, commas are removed, the text is split on spaces, and each word is lower-cased
     * and stemmed, then rejoined with single spaces; a word whose stemming throws is left out.
     * Without stemming the string is returned unchanged.
     */
    protected String sequenceKey(String seqStr, boolean stem) {
        String keyStr = "";
        if (stem) {
            WordStemming wStemming = new WordStemming();
            Vector seqVec = StringHandler.tokenize(StringHandler.replaceAll(seqStr, ",", ""), " ", false);
            for (int i = 0; i < seqVec.size(); i++) {
                String word = ( (String) seqVec.elementAt(i)).toLowerCase();
                try {
                    word = wStemming.stemWord(word);
                    keyStr = keyStr + word;
                    if (i < seqVec.size() - 1) {
                        keyStr = keyStr + " ";
                    }
                } catch (Exception e) {
                }
            }
        } else {
            keyStr = seqStr;
        }
        return keyStr;
    }

    public Vector getPopularWords() {
        return popularWords;
    }

    public Vector getPopularWordSequences() {
        return popularSequences;
    }
}
