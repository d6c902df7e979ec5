package com.syteza.application.basic;

import javax.swing.JTextField;

public class AutoHighlightTextField extends JTextField {

	@Override
	public void setText(String text) {
		super.setText(text);
		// Selecting all the text means the next keystroke replaces the whole value.
		selectAll(); // spiff up GUI by auto selecting all text as it is set
	}

}
