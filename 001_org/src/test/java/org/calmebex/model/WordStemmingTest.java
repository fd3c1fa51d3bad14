package org.calmebex.model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.junit.Test;

public class WordStemmingTest {

    @Test
    public void stemmedWordsListLeavesOutTheOldForms() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
        WordStemming stemming = new WordStemming(new Vector(Arrays.asList("cats", "dog")));
        assertEquals(Arrays.asList("cat"), stemming.createStemmedWordsListOnly());
    }
}
