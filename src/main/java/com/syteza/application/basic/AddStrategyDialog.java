package com.syteza.application.basic;

import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.FlashcardEngine;
import com.syteza.engine.QuizStrategy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 *	This class is a subclass of SelfPositioningDialog, that
 *	allows the user to select a new QuizStrategy to add to an
 *	Aggregate Strategy
 *
 *	NOTE: This class requires a FlashcardEngine, which
 *	creates the strategies for the selected strategy types
 */
public class AddStrategyDialog extends SelfPositioningDialog
	implements ActionListener, FocusListener {

	/**
	 * The dialog is fixed at this size because it is made non-resizable in initialize. The
	 * five-row content panel and the button panel must fit within it.
	 */
	protected final static int WIDTH = 300;
	protected final static int HEIGHT = 200;

	//reference to the aggregate strategy that we add new
	//strategies to
	protected AggregateStrategy aggregateStrategy;

	//combo box with the strategy types, and the text field
	//containing the strategy weight
	JComboBox strategyTypeBox;
	/**
	 * The default text "1" is the smallest weight the Add button accepts. Clicking Add without
	 * typing therefore succeeds.
	 */
	JTextField weightField = new JTextField("1", 5);

	//reference to the table model for the aggregate strategy dialog
	//we need to be able to call fireTableDataChanged() to let it
	//know that it needs to update itself with a new strategy to show
	javax.swing.table.AbstractTableModel tableModel;

	Color textColor;
	Cursor actionCursor;

	FlashcardEngine flashcardEngine;

	QuizStrategy sampleRandomStrategy;
	QuizStrategy sampleRelativeScoreStrategy;
	QuizStrategy sampleAggregateStrategy;
	QuizStrategy sampleLeastRecentNextStrategy;


	public AddStrategyDialog(
			FlashcardEngine flashcardEngine, //reference to the flashcard engine
			Frame managingFrame, //reference to the parent frame
			String title,
			boolean modal,
			Color textColor,
			Cursor actionCursor) throws IllegalArgumentException {

		// The call to super must come first, so a null parent is passed to the superclass before
		// the check below runs. Only the remaining arguments are validated by this dialog itself.
		super(managingFrame, title, modal);

		if (managingFrame == null ||
			title == null ||
			textColor == null ||
			actionCursor == null)
			throw new IllegalArgumentException("this method cannot accept NULL as a parameter");

		// flashcardEngine is not checked in either constructor. It is only used when Add is
		// clicked.
		initialize(flashcardEngine, textColor, actionCursor);
	}

	public AddStrategyDialog(
			FlashcardEngine flashcardEngine,
			Dialog managingDialog,
			String title,
			boolean modal,
			Color textColor,
			Cursor actionCursor) throws IllegalArgumentException {

		super(managingDialog, title, modal);

		if (managingDialog == null ||
			title == null ||
			textColor == null ||
			actionCursor == null)
			throw new IllegalArgumentException("this method cannot accept NULL as a parameter");

		initialize(flashcardEngine, textColor, actionCursor);
	}


	//initialize the dialog
	private void initialize(FlashcardEngine flashcardEngine, Color textColor, Cursor actionCursor) {

		// Stored as given. Strategies are created through this engine, by display name, when the
		// user clicks Add.
		this.flashcardEngine = flashcardEngine;
		this.textColor = textColor;
		this.actionCursor = actionCursor;

		Container contentPane = getContentPane();

		/**add this as a focus listener
		 *	of the weight field, so that the text
		 *	gets selected when the field gains focus
		 */
		weightField.addFocusListener(this);

		//add components to the dialog
		contentPane.add(getContentPanel(), BorderLayout.NORTH);
		// The content panel is built before the buttons. The weight field must already have this
		// dialog registered as its focus listener, which happens above.
		contentPane.add(getButtonPanel(), BorderLayout.SOUTH);

		//size the dialog appropriately
		setSize(WIDTH, HEIGHT);
		setResizable(false);
	}

	private JPanel getButtonPanel() {

		JPanel retVal = new JPanel();

		//ADD - add
		JButton add = new JButton ("Add");
		add.setActionCommand("add");
		add.addActionListener(this);
		add.setCursor(actionCursor);
		retVal.add(add);

		//CANCEL - cancel
		JButton cancel = new JButton ("Cancel");
		cancel.setActionCommand("cancel");
		cancel.addActionListener(this);
		cancel.setCursor(actionCursor);
		retVal.add(cancel);

		return retVal;
	}

	private JPanel getContentPanel() {

		//STRATEGY TYPE ARRAY - create a string array
		//that contains a list of strategy types that
		//can be added
		String[] strategyTypes = {
			"Concentrate on the harder cards",
			"Show cards not seen recently",
			"Show Random Cards",
			"Custom Strategy"
			};

		//STRATEGY TYPE BOX - create the strategy type box
		//which is populated with the above string array
		strategyTypeBox = new JComboBox(strategyTypes);

		// Five equal-height rows: question label, type box, blank spacer, weight label, weight
		// field. GridLayout gives every row the same height, so the spacer is as tall as the
		// others.
		JPanel retVal = new JPanel(new GridLayout(5, 1, 0, 0));

		JPanel assistBox = null;
		JPanel labelBox = null;

		//SPECIFY STRATEGY LABEL
		labelBox = new JPanel();
		labelBox.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		JLabel specifyStrategyLabel = new JLabel("What type of strategy would you like to add?");
		specifyStrategyLabel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		specifyStrategyLabel.setForeground(textColor);
		labelBox.add(specifyStrategyLabel);
		retVal.add(labelBox);

		//SPECIFY STRATEGY TYPE
		strategyTypeBox.setAlignmentY(Component.TOP_ALIGNMENT);
		assistBox = new JPanel();
		assistBox.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		assistBox.add(strategyTypeBox);
		assistBox.setAlignmentY(Component.TOP_ALIGNMENT);
		retVal.add(assistBox);

		//EMPTY SPACE
		retVal.add(new JLabel(" "));

		//SPECIFY WEIGHT LABEL
		labelBox = new JPanel();
		labelBox.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		JLabel specifyWeightLabel = new JLabel("What weight should be assigned to it?");
		specifyWeightLabel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		specifyWeightLabel.setForeground(textColor);
		labelBox.add(specifyWeightLabel);
		retVal.add(labelBox);

		//WEIGHT FIELD
		weightField.setAlignmentY(Component.TOP_ALIGNMENT);
		assistBox = new JPanel();
		assistBox.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		assistBox.add(weightField);
		retVal.add(assistBox);

		return retVal;
	}

	/**
	 *	@param aggregateStrategy
	 *	@param tableModel
	 *	@throws IllegalArgumentException
	 *
	 *	This method sets the reference to the aggregate
	 *	strategy, so that we know what to add to
	 */
	public void setAggregateStrategyAndTableModel(
			AggregateStrategy aggregateStrategy,
			javax.swing.table.AbstractTableModel tableModel
			) throws IllegalArgumentException {

		// Both references are required together. After an add, the table model is refreshed to
		// show the new row.
		if (aggregateStrategy == null || tableModel == null)
			throw new IllegalArgumentException(
				"This method cannot accept NULL values for the AggregateStrategy and AbstractTableModel parameters.");

		this.aggregateStrategy = aggregateStrategy;
		this.tableModel = tableModel;

	}


	/**
	 *	this method gets called when the user clicks a button
	 *	on the dialog, which either adds the strategy or closes
	 *	the dialog, depending on which button was clicked.
	 */
	public void actionPerformed(ActionEvent evt) {

		//get the action command, compare it to "add", etc.
		String actionCommand = evt.getActionCommand();

		//if add compare....
		if (actionCommand.equals("add")) {

			//if add compare it
			try {

				// parseInt throws NumberFormatException for empty, non-numeric or out-of-int-range
				// text. That exception is handled by the outer catch below.
				int weight = Integer.parseInt(weightField.getText());

				//if the weight is less than 1, throw an exception to jump out of the
				//try block
				if (weight < 1) {
					// A weight of zero or less is sent to the same handler as unparsable text, so
					// both show one message. For example, "0" and "abc" both end there.
					throw new NumberFormatException();
				}

				//else, add it
				if (aggregateStrategy != null) {

					//get the selected item
					String selectedItem = (String)strategyTypeBox.getSelectedItem();

					try {

						// createStrategy throws IllegalArgumentException for a name it does not
						// know, so nothing is added in that case. The table is refreshed and the
						// dialog closed only after a successful add.
						aggregateStrategy.addStrategy(flashcardEngine.createStrategy(selectedItem), weight);

						//fire the table data changed, so that it displays the new strategy
						//that was added
						tableModel.fireTableDataChanged();

						// dispose hides the dialog but keeps its fields. The owning dialog reuses
						// this instance, so the last chosen type and weight reappear on the next
						// show.
						closeDialog();

						//the flashcard engine rejects strategy types it does not know
					} catch(IllegalArgumentException ex) {
						JOptionPane.showMessageDialog(this, "The strategy could not be added, because the strategy type is unknown", "Error", JOptionPane.ERROR_MESSAGE);
					}
				} else {
					// Reached when setAggregateStrategyAndTableModel has not yet been called.
					JOptionPane.showMessageDialog(this, "The strategy could not be added, because I do not know where we are supposed to add it.", "Error", JOptionPane.ERROR_MESSAGE);
				}

			//catch the exception indicating that we didn't have a numeric
			//value in the weight field
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(this, "Strategy Weight must be a numeric value greater than or equal to zero.",
					"Invalid Strategy Weight.", JOptionPane.ERROR_MESSAGE);
			}

		//ELSE, CANCEL IT
		} else if (actionCommand.equals("cancel")) {
			closeDialog();
		}
	}


	private void closeDialog() {

		dispose();
	}


	/**method for implementing the focus listener
	 *	@param evt FocusEvent - the focus event object from the
	 *		weight field
	 *	@return void
	 *
	 *	This method selects the text in the weight field
	 *	so that the user doesn't have to hit backspace/delete, but
	 *	can instead begin typing the new value
	 */
	public void focusGained(FocusEvent evt) {
		// Selecting all lets the first keystroke replace the old value.
		weightField.selectAll();
	}

	public void focusLost(FocusEvent evt) {
		//do nothing
	}
}
