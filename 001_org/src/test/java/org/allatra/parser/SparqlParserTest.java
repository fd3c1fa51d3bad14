package org.allatra.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.belnotor.CustomLoggerFactory;
import org.belnotor.LoggerFactory;
import org.calmebex.tree.TreeNode;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sparql XML replies parsed into the result tree that the Web Query window shows.
 */
public class SparqlParserTest {

    @BeforeClass
    public static void setUpLogging() throws Exception {
        LoggerFactory.setLoggerFactory(new CustomLoggerFactory());
    }

    @Test
    public void innerCellsOfACellKeepTheirOwnValues() throws Exception {
        String reply = "<sparql><head><variable name=\"name\"/></head><results><result><binding name=\"name\">"
                + "<literal><first>Jon</first><last>Foobar</last></literal></binding></result></results></sparql>";
        TreeNode cell = new SparqlParser().parseXML(reply).resultSet.getChildNode("RS-1").getChildNode("name");
        assertNull(cell.getValue());
        assertEquals("Jon", cell.getChildNode("name").getValue());
        assertEquals("Foobar", cell.getChildNode("last").getValue());
    }
}
