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
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program from a test: starts it as main does, runs commands on the event thread,
 * answers the modal dialogs it opens and reads its private state.
 */
final class Gui {

	/**
	 * Milliseconds allowed for every wait before the test fails.
	 */
	private static final long TIMEOUT = 15000;

	/** Starts the program as main does, with no syteza.ini left from another test. */
	static Syteza start(String... args) {
		// Deleting syteza.ini stops settings such as the deck history from carrying over between
		// tests.
		new File("syteza.ini").delete();
		return restart(args);
	}

	/**
	 * Starts the program as main does, with the syteza.ini that is there. The window's first focus
	 * may land on the card-number field; the test then clicks into the text pane, as a user would,
	 * so that no later focus change redisplays a card.
	 */
	static Syteza restart(String... args) {
		// main runs on its own thread, so a start that never returns fails after the timeout
		// instead of hanging the run.
		Thread starting = new Thread(() -> Syteza.main(args));
		starting.start();
		try {
			starting.join(TIMEOUT);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (starting.isAlive())
			throw new AssertionError("The program did not start;" + showing());
		// Windows disposed by earlier tests are no longer displayable, so they are skipped.
		for (Frame frame : Frame.getFrames())
			if (frame instanceof Syteza && frame.isDisplayable()) {
				JComponent textPane = field(frame, "textPane");
				await("the window's focus", frame::isFocused);
				edt(textPane::requestFocusInWindow);
				await("the text pane's focus", textPane::isFocusOwner);
				return (Syteza) frame;
			}
		throw new AssertionError("The main window did not open");
	}

	/** Closes every window without letting the main window end the test run. */
	static void closeAll() {
		edt(() -> {
			for (Window window : Window.getWindows()) {
				// The window is removed as its own listener first, so dispose does not run its
				// closing handling.
				if (window instanceof Syteza)
					window.removeWindowListener((Syteza) window);
				window.dispose();
			}
		});
	}

	static void edt(Runnable task) {
		get(() -> {
			task.run();
			return null;
		});
	}

	/** Runs the task on the event thread and returns its result; a blocked event thread fails the test. */
	static <T> T get(Callable<T> task) {
		FutureTask<T> future = new FutureTask<>(task);
		// On the event thread the task runs at once. Queuing it and then waiting would block
		// forever.
		if (SwingUtilities.isEventDispatchThread())
			future.run();
		else
			SwingUtilities.invokeLater(future);
		try {
			return future.get(TIMEOUT, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			throw new AssertionError("The event thread is blocked, by a dialog perhaps;" + showing());
		} catch (InterruptedException | ExecutionException e) {
			// The cause is unwrapped, so an assertion failing inside the task shows its own
			// message.
			throw new AssertionError(e.getCause() == null ? e : e.getCause());
		}
	}

	/** Runs a command that opens no modal dialog and waits for it. */
	static void command(ActionListener listener, String command) {
		edt(() -> listener.actionPerformed(new ActionEvent(listener, ActionEvent.ACTION_PERFORMED, command)));
	}

	/** Starts a command that opens a modal dialog, without waiting for it. */
	static void commandLater(ActionListener listener, String command) {
		// Returns at once, leaving the test free to answer the dialog. command would wait inside
		// get until the timeout.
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
				// Checking for the held type lets choose wait until the file chooser is inside the
				// dialog.
				if (window.isShowing() && title.equals(windowTitle) && findOrNull(window, holding, null) != null)
					return window;
			}
			pause(50);
		}
		throw new AssertionError("No window titled \"" + title + "\" appeared;" + showing());
	}

	/** Lists the titles of the showing windows. */
	private static String showing() {
		StringBuilder showing = new StringBuilder(" showing");
		for (Window window : Window.getWindows())
			if (window.isShowing())
				showing.append(" [").append(window instanceof Dialog ? ((Dialog) window).getTitle() : window instanceof Frame ? ((Frame) window).getTitle() : window).append(']');
		return showing.toString();
	}

	/** Waits for the window with the given title, presses its button and waits for it to close. */
	static void press(String title, String button) {
		Window window = window(title);
		press(window, button);
		// Waiting for the window to close keeps the next step from finding it again.
		await("\"" + title + "\" to close", () -> !window.isShowing());
	}

	static void press(Container container, String button) {
		press(find(container, AbstractButton.class, button));
	}

	/** Presses the button without waiting, since it may open a modal dialog. */
	static void press(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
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
			// approveSelection closes the chooser as if the file had been accepted.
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
			// Depth first: the first match in component order wins.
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
		// getDeclaredField sees only a class's own fields, so the superclasses are searched in
		// turn.
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				// The field is read on the event thread.
				return get(() -> (T) field.get(object));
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
			// The condition runs on the event thread and is checked every 50 ms.
			if (get(condition))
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
