// Stand-in for a sound device, for machines that have none. It is not part of the program: put it
// on the class path (see the README) and Java Sound finds it through
// META-INF/services/javax.sound.sampled.spi.MixerProvider. Its one mixer gives SourceDataLines that
// take the bytes written to them at the pace of their format, as a real line does, and print to
// stderr how many bytes of which format they played when they are closed.
package soundstub;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class StubMixerProvider extends MixerProvider {

	private static final Mixer.Info INFO = new Mixer.Info("Sound device stub", "stubs", "A stand-in for a sound device", "1") {
	};

	private final Mixer mixer = new StubMixer();

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	public Mixer getMixer(Mixer.Info info) {
		if (info != INFO)
			throw new IllegalArgumentException("Unknown mixer: " + info);
		return mixer;
	}

	/** Base of the mixer and its lines: open state, and no controls or listeners. */
	abstract static class StubLineBase implements Line {
		boolean open;

		public boolean isOpen() {
			return open;
		}

		public Control[] getControls() {
			return new Control[0];
		}

		public boolean isControlSupported(Control.Type control) {
			return false;
		}

		public Control getControl(Control.Type control) {
			throw new IllegalArgumentException("No controls: " + control);
		}

		/**
		 * Listeners are dropped, so no OPEN, CLOSE, START or STOP events reach them. A Java Sound
		 * line sends these.
		 */
		public void addLineListener(LineListener listener) {
		}

		public void removeLineListener(LineListener listener) {
		}
	}

	static class StubMixer extends StubLineBase implements Mixer {
		private final Line.Info sourceLineInfo = new Line.Info(SourceDataLine.class);

		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		public void open() {
			open = true;
		}

		public void close() {
			open = false;
		}

		public Line.Info[] getSourceLineInfo() {
			return new Line.Info[] { sourceLineInfo };
		}

		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
		}

		public Line.Info[] getTargetLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		public boolean isLineSupported(Line.Info info) {
			return info.getLineClass() == SourceDataLine.class;
		}

		public Line getLine(Line.Info info) {
			if (!isLineSupported(info))
				throw new IllegalArgumentException("Not supported: " + info);
			return new StubSourceDataLine(info);
		}

		public int getMaxLines(Line.Info info) {
			return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
		}

		public Line[] getSourceLines() {
			return new Line[0];
		}

		public Line[] getTargetLines() {
			return new Line[0];
		}

		public void synchronize(Line[] lines, boolean maintainSync) {
			throw new IllegalArgumentException("Synchronization is not supported");
		}

		public void unsynchronize(Line[] lines) {
			throw new IllegalArgumentException("Synchronization is not supported");
		}

		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}
	}

	static class StubSourceDataLine extends StubLineBase implements SourceDataLine {
		private final Line.Info info;
		private AudioFormat format;
		private boolean running;
		private long bytesPlayed;

		StubSourceDataLine(Line.Info info) {
			this.info = info;
		}

		public Line.Info getLineInfo() {
			return info;
		}

		/**
		 * The requested buffer size is ignored, while a real line takes it as its buffer size.
		 */
		public void open(AudioFormat format, int bufferSize) {
			open(format);
		}

		public void open(AudioFormat format) {
			if (open)
				throw new IllegalStateException("The line is already open");
			this.format = format;
			bytesPlayed = 0;
			open = true;
		}

		public void open() {
			throw new IllegalArgumentException("A source data line needs a format to open");
		}

		public void start() {
			running = open;
		}

		public void stop() {
			running = false;
		}

		/** Takes the bytes, blocking for as long as they take to play in the line's format. */
		public int write(byte[] b, int off, int len) {
			// A line that is not started takes nothing here. A real line fills its buffer and then
			// blocks.
			if (!running)
				return 0;
			float bytesPerSecond = format.getFrameRate() * format.getFrameSize();
			if (bytesPerSecond > 0) {
				try {
					Thread.sleep((long) (len * 1000 / bytesPerSecond));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			bytesPlayed += len;
			return len;
		}

		/** Nothing is left to play, because write returns only once its bytes have played. */
		public void drain() {
		}

		public void flush() {
		}

		public void close() {
			if (open)
				System.err.println("sound device stub: played " + bytesPlayed + " bytes of " + format);
			open = false;
			running = false;
		}

		public boolean isRunning() {
			return running;
		}

		public boolean isActive() {
			return running;
		}

		public AudioFormat getFormat() {
			return format;
		}

		public int getBufferSize() {
			return 0;
		}

		public int available() {
			return 0;
		}

		public int getFramePosition() {
			return (int) getLongFramePosition();
		}

		public long getLongFramePosition() {
			return format == null || format.getFrameSize() <= 0 ? 0 : bytesPlayed / format.getFrameSize();
		}

		public long getMicrosecondPosition() {
			return format == null || format.getFrameRate() <= 0 ? 0 : (long) (getLongFramePosition() * 1000000L / format.getFrameRate());
		}

		public float getLevel() {
			return AudioSystem.NOT_SPECIFIED;
		}
	}
}
