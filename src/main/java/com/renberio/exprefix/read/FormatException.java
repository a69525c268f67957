/*
 * Checked exception whose message describes a malformed prefix file entry.
 */
package com.renberio.exprefix.read;

public class FormatException extends Exception{

	private static final long serialVersionUID = 1L;
	
	public FormatException(String msg) {
		super(msg);
	}

}
