package com.syteza.application.basic;

import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Plays one audio file on whatever thread runs it and reports each stage and every caught failure
 * to the listener; the listener is required, so callbacks never need a null check.
 */
public class AudioPlayer implements Runnable {

	private URL audioFileURL;
	private AudioPlayerListener listener;

	public AudioPlayer(AudioPlayerListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException(
					"This constructor cannot accept NULL as a parameter");
		}
		this.listener = listener;
	}

	public void setAudioFileURL(URL audioFileURL) {
		this.audioFileURL = audioFileURL;
	}

	/**
	 * This is the code for the main thread of the music player: 
	 * This thread should be started AFTER setAudioFileURL() has been
	 * invoked. The thread retrieves an audio stream from the audio file,
	 * opens an audio line and plays the music
	 */
	public void run() {
		// With no URL set, the thread returns without telling the listener anything, so no done or
		// error callback arrives.
		if (audioFileURL != null) {
			// AUDIO STREAM OPERATIONS: open the audio input stream
			AudioInputStream ais = null;
			try {
				ais = AudioSystem.getAudioInputStream(audioFileURL);
				AudioFormat format = ais.getFormat();
				// OPEN AUDIO LINE
				DataLine.Info info = new DataLine.Info(
						SourceDataLine.class, format);
				// let the listener know that the audio stream has been
				// retrieved successfully
				listener.audioPlayerHasRetrievedTheStream(this);
				SourceDataLine line = null;
				try {
					line = (SourceDataLine) AudioSystem.getLine(info);
					line.open(format);
					line.start();
					// let the listener know that the audio line has opened
					// and the music is playing
					listener.audioPlayerIsPlaying(this);
					// PLAY THE AUDIO STREAM (i.e. play the audio file)
					// Write the data to the line for output
					int nBytesRead = 0;
					// 250 KB per read; each write blocks until the line has room, which paces the
					// loop at playback speed.
					byte[] abData = new byte[250*1024];
					// read returns -1 only at end of stream; a read of 0 bytes just loops again.
					while(nBytesRead != -1) { 
						nBytesRead = ais.read(abData);
						if (nBytesRead >= 0) {
							line.write(abData, 0, nBytesRead);
						}
					}
					// drain lets buffered audio finish before close, otherwise the tail of the
					// sound would be cut off.
					line.drain();
					line.close();
				} catch (LineUnavailableException e) {
					// can occur when getting or opening an Audio Line
					listener.audioPlayerError(this,e);
				} catch (SecurityException e) {
					// can occur when getting an Audio Line
					listener.audioPlayerError(this,e);
				} catch (IllegalArgumentException e) {
					// can occur if Audio Line requested is not supported
					listener.audioPlayerError(this,e);
				} catch (IllegalStateException e) {
					// can occur if a line is already open when an
					// operation is called that should not occur when the line
					// is open
					listener.audioPlayerError(this,e);
				} finally {
					// Also runs when the player thread is stopped, so the line is released.
					if (line != null)
						line.close();
				}
				// let the listener know that the music is done playing
				listener.audioPlayerIsDone(this);
			} catch (UnsupportedAudioFileException e) {
				// can be thrown when an audio file with non-supported audio
				// file format is opened
				listener.audioPlayerError(this,e);
			} catch (IOException e) {
				// can be thrown when an audio file is opened or read
				listener.audioPlayerError(this,e);
			} finally {
				if (ais != null)
					try {
						ais.close();
					} catch (IOException e) {
					}
			}
		}
	}
}
