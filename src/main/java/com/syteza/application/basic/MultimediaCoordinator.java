/*
 * Connects a rich text pane and its insert-image, insert-hyperlink and insert-sound buttons to the
 * dialogs that do those inserts, and handles hyperlink events from the pane. The constructor
 * builds each insert dialog and the audio player once and reuses them; a button click shows one
 * insert dialog and hides the other two. Hovering a link writes its target into a shared rollover
 * label. Clicking either plays an audio link, whose attribute carries the audio tag, or opens an
 * ordinary link in an external browser or the internal browser, as the stored preferences decide.
 * The first ordinary-link click with no browser chosen asks the user and records that the question
 * was asked.
 */
package com.syteza.application.basic;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;

public class MultimediaCoordinator implements ActionListener, HyperlinkListener {
	private Frame owner;
	private JTextPane textPane;
	private JButton insertImageButton, insertHyperlinkButton, insertSoundButton;
	private InsertImageDialog insertImageDialog;
	private InsertHyperlinkDialog insertHyperlinkDialog;
	private InsertSoundDialog insertSoundDialog;
	private AudioPlayerScreen audioPlayerScreen;
	private Color labelColor;
	private JFileChooser fileChooser;
	private PreferencesManager preferencesManager;
	private String userPreferencesFileName;
	private RolloverLabelHandler rolloverLabelHandler;
	/**
	 * When true, the insert dialogs are modal and hideAllDialogs leaves them as they are.
	 */
	private boolean modal;

	public MultimediaCoordinator(
		Frame owner,
		RefreshInterface ri,
		JTextPane textPane,
		boolean modal,
		JButton insertImageButton,
		JButton insertHyperlinkButton,
		JButton insertSoundButton,
		Color labelColor,
		Cursor cursor,
		JFileChooser fileChooser,
		PreferencesManager preferencesManager,
		String userPreferencesFileName,
		RolloverLabelHandler rolloverLabelHandler)
			throws IllegalArgumentException	{

		if ((owner == null) || (ri == null) || (textPane == null) || (insertImageButton == null) ||
			(labelColor == null) || (cursor == null) || (fileChooser == null) ||
			(preferencesManager == null) || (userPreferencesFileName == null) || (rolloverLabelHandler == null)) {
			throw new IllegalArgumentException("This method cannot take NULL as a parameter.");
		}

		this.owner = owner;
		this.textPane = textPane;
		this.insertImageButton = insertImageButton;
		this.insertHyperlinkButton = insertHyperlinkButton;
		this.insertSoundButton = insertSoundButton;
		this.labelColor = labelColor;
		this.fileChooser = fileChooser;
		this.preferencesManager = preferencesManager;
		this.userPreferencesFileName = userPreferencesFileName;
		this.rolloverLabelHandler = rolloverLabelHandler;
		this.modal = modal;

		// Registering here sends every hyperlink event from the pane to hyperlinkUpdate.
		textPane.addHyperlinkListener(this);

		insertImageButton.addActionListener(this);
		insertHyperlinkButton.addActionListener(this);
		insertSoundButton.addActionListener(this);

		// Each dialog is built once with the same owner, colour, cursor, file chooser and text
		// pane, and every later click shows that same instance.
		insertImageDialog = new InsertImageDialog(owner, "Insert Image", modal, labelColor, cursor, fileChooser, textPane);
		insertHyperlinkDialog = new InsertHyperlinkDialog(owner, ri, "Insert Hyperlink", modal, labelColor, cursor, fileChooser, textPane);
		insertSoundDialog = new InsertSoundDialog(owner, ri, "Insert Sound/Audio", modal, labelColor, cursor, fileChooser, textPane);
		audioPlayerScreen = new AudioPlayerScreen(owner, "Syteza Audio Player", modal, labelColor, cursor);
	}

	public JTextPane getTextPane() {
		return textPane;
	}

	public JButton getInsertHyperlinkButton() {
		return insertHyperlinkButton;
	}

	public JButton getInsertImageButton() {
		return insertImageButton;
	}

	public JButton getInsertSoundButton() {
		return insertSoundButton;
	}

	/**
	 * The other two insert dialogs are hidden first, so only the chosen one is left showing.
	 * Events from any other source are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == insertImageButton) {
			insertHyperlinkDialog.hide();
			insertSoundDialog.hide();
			insertImageDialog.show();
		}
		else if (source == insertHyperlinkButton) {
			insertImageDialog.hide();
			insertSoundDialog.hide();
			insertHyperlinkDialog.show();
		}
		else if (source == insertSoundButton) {
			insertImageDialog.hide();
			insertHyperlinkDialog.hide();
			insertSoundDialog.show();
		}
	}


	/**
	 * Scans the source element's attributes and stops at the first value whose string form starts
	 * with the audio tag. Removing the tag's 11 characters gives the URL text, so
	 * "href=AUDIO~file:/c/a.wav" gives "file:/c/a.wav". Returns null when there is no element, no
	 * attribute set, or no tagged value.
	 */
	private String getAudioHyperlinkURL(HyperlinkEvent e) {
		String valueString = null;
		boolean existsAudioTag = false;
		Element elementAtCursor = e.getSourceElement();

		if (elementAtCursor != null) {
			AttributeSet as = elementAtCursor.getAttributes();
			if (as != null) {
				for(Enumeration attributeNames = as.getAttributeNames(); !existsAudioTag && attributeNames.hasMoreElements();) {
					Object attributeName = attributeNames.nextElement();
					Object value = as.getAttribute(attributeName);
					valueString = value.toString();
					existsAudioTag = valueString.startsWith("href=AUDIO~");
				}
			}
		}

		// strip the audio hyperlink tag to obtain the URL
		String urlString = null;
		if (existsAudioTag) {
			try {
				// A value equal to the bare tag gives an empty string here, which new URL rejects
				// later.
				urlString = valueString.substring(11);
			}
			catch (IndexOutOfBoundsException ioobe) {
				urlString = null;
			}
		}

		return urlString;
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		// While the pointer is over a link, the rollover handler is disabled and the label shows
		// the link target; EXITED turns the handler back on.
		if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {

			JLabel rolloverLabel = rolloverLabelHandler.getRolloverLabel();
			rolloverLabelHandler.setEnabled(false);
			URL url = e.getURL();

			// Ordinary links carry a URL. When the event has none, the link is checked for the
			// audio tag instead.
			if (url != null) {
				rolloverLabel.setText(url.toString());
			}
			else {
				String urlString = getAudioHyperlinkURL(e);
				if (urlString != null) {
					try {
						URL audioURL = new URL(urlString);
						rolloverLabel.setText("sound/audio link --> " + audioURL.toString());
					}
					catch (MalformedURLException mue) {
						rolloverLabel.setText("sound/audio link --> INVALID HYPERLINK");
					}
				}
				else {
					rolloverLabel.setText("INVALID HYPERLINK");
				}
			}
		}
		else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
			rolloverLabelHandler.setEnabled(true);
		}
		else if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			// Audio links come first: any link carrying the audio tag is played in the audio
			// player and never opened in a browser.
			String urlString = getAudioHyperlinkURL(e);
			if (urlString != null) {
				try {
					URL audioURL = new URL(urlString);
					audioPlayerScreen.setURL(audioURL);
					audioPlayerScreen.show();
				}
				catch (MalformedURLException mue) {
					JOptionPane.showMessageDialog(
						owner,
						"This sound/audio hyperlink is not valid.  Please re-define this hyperlink with a valid file or web address.",
						"Invalid Sound/Audio Hyperlink",
						JOptionPane.ERROR_MESSAGE
					);
				}
			}
			else {
				// read the desired default external browser from the preferences file
				Properties preferences = preferencesManager.getProperties();
				// Both flags are read as Y/N strings. The external-browser flag is trimmed and
				// uppercased, so " y " counts as yes, while the asked flag must be exactly "Y".
				boolean hasBrowserQuestionBeenAsked = preferences.getProperty(PreferencesManager.PARAM_HAS_EXTERNAL_BROWSER_QUESTION_BEEN_ASKED).equals("Y");
				boolean useExternalBrowser = preferences.getProperty(PreferencesManager.PARAM_USE_EXTERNAL_INTERNET_BROWSER).trim().toUpperCase().equals("Y");

				// if an external browser was not specified via the preferences file,
				if ((hasBrowserQuestionBeenAsked == false) && (useExternalBrowser == false)) {
					// ask the user whether they would like to choose their default internet browser
					int messageChoice = JOptionPane.showConfirmDialog(
						owner,
						"Would you like to use Internet Explorer, Netscape, or another browser to view hyperlinks?  This is recommended.",
						"Would you like to set up an external web browser?",
						JOptionPane.YES_NO_OPTION
					);

					// The selection screen may change the stored preferences, which is why they
					// are read again below.
					if (messageChoice == JOptionPane.YES_OPTION) {
						preferencesManager.showExternalBrowserSelectionScreen();
					}

					// store the fact that the browser question has been asked
					String preferencesFileNameWithFullPath = CommonFunctions.getFullPathName(userPreferencesFileName);
					// A failed save only produces a warning and the link is still handled below,
					// so the question may be asked again on a later click.
					try {
						preferencesManager.storeHasBrowserQuestionBeenAsked(preferencesFileNameWithFullPath, true);
					} catch (FileNotFoundException fnfe) {
						System.err.println(fnfe.getClass().getName() + ": " + fnfe.getMessage());
						JOptionPane.showMessageDialog(
							owner,
							"The user preferences file, \"" + preferencesFileNameWithFullPath + "\", does not exist and could not be created.",
							"Could not save information to disk",
							JOptionPane.WARNING_MESSAGE				
						);
					} catch (SecurityException se) {
						System.err.println(se.getClass().getName() + ": " + se.getMessage());
						JOptionPane.showMessageDialog(
							owner,
							"The security manager has denied \"write\" access to the user preferences file \"" + preferencesFileNameWithFullPath + "\".",
							"Could not save information to disk",
							JOptionPane.WARNING_MESSAGE				
						);
					} catch (IOException ioe) {
						System.err.println(ioe.getClass().getName() + ": " + ioe.getMessage());
						JOptionPane.showMessageDialog(
							owner,
							"An I/0 error has occurred while writing the user preferences file \"" + preferencesFileNameWithFullPath + "\".",
							"Could not save information to disk",
							JOptionPane.WARNING_MESSAGE				
						);
					}

					// read the user's preferences from the user preferences file
					preferences = preferencesManager.getProperties();
					// Read again so that a browser chosen just now is used for this same click.
					useExternalBrowser = preferences.getProperty(PreferencesManager.PARAM_USE_EXTERNAL_INTERNET_BROWSER).trim().toUpperCase().equals("Y");

					if (useExternalBrowser == false) {
						JOptionPane.showMessageDialog(
							owner,
							"You have chosen to use Syteza's internal web browser.",
							"Syteza Web Browser will be used",
							JOptionPane.INFORMATION_MESSAGE
						);
						JOptionPane.showMessageDialog(
							owner,
							"In the future, you may specify an external web browser by selecting \"Preferences\" in the FILE menu.",
							"Syteza Web Browser will be used",
							JOptionPane.INFORMATION_MESSAGE
						);
					}
				}

				// Keeps trying until a launch succeeds or the user switches to the internal
				// browser in the selection screen; each failed try shows the selection screen
				// again.
				if (useExternalBrowser == true) {
					String externalBrowserLocation = preferences.getProperty(PreferencesManager.PARAM_EXTERNAL_BROWSER_PATH);

					// launch an external browser
					boolean success = launchExternalBrowser(e, externalBrowserLocation);

					// if unable to launch external browser,
					while (	(success == false) && (useExternalBrowser == true)) {
						// show the external browser selection screen
						preferencesManager.showExternalBrowserSelectionScreen();

						preferences = preferencesManager.getProperties();
						useExternalBrowser = preferences.getProperty(PreferencesManager.PARAM_USE_EXTERNAL_INTERNET_BROWSER).trim().toUpperCase().equals("Y");

						if (useExternalBrowser == false) {
							JOptionPane.showMessageDialog(
								owner,
								"You have chosen to use Syteza's internal web browser.",
								"Syteza Web Browser will be used",
								JOptionPane.INFORMATION_MESSAGE
							);
							JOptionPane.showMessageDialog(
								owner,
								"In the future, you may specify an external web browser by selecting \"Preferences\" in the FILE menu.",
								"Syteza Web Browser will be used",
								JOptionPane.INFORMATION_MESSAGE
							);
						}
						else {
							externalBrowserLocation = preferences.getProperty(PreferencesManager.PARAM_EXTERNAL_BROWSER_PATH);

							// attempt to use the newly specified external browser
							success = launchExternalBrowser(e, externalBrowserLocation);
						}
					}
				}

				// Also reached when the user turned off the external browser inside the retry
				// loop, so the link still opens.
				if (useExternalBrowser == false) {
					if ((e != null) && (e.getURL() != null)) {
						String url = e.getURL().toString();
						// Each click opens a new 400 by 400 internal browser window on the link.
						SytezaBrowser wb = new SytezaBrowser("Syteza Web Browser", 400, 400, url);
						wb.show();
					}
					else {
						JOptionPane.showMessageDialog(
							owner,
							"This hyperlink is not valid.  Please re-define this hyperlink with a valid file or web address.",
							"Invalid Hyperlink",
							JOptionPane.ERROR_MESSAGE
						);
					}
				}
			}
		}
	}

	/**
	 * Returns true once a process has been started, and also when the link has no URL after
	 * showing that error, so the retry loop does not reopen the selection screen for a bad link.
	 * Returns false for a missing location, or when starting the process throws.
	 */
	private boolean launchExternalBrowser(HyperlinkEvent e, String externalBrowserLocation) {
		boolean success = false;

		try {
			// if a browser is specified,
			if (externalBrowserLocation != null) {
				// launch the external internet browser
				Runtime runtime = Runtime.getRuntime();

				if ((e != null) && (e.getURL() != null)) {
					String url = e.getURL().toString();
					// Runs the command array from buildBrowserCommand, whose last element is the
					// URL.
					runtime.exec(buildBrowserCommand(externalBrowserLocation, url));
				}
				else {
					JOptionPane.showMessageDialog(
						owner,
						"This hyperlink is not valid.  Please re-define this hyperlink with a valid file or web address.",
						"Invalid Hyperlink",
						JOptionPane.ERROR_MESSAGE
					);
				}
				success = true;
			}
			else {
				JOptionPane.showMessageDialog(
					owner,
					"Could not launch your external browser, because its location has not been specified.",
					"No External Browser Specified",
					JOptionPane.ERROR_MESSAGE
				);
			}
		}
		catch (IOException ioe) {
			JOptionPane.showMessageDialog(
				owner,
				"Your external browser could not be launched.  Check the path of its executable file for errors.",
				"Could not launch external browser",
				JOptionPane.ERROR_MESSAGE
			);
			System.err.println(ioe.getClass().getName() + ": " + ioe.getMessage());
		}
		catch (SecurityException se) {
			JOptionPane.showMessageDialog(
				owner,
				"A security manager has prevented your external browser from being launched.",
				"Could not launch external browser",
				JOptionPane.ERROR_MESSAGE
			);
			System.err.println(se.getClass().getName() + ": " + se.getMessage());
		}

		return success;
	}

	/**
	 * The location is split on whitespace so browser arguments can be included, and the URL is
	 * added as the last element. For example, "browser -new" with url U gives {"browser", "-new",
	 * U}. A location that names an existing file is kept whole, so a path with spaces works.
	 */
	private String[] buildBrowserCommand(String externalBrowserLocation, String url) throws IOException {
		if (new File(externalBrowserLocation).isFile())
			return new String[] {externalBrowserLocation, url};
		StringTokenizer tokenizer = new StringTokenizer(externalBrowserLocation);
		int count = tokenizer.countTokens();
		// A blank or all-whitespace location gives no tokens. The IOException is caught in
		// launchExternalBrowser, which shows its launch-failure message and returns false.
		if (count == 0) {
			throw new IOException("No external browser executable specified");
		}
		String[] command = new String[count + 1];
		for (int i = 0; i < count; i++) {
			command[i] = tokenizer.nextToken();
		}
		command[count] = url;
		return command;
	}


	public void hideAllDialogs() {
		// Modal dialogs are left alone; in non-modal mode all three insert dialogs are hidden.
		if (modal == true) {
			// do nothing
		}
		else {
			// hide the dialogs
			insertImageDialog.hide();
			insertHyperlinkDialog.hide();
			insertSoundDialog.hide();
		}
	}
}
