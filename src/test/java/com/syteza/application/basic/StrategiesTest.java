/*
 * Works the Quiz Strategies dialog through its table, its Add, Remove and Details buttons and the
 * windows they open, and checks each change against the deck's AggregateStrategy. A new deck
 * starts with two strategies, the first of weight 5, so three additions give five rows and one
 * removal leaves four. typeWeight edits a weight in place, while add, details and setFields fill
 * in the Add New Strategy and details windows.
 */
package com.syteza.application.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.FlashcardDeck;
import com.syteza.engine.QuizStrategy;
import com.syteza.engine.basic.LeastRecentNextStrategy;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** Job 19: Quiz > Strategies. */
public class StrategiesTest {

	@After
	public void tearDown() {
		Gui.closeAll();
	}

	/** Types a weight into the first row's weight cell and ends the edit, as Enter does. */
	private static void typeWeight(JTable table, String weight) {
		Gui.edt(() -> {
			// Column 0 of row 0 is the weight cell, and editCellAt puts a text field editor there,
			// which the cast relies on.
			table.editCellAt(0, 0);
			((JTextField) table.getEditorComponent()).setText(weight);
			// stopCellEditing hands the typed text to the table, which keeps 5 when given 0 and
			// accepts 3.
			table.getCellEditor().stopCellEditing();
		});
	}

	@Test
	public void weightTakesThreeAndRefusesZero() {
		Syteza syteza = Gui.start();
		Gui.command(syteza, "showQuizOptions");
		Window dialog = Gui.window("Quiz Strategies");
		JTable table = Gui.find(dialog, JTable.class, null);
		AggregateStrategy strategy = Gui.<FlashcardDeck>field(syteza, "deck").getStrategy();
		QuizStrategy first = strategy.getStrategies()[0];

		typeWeight(table, "0");
		// The refused 0 leaves the strategy and its cell both at the starting weight 5.
		assertEquals(5, strategy.getWeight(first));
		assertEquals("5", Gui.get(() -> table.getValueAt(0, 0)));
		typeWeight(table, "3");
		assertEquals(3, strategy.getWeight(first));
		Gui.press(dialog, "Close");
		Gui.await("the closed dialog", () -> !dialog.isShowing());
		assertFalse(Gui.get(table::isEditing));
	}

	/** Adds a strategy of the kind and weight through the dialog's Add button. */
	private static void add(Window dialog, String kind, String weight) {
		Gui.press(dialog, "Add");
		Window add = Gui.window("Add New Strategy");
		Gui.edt(() -> {
			Gui.find(add, JComboBox.class, null).setSelectedItem(kind);
			Gui.find(add, JTextField.class, null).setText(weight);
		});
		Gui.press(add, "Add");
	}

	/** Selects the row and opens the details of its strategy. */
	private static Window details(Window dialog, int row, String title) {
		JTable table = Gui.find(dialog, JTable.class, null);
		Gui.edt(() -> table.setRowSelectionInterval(row, row));
		Gui.press(dialog, "Details");
		return Gui.window(title);
	}

	private static void setFields(Window dialog, String... values) {
		Gui.edt(() -> {
			// Values come in pairs, a field name and then its text; an odd count throws
			// ArrayIndexOutOfBoundsException on the event thread.
			for (int i = 0; i < values.length; i += 2)
				Gui.<JTextField>field(dialog, values[i]).setText(values[i + 1]);
		});
	}

	@Test
	public void addEachKindRemoveAndApplyDetails() {
		Syteza syteza = Gui.start();
		Gui.command(syteza, "showQuizOptions");
		Window dialog = Gui.window("Quiz Strategies");
		AggregateStrategy strategy = Gui.<FlashcardDeck>field(syteza, "deck").getStrategy();

		// The three kinds are added after the two starting strategies, at indices 2, 3 and 4.
		add(dialog, "Show Random Cards", "2");
		add(dialog, "Concentrate on the harder cards", "4");
		add(dialog, "Custom Strategy", "3");
		Gui.press(dialog, "Add");
		Window adding = Gui.window("Add New Strategy");
		// A weight of 0 is refused with Invalid Strategy Weight., and the window is then
		// cancelled, so nothing is added.
		Gui.edt(() -> Gui.find(adding, JTextField.class, null).setText("0"));
		Gui.press(adding, "Add");
		Gui.press("Invalid Strategy Weight.", "OK");
		Gui.press("Add New Strategy", "Cancel");
		QuizStrategy[] strategies = strategy.getStrategies();
		assertEquals(5, strategies.length);
		assertEquals(5, Gui.get(Gui.find(dialog, JTable.class, null)::getRowCount).intValue());
		assertEquals("Show Random Cards", strategies[2].getName());
		assertEquals(4, strategy.getWeight(strategies[3]));
		assertEquals("Custom Strategy", strategies[4].getName());

		Gui.edt(() -> Gui.find(dialog, JTable.class, null).setRowSelectionInterval(0, 0));
		// Removing row 0 drops the first starting strategy and shifts the rest down: least recent
		// 0, random 1, harder 2, custom 3.
		Gui.press(dialog, "Remove");
		Gui.press("Delete Strategy", "Yes");
		// strategies is fetched again after the removal, and the checks below index this new
		// array.
		strategies = strategy.getStrategies();
		assertEquals(4, strategies.length);
		assertEquals("Show cards not seen recently", strategies[0].getName());

		Window leastRecent = details(dialog, 0, "Show cards not seen recently");
		// A block size of 0 is refused with Invalid Parameters, and the details window stays open
		// to be filled in again.
		setFields(leastRecent, "blockSizeField", "0");
		Gui.press(leastRecent, "Apply");
		Gui.press("Invalid Parameters", "OK");
		// The field names differ from the parameter names: blockSizeField sets Range and
		// minSpacingField sets Spacing.
		setFields(leastRecent, "blockSizeField", "3", "minSpacingField", "4");
		Gui.press("Show cards not seen recently", "Apply");
		assertEquals("3", strategies[0].getParameter("Range"));
		assertEquals("4", strategies[0].getParameter("Spacing"));

		setFields(details(dialog, 1, "Show Random Cards"), "minSpacingField", "2");
		Gui.press("Show Random Cards", "Apply");
		assertEquals("2", strategies[1].getParameter("Spacing"));

		// rangeParamField, spacingParamField and maxDeviationParamField set Range, Spacing and
		// MaxDeviation.
		setFields(details(dialog, 2, "Concentrate on the harder cards"), "rangeParamField", "3", "spacingParamField", "6", "maxDeviationParamField", "9");
		Gui.press("Concentrate on the harder cards", "Apply");
		assertEquals("3 6 9", strategies[2].getParameter("Range") + " " + strategies[2].getParameter("Spacing") + " "
				+ strategies[2].getParameter("MaxDeviation"));

		// Custom Strategy is an AggregateStrategy, so its details window has its own Add button
		// and holds nested strategies.
		Window nested = details(dialog, 3, "Custom Strategy");
		add(nested, "Show cards not seen recently", "5");
		Gui.press("Custom Strategy", "Close");
		AggregateStrategy custom = (AggregateStrategy) strategies[3];
		assertEquals(1, custom.getNumStrategies());
		assertEquals(5, custom.getWeight(custom.getStrategies()[0]));
		// The deck holds one card, so the nested least-recent order has one entry.
		assertEquals(1, ((LeastRecentNextStrategy) custom.getStrategies()[0]).getOrder().length);
	}
}
