package com.syteza.application.basic;

/**
 * A mutable holder of one String. A text registered once, for example with a
 * RolloverLabelHandler, can be changed later through setString, and whoever holds the pointer
 * reads the new text.
 */
public class StringPointer {

	private String string;

	public StringPointer(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		// Holders keep this same object, so their next getString call returns the new text.
		this.string = string;
	}
}
