package com.aa100.teachers.json;

/**
 * Lets a class supply its own JSON text.
 */
public interface JSONString {
	/**
	 * The <code>toJSONString</code> method allows a class to produce its own JSON serialization.
	 * 
	 * @return A strings of JSON text.
	 */
	public String toJSONString();
}
