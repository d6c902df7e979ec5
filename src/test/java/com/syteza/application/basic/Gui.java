package com.syteza.application.basic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program from a test: starts it as main does, runs commands on the event thread,
 * answers the modal dialogs it opens and reads its private state.
 */
final class Gui {

	private static final long TIMEOUT = 15000;

	/** Starts the program as main does, with no syteza.ini left from another test. */
	static Syteza start(String... args) {
		new File("syteza.ini").delete();
		Syteza.main(args);
		for (Frame frame : Frame.getFrames())
			if (frame instanceof Syteza && frame.isDisplayable())
				return (Syteza) frame;
		throw new AssertionError("The main window did not open");
	}

	/** Closes every window without letting the main window end the test run. */
	static void closeAll() {
		edt(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof Syteza)
					window.removeWindowListener((Syteza) window);
				window.dispose();
			}
		});
	}

	static void edt(Runnable task) {
		edt(() -> {
			task.run();
			return null;
		});
	}

	static <T> T edt(Callable<T> task) {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(task.call());
				} catch (Exception e) {
					failure.set(e);
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		if (failure.get() != null)
			throw new AssertionError(failure.get());
		return result.get();
	}

	/** Runs a command that opens no modal dialog and waits for it. */
	static void command(ActionListener listener, String command) {
		edt(() -> listener.actionPerformed(new ActionEvent(listener, ActionEvent.ACTION_PERFORMED, command)));
	}

	/** Starts a command that opens a modal dialog, without waiting for it. */
	static void commandLater(ActionListener listener, String command) {
		SwingUtilities.invokeLater(() -> listener.actionPerformed(new ActionEvent(listener, ActionEvent.ACTION_PERFORMED, command)));
	}

	/** Waits for a showing dialog or frame with the given title. */
	static Window window(String title) {
		return window(title, Component.class);
	}

	/** Waits for a showing dialog or frame with the given title that holds a component of the type. */
	static Window window(String title, Class<? extends Component> holding) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				String windowTitle = window instanceof Dialog ? ((Dialog) window).getTitle()
						: window instanceof Frame ? ((Frame) window).getTitle() : null;
				if (window.isShowing() && title.equals(windowTitle) && findOrNull(window, holding, null) != null)
					return window;
			}
			pause(50);
		}
		StringBuilder showing = new StringBuilder();
		for (Window window : Window.getWindows())
			if (window.isShowing())
				showing.append(" [").append(window instanceof Dialog ? ((Dialog) window).getTitle() : window instanceof Frame ? ((Frame) window).getTitle() : window).append(']');
		throw new AssertionError("No window titled \"" + title + "\" appeared; showing:" + showing);
	}

	/** Waits for the window with the given title, presses its button and waits for it to close. */
	static void press(String title, String button) {
		Window window = window(title);
		press(window, button);
		await("\"" + title + "\" to close", () -> !window.isShowing());
	}

	/** Presses the button without waiting, since it may open a modal dialog. */
	static void press(Container container, String button) {
		AbstractButton found = find(container, AbstractButton.class, button);
		SwingUtilities.invokeLater(found::doClick);
	}

	/** Returns the message of the option pane in the window with the given title. */
	static String message(String title) {
		Window window = window(title);
		return String.valueOf(find(window, JOptionPane.class, null).getMessage());
	}

	/** Approves the file chooser dialog with the given title on the given file. */
	static void choose(String title, File file) {
		JFileChooser chooser = find(window(title, JFileChooser.class), JFileChooser.class, null);
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Finds a component of the type, and with the text when one is given, in the container. */
	static <T extends Component> T find(Container container, Class<T> type, String text) {
		T found = findOrNull(container, type, text);
		if (found == null)
			throw new AssertionError("No " + type.getSimpleName() + " " + (text == null ? "" : text) + " in " + container);
		return found;
	}

	private static <T extends Component> T findOrNull(Container container, Class<T> type, String text) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)
					&& (text == null || text.equals(((AbstractButton) component).getText().trim())))
				return type.cast(component);
			if (component instanceof Container) {
				T found = findOrNull((Container) component, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Reads a private field of the object or of one of its superclasses. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object object, String name) {
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return edt(() -> (T) field.get(object));
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("No field " + name);
	}

	/** Waits until the condition holds. */
	static void await(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			if (edt(condition))
				return;
			pause(50);
		}
		throw new AssertionError("Timed out waiting for " + what);
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
