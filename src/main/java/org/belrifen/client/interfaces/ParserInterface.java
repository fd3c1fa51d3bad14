package org.belrifen.client.interfaces;

import javax.swing.JComboBox;

/**
 * Gives the jar files handler the parser module's three class lists to fill from the selected jar,
 * and lets the module react once they are filled or once the configured parsers change.
 */
public interface ParserInterface {

    public abstract JComboBox getParserClassesComboBox();

    public abstract JComboBox getToParseClassesComboBox();

    public abstract JComboBox getObjectClassesComboBox();

    public abstract void updateJarClasses();

    public abstract void updateParserTemplates();

}
