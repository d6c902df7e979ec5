/*
 * Shows a dialog that explains random card selection and lets the user edit the strategy's
 * "Spacing" parameter. Either constructor stores the text color and cursor and adds the Apply and
 * Cancel buttons. setRandomCardStrategy must then be called: it keeps the strategy and builds the
 * text panel, whose field starts with the strategy's current value. Apply hands the field's text
 * back to the strategy and closes the dialog only if the strategy accepts it; otherwise an error
 * message appears and the dialog stays open.
 */
package com.syteza.application.basic;

import com.syteza.engine.QuizStrategy;

import java.awt.Color;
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

/**
 * Class for displaying the properties of RandomCardStrategy.  This is reflected
 * as one description and one parameter @see QuizStrategy
 */
public class RandomCardStrategyDialog extends SelfPositioningDialog
	implements ActionListener 
{
	/**
	 * Set by setRandomCardStrategy, then read both when the content panel is built and when Apply
	 * is pressed.
	 */
	QuizStrategy strategy;
	Box box;
	/**
	 * Created in getContentPanel, so it stays null until setRandomCardStrategy has run, and Apply
	 * needs it.
	 */
	JTextField minSpacingField;
	
	/**
	 * Fixed size in pixels, applied by initialize with resizing turned off, so the content and
	 * button panels must fit within 300 by 175.
	 */
	protected static final int WIDTH = 300;
	protected static final int HEIGHT = 175;

	private Color textColor;
	private Cursor actionCursor;

	public RandomCardStrategyDialog(Frame parentFrame, String title, 
									boolean modal, Color textColor,
									Cursor actionCursor)
			  throws IllegalArgumentException {
		super(parentFrame, title, modal);
		// The check comes after super because Java requires the superclass constructor call to
		// come first.
		if (parentFrame == null || title == null || 
			textColor == null || actionCursor == null) {
			throw new IllegalArgumentException("this method cannot accept NULL as a parameter");
		}
		this.initialize(textColor, actionCursor);
	}

	public RandomCardStrategyDialog(Dialog parentDialog, String title, 
									boolean modal, Color textColor,
									Cursor actionCursor)
			  throws IllegalArgumentException {
		super(parentDialog, title, modal);
		if (parentDialog == null || title == null || 
			textColor == null || actionCursor == null) {
			throw new IllegalArgumentException("this method cannot accept NULL as a parameter");
		}
		this.initialize(textColor, actionCursor);
	}

	private void initialize(Color textColor, Cursor actionCursor) {
		this.textColor = textColor;
		this.actionCursor = actionCursor;
		// Only the buttons are added here. The text panel has to wait for the strategy because its
		// field shows the strategy's current value.
		getContentPane().add(getButtonPanel(), "South");
		setSize(WIDTH, HEIGHT);
		setResizable(false);
	}

	public void setRandomCardStrategy(QuizStrategy strategy) {
		this.strategy = strategy;
		// Each call builds a new panel from the strategy's current parameters and adds it at the
		// top of the content pane.
		getContentPane().add(getContentPanel(), "North");
	}

	private JPanel getButtonPanel() {
		JPanel result = new JPanel();
		JButton button = new JButton("Apply");
		button.setActionCommand("apply");
		button.addActionListener(this);
		button.setCursor(actionCursor);
		result.add(button);
		button = new JButton("Cancel");
		button.setActionCommand("cancel");
		button.addActionListener(this);
		button.setCursor(actionCursor);
		result.add(button);
		return result;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("apply")) {
			try {
				String strMinSpacing = minSpacingField.getText();
				// The raw text goes to the strategy unparsed, and the strategy decides whether it
				// is valid. An IllegalArgumentException skips dispose, so the user can correct the
				// value.
				strategy.setParameter("Spacing", strMinSpacing);
				this.dispose();
			} catch (IllegalArgumentException ex) {
				JOptionPane.showMessageDialog(this,
						"This parameter must be set to an integer greater than zero",
						"Invalid Parameters",
						JOptionPane.ERROR_MESSAGE);
			}
		} else if (command.equals("cancel")) {
			this.dispose();
		}
	}

	private JPanel getContentPanel() {
		// Five rows of equal height, filled in order by the description line, a blank spacer, the
		// sentence holding the field and that sentence's continuation.
		JPanel content = new JPanel(new GridLayout(
				5,
				1,
				0,
				0));
		JLabel label = null;
		JPanel innerPanel = null;
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("The next card shown will be selected at random.");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		content.add(innerPanel);
		content.add(new JLabel(" "));
		// Three columns wide, showing the strategy's current Spacing value.
		minSpacingField = new JTextField(strategy.getParameter("Spacing"), 3);
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("Show at least ");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		innerPanel.add(minSpacingField);
		label = new JLabel(" different cards before");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		content.add(innerPanel);
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("repeating any specific card.");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		content.add(innerPanel);
		return content;
	}
}
