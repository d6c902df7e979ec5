package com.syteza.application.basic;

import java.awt.Color;

/**
 * Turns a colour into the hex value that HTML and CSS rules take.
 */
public class ColorToHexConverter {

	/**
	 * Example: new Color(102, 102, 153) gives "#666699".
	 */
	public static String convert(Color color) {
		// Alpha is dropped. Each channel, from 0 to 255, gives two lowercase hex digits.
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}
}
