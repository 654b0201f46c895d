/*
 * Holds the output writer and a mode flag, starting at 'i', for subclasses to use.
 */
package com.aa100.teachers.json;

import java.io.Writer;

/**
 * Base of JSONStringer: the text goes to writer; mode is 'i' until the text is done ('d').
 */
public class JSONWriter {
	protected char mode;
	protected Writer writer;

	public JSONWriter(Writer w) {
		this.mode = 'i';
		this.writer = w;
	}
}
