package com.syteza.application.basic;

import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.FlashcardEngine;
import com.syteza.engine.QuizStrategy;
import com.syteza.engine.basic.RandomCardStrategy;
import com.syteza.engine.basic.RelativeScoreStrategy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 *	This dialog allows the user to edit an aggregate
 * strategy: adding and removing strategies, changing their
 * weights and showing the details of each strategy
 */
public class AggregateStrategyDialog extends SelfPositioningDialog
	implements ActionListener, MouseListener, FocusListener {

	protected final static int WIDTH = 375;
	protected final static int HEIGHT = 300;

	//reference to the aggregate strategy that this dialog maintains
	protected AggregateStrategy aggregateStrategy;

	//this is the table used to hold the strategies
	protected JTable strategiesTable = new JTable();

	//this is the cell editor text field used for the table
	AutoHighlightTextField cellEditorTextField = new AutoHighlightTextField();

	/**
	 * Created once in initialize and reused for every Add click. It is reconfigured each time
	 * setAggregateStrategy is called.
	 */
	AddStrategyDialog addStrategyDialog;

	//custom table model that is used to display the table
	AggregateStrategyTableModel tableModel;

	//color of the text in the dialog
	protected Color textColor;

	//cursor used for the different actions that the user can take
	Cursor actionCursor;

 FlashcardEngine flashcardEngine;

	public AggregateStrategyDialog(
			FlashcardEngine flashcardEngine,
			Frame managingFrame,
			String title,
			boolean modal,
			Color textColor,
			Cursor actionCursor) throws IllegalArgumentException {

		super(managingFrame, title, modal);

		// The engine is required here, unlike in AddStrategyDialog. Nested detail dialogs are
		// built from it.
		if (flashcardEngine == null ||
			managingFrame == null ||
			title == null ||
			textColor == null ||
			actionCursor == null)
			throw new IllegalArgumentException("this method cannot accept NULL as a parameter");

		initialize(flashcardEngine, textColor, actionCursor);
	}


	public AggregateStrategyDialog(
			FlashcardEngine flashcardEngine,
			Dialog managingDialog,
			String title,
			boolean modal,
			Color textColor,
			Cursor actionCursor) throws IllegalArgumentException {

		super(managingDialog, title, modal);

		if (flashcardEngine == null ||
			managingDialog == null ||
			title == null ||
			textColor == null ||
			actionCursor == null)
			throw new IllegalArgumentException("this method cannot accept NULL as a parameter");

		initialize(flashcardEngine, textColor, actionCursor);
	}


	//initialize the dialog by creating the panel, and adding it to this dialog
	private void initialize(FlashcardEngine flashcardEngine, Color textColor, Cursor actionCursor) {

		//add the add strategy dialog, so that we can show it when user
		//wishes to add a strategy
		addStrategyDialog = new AddStrategyDialog(
				flashcardEngine,
				this,
				"Add New Strategy",
				true,
				textColor,
				actionCursor);

  // Kept so that nested "Custom Strategy" detail dialogs can be given the same engine.
  this.flashcardEngine = flashcardEngine;
  
		//set the color of the text on the dialog, and the associated cursor
		this.textColor = textColor;
		this.actionCursor = actionCursor;

		//SINGLE-SELECTION - specify that this can only have one row selected
		strategiesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		//add mouse listener to the table and focus listener to the text field ...
		//we want to respond to mouse click on the cell and begin editing it
		//in the text field, and we want to know when the text field gains
		//focus, so we can select all the text
		cellEditorTextField.addFocusListener(this);
		// The editor is registered for Object. The model does not override getColumnClass, so
		// every column uses this field as its editor; only the weight column is editable.
		strategiesTable.addMouseListener(this);

		//set the cell editor, so that we can edit the
		//priority values
		strategiesTable.setDefaultEditor(
				Object.class, new DefaultCellEditor(cellEditorTextField));


		//create a text pane for the instructions, so I can add HTML to it
		JTextPane textPane = createTextPane(textColor);
		textPane.setText(getInstructions());

		getContentPane().add(textPane, BorderLayout.NORTH);
		// The table is empty until setAggregateStrategy installs a model. Before that call, the
		// Remove and Details actions would dereference a null strategy.
		getContentPane().add(new JScrollPane(strategiesTable), BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

		//size the dialog
		setSize(WIDTH, HEIGHT);

		//allow user to resize it
		setResizable(true);
	}

	/**
	 *	this method sets the object that we will be managing, and modifies
	 *	the display appropriately, since now we have something to show
	 */
	public void setAggregateStrategy(AggregateStrategy aggregateStrategy) {

		//remember the aggregate strategy object
		this.aggregateStrategy = aggregateStrategy;

		//create a new AggregateStrategyTableModel to display the data
		tableModel = new AggregateStrategyTableModel(aggregateStrategy);

		//set the model of the table to the aggregate strategy table model
		//just created
		strategiesTable.setModel(tableModel);

		//set the column width of the weight, so that it isn't too big
		//and it will have a reasonable value for the text field that pops
		//up when the user clicks on it
		TableColumn weightColumn = strategiesTable.getColumnModel().getColumn(AggregateStrategyTableModel.STRATEGY_WEIGHT_COL);

		// The weight column's width is bounded so the strategy name column keeps most of the
		// room.
		weightColumn.setMinWidth(15);
		weightColumn.setMaxWidth(300);
		weightColumn.setPreferredWidth(60);

		//tell the add strategy dialog about the new aggregate strategy
		addStrategyDialog.setAggregateStrategyAndTableModel(aggregateStrategy, tableModel);
	}


	//create a text pane so that I can add HTML formatting to the instructions text
	private JTextPane createTextPane(Color textColor) {

		//create the text pane based on a default styled document
		JTextPane retValue = new JTextPane(new DefaultStyledDocument());

		//set the background to be the same as the background of its owner
		retValue.setBackground(owner.getBackground());

		//make it so that it isn't editable
		retValue.setEditable(false);

		//set the color of the text
		StyleSheet styleSheet = new StyleSheet();
		// The text color is written as a hex CSS value so the HTML body text matches the rest of
		// the dialog.
		styleSheet.addRule("BODY{ margin: 0; font-weight:bold; color:" + ColorToHexConverter.convert(textColor) + "}");

		//--EDITORKIT--
		//create the HTML editor kit, which renders the text as HTML
		HTMLEditorKit editorKit = new HTMLEditorKit();

		//set the style sheet of the editor kit
		editorKit.setStyleSheet(styleSheet);

		//set the editor kit
		retValue.setEditorKit(editorKit);

		return retValue;
	}

	/**
	 *	@return String - instructions to show user
	 */
	protected String getInstructions() {

		// HTML is interpreted because the pane uses an HTMLEditorKit. For that reason "&nbsp;"
		// renders as a space rather than appearing literally.
		return "This strategy is simply an aggregation of strategies.&nbsp; To adjust how often each strategy is used relative to the others, modify the values in the \"Weight\" column (higher numbers result in more frequent use, while strategies with priorities of zero are not used at all).";
	}

	private JPanel getButtonPanel() {

		JPanel retVal = new JPanel();

		//ADD
		JButton add = new JButton ("Add");
		add.setActionCommand("add");
		add.addActionListener(this);
		add.setCursor(actionCursor);
		retVal.add(add);

		//REMOVE
		JButton remove = new JButton ("Remove");
		remove.setActionCommand("remove");
		remove.addActionListener(this);
		remove.setCursor(actionCursor);
		retVal.add(remove);

		//DETAILS
		JButton details = new JButton ("Details");
		details.setActionCommand("details");
		details.addActionListener(this);
		details.setCursor(actionCursor);
		retVal.add(details);

		//CLOSE COMMAND
		JButton closeCommand = new JButton ("Close");
		closeCommand.setActionCommand("close");
		closeCommand.addActionListener(this);
		closeCommand.setCursor(actionCursor);
		retVal.add(closeCommand);

		return retVal;
	}


	/**method for implementing the focus listener
	 *	@param evt FocusEvent - the focus event object from the
	 *		cell editor text field
	 *	@return void
	 *
	 *	This method selects the text in the cell editor field
	 *	so that the user doesn't have to hit backspace/delete, but
	 *	can instead begin typing the new value
	 */
	public void focusGained(FocusEvent evt) {

		//select the entire text in the text box
		cellEditorTextField.selectAll();
	}

	public void focusLost(FocusEvent evt) {
		//do nothing
	}

	//start editing the selected cell, if it is editable,
	//and set focus to the editor field
	public void mouseClicked(MouseEvent evt) {

		//get the selected row and selected column
		int selectedRow = strategiesTable.getSelectedRow();
		// Both indices are -1 when nothing is selected. Editability in the model depends only on
		// the column.
		int selectedColumn = strategiesTable.getSelectedColumn();

		//if its possible to edit the cell here, then do so
		if (strategiesTable.isCellEditable(selectedRow, selectedColumn)) {

			//make it so that the cell is being edited
			strategiesTable.editCellAt(selectedRow, selectedColumn);

			//request the focus for the cell, and select the text
			cellEditorTextField.requestFocus();
			cellEditorTextField.selectAll();
		}
	}
	public void mouseEntered(MouseEvent evt) {}
	public void mouseExited(MouseEvent evt) {}
	public void mousePressed(MouseEvent evt) {}
	public void mouseReleased(MouseEvent evt) {}

	/**
	 * On Close, any cell still being edited is committed first. This makes a weight typed but not
	 * confirmed reach setValueAt before the dialog is disposed.
	 */
	public void actionPerformed(ActionEvent evt) {

		//get the action command, compare it to "add", etc.
		String actionCommand = evt.getActionCommand();

		//if add compare....
		if (actionCommand.equals("add")) {

			// The add dialog is modal, so this call blocks until the user clicks Add successfully
			// or Cancel.
			addStrategyDialog.show();

		//if remove, try to remove the currently selected item
		} else if (actionCommand.equals("remove")) {

			//get the selected item
			int selectedIndex = strategiesTable.getSelectedRow();

			//if something is selected
			if (selectedIndex != -1) {

				//if the user wishes to delete the item...
				if (JOptionPane.YES_OPTION ==
					JOptionPane.showConfirmDialog(
							this,
							"Are you sure you want to delete the selected strategy?",
							"Delete Strategy",
							JOptionPane.YES_NO_OPTION)) {

					//remove the currently selected item from the list ...
					//the table rows are in the same order as the strategies
					//in the aggregate strategy
					QuizStrategy pendingStrategy = aggregateStrategy.getStrategies()[selectedIndex];

					// Rows map one to one onto getStrategies(), so the selected row index
					// identifies the strategy to remove.
					aggregateStrategy.removeStrategy(pendingStrategy);

					//inform the table model that the data has changed, which will
					//cause the data to be re-extracted from the aggregate
					//strategy
					tableModel.fireTableDataChanged();

				}

			//else, nothing is selected, so tell the user
			} else {

				JOptionPane.showMessageDialog(
						this,
						"Cannot delete strategy, since no strategy is currently selected.",
						"Cannot Delete Strategy",
						JOptionPane.INFORMATION_MESSAGE);
			}

		} else if (actionCommand.equals("details")) {

			//get the selected item
			int selectedIndex = strategiesTable.getSelectedRow();

			//if something is selected
			if (selectedIndex != -1) {

				//get the selected strategy
				QuizStrategy selectedStrategy = aggregateStrategy.getStrategies()[selectedIndex];

				//if the selected strategy doesn't exist
				if (selectedStrategy == null) {

					JOptionPane.showMessageDialog(this,
							"ERROR: The selected strategy does not exist.", "ERROR", JOptionPane.ERROR_MESSAGE);

				//if the strategy type is a nested aggregate strategy
				} else if (selectedStrategy.getName() == "Custom Strategy") {

					// A nested aggregate opens another instance of this dialog, owned by this one.
					// Aggregates can therefore be edited to any depth.
					AggregateStrategyDialog aggregateStrategyDialog = new AggregateStrategyDialog(
								flashcardEngine,
								this,
								selectedStrategy.getName(),
								true,
								textColor,
								actionCursor);

					//cast the selected strategy into an aggregate strategy
					aggregateStrategyDialog.setAggregateStrategy((AggregateStrategy)selectedStrategy);

					aggregateStrategyDialog.show();

					//else if is a LeastRecentNextStrategy...
				} else if (selectedStrategy.getName() == "Show cards not seen recently") {

					//create a new LeastRecentNextStrategyDialog
					LeastRecentNextStrategyDialog leastRecentNextStrategyDialog = new LeastRecentNextStrategyDialog(
								this,
								selectedStrategy.getName(),
								true,
								textColor,
								actionCursor);

					//set the strategy in the leastRecentNextStrategyDialog, so that it can
					//show the values correctly
					leastRecentNextStrategyDialog.setLeastRecentNextStrategy(selectedStrategy);

					//show the dialog
					leastRecentNextStrategyDialog.show();

				} else if (selectedStrategy instanceof RelativeScoreStrategy) {

					//create a new RelativeScoreStrategyDialog
					RelativeScoreStrategyDialog relativeScoreStrategyDialog = new RelativeScoreStrategyDialog(
						this,
						selectedStrategy.getName(),
						true,
						textColor,
						actionCursor);

					//set the strategy in the dialog
					relativeScoreStrategyDialog.setRelativeScoreStrategy(selectedStrategy);

					//show the dialog
					relativeScoreStrategyDialog.show();
				} else if (selectedStrategy instanceof RandomCardStrategy) {

					//create a new randomCardStrategyDialog
					RandomCardStrategyDialog randomCardStrategyDialog = new RandomCardStrategyDialog(
							this,
							selectedStrategy.getName(),
							true,
							textColor,
							actionCursor);

					//set the strategy and show the dialog
					randomCardStrategyDialog.setRandomCardStrategy(selectedStrategy);
					randomCardStrategyDialog.show();

				} else {

					JOptionPane.showMessageDialog(this,
						"Details do not exist for this strategy.", "Cannot Show Strategy Details",
						JOptionPane.INFORMATION_MESSAGE);
				}

			//else, nothing is selected, so tell the user
			} else {

				JOptionPane.showMessageDialog(this,
					"Cannot show details, since no strategy is currently selected.",
					"Cannot Show Strategy Details",	JOptionPane.INFORMATION_MESSAGE);
			}

		} else if (actionCommand.equals("close")) {

			//stop edits, in case the user sets a priority
			//and then hits this button before the edit is stopped
			strategiesTable.editingStopped(new ChangeEvent(this));

			//close the dialog
			dispose();
		}
	}
}
