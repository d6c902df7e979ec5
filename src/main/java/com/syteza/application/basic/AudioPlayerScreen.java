/*
 * Dialog that plays one audio URL on a background thread and shows its status as HTML, with Play,
 * Stop and Close buttons. Each play builds a new Thread around the single AudioPlayer this screen
 * listens to. That player's callbacks update the text from the player thread, while button
 * handlers run on the Swing event thread. audioPlayerThread and isPlaying together tell
 * stopPlaying whether there is a thread to end. setURL has to be called before show, because show
 * starts playback and every status text reads audioFileURL.
 */
package com.syteza.application.basic;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AudioPlayerScreen extends NonOverlappingGenericInformationScreen
		implements AudioPlayerListener {

	/**
	 * Passed to the superclass constructor as height, then width.
	 */
	protected final static int WIDTH = 370;
	protected final static int HEIGHT = 210;

	private Cursor actionCursor;
	private URL audioFileURL;
	private AudioPlayer audioPlayer;
	private Thread audioPlayerThread;
	private volatile boolean isPlaying;

	public AudioPlayerScreen(Frame parent, String title, boolean isModal,
			Color backgroundColor, Cursor actionCursor)
					throws IllegalArgumentException {
		// Null arguments are rejected only after the superclass has been built with them.
		super(parent, title, "No audio file is currently selected.",
				isModal, backgroundColor, actionCursor, HEIGHT, WIDTH);
		// The screen registers itself as the player's listener; AudioPlayer rejects a null
		// listener.
		this.audioPlayer = new AudioPlayer(this);
		this.isPlaying = false;
		if (parent == null || title == null || backgroundColor == null ||
				actionCursor == null) {
			throw new IllegalArgumentException(
					"this method cannot accept NULL as a parameter");
		}
		this.actionCursor = actionCursor;
		setResizable(true);
	}

	/**
	 * Resets the status to empty; the player takes the URL again on each Play.
	 */
	public void setURL(URL url) throws IllegalArgumentException {
		if (url == null)
			throw new IllegalArgumentException(
					"Cannot accept NULL a parameter");
		this.audioFileURL = url;
		setDisplayedText(getText("", url));
	}

	/**
	 * status is inserted as raw HTML, so callers can pass markup such as <br>; the URL's text is
	 * inserted as is too.
	 */
	private String getText(String status, URL audioFileURL) {
		String infoColor = "#000099";
		return "NOTE: This audio player currently supports .WAV files only."
				+ "<br><br>AUDIO SOURCE:" + "<br><font color=\""
				+ infoColor + "\">"
				+ audioFileURL.toString() + "</font>"
				+ "<br><br>PLAYBACK STATUS:"
				+ "<BR><font color=\""
				+ infoColor + "\">" + status + "</font>";
	}

	/**
	 * Each action command matches a branch in actionPerformed.
	 */
	protected JPanel getButtonPanel() {
		JPanel buttonPanel = new JPanel();
		JButton playButton = new JButton("Play");
		playButton.setActionCommand("play");
		playButton.addActionListener(this);
		playButton.setCursor(actionCursor);
		buttonPanel.add(playButton);
		JButton stopButton = new JButton("Stop");
		stopButton.setActionCommand("stop");
		stopButton.addActionListener(this);
		stopButton.setCursor(actionCursor);
		buttonPanel.add(stopButton);
		JButton closeButton = new JButton("Close");
		closeButton.setActionCommand("close");
		closeButton.addActionListener(this);
		closeButton.setCursor(actionCursor);
		buttonPanel.add(closeButton);
		return buttonPanel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		String actionCommand = ae.getActionCommand();
		// Stopping before dispose keeps the player thread from running on after the dialog is
		// gone.
		if (actionCommand.equals("close"))  {
			stopPlaying();
			dispose();
		} else if (actionCommand.equals("play"))  {
			startPlaying();
		} else if (actionCommand.equals("stop"))  {
			stopPlaying();
		}
	}

	/**
	 * Thread.stop ends the player at any point; its finally blocks still close its open stream and
	 * line. Called from an error callback, which runs on the player thread, it leaves that thread
	 * to end on its own after the error message.
	 */
	private void stopPlaying() {
		if ((audioPlayerThread != null) &&
				isPlaying) {
			if (audioPlayerThread != Thread.currentThread())
				audioPlayerThread.stop();
			audioPlayerThread = null;
		}
		// Only a running playback is marked Stopped, so pressing Stop after the end leaves
		// Finished playing! on screen.
		if (isPlaying) {
			setDisplayedText(getText("Stopped.",audioFileURL));
		}
		isPlaying = false;
	}

	private void startPlaying() {
		// Ends a playing thread before the new one is started.
		stopPlaying();
		// Set before the thread starts so an early error callback finds isPlaying true and shows
		// Stopped.
		isPlaying = true;
		setDisplayedText(getText("Retrieving the audio stream...",
				audioFileURL));
		audioPlayer.setAudioFileURL(audioFileURL);
		// A Thread can be started only once, so every Play makes a new one around the same
		// AudioPlayer.
		audioPlayerThread = new Thread(audioPlayer);
		audioPlayerThread.start();
	}

	@Override
	public void audioPlayerError(AudioPlayer player, IOException ue) {
		// Clears isPlaying before the dialog; the callback runs on the player thread, which is not
		// stopped here but ends after the dialog is closed.
		stopPlaying();
		JOptionPane.showMessageDialog(this, "An I/O error has occurred: " +
				ue.getMessage(), "Could not play audio file",
				JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void audioPlayerError(AudioPlayer player,
			UnsupportedAudioFileException ue) {
		stopPlaying();
		JOptionPane.showMessageDialog(this,
				"The audio file cannot be played because it is not "
						+ "in a recognized format.",
						"Audio File is in Unrecognized Format",
						JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void audioPlayerError(AudioPlayer player,
			LineUnavailableException ue) {
		// For a line error, run goes on to call audioPlayerIsDone after this dialog closes, so the
		// status then reads Finished playing!.
		stopPlaying();
		JOptionPane.showMessageDialog(this,
				"The audio file cannot be played because of resource "
						+ "restrictions.", "An audio line could not be opened",
						JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void audioPlayerError(AudioPlayer player, SecurityException ue) {
		stopPlaying();
		JOptionPane.showMessageDialog(this,
				"The audio line cannot be accessed because of security "
						+ "restrictions.",
						"Audio line could not be accessed",
						JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void audioPlayerError(AudioPlayer player,
			IllegalArgumentException ue) {
		stopPlaying();
		JOptionPane.showMessageDialog(this,
				"The audio file cannot be played because your system "
						+ "does not support the required type of audio lines.",
						"An audio line could not be opened",
						JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void audioPlayerError(AudioPlayer player, IllegalStateException ue) {
		stopPlaying();
		JOptionPane.showMessageDialog(this,
				"The audio file cannot be played because an audio "
						+ "line was open when it should not have been.",
						"An audio line could not be opened",
						JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Called on the player thread once the audio stream is open, before an audio line is
	 * requested.
	 */
	@Override
	public void audioPlayerHasRetrievedTheStream(AudioPlayer player) {
		setDisplayedText(getText("Audio stream successfully opened.<br>" +
				"Retrieving an audio line...", audioFileURL));
	}

	@Override
	public void audioPlayerIsDone(AudioPlayer player) {
		setDisplayedText(getText("Finished playing!",audioFileURL));
		// isPlaying is written from the player thread and read on the event thread, so it is
		// volatile.
		isPlaying = false;
	}

	@Override
	public void audioPlayerIsPlaying(AudioPlayer player) {
		// Called on the player thread after the line has started and before any bytes are written
		// to it.
		setDisplayedText(getText("Currently playing...",audioFileURL));
	}

	@Override
	public void show() {
		// Playback begins as the dialog is shown; it starts first because with a modal dialog
		// super.show blocks until the dialog closes.
		this.startPlaying();
		super.show();
	}

}
