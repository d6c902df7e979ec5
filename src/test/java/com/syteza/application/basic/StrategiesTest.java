package com.syteza.application.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.FlashcardDeck;
import com.syteza.engine.QuizStrategy;

import java.awt.Window;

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
			table.editCellAt(0, 0);
			((JTextField) table.getEditorComponent()).setText(weight);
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
		assertEquals(5, strategy.getWeight(first));
		assertEquals("5", Gui.edt(() -> table.getValueAt(0, 0)));
		typeWeight(table, "3");
		assertEquals(3, strategy.getWeight(first));
		Gui.press(dialog, "Close");
		Gui.await("the closed dialog", () -> !dialog.isShowing());
		assertFalse(Gui.edt(table::isEditing));
	}
}
