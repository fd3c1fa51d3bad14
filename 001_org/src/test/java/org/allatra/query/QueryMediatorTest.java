package org.allatra.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.allatra.parser.QueryParser;
import org.allatra.query.model.AttributeConstraint;
import org.allatra.query.model.PatternConstraint;
import org.allatra.query.model.PatternElement;
import org.allatra.query.model.QueryModel;
import org.allatra.query.model.QueryModelText;
import org.allatra.query.model.QueryModelXml;
import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * Queries built as QueryJFrame builds them, sent as their Query_Model XML and run by QueryMediator
 * on the text, pattern and numerical engines.
 */
public class QueryMediatorTest {

    @BeforeClass
    public static void setUpLogging() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
    }

    private static PatternConstraint constraint(String type, String value) {
        PatternConstraint constraint = new PatternConstraint(type);
        constraint.setName("All");
        constraint.setBooleans(false, false);
        constraint.setValue(value);
        return constraint;
    }

    private static Element run(QueryModel model, Object content) throws Exception {
        Element query = new QueryParser().serialize(model);
        return new QueryMediator().executeQuery(query, content);
    }

    @Test
    public void queriesRunOnTheTextPatternAndNumericalEngines() throws Exception {
        QueryModelText text = (QueryModelText) QueryModel.createModel("Text");
        text.addQueryConstraint(constraint("Contains", "apple"));
        assertEquals("an apple\napple pie", run(text, "an apple\na pear\napple pie").getText());

        QueryModelXml xml = (QueryModelXml) QueryModel.createModel("As Xml");
        PatternElement item = new PatternElement("As Xml");
        item.setValue("item");
        AttributeConstraint kind = new AttributeConstraint("As Xml");
        kind.setName("kind");
        kind.setValue("fruit");
        item.getAttrConstraints().addElement(kind);
        item.getValueConstraints().addElement(constraint("Contains", "app"));
        xml.addQueryPattern(item);
        String doc = "<list><item kind=\"fruit\">apple</item><item kind=\"tool\">apple peeler</item>"
                + "<item kind=\"fruit\">pear</item></list>";
        assertEquals("<Query_Reply><item kind=\"fruit\">apple</item></Query_Reply>",
                XmlHandler.xmlToString(run(xml, doc)));

        QueryModelText numerical = (QueryModelText) QueryModel.createModel("Numerical");
        numerical.addQueryConstraint(constraint("GT", "10"));
        assertEquals("12 pears\n30 plums", run(numerical, "5 apples\n12 pears\n30 plums").getText());
    }

    @Test
    public void wildcardStarAfterQuestionMarkMatchesAnyLength() throws Exception {
        QueryModelText text = (QueryModelText) QueryModel.createModel("Text");
        PatternConstraint wild = constraint("Contains", "c?*s");
        wild.setBooleans(false, true);
        text.addQueryConstraint(wild);
        assertEquals("cats", run(text, "cats\ncat\ndogs").getText());
    }

    @Test
    public void rangeBlocksKeepEveryLineFromStartToEnd() throws Exception {
        QueryModelText range = (QueryModelText) QueryModel.createModel("As Text");
        range.addQueryConstraint(constraint("Range: Start line contains", "begin"));
        range.addQueryConstraint(constraint("Range: End line contains", "end"));
        range.addQueryConstraint(constraint("Range: Lines before selected line", "1"));
        String doc = "x0\nbegin one\nend one\nx3\nx4\nx5\nbegin two\nend two\nx8";
        assertEquals("x0\nbegin one\nend one\nx5\nbegin two\nend two", run(range, doc).getText());
    }

    @Test
    public void equalsFindsAWholeWordAfterTheSameLettersInsideAnotherWord() throws Exception {
        QueryModelText text = (QueryModelText) QueryModel.createModel("Text");
        text.addQueryConstraint(constraint("Equals", "apple"));
        assertEquals("pineapple and apple\napple pie", run(text, "pineapple and apple\nan applet\napple pie").getText());
    }

    @Test
    public void numericalConstraintsJoinedByAndMustAllHold() throws Exception {
        String fruit = "apples 12\npears 40\nplums 7.5\ncherries 100";
        QueryModelText none = (QueryModelText) QueryModel.createModel("Numerical");
        none.addQueryConstraint(constraint("GT", "1000"));
        none.addQueryConstraint(constraint("LT", "10"));
        assertEquals("", run(none, fruit).getText());
        QueryModelText some = (QueryModelText) QueryModel.createModel("Numerical");
        some.addQueryConstraint(constraint("GE", "12"));
        some.addQueryConstraint(constraint("LT", "50"));
        assertEquals("apples 12\npears 40", run(some, fruit).getText());
    }

    @Test
    public void constraintsKeepTheirFieldsThroughXmlAndDuplicatesAreDropped() throws Exception {
        QueryModelText text = (QueryModelText) QueryModel.createModel("Text");
        PatternConstraint first = constraint("Contains", "Apple");
        first.setBooleans(true, true);
        text.addQueryConstraint(first);
        PatternConstraint same = constraint("Contains", "Apple");
        same.setBooleans(true, true);
        text.addQueryConstraint(same);
        text.addQueryConstraint(constraint("Contains", "Apple"));
        assertEquals(2, text.getQueryConstraints().size());

        QueryModelText parsed = (QueryModelText) new QueryParser().parse(new QueryParser().serialize(text));
        PatternConstraint back = (PatternConstraint) parsed.getQueryConstraints().elementAt(0);
        assertTrue(back.isSame(first));
        assertEquals("All", back.getName());
        assertFalse(((PatternConstraint) parsed.getQueryConstraints().elementAt(1)).getCase());
    }

    @Test
    public void exactMetadataComparisonScoresATargetWithFewerChildren() throws Exception {
        Element structure = XmlHandler.stringToElement("<a><b>1</b><c>2</c></a>");
        assertEquals(0, QueryMediator.compareMetadata(XmlHandler.stringToElement("<a></a>"), structure, "All_Exact"), 0);
        assertEquals(0.5, QueryMediator.compareMetadata(XmlHandler.stringToElement("<a><b>1</b></a>"), structure, "All_Exact"), 0);
        assertEquals(0.5, QueryMediator.compareMetadata(XmlHandler.stringToElement("<a><b>1</b></a>"), structure, "Values_Exact"), 0);
    }

    @Test
    public void exactMetadataComparisonScoresATargetChildWithMoreSubChildren() throws Exception {
        Element nested = XmlHandler.stringToElement("<a><b><c>1</c></b></a>");
        Element target = XmlHandler.stringToElement("<a><b><c>1</c><d>2</d></b></a>");
        assertEquals(1, QueryMediator.compareMetadata(target, nested, "All_Exact"), 0);
        assertEquals(1, QueryMediator.compareMetadata(target, nested, "Values_Exact"), 0);
    }

    @Test
    public void partialMetadataComparisonScoresAStructureChildWithoutTextAgainstATargetWithText() throws Exception {
        Element structure = XmlHandler.stringToElement("<a><b><c>1</c></b></a>");
        Element target = XmlHandler.stringToElement("<a><b>x</b></a>");
        assertEquals(0, QueryMediator.compareMetadata(target, structure, "All_Partial"), 0);
        assertEquals(0, QueryMediator.compareMetadata(target, structure, "Values_Partial"), 0);
    }

    @Test
    public void structurePartSkipsChildrenThatHoldNoLaterKeyword() throws Exception {
        Element structure = XmlHandler.stringToElement("<s><a>1</a><c>2</c></s>");
        Element part = QueryMediator.getStructurePart(new Vector(Arrays.asList("a", "b")), structure);
        assertEquals("<a>1</a>", XmlHandler.xmlToString(part));
        Element deeper = XmlHandler.stringToElement("<s><y><a>1</a><c>2</c></y></s>");
        part = QueryMediator.getStructurePart(new Vector(Arrays.asList("x", "a", "b")), deeper);
        assertEquals("<a>1</a>", XmlHandler.xmlToString(part));
    }
}
