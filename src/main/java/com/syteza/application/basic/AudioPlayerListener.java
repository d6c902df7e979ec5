/*
 * Callbacks that AudioPlayer.run makes on its own thread: stream retrieved, playing, done, or an
 * error overload picked by the caught exception's type.
 */
package com.syteza.application.basic;

import java.io.IOException;

import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public interface AudioPlayerListener {

	public void audioPlayerIsDone(AudioPlayer player);

	public void audioPlayerIsPlaying(AudioPlayer player);

	public void audioPlayerHasRetrievedTheStream(AudioPlayer player);

	/**
	 * After the first two error kinds run ends without calling audioPlayerIsDone; after the other
	 * four it still calls it.
	 */
	public void audioPlayerError(AudioPlayer player, IOException ue);
	
	public void audioPlayerError(AudioPlayer player, UnsupportedAudioFileException ue);

	public void audioPlayerError(AudioPlayer player, LineUnavailableException ue);

	public void audioPlayerError(AudioPlayer player, SecurityException ue);

	public void audioPlayerError(AudioPlayer player, IllegalArgumentException ue);

	public void audioPlayerError(AudioPlayer player, IllegalStateException ue);

}
