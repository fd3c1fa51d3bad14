/*
 * Looks up a word in WordNet in two ways: through a local database opened with the JAWS
 * WordNetDatabase library, or by fetching the WordNet web search page and cutting definitions and
 * synonym lists out of its HTML. The local path needs createLocalDictionary to succeed first,
 * since the local lookups throw while wndb is null. Both query methods clear and refill the
 * inherited alternativeDefinitions table, keyed by definition text, and return a table whose
 * Alternatives entry lists those definitions. requeryDictionary then returns one stored entry by
 * that text, so it sees only the latest query.
 */
package org.allatra.search.semantic;

import edu.smu.tspell.wordnet.Synset;
import edu.smu.tspell.wordnet.SynsetType;
import edu.smu.tspell.wordnet.WordNetDatabase;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.exception.WriteMessageException;
import org.belnotor.util.Monitor;
import org.belnotor.util.StringHandler;
import org.velvarix.ConnectionManager;
import org.allatra.filter.FilterHtml;
import org.allatra.search.WebFactory;

/**
 * Class controling access to WordNet dictionary.
 * 
 * Constants (Static):
 * 
 * QUERYURI - This constant contains part of query String necessary to access dictionary,
 * every request to this dictionary, be it retrieval or query needs this constant. Never change unless
 * your have to modify request to WordNet dictionary itself, but sure if you do, remember to modify other three
 * static constants related to other methods.
 * 
 * QUERYTYPE - part of the request for dictionary entry, second part of the query.
 * 
 * POSRESULT - identity of the word returned from any dictionary search.
 * 
 * STARTDEF, ENDDEF - definition identificatior found about part of the word.
 * 
 **/
public final class WordNet extends OnlineDictionary
{
    /**
     * Goes after the base address from WebFactory and before the URL-encoded word. For example,
     * "big cat" encodes to big+cat, giving ...webwn?s=big+cat&sub=Search+WordNet once QUERYTYPE is
     * added.
     */
    private static final String QUERYURI = "?s=";

    private static final String QUERYTYPE = "&sub=Search+WordNet";

    /**
     * Marks the start of each sense in the returned page; queryDictionary stops when no further
     * marker is found.
     */
    private static final String POSRESULT = "<a class=\"pos\">";

    /**
     * The first bracket pair after each marker is skipped. The text up to the next opening bracket
     * is the synonym list, and the next bracketed text is the definition.
     */
    private static final String STARTDEF = "(";

    private static final String ENDDEF = ")";

    private static Logger logger = LoggerHandler.getLogger(WordNet.class.getName());

    /**
     * Null until createLocalDictionary succeeds; every local lookup checks it.
     */
    private WordNetDatabase wndb;

    static
    {
        logger.setDebug(false);
    }

    /**
     * Default Constructor.
     * 
     */
    public WordNet()
    {
        initialiseValues();
    }

    /**
     * Method for initialisation of all private variables to their default values.
     */
    private void initialiseValues()
    {
        wndb = null;

        // superclass variables:
        alternativeDefinitions = new Hashtable();
    }

    public boolean checkLocalDictionary(String path)
    {
        boolean localDicy = false;

        WordNetDatabase _wndb = null;

        try
        {
            // JAWS reads this property to find the database files, so it is set before
            // getFileInstance. On success it stays set, and createLocalDictionary depends on that.
            System.setProperty("wordnet.database.dir", path);

            synchronized (Monitor.getMonitor().getSyncOn())
            {
                _wndb = WordNetDatabase.getFileInstance();

                if (_wndb == null)
                {
                    return localDicy;
                }

                // A throwaway lookup makes a bad path fail here, inside the try, instead of at the
                // first real query.
                _wndb.getSynsets("abcde");
            }

            localDicy = true;
        }
        catch (Exception exc)
        {
            // Removing the property on failure keeps a later getFileInstance from using the bad
            // path.
            System.getProperties().remove("wordnet.database.dir");

            Monitor.getMonitor().release();
        }
        finally
        {
            _wndb = null;
        }

        return localDicy;
    }

    public boolean createLocalDictionary(String path) throws Exception
    {
        if (checkLocalDictionary(path))
        {
            // Opens the instance again outside the check, using the directory property that
            // checkLocalDictionary left set.
            wndb = WordNetDatabase.getFileInstance();

            return (wndb != null ? true : false);
        }
        else
        {
            return false;
        }
    }

    public Hashtable queryLocalDictionary(Vector query) throws Exception
    {
        try
        {
            if (wndb == null)
            {
                throw new WriteMessageException("WordNet Dictionary Instance not created yet.");
            }
            else
            {
                String word = null;
                Hashtable title = new Hashtable();
                Vector titles = new Vector();

                alternativeDefinitions.clear();

                if (query != null)
                {
                    // The first element of query must be a String array whose first entry is the
                    // word. Any other type throws ClassCastException, which is reported through
                    // the catch.
                    String[] key_words = (String[]) query.get(0);

                    word = key_words[0];
                }

                Synset[] synsets = wndb.getSynsets(word);

                if (synsets.length > 0)
                {
                    for (int i = 0; i < synsets.length; i++)
                    {
                        Vector multiSynset = new Vector();

                        titles.addElement(synsets[i].getDefinition());

                        String[] senses = synsets[i].getWordForms();

                        for (int j = 0; j < senses.length; j++)
                        {
                            // Word forms are kept in first-seen order without repeats, so car,
                            // auto, car becomes car, auto.
                            if (!multiSynset.contains(senses[j]))
                            {
                                multiSynset.addElement(senses[j]);
                            }
                        }

                        Hashtable tempResult = new Hashtable();

                        tempResult.put("Definition", synsets[i].getDefinition());
                        tempResult.put("Synonyms", multiSynset);

                        // Entries are keyed by definition text, so two synsets with the same
                        // definition leave only the later entry here, while titles lists both.
                        alternativeDefinitions.put(synsets[i].getDefinition(), tempResult);
                    }
                }

                title.put("Alternatives", titles);

                return title;
            }
        }
        catch (Exception exc)
        {
            throw ExceptionHandler.handleException(logger, "Error", "queryLocalDictionary", "", exc);
        }
    }

    /**
     * Method which will initiate query on the WordNet dictionary.
     * 
     * @param Vector query - infrmation to perform query.
     * 
     * @return Hashtable contains results:
     * <pre>
     * *  + Alternatives [Vector of Strings]
     * </pre>
     */
    public Hashtable queryDictionary(Vector query, String language) throws Exception
    {
        // The language is ignored; both overloads run the same lookup.
        return queryDictionary(query);
    }

    public Hashtable queryDictionary(Vector query) throws Exception
    {
        try
        {
            String host = null;
            Vector titles = new Vector();
            Hashtable title = new Hashtable();

            String uri = WebFactory.getInstance().getUri("WordNet");

            alternativeDefinitions.clear();

            if (query != null)
            {
                String[] key_words = (String[]) query.get(0);

                uri += (QUERYURI + URLEncoder.encode(key_words[0], "UTF-8"));
            }

            // Appended even when query is null, in which case the request carries no word.
            uri += QUERYTYPE;

            // host is passed as null, and timeout comes from OnlineDictionary, which sets it to
            // 30000 unless a subclass changes it.
            String dicyEntry = ConnectionManager.sendGetRequest("url_conn", uri, host, timeout);
            int startPos = dicyEntry.indexOf(POSRESULT);

            // the same position holder drives the loop, so any missing marker ends parsing
            while (startPos >= 0)
            {
                startPos = dicyEntry.indexOf(POSRESULT);

                if (startPos >= 0)
                {
                    // Each pass moves the text forward to the next marker, so text already
                    // consumed is never scanned again.
                    dicyEntry = dicyEntry.substring(startPos);

                    startPos = dicyEntry.indexOf(STARTDEF);

                    if (startPos >= 0)
                    {
                        dicyEntry = dicyEntry.substring(startPos);

                        startPos = dicyEntry.indexOf(ENDDEF);

                        if (startPos >= 0)
                        {
                            // Skips past the first bracket pair after the marker.
                            dicyEntry = dicyEntry.substring(startPos + 1);

                            startPos = dicyEntry.indexOf(STARTDEF);

                            if (startPos >= 0)
                            {
                                Vector synonyms = new Vector();
                                // For a sense reading (n) cat, true cat (feline mammal), the text
                                // between ) and ( is the synonym list, here " cat, true cat ",
                                // which parses into cat and true cat.
                                String synonymList = dicyEntry.substring(0, startPos);

                                if (synonymList.length() > 0)
                                {
                                    synonyms = parseListContent(synonymList);
                                }

                                dicyEntry = dicyEntry.substring(startPos + 1);

                                startPos = dicyEntry.indexOf(ENDDEF);

                                if (startPos >= 0)
                                {
                                    // The definition ends at the first closing bracket after its
                                    // opening one.
                                    String definition = dicyEntry.substring(0, startPos);

                                    titles.addElement(definition);

                                    // The cut keeps the closing bracket, so the next pass searches
                                    // for the marker from just after this definition.
                                    dicyEntry = dicyEntry.substring(startPos);

                                    Hashtable tempResult = new Hashtable();

                                    tempResult.put("Definition", definition);

                                    // Unlike queryLocalDictionary, this adds Synonyms only when
                                    // the list is non-empty, so callers must allow for it being
                                    // absent.
                                    if (!synonyms.isEmpty())
                                    {
                                        tempResult.put("Synonyms", synonyms);
                                    }

                                    alternativeDefinitions.put(definition, tempResult);
                                }
                            }
                        }
                    }
                }
            }

            title.put("Alternatives", titles);

            return title;
        }
        catch (Exception exc)
        {
            throw ExceptionHandler.handleException(logger, "Error", "queryDictionary", "", exc);
        }
    }

    /**
     * Method which will requery previously used referenced page.
     * 
     * @param String - definition ID
     * @param Vector query - infrmation to perform query.
     * 
     * @return Hashtable - contains query results.
     */
    public Hashtable requeryDictionary(String defId, Vector query) throws Exception
    {
        // The query argument is ignored. The result is the entry stored by the latest query for
        // this definition text, or null.
        return getReplyHash(defId);
    }

    /**
     * Method for parsing of synonyms from responce dictionary entry.
     * 
     * @param text - dictionary entry.
     * 
     * @return Vector contains terms synonymous to the word in question.
     */
    private Vector parseListContent(String text) throws Exception
    {
        Vector synList = new Vector();

        FilterHtml filter = new FilterHtml();

        // Tags are removed before splitting on commas; each piece is then trimmed and repeats are
        // dropped in first-seen order, so cat, true cat, cat gives cat, true cat.
        String pureContent = filter.removeTagsHtml(text);
        Vector elements = StringHandler.tokenize(pureContent, ",", false);

        for (int i = 0; i < elements.size(); i++)
        {
            String mayBeSynonym = (String) elements.elementAt(i);

            mayBeSynonym = mayBeSynonym.trim();

            if (!synList.contains(mayBeSynonym))
            {
                synList.addElement(mayBeSynonym);
            }
        }

        return synList;
    }

    /**
     * All three overloads pass straight to the JAWS database and throw WriteMessageException until
     * createLocalDictionary has set wndb.
     */
    public Synset[] getSynsetsLocal(String word) throws Exception
    {
        if (wndb != null)
        {
            return wndb.getSynsets(word);
        }
        else
        {
            throw new WriteMessageException("WordNet Dictionary Instance not created yet.");
        }
    }

    public Synset[] getSynsetsLocal(String word, SynsetType type) throws Exception
    {
        if (wndb != null)
        {
            return wndb.getSynsets(word, type);
        }
        else
        {
            throw new WriteMessageException("WordNet Dictionary Instance not created yet.");
        }
    }

    public Synset[] getSynsetsLocal(String word, SynsetType type, boolean forceCaseSensitive) throws Exception
    {
        if (wndb != null)
        {
            return wndb.getSynsets(word, type, forceCaseSensitive);
        }
        else
        {
            throw new WriteMessageException("WordNet Dictionary Instance not created yet.");
        }
    }

    /**
     * Drops the database reference; any exception from the superclass finalize is ignored.
     */
    protected void finalize() throws Throwable
    {
        try
        {
            super.finalize();

            if (wndb != null)
            {
                wndb = null;
            }
        }
        catch (Exception exc)
        {
        }
    }
}
