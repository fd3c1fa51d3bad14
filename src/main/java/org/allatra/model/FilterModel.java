/*
 * Holds the settings a text filter works from (line width, terms, word values, separators,
 * options, word order, selected rows and a word file) on top of the text and file inherited from
 * TextModel. The constructor resets every field to null, and the line width to -1. Each concrete
 * subclass decides through checkInputParameters which of these settings must be present before it
 * runs.
 */
package org.allatra.model;

import java.io.File;
import java.util.Vector;

public abstract class FilterModel extends TextModel{

	protected int lineWidth;
	protected String filterTerm;
	protected String wordValue;
	protected String wordValue2;
	protected String truncateCharacter;
	protected String searchTerm;
	protected String tagName;
	protected String attributeName;
	
	/**
	 * Raw Vectors: the setters store the caller's reference, not a copy, so later changes to that
	 * Vector show up here.
	 */
	protected Vector separators;
	protected Vector filterOptions;
	protected Vector wordOrder;
	protected Vector selectedRows;

	protected File wordFile;
	
	
	public FilterModel() {
		super();
		initialiseValues();
	}

	
	/**
	 * Private, so a subclass cannot override it. It runs inside this constructor, before any field
	 * initialisers in a subclass.
	 */
	private void initialiseValues() {
		lineWidth = -1;
		filterTerm = null;
		wordValue = null;
		wordValue2 = null;
		truncateCharacter = null;
		searchTerm = null;
		tagName = null;
		attributeName = null;
		separators = null;
		filterOptions = null;
		wordOrder = null;
		selectedRows = null;
		wordFile = null;
	}

	/**
	 * Each subclass decides which of the fields above must be set and valid, and returns the
	 * result.
	 */
	abstract public boolean checkInputParameters();

	
	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public int getLineWidth() {
		return lineWidth;
	}
	
	public void setFilterTerm(String filterTerm) {
		this.filterTerm = filterTerm;
	}

	public String getFilterTerm() {
		return filterTerm;
	}

	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	public String getSearchTerm() {
		return searchTerm;
	}
	
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagName() {
		return tagName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeName() {
		return attributeName;
	}

	
	public void setWordValue(String wordValue) {
		this.wordValue = wordValue;
	}

	public String getWordValue() {
		return wordValue;
	}

	public void setWordValue2(String wordValue2) {
		this.wordValue2 = wordValue2;
	}

	public String getWordValue2() {
		return wordValue2;
	}

	public void setTruncateCharacter(String truncateCharacter) {
		this.truncateCharacter = truncateCharacter;
	}

	public String getTruncateCharacter() {
		return truncateCharacter;
	}


	public void setSeparators(Vector separators) {
		this.separators = separators;
	}

	public Vector getSeparators() {
		return separators;
	}

	public void setFilterOptions(Vector filterOptions) {
		this.filterOptions = filterOptions;
	}

	public Vector getFilterOptions() {
		return filterOptions;
	}
	
	public void setWordOrder(Vector wordOrder) {
		this.wordOrder = wordOrder;
	}

	public Vector getWordOrder() {
		return wordOrder;
	}


	public void setWordFile(File wordFile) {
		this.wordFile = wordFile;
	}

	public File getWordFile() {
		return wordFile;
	}

	public void setSelectedRows(Vector selectedRows) {
		this.selectedRows = selectedRows;
	}

	public Vector getSelectedRows() {
		return selectedRows;
	}
	
}
