/*
 * Keeps one process-wide WebFactory, set once through setWebFactory and read with getInstance. It
 * supplies the WordNet page address, a default language list, a full language list, and code and
 * language conversions passed to WebResourceHandler. Because the class is abstract, a concrete
 * subclass must be installed before getInstance returns anything. WordNet.queryDictionary calls
 * getInstance().getUri directly, so that install has to happen first.
 */
package org.allatra.search;

import java.util.Collections;
import java.util.Vector;

import org.allatra.util.WebResourceHandler;

/**
 * Factory providing web resource URIs and language lists.
 * 
 **/
public abstract class WebFactory
{
    /**
     * Stays null until setWebFactory receives a non-null factory.
     */
    protected static WebFactory webFactory = null;

    public static WebFactory getInstance()
    {
        return webFactory;
    }

    public static void setWebFactory(WebFactory fctry)
    {
        // Only the first non-null factory is kept and later calls are ignored; passing null leaves
        // the slot open for a later call.
        if (webFactory == null)
        {
            webFactory = fctry;
        }
    }

    public String getUri(String type)
    {
        // Only "WordNet" is known, and any other type gives null. A null type throws
        // NullPointerException from equals.
        if (type.equals("WordNet"))
        {
            return "http://wordnetweb.princeton.edu/perl/webwn";
        }
        else
        {
            return null;
        }
    }

    public Vector getDefaultLanguage()
    {
        Vector languages = new Vector();

        languages.add("English");

        return languages;
    }

    public Vector getAllLanguages()
    {
        Vector languages = new Vector();

        languages.add("Afrikaans");
        languages.add("Arabic");
        languages.add("Byelorussian");
        languages.add("Czech");
        languages.add("Danish");
        languages.add("Dutch");
        languages.add("Esperanto");
        languages.add("Estonian");
        languages.add("Faroese");
        languages.add("Fijian");
        languages.add("Finnish");
        languages.add("French");
        languages.add("Galician");
        languages.add("Georgian");
        languages.add("German");
        languages.add("Greek");
        languages.add("Haitian");
        languages.add("Hebrew");
        languages.add("Hindi");
        languages.add("Hungarian");
        languages.add("Icelandic");
        languages.add("Indonesian");
        languages.add("Irish");
        languages.add("Italian");
        languages.add("Japanese");
        languages.add("Javanese");
        languages.add("Korean");
        languages.add("Kurdish");
        languages.add("Latvian");
        languages.add("Lithuanian");
        languages.add("Macedonian");
        languages.add("Malay");
        languages.add("Maltese");
        languages.add("Manx");
        languages.add("Marathi");
        languages.add("Mongolian");
        languages.add("Nepali");
        languages.add("Norwegian");
        languages.add("Pali");
        languages.add("Persian");
        languages.add("Polish");
        languages.add("Portuguese");
        languages.add("Quechua");
        languages.add("Romanian");
        languages.add("Russian");
        languages.add("Serbian");
        languages.add("Sinhala");
        languages.add("Slovak");
        languages.add("Slovene");
        languages.add("Spanish");
        languages.add("Swahili");
        languages.add("Swedish");
        languages.add("Tagalog");
        languages.add("Tamil");
        languages.add("Telugu");
        languages.add("Thai");
        languages.add("Turkish");
        languages.add("Ukrainian");
        languages.add("Urdu");
        languages.add("Vietnamese");
        languages.add("Walloon");
        languages.add("Welsh");

        // Sorting comes before the insert, so English stays first and the other 62 names follow in
        // natural String order. English is not in the list above, so it appears once, giving 63
        // entries.
        Collections.sort(languages);

        languages.insertElementAt("English", 0);

        return languages;
    }

    public String codeToLanguage(String code, boolean subLanguage)
    {
        return WebResourceHandler.convertCode(code, subLanguage);
    }

    public String languageToCode(String language, boolean googleCode)
    {
        return WebResourceHandler.getCode(language, googleCode);
    }
}
