/*
 * Lets the user edit two parameters of a QuizStrategy, "Range" and "Spacing", in a fixed-size
 * dialog with Apply and Cancel buttons. The constructors check their arguments and build only the
 * button row. setLeastRecentNextStrategy stores the strategy and builds the sentence-style panel,
 * whose text fields start with the strategy's current values. Apply writes both fields back
 * through setParameter and closes the dialog; if a value is refused, it puts Range back and shows
 * an error. Cancel just closes. setLeastRecentNextStrategy must run before Apply is pressed,
 * because the strategy and both fields are only set there.
 */
package com.syteza.application.basic;

import com.syteza.engine.QuizStrategy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LeastRecentNextStrategyDialog extends SelfPositioningDialog implements ActionListener {
	/**
	 * Set by setLeastRecentNextStrategy, then read and written by the Apply handler.
	 */
	QuizStrategy strategy;

	Box box;
	/**
	 * Both text fields are created in getContentPanel, and their text is read as-is when Apply is
	 * pressed.
	 */
	JTextField blockSizeField;
	JTextField minSpacingField;

	/**
	 * Fixed dialog size in pixels; initialize also makes the dialog non-resizable.
	 */
	protected static final int WIDTH = 300;
	protected static final int HEIGHT = 175;

	private Color textColor;
	private Cursor actionCursor;


	public LeastRecentNextStrategyDialog(
		Frame owner,
		String title,
		boolean modal,
		Color textColor,
		Cursor actionCursor)
		throws IllegalArgumentException {
			super(owner, title, modal);

			// The check runs after super, so the superclass is built first. A null in any of the
			// four object arguments then stops construction with this exception.
			if ((owner == null) || (title == null) || (textColor == null) || (actionCursor == null)) {
				throw new IllegalArgumentException("this method cannot accept NULL as a parameter");
			}
			initialize(textColor, actionCursor);
	}

	public LeastRecentNextStrategyDialog(
		Dialog owner,
		String title,
		boolean modal,
		Color textColor,
		Cursor actionCursor)
		throws IllegalArgumentException {
			super(owner, title, modal);

			if ((owner == null) || (title == null) || (textColor == null) || (actionCursor == null)) {
				throw new IllegalArgumentException("this method cannot accept NULL as a parameter");
			}
			initialize(textColor, actionCursor);
	}


	private void initialize(Color textColor, Cursor actionCursor) {
		this.textColor = textColor;
		this.actionCursor = actionCursor;

		// Only the buttons are added here, since the NORTH panel needs a strategy and is added by
		// setLeastRecentNextStrategy.
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

		setSize(WIDTH, HEIGHT);
		setResizable(false);
	}


	public void setLeastRecentNextStrategy(QuizStrategy strategy) {
		this.strategy = strategy;
		// The panel's fields are filled from the strategy's current Range and Spacing, so the
		// strategy must be set before the dialog is used.
		getContentPane().add(getContentPanel(), BorderLayout.NORTH);
	}


	private JPanel getButtonPanel() {
		JPanel panel = new JPanel();

		// add apply button
		JButton apply = new JButton("Apply");
		apply.setActionCommand ("apply");
		apply.addActionListener(this);
		apply.setCursor(actionCursor);
		panel.add(apply);

		// add cancel button
		JButton cancel = new JButton("Cancel");
		cancel.setActionCommand("cancel");
		cancel.addActionListener(this);
		cancel.setCursor(actionCursor);
		panel.add(cancel);

		return panel;
	}


	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();

		// The commands are compared against the strings set on the buttons in getButtonPanel.
		if (actionCommand.equals("apply")) {
			// If "Range" is accepted but "Spacing" is rejected, the old Range value is put back.
			String oldBlockSize = strategy.getParameter("Range");
			try {
				String blockSize = blockSizeField.getText();
				String minSpacing = minSpacingField.getText();
				strategy.setParameter("Range", blockSize);
				strategy.setParameter("Spacing", minSpacing);
				// Reached only when both setParameter calls return without throwing.
				dispose();
			}
			catch (IllegalArgumentException iae) {
				strategy.setParameter("Range", oldBlockSize);
				JOptionPane.showMessageDialog(
					this,
					"Each parameter must be set to an integer greater than zero",
					"Invalid Parameters",
					JOptionPane.ERROR_MESSAGE
				);
			}
		}
		else if (actionCommand.equals("cancel")) {
			dispose();
		}
	}


	private JPanel getContentPanel() {
		// Five rows: the intro text, the Range field with its text, a blank spacer, the Spacing
		// field with its text, and the closing text.
		JPanel returnPanel = new JPanel(new GridLayout(5,1,0,0));

		JLabel label = null;
		JPanel panel = null;

		panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		label =  new JLabel("The next card shown should be one of the");
		label.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		panel.add(label);
		returnPanel.add(panel);

		// Starts with the current parameter value as text, three columns wide.
		blockSizeField = new JTextField(strategy.getParameter("Range"), 3);
		panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panel.add(blockSizeField);
		label =  new JLabel(" cards that were least recently shown.");
		label.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		panel.add(label);
		returnPanel.add(panel);

		returnPanel.add(new JLabel(" "));  // add vertical spacing

		minSpacingField = new JTextField(strategy.getParameter("Spacing"), 3);
		panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		label =  new JLabel("Show at least ");
		label.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		panel.add(label);
		panel.add(minSpacingField);
		label =  new JLabel(" different cards before");
		label.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		panel.add(label);
		returnPanel.add(panel);

		panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		label =  new JLabel("repeating any specific card.");
		label.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		panel.add(label);
		returnPanel.add(panel);

		return returnPanel;
	}



}
