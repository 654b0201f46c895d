/*
 * Writes JSON into an in-memory StringWriter. toString returns that text only while the inherited
 * mode is 'd', and null otherwise.
 */
package com.aa100.teachers.json;

import java.io.StringWriter;

public class JSONStringer extends JSONWriter {
    public JSONStringer() {
        super(new StringWriter());
    }
    public String toString() {
        return this.mode == 'd' ? this.writer.toString() : null;
    }
}
