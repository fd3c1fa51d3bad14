package org.belrifen.client;

/**
 * An object class the client tests register NoteParser for.
 */
public class Note {
	public String text = "plain";
}
