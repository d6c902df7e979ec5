/*
 * Shows a dialog that explains score-based card selection and lets the user edit three strategy
 * parameters: "Range", "Spacing" and "MaxDeviation". Either constructor stores the text color and
 * cursor and adds the Apply and Cancel buttons. setRelativeScoreStrategy must be called next: it
 * keeps the strategy and builds a sixteen-row panel of explanatory text with one text field for
 * each parameter, each field showing that parameter's current value. Apply passes the three texts
 * to the strategy in that order and closes the dialog only if none is rejected.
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
 * Class for displaying RelativeScoreStrategy.  There are a number of parameters
 * for this class:<br> <tt>

Range
Spacing
MaxDeviation
</tt>
 */
public class RelativeScoreStrategyDialog extends SelfPositioningDialog
	implements ActionListener
{

	/**
	 * Set by setRelativeScoreStrategy, then read to seed the fields and to receive the edited
	 * values on Apply.
	 */
	QuizStrategy strategy;
	Box box;
	/**
	 * The three fields are created in getContentPanel, so they stay null until
	 * setRelativeScoreStrategy has run, and Apply needs them.
	 */
	JTextField rangeParamField;
	JTextField spacingParamField;
	JTextField maxDeviationParamField;

	/**
	 * Fixed size in pixels, applied by initialize with resizing turned off. It has to hold sixteen
	 * text rows above the button panel.
	 */
	protected static final int WIDTH = 350;
	protected static final int HEIGHT = 400;

	private Color textColor;
	private Cursor actionCursor;

	public RelativeScoreStrategyDialog(Frame parentFrame, String title,
									   boolean modal, Color textColor,
									   Cursor actionCursor)
			  throws IllegalArgumentException {
		super(parentFrame, title, modal);
		// The check follows super because Java requires the superclass constructor call to come
		// first.
		if (parentFrame == null || title == null ||
			textColor == null || actionCursor == null) {
			throw new IllegalArgumentException("this method cannot accept NULL as a parameter");
		}
		this.initialize(textColor, actionCursor);
	}

	public RelativeScoreStrategyDialog(Dialog parentDialog, String title,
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
		// Only the buttons are added here. The text panel waits for the strategy because its
		// fields show the strategy's current values.
		getContentPane().add(getButtonPanel(), "South");
		setSize(WIDTH, HEIGHT);
		setResizable(false);
	}

	public void setRelativeScoreStrategy(QuizStrategy strategy) {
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
				String strRange = rangeParamField.getText();
				String strMinSpacing = spacingParamField.getText();
				// All three texts are read before any is passed on, so the strategy receives
				// exactly what is on screen at the moment Apply is pressed.
				String strMaxDeviation = maxDeviationParamField.getText();

				// The calls run in this order and stop at the first IllegalArgumentException. For
				// example, if Spacing is rejected, MaxDeviation is never passed and dispose is
				// skipped.
				strategy.setParameter("Range", strRange);
				strategy.setParameter("Spacing", strMinSpacing);
				strategy.setParameter("MaxDeviation", strMaxDeviation);
				this.dispose();

			} catch (IllegalArgumentException ex) {
				// The dialog stays open with the user's text intact, so only the rejected value
				// needs correcting before pressing Apply again.
				JOptionPane.showMessageDialog(this,
						"All parameters must be numeric, " +
						"The first two parameters must be greater than zero.  " +
						"The third must be between zero and 100.",
						"Invalid Parameters",
						JOptionPane.ERROR_MESSAGE);
			}
		} else if (command.equals("cancel")) {
			this.dispose();
		}
	}

	private JPanel getContentPanel() {
		// Sixteen rows of equal height, matching the components added below: seven description
		// lines, a spacer, two range lines, a spacer, two spacing lines, a spacer and two
		// deviation lines.
		JPanel content = new JPanel(new GridLayout(
				16,
				1,
				0,
				0));
		// Each row is its own centered FlowLayout panel with no gaps, which lets a text field sit
		// inline between two labels.
		JLabel label = null;
		JPanel innerPanel = null;
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("Initially, all cards start with the same score.  When");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		content.add(innerPanel);
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("new cards are added/created, they start out with the");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		content.add(innerPanel);
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("lowest score amongst all existing cards.  Whenever");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		content.add(innerPanel);
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("a card is marked as correct, its score increases");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		content.add(innerPanel);
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("by 1 relative to the other cards.  Every time a card");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		content.add(innerPanel);
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("is marked as incorrect, its score decreases by 1 relative");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		content.add(innerPanel);
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("to the other cards.");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		content.add(innerPanel);
		// A blank label fills one grid row and separates the description from the parameter
		// sentences.
		content.add(new JLabel(" "));
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("The next card shown should be one of the");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		content.add(innerPanel);
		// Three columns wide, showing the strategy's current Range value. It sits at the start of
		// its row, before the label that ends the sentence.
		rangeParamField = new JTextField(strategy.getParameter("Range"), 3);
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		innerPanel.add(rangeParamField);
		label = new JLabel(" lowest scoring cards.");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		content.add(innerPanel);
		content.add(new JLabel(" "));
		// Shows the current Spacing value in a field placed between "Show at least" and "different
		// cards before".
		spacingParamField = new JTextField(strategy.getParameter("Spacing"), 3);
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("Show at least ");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		innerPanel.add(spacingParamField);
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
		content.add(new JLabel(" "));
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("The maximum difference allowed between the scores");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		content.add(innerPanel);
		// Shows the current MaxDeviation value. The error text on Apply describes its accepted
		// range as zero to 100.
		maxDeviationParamField = new JTextField(strategy.getParameter("MaxDeviation"), 3);
		innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(
				FlowLayout.CENTER,
				0,
				0));
		label = new JLabel("of the highest and lowest scoring cards is ");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		label.setForeground(textColor);
		innerPanel.add(label);
		innerPanel.add(maxDeviationParamField);
		label = new JLabel(".");
		label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
		innerPanel.add(label);
		content.add(innerPanel);
		return content;
	}
}
