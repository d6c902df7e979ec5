/*
 * Dialog that shows one Flashcard's right and wrong counts for each side shown first, with
 * percentages, and the date and time counting began. setFlashcard stores the card and renders the
 * HTML. The Reset Stats button warns, asks for confirmation, calls resetStats on that card and
 * renders it again. Until setFlashcard runs, the constructor's placeholder text stays on screen.
 */
package com.syteza.application.basic;

import com.syteza.engine.Flashcard;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CardPropertiesScreen extends NonOverlappingGenericInformationScreen {

	protected final static int WIDTH = 230;
	protected final static int HEIGHT = 270;

	private Cursor actionCursor;
	private Flashcard flashcard;

	public CardPropertiesScreen(Frame parent, String title,
			boolean isModal, Color backgroundColor, Cursor actionCursor)
					throws IllegalArgumentException {
		// The superclass is built with these arguments before the null check below runs.
		super(parent, title, "No information is currently available.",
				isModal, backgroundColor, actionCursor, HEIGHT, WIDTH);
		if (parent == null || title == null || backgroundColor == null ||
				actionCursor == null) {
			throw new IllegalArgumentException(
					"this method cannot accept NULL as a parameter");
		}
		this.actionCursor = actionCursor;
	}

	/**
	 * The card is kept so the reset handler can act on it and refresh the view.
	 */
	public void setFlashcard(Flashcard flashcard) throws IllegalArgumentException {
		if (flashcard == null)
			throw new IllegalArgumentException(
					"Cannot accept NULL a parameter");
		this.flashcard = flashcard;
		Calendar calendar = flashcard.getDateAndTimeOfLastReset();
		setDisplayedText(getText(flashcard,calendar));
	}

	/**
	 * Builds the HTML from four counters and the last-reset calendar, with every value shown in
	 * the info color.
	 */
	private String getText(Flashcard flashcard, Calendar calendar) {
		DecimalFormat formatter = new DecimalFormat("###.##");
		int frontNumTimesRight = flashcard.getFrontNumTimesRight();
		int frontNumTimesWrong = flashcard.getFrontNumTimesWrong();
		int backNumTimesRight = flashcard.getBackNumTimesRight();
		int backNumTimesWrong = flashcard.getBackNumTimesWrong();
		String frontPercentRight;
		String frontPercentWrong;
		String backPercentRight;
		String backPercentWrong;
		// Each percentage is count / (right + wrong) * 100 for that side, printed with up to two
		// decimals: with 2 right and 1 wrong, the front shows (66.67%) and (33.33%). A side with
		// no answers gets empty strings instead, since there is nothing to divide by.
		if (frontNumTimesRight + frontNumTimesWrong == 0) {
			frontPercentRight = "";
		} else {
			double frontPercValue =
				100.0 * ((double)frontNumTimesRight /
						(frontNumTimesRight + frontNumTimesWrong));
			frontPercentRight = "(" + formatter.format(frontPercValue) + "%)";
		}
		if (frontNumTimesRight + frontNumTimesWrong == 0) {
			frontPercentWrong = "";
		} else {
			double frontPercValue =
				100.0 * ((double)frontNumTimesWrong /
						(frontNumTimesRight + frontNumTimesWrong));
			frontPercentWrong = "(" + formatter.format(frontPercValue) + "%)";
		}
		if (backNumTimesRight + backNumTimesWrong == 0) {
			backPercentWrong = "";
		} else {
			double backPercValue =
				100.0 * ((double)backNumTimesWrong /
						(backNumTimesRight + backNumTimesWrong));
			backPercentWrong = "(" + formatter.format(backPercValue) + "%)";
		}
		if (backNumTimesRight + backNumTimesWrong == 0) {
			backPercentRight = "";
		} else {
			double backPercValue =
				100.0 * ((double)backNumTimesRight /
						(backNumTimesRight + backNumTimesWrong));
			backPercentRight = "(" + formatter.format(backPercValue) + "%)";
		}
		// Calendar.AM_PM holds AM or PM; hour and minute come from the helpers below.
		String ampm = "AM";
		if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
			ampm = "PM";
		}
		// The date is written day-MON-year, with the day unpadded and the month as three letters.
		String dateStr = calendar.get(Calendar.DAY_OF_MONTH) + "-" +
		this.getMonth(calendar) + "-" + calendar.get(Calendar.YEAR);
		// Twelve-hour time: hour 0 with minute 7 in the afternoon prints 12:07 PM.
		String timeStr = this.getHour(calendar) + ":" + this.getMinute(calendar) + " " + ampm;
		String infoColor = "#000099";
		String indent = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
		return
		"Since: " +
		"&nbsp; <font color=\"" + infoColor + "\">" + dateStr +
		" &nbsp;" + 
		timeStr + "</font>," +
		"<br><br>When front side is shown first,<br>" + indent +
		"total right: <font color=\"" + infoColor + "\">" +
		frontNumTimesRight + " " + frontPercentRight + "</font><br>" + indent +
		"total wrong: <font color=\"" + infoColor + "\">" +
		frontNumTimesWrong + " " + frontPercentWrong + "</font>" +
		"<br><br>When back side is shown first,<br>" + indent +
		"total right: <font color=\"" + infoColor + "\">" +
		backNumTimesRight + " " + backPercentRight + "</font><br>" + indent +
		"total wrong: <font color=\"" + infoColor + "\">" +
		backNumTimesWrong + " " + backPercentWrong +
		"</font><br><br><font size=\"2\">These statistics are NOT used to decide which card is " +
		"shown next during a quiz.</font>";
	}

	/**
	 * Calendar.HOUR runs from 0 to 11, so midnight and noon both read 0 and are shown as 12.
	 */
	private String getHour(Calendar calendar) {
		int hour = calendar.get(Calendar.HOUR);
		if (hour == 0) {
			return "12";
		} else {
			return String.valueOf(hour);
		}
	}

	/**
	 * Pads minutes below 10 with one zero, so 5 becomes 05 while 45 stays 45.
	 */
	private String getMinute(Calendar calendar) {
		int minute = calendar.get(Calendar.MINUTE);
		String minuteStr = String.valueOf(minute);
		if (minute < 10) {
			minuteStr = "0" + minuteStr;
		}
		return minuteStr;
	}

	/**
	 * Calendar.MONTH is zero-based and is compared to the Calendar constants; a value outside
	 * January to December, such as UNDECIMBER in some calendars, gives ???.
	 */
	private String getMonth(Calendar calendar) {
		int month = calendar.get(Calendar.MONTH);
		if (month == Calendar.JANUARY) {
			return "JAN";
		} else if (month == Calendar.FEBRUARY) {
			return "FEB";
		} else if (month == Calendar.MARCH) {
			return "MAR";
		} else if (month == Calendar.APRIL) {
			return "APR";
		} else if (month == Calendar.MAY) {
			return "MAY";
		} else if (month == Calendar.JUNE) {
			return "JUN";
		} else if (month == Calendar.JULY) {
			return "JUL";
		} else if (month == Calendar.AUGUST) {
			return "AUG";
		} else if (month == Calendar.SEPTEMBER) {
			return "SEP";
		} else if (month == Calendar.OCTOBER) {
			return "OCT";
		} else if (month == Calendar.NOVEMBER) {
			return "NOV";
		} else if (month == Calendar.DECEMBER) {
			return "DEC";
		} else {
			return "???";
		}
	}

	/**
	 * The action commands reset and close are the ones actionPerformed checks.
	 */
	protected JPanel getButtonPanel() {
		JPanel buttonPanel = new JPanel();
		JButton resetButton = new JButton("Reset Stats");
		resetButton.setActionCommand("reset");
		resetButton.addActionListener(this);
		resetButton.setCursor(actionCursor);
		buttonPanel.add(resetButton);
		JButton okButton = new JButton("Close");
		okButton.setActionCommand("close");
		okButton.addActionListener(this);
		okButton.setCursor(actionCursor);
		buttonPanel.add(okButton);
		return buttonPanel;
	}

	public void actionPerformed(ActionEvent ae) {
		String actionCommand = ae.getActionCommand();
		if (actionCommand.equals("close"))  {
			dispose();
		} else if (actionCommand.equals("reset"))  {
			// A warning is shown first, then a yes/no question; only YES changes the card, and No
			// or closing the dialog leaves the counts as they were.
			JOptionPane.showMessageDialog(this,
					"Resetting statistics will NOT affect the order cards are shown to you during a quiz.",
					"Confirm Reset", JOptionPane.WARNING_MESSAGE);
			int chosenOption =
				JOptionPane.showConfirmDialog(this,
						"Are you sure you want to reset this card's statistics?",
						"Confirm Reset", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
			if (chosenOption == JOptionPane.YES_OPTION) {
				this.flashcard.resetStats();
				// Rendering again makes the dialog show the counts and reset time that the card
				// reports after resetStats.
				setFlashcard(flashcard);
				JOptionPane.showMessageDialog(this,
						"Statistics have been reset for this card",
						"Reset Completed!",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

}
