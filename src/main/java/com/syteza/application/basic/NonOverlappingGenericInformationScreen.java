/*
 * Shows a block of HTML text in a fixed-size, non-resizable dialog with a single Close button, and
 * can pass link events from the text to a listener the caller supplies. Both constructors hand off
 * to init, which checks the arguments, builds a read-only HTML pane styled bold in the given text
 * colour, and adds the button row. setDisplayedText later replaces the HTML shown.
 */
package com.syteza.application.basic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class NonOverlappingGenericInformationScreen extends NonOverlappingDialog implements ActionListener {
	private JTextPane introTextPane;


	/**
	 * Height comes before width in this argument list, while setSize in init takes width first.
	 */
	public NonOverlappingGenericInformationScreen(
		Frame owner,
		String title,
		String htmlString,
		boolean modal,
		Color textColor,
		Cursor cursor,
		int height,
		int width)
		throws IllegalArgumentException {

			super(owner, title, modal);
			init(htmlString, textColor, cursor, height, width, null);
	}


	public NonOverlappingGenericInformationScreen(
		Frame owner,
		String title,
		String htmlString,
		boolean modal,
		Color textColor,
		Cursor cursor,
		int height,
		int width,
		HyperlinkListener hyperlinkListener)
		throws IllegalArgumentException {

			super(owner, title, modal);
			init(htmlString, textColor, cursor, height, width, hyperlinkListener);
	}


	/**
	 * Null text, colour or cursor, or a width or height under 1, throws before any component is
	 * added. A null listener is allowed and is simply not registered.
	 */
	private void init(String htmlString, Color textColor, Cursor cursor, int height, int width, HyperlinkListener hyperlinkListener) throws IllegalArgumentException {
		if ((htmlString == null) || (textColor == null) || (cursor == null)) {
			throw new IllegalArgumentException("this method cannot accept NULL as a parameter");
		}
		else if ((width <= 0) || (height <= 0)) {
			throw new IllegalArgumentException("this method cannot accept a height or width less than 1");
		}

		// The empty panel on the west edge gives a small blank margin to the left of the text.
		getContentPane().add(new JPanel(), BorderLayout.WEST);

		introTextPane = createTextPane(textColor);
		getContentPane().add(introTextPane, BorderLayout.NORTH);
		introTextPane.setText(htmlString);
		if (hyperlinkListener != null) {
			introTextPane.addHyperlinkListener(hyperlinkListener);
		}
		getContentPane().add(introTextPane, BorderLayout.CENTER);


		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

		setSize(width, height);
		setResizable(false);
	}


	public void setDisplayedText(String htmlString) {
		introTextPane.setText(htmlString);
	}


	private JTextPane createTextPane(Color textColor) {
		// This document is replaced a few steps below by an HTMLDocument built on the style sheet.
		JTextPane pane = new JTextPane(new DefaultStyledDocument());
		pane.setBackground(owner.getBackground());
		pane.setEditable(false);

		// create, format, and assign a style to the text pane's document
		StyleSheet styleSheet = new StyleSheet();
		// Removes the body margin and draws all text bold in the given colour, converted to a hex
		// string for the CSS rule.
		styleSheet.addRule(
			"BODY" +
			"{ " +
				"margin: 0; " +
				"font-weight:bold; " +
				"color:" + ColorToHexConverter.convert(textColor) +
			"}"
		);

		HTMLEditorKit htmlEditor = new HTMLEditorKit();
		// The kit is installed first because installing a kit sets its own default document.
		// Setting the styled HTMLDocument afterwards makes it the one kept.
		pane.setEditorKit(htmlEditor);
		// The pane's own document takes the style sheet; the kit's sheet is shared by every HTML
		// editor kit in the program and stays as it was.
		pane.setDocument(new HTMLDocument(styleSheet));

		return pane;
	}


	protected JPanel getButtonPanel() {
		JPanel panel = new JPanel();

		// add close button
		JButton close = new JButton("Close");
		close.setActionCommand ("close");
		close.addActionListener(this);
		panel.add(close);

		return panel;
	}


	public void actionPerformed(ActionEvent ae) {
		// Only the Close button's command is handled; dispose releases the dialog rather than just
		// hiding it.
		if (ae.getActionCommand().equals ("close")) {
			dispose();
		}
	}
}
