package com.syteza.application.basic;

import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.QuizStrategy;

import javax.swing.table.AbstractTableModel;

/**
 *	This class serves as the table model for the AggregateStrategyDialog class
 */
public class AggregateStrategyTableModel extends javax.swing.table.AbstractTableModel {

	//constant that specifies what column we are retrieving strategy
	//types from
	public final static int STRATEGY_TYPE_COL = 1;

	//constant that specifies what column we are retrieving strategy
	//weights from
	public final static int STRATEGY_WEIGHT_COL = 0;

	//reference to the aggregate strategy that we are showing in this
	//table model
	AggregateStrategy aggregateStrategy;

	/**
	 * The reference is not checked. A null aggregate causes a NullPointerException as soon as the
	 * table asks for its row count.
	 */
	public AggregateStrategyTableModel(AggregateStrategy aggregateStrategy) {
		super();

		//remember the aggregate strategy
		this.aggregateStrategy = aggregateStrategy;
	}


	public int getRowCount() {

		return aggregateStrategy.getNumStrategies();
	}

	public int getColumnCount() {

		return 2;
	}

	public Object getValueAt(int row, int column) {

		//get the strategy in the specified row
		QuizStrategy strategy = aggregateStrategy.getStrategies()[row];

		//if we are retrieving the strategy name
		if (column == STRATEGY_TYPE_COL) {

			return strategy.getName();

		//ELSE, IF RETRIEVING THE STRATEGY WEIGHT
		} else if (column == STRATEGY_WEIGHT_COL) {

			// The weight is returned as a String. Edited values therefore come back to setValueAt
			// as Strings, which is what it accepts.
			return Integer.toString(aggregateStrategy.getWeight(strategy));

		}

		return null;
	}

	//give the columns readable names instead of the default ones
	public String getColumnName(int column) {

		if (column == STRATEGY_TYPE_COL) {

			return "Strategy Type";

		} else if (column == STRATEGY_WEIGHT_COL) {

			return "Weight";
		}

		return null;
	}

	public boolean isCellEditable(int row, int column) {

		//only the weight column is editable
		if (column == STRATEGY_WEIGHT_COL) {

			// Editability does not depend on the row; every weight cell can be edited.
			return true;

		} else {

			return false;
		}
	}

	/**
	 *	change the weight
	 *
	 */
	public void setValueAt(Object newValue, int row, int column) {

		//if the thing we are passed is a string and it is in
		//the right column, then try to use it to set the
		//strategy weight
		if (column == STRATEGY_WEIGHT_COL && newValue instanceof String) {

			try {

				// Unparsable input and weights below 1 are ignored without any message, so the old
				// weight is shown again. The engine, like the Add dialog, requires at least 1.
				int strategyWeight = Integer.parseInt((String)newValue);

				//if the strategy weight is positive,
				//use it to set the strategy's weight
				if (strategyWeight > 0) {

					//get the strategy shown in the specified row
					QuizStrategy strategy = aggregateStrategy.getStrategies()[row];

					//set that strategy's weight
					aggregateStrategy.setWeight(strategy, strategyWeight);

				}

			} catch (NumberFormatException ex) {

				//the string wasn't an integer, so the weight is left unchanged
			}
		}

		return;
	}
}
