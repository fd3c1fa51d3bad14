/*
 * Base model holding a source file and the current text, both null after construction. The two
 * fields are independent: setting the file does not read it into currentText.
 */
package org.allatra.model;

import java.io.File;

import org.belnotor.Logger;

public class TextModel {

	private static Logger logger;

	protected File textFile;
	protected String currentText;
	
	public TextModel() {
		super();
		initialiseValues();
	}

	
	private void initialiseValues() {
		textFile = null;
		currentText = null;
	}

	
	public void setTextFile(File textFile) {
		this.textFile = textFile;
	}


	public File getTextFile() {
		return textFile;
	}

	/**
	 * Set the current text.
	 * @param currentText
	 */
	public void setCurrentText(String currentText) {
		this.currentText = currentText;
	}


	/**
	 * Get the current text.
	 * @return current text.
	 */
	public String getCurrentText() {
		return currentText;
	}
}
