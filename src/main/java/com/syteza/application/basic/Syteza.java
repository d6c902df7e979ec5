/*
 * Runs a Swing flashcard editor and quiz window on top of a FlashcardEngine and the FlashcardDeck
 * it creates or loads. Nearly every button and menu item sends a command string to
 * actionPerformed. That method first copies the text pane back into the current card, then
 * dispatches to the navigation, quiz, file, search and preference handlers. These handlers share a
 * small set of fields: deck, currentCard, currentCardIndex, frontShowing, currentView, inQuizMode
 * and deckHasChanged. displayCard writes the pane and frontShowing, and the card index field's
 * document listener re-reads the index and redisplays a card whenever the field's text changes.
 * The constructor runs the field initialisers, then init loads preferences, builds the menus and
 * panels, shows the window and starts an empty deck, so later handlers find a deck and a current
 * card in place.
 */
package com.syteza.application.basic;

import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.Flashcard;
import com.syteza.engine.FlashcardDeck;
import com.syteza.engine.FlashcardEngine;
import com.syteza.engine.QuizStrategy;
import com.syteza.engine.basic.BasicFlashcardEngine;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * The frame registers itself as the listener for buttons, menu items, the index field's document
 * and focus, typing in the text pane, window events, timers, the find dialog and the deck history.
 * All of those callbacks therefore read and change the same fields declared below.
 */
public class Syteza extends JFrame implements ActionListener, TimerListener, DocumentListener, KeyListener, WindowListener, FindCardDialogListener,
		DeckHistoryListener, RefreshInterface, FocusListener {

	private static final String APP_NAME = "Syteza";
	private static final String VERSION = "3.1";
	private static final String RELEASE = "1";
	private static final String WEB_SITE = "http://www.flashcards.example";
	private static final String EMAIL = "contact@flashcards.example";
	private static final String TITLE = "Syteza 3.1";
	private static final String START_QUIZ_BUTTON_ROLLOVER = "Quiz Yourself";
	private static final String STOP_QUIZ_BUTTON_ROLLOVER = "Stop the quiz";
	/**
	 * Duration handed to SimpleTimer for each temporary status message. The rollover label stays
	 * disabled until every outstanding timer has reported back through timeExpired.
	 */
	private static final int TEMPORARY_MESSAGE_TIME = 3000;
	/**
	 * Default window size, used when the preferences ask for the default size and position, and
	 * also as the fallback for any stored dimension that fails to parse.
	 */
	private static final int INIT_WIDTH = 350;
	private static final int INIT_HEIGHT = 359;
	/**
	 * Read by name at startup through preferencesManager.load. Every later write resolves it first
	 * through CommonFunctions.getFullPathName.
	 */
	private static final String PREFERENCES_FILENAME = "syteza.ini";
	private static final Color LABEL_COLOR = new Color(102,102,153);
	private static final Cursor ACTION_CURSOR = new Cursor(Cursor.HAND_CURSOR);

	/**
	 * Used both as the "show which side first" choice and, with BOTH_SIDES, as the side argument
	 * of the search methods.
	 */
	private static final int FRONT = 0;
	private static final int BACK = 1;
	/**
	 * RANDOM is only ever a value of showWhichSideFirst. showNextCardInQuiz turns it into a
	 * separate front-or-back draw for each card, weighted by showFrontSideFirstPercentWhenRandom.
	 */
	private static final int RANDOM = 2;

	/**
	 * These strings are both the entries of the view combo box and the values currentView is
	 * compared against. A selection is therefore mapped back to a view purely by string equality,
	 * so renaming one changes both at once.
	 */
	private static final String VIEW_NORMAL = "Normal";
	private static final String VIEW_PREVIEW = "Links & Sound Test";
	private static final String VIEW_SOURCE = "HTML Source";
	/**
	 * Changed only by the switchView handler. saveToCurrentCard and displayCard skip HTML
	 * compression while it equals VIEW_SOURCE, and enterQuizMode leaves that view before a quiz
	 * starts.
	 */
	private String currentView = VIEW_NORMAL;

	// This variable is used in deciding at random which side of a card to show first
	private Random randomNumberGenerator = new Random();

	/**
	 * Set by enterQuizMode and cleared by enterEditMode. removeCard reads it to decide whether the
	 * next card comes from the quiz order or from the neighbouring index.
	 */
	private boolean inQuizMode = false;
	/**
	 * Decides whether new, load, history load and quit ask to save first. It also doubles as the
	 * success flag of saveDeckAs: callers run saveDeckAs and continue only when it has come back
	 * false.
	 */
	private boolean deckHasChanged = false;

	/**
	 * One of FRONT, BACK or RANDOM. It is set only by the three "show side first" menu commands
	 * and is read once per card by showNextCardInQuiz.
	 */
	private int showWhichSideFirst = FRONT;
	/**
	 * Kept within 0 to 100 by the input loop in actionPerformed. A value of 50 makes each card
	 * equally likely to start on either side.
	 */
	private int showFrontSideFirstPercentWhenRandom = 50;
	/**
	 * Remembers which side the current quiz card was first shown on, so scoreCard records the
	 * answer against that direction even after the user flips the card.
	 */
	private boolean frontShownFirstOnCurrentCardInQuiz;
	/**
	 * The three check box items are kept as fields because each of the three handlers in
	 * actionPerformed ticks its own item and clears the other two by hand, as a radio group.
	 */
	private JCheckBoxMenuItem showFrontFirstMenuItem;
	private JCheckBoxMenuItem showBackFirstMenuItem;
	private JCheckBoxMenuItem showRandomFirstMenuItem;

	/**
	 * Sole source of decks and cards. Its createDeck, createCard and loadDeck results replace deck
	 * and currentCard wholesale.
	 */
	private FlashcardEngine flashcardEngine = new BasicFlashcardEngine();
	/**
	 * Replaced by newDeck and by each successful open. It is null only until init calls newDeck,
	 * which every handler relies on having happened.
	 */
	private FlashcardDeck deck;

	/**
	 * saveToCurrentCard writes the pane's text into this card. Navigation, quiz and index changes
	 * replace it.
	 */
	private Flashcard currentCard;
	/**
	 * Set only by displayCard. saveToCurrentCard uses it to choose whether the pane's text goes to
	 * the front or the back, and findCard starts its lap from it.
	 */
	private boolean frontShowing;

	// Used in persistance functions
	String currentFileName = "";

	/**
	 * Counts SimpleTimers that have not yet expired, so overlapping temporary messages re-enable
	 * the rollover handler only after the last one ends.
	 */
	private int outstandingTimers = 0;
	/**
	 * Zero-based position of currentCard in the deck. The index field shows it plus one, so index
	 * 0 appears as "1".
	 */
	private int currentCardIndex;

	/**
	 * One chooser is shared by open, import, save as, the preferences screen and the multimedia
	 * coordinator, so the directory set after a load carries over to all of them.
	 */
	private JFileChooser fileChooser = new JFileChooser();
	/**
	 * Components are registered with this holder rather than a fixed string, so enterQuizMode and
	 * enterEditMode change the idle message for all of them with one setString call.
	 */
	private StringPointer defaultStatusBarMessage = new StringPointer("Edit Mode");
	private StringPointer frontBackStatusBarMessage = new StringPointer(
			"The FRONT side of the card is currently being shown");
	/**
	 * Written by rolloverLabelHandler on mouse motion and directly by setTemporaryStatusBarMessage
	 * and the mode switches. The temporary message disables the handler so mouse movement cannot
	 * overwrite it early.
	 */
	private JLabel statusBarLabel = new JLabel(defaultStatusBarMessage.getString());
	private JComboBox viewSelector;
	private RolloverLabelHandler rolloverLabelHandler = new RolloverLabelHandler(statusBarLabel);
	/**
	 * The icon object is shared with colorButton and TextFormatCoordinator. After newCard calls
	 * setTextColor it repaints the button so the new colour shows.
	 */
	private ColorIcon colorIcon = new ColorIcon(Color.BLACK, 34, 13);
	private JButton colorButton = new JButton(colorIcon);
	private JLabel colorLabel = new JLabel("Color:  ");
	private JLabel viewSpacerLabel = new JLabel("      ");
	/**
	 * Field initialisers run in the order written, so the style sheet must come before the editor
	 * kit that uses it, and the kit before the text pane. Moving one below its user would hand the
	 * user a null.
	 */
	private StyleSheet styleSheet = createStyleSheet();
	private HTMLEditorKit normalEditorKit = createHTMLEditorKit(styleSheet);
	/**
	 * A plain styled kit with no HTML parsing. Installing it in the HTML Source view makes the
	 * pane show the card's markup as editable text.
	 */
	private StyledEditorKit htmlSourceEditorKit = new StyledEditorKit();
	private JTextPane textPane = createTextPane(normalEditorKit);

	private String[] availableFonts;
	{
		// This instance initialiser fills availableFonts before the font-size array and the combo
		// boxes below are built. It must stay above them, or their constructors would receive
		// null.
		final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		availableFonts = ge.getAvailableFontFamilyNames();
	}
	/**
	 * Fifteen size strings from 8 to 36, built once and shared by the size combo box and the
	 * preferences screen.
	 */
	private String[] availableFontSizes = getAvailableFontSizes();
	/**
	 * TextFormatCoordinator owns the font and size combo boxes built here. createTextToolBar later
	 * fetches them back through getFontObject and getSizeObject to style and place them.
	 */
	private TextFormatCoordinator textFormatCoordinator = new TextFormatCoordinator(textPane, new JComboBox(availableFonts), new JComboBox(
			availableFontSizes), colorButton, colorIcon);
	/**
	 * The outer, middle and vertical inner toolbars are fetched back by the three create methods.
	 * init calls refreshLayout only after all three have been filled.
	 */
	private ToolBarCoordinator toolBarCoordinator = new ToolBarCoordinator(
			new CustomJToolBar("Toolbar", SwingConstants.HORIZONTAL),
			new CustomJToolBar("Toolbar", SwingConstants.HORIZONTAL),
			new CustomJToolBar("Flashcard", SwingConstants.VERTICAL), 16, 27);

	/**
	 * Built before anything that reads preferences. init loads the file into it, and many later
	 * checks compare its properties against "Y" or "N".
	 */
	private PreferencesManager preferencesManager = new PreferencesManager(this, "Preferences", true, LABEL_COLOR, ACTION_CURSOR, fileChooser,
			APP_NAME, VERSION, RELEASE, availableFonts, availableFontSizes);
	/**
	 * The multimedia coordinator owns the three insert buttons built here.
	 * createCardButtonsToolBar fetches them back to style them and add them to the card toolbar.
	 */
	private MultimediaCoordinator multimediaCoordinator = new MultimediaCoordinator(this, this, textPane, false, new JButton(new ImageIcon(
			CommonFunctions.getImage("/images/insertimage.gif"))), new JButton(new ImageIcon(CommonFunctions.getImage("/images/insertlink.gif"))),
			new JButton(new ImageIcon(CommonFunctions.getImage("/images/insertsound.gif"))), LABEL_COLOR, ACTION_CURSOR, fileChooser,
			preferencesManager, PREFERENCES_FILENAME, rolloverLabelHandler);
	/**
	 * Both information screens are built once together with the frame and reused. actionPerformed
	 * only calls show on them.
	 */
	private GenericInformationScreen aboutInfoScreen = new GenericInformationScreen(this, "About " + TITLE, "Syteza 3.1    (release 1)"
			+ "<br>" + "author: SAM TAYLOR" + "<br>" + "<a href=\"http://www.flashcards.example\">http://www.flashcards.example</a>" + "<br><br>"
			+ "Visit the web site to report bugs, suggest " + "changes, download cards, and read the latest news on Syteza.", false, LABEL_COLOR,
			ACTION_CURSOR, 190, 245, multimediaCoordinator);
	private GenericInformationScreen licenseInfoScreen = new GenericInformationScreen(this, "About the Free License", "Syteza 3.1 comes with a free license.&nbsp; "
			+ "To view the actual terms of the license, please visit our website.&nbsp; "
			+ "But in summary:<br><br>"
			+ "This product may be used or distributed free of charge.&nbsp; "
			+ "This product may NOT be distributed if it has been modified from its original form.&nbsp; "
			+ "This product may NOT be distributed unless all files are included and are in their unmodified entirety.&nbsp; "
			+ "This product may NOT be sold.<br><br>********************************************************<br>If you paid money for this product, or know of anyone who has, please contact us via our	website.<br>********************************************************<br><br><a href=\"http://www.flashcards.example\">http://www.flashcards.example</a>",
			false, LABEL_COLOR, ACTION_CURSOR, 370, 310, multimediaCoordinator);
	/**
	 * actionPerformed and indexChanged hand it the current card after each change, so an open
	 * stats window follows navigation.
	 */
	private CardPropertiesScreen cardPropertiesScreen = new CardPropertiesScreen(this, "Card Stats", false, LABEL_COLOR, ACTION_CURSOR);
	/**
	 * importDeck calls show and then getResult in sequence, so the choice it acts on is whatever
	 * the dialog holds when show returns.
	 */
	private ImportDialog importScreen = new ImportDialog(this, "Import From file", true, LABEL_COLOR, ACTION_CURSOR);

	/**
	 * The strategy screen edits whichever AggregateStrategy it was last given. showQuizOptions
	 * passes the current deck's strategy each time it opens it.
	 */
	private AggregateStrategyDialog strategyConfigScreen = new TopLevelAggregateStrategyDialog(flashcardEngine, this, "Quiz Strategies", false,
			LABEL_COLOR, ACTION_CURSOR);
	/**
	 * The frame is passed as the dialog's FindCardDialogListener. findNext and findPrevious below
	 * are the public search entry points.
	 */
	private FindCardDialog findCardDialog = new FindCardDialog(this, this, "Find a Specific Flashcard", false, new Color(0, 0, 0), ACTION_CURSOR);

	/**
	 * The names shown with this layout, "Card Index" and "Quiz Message", must match the names used
	 * in createTopPanel, or CardLayout.show silently does nothing.
	 */
	private CardLayout cardIndexPanelLayout = new CardLayout();
	private JPanel cardIndexPanel;

	/**
	 * Switches between "Edit Buttons" and "Quiz Buttons", the names registered in
	 * createButtonPanel.
	 */
	private CardLayout buttonPanelLayout = new CardLayout();
	private JPanel buttonPanel;

	/**
	 * Kept as fields so enterQuizMode, enterEditMode and toggleViewSpecificButtons can hide and
	 * show these controls after construction.
	 */
	private JButton newCardButton;
	private JButton insertHyperlinkButton;
	private JButton insertImageButton;
	private JButton insertSoundButton;
	private JToolBar formatToolBar1;
	private JToolBar formatToolBar2;

	/**
	 * quizMenuItem's text and action command are rewritten on every mode change, so the same item
	 * starts or stops the quiz. createMenuItem is disabled during a quiz.
	 */
	private JMenuItem quizMenuItem;
	private JMenuItem createMenuItem;

	// The name of the current deck is stored in the preferencesManager itself
	// This reference is only so that we can easily change label names
	private JMenuItem deckHistoryMenuItem1;
	private JMenuItem deckHistoryMenuItem2;
	private JMenuItem deckHistoryMenuItem3;
	private JMenuItem deckHistoryMenuItem4;

	/**
	 * Filled in init from the four stored slots. This frame becomes its listener only after that
	 * filling is done.
	 */
	DeckHistory deckHistory = new DeckHistory();
	// End of history menu item assignments

	private JLabel frontOrBackLabel;
	/**
	 * Sized like frontOrBackLabel and placed at the left of the index bar to balance the label at
	 * the right. displayCard reshapes it whenever the label text changes, so the bar stays
	 * centred.
	 */
	private Box.Filler frontOrBackBoxFiller;
	private JTextField currentCardIndexField;
	private JLabel totalCardsLabel;

	// End of interactive variables

	// Flashcard File Type Definition (CHANGE FOR OTHER APPLICATIONS!!!)
	protected String APP_FILE_EXTENSION = ".qzm";
	/**
	 * saveDeckAs appends APP_FILE_EXTENSION whenever this filter is active and rejects the chosen
	 * name.
	 */
	protected String APP_FILE_EXTENSION_DESCRIPTION = "Syteza Flashcard Decks (*.qzm)";
	// End of flashcard file type definition
	SimpleFileFilter fileFilter = new SimpleFileFilter(APP_FILE_EXTENSION, APP_FILE_EXTENSION_DESCRIPTION, false);

	/**
	 * An optional first argument is a deck path, opened right after init has built the window and
	 * the empty deck.
	 */
	public static void main(final String[] args) {
		// Swing is not thread safe: build the window and open the deck on the event thread.
		Runnable start = new Runnable() {
			public void run() {
				try {
					// Set before the frame is constructed, so every component created by the field
					// initialisers uses the cross-platform look and feel.
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
				} catch (Exception e) {
				}// If the default look and feel could not be loaded, so what...
				Syteza syteza;

				// Only the first argument is used; any further arguments are ignored.
				if (args.length > 0)
					syteza = new Syteza(args[0]);
				else
					syteza = new Syteza();

				// The window listener decides in endProgram whether the program ends.
				syteza.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			}
		};
		try {
			// invokeAndWait blocks the main thread until construction has finished on the event
			// thread.
			SwingUtilities.invokeAndWait(start);
		} catch (Exception e) {
			// InterruptedException and the InvocationTargetException wrapping anything thrown
			// inside run both end here as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * The field initialisers have already built every component when init runs, and init relies on
	 * that.
	 */
	public Syteza() {
		super();
		init();
	}

	/**
	 * open runs after init's empty deck exists. A file that fails to load only shows an error
	 * dialog, and the empty deck stays.
	 */
	public Syteza(String fileName) {
		super();
		init();
		open(fileName);
	}

	// ( 8, 10, 12, ... 34, 36 ) - fontSizes.length must be 15
	private String[] getAvailableFontSizes() {
		// The loop runs for i = 8, 10, …, 36, which is (36 − 8) / 2 + 1 = 15 values, matching the
		// array length. Changing either bound without resizing the array would overflow it or
		// leave null entries.
		String[] fontSizes = new String[15];
		int currentIndex = 0;
		for (int i = 8; i <= 36; i = i + 2) {
			fontSizes[currentIndex] = String.valueOf(i);
			currentIndex++;
		}
		return fontSizes;
	}

	private JTextPane createTextPane(HTMLEditorKit htmlEditorKit) {
		// The pane starts with the HTML kit. The switchView handler and setToHTMLMode later swap
		// kits on this same pane.
		JTextPane textPane = new JTextPane(new HTMLDocument());
		textPane.setEditorKit(htmlEditorKit);
		return textPane;
	}

	/**
	 * The same StyleSheet object is reapplied to the normal kit in setToHTMLMode each time the
	 * HTML view is restored.
	 */
	private StyleSheet createStyleSheet() {
		StyleSheet styleSheet = new StyleSheet();
		styleSheet.addRule("BODY{ margin : 0; color:#000000}");
		styleSheet.addRule("A { text-decoration: underline; color:0000FF; font-weight:bold }");
		return styleSheet;
	}

	private HTMLEditorKit createHTMLEditorKit(StyleSheet styleSheet) {
		HTMLEditorKit htmlEditorKit = new HTMLEditorKit();
		htmlEditorKit.setStyleSheet(styleSheet);
		return htmlEditorKit;
	}

	/**
	 * Order matters: preferences are read before sizing the window, the history is filled before
	 * the menus display it, the panels exist before the toolbars are laid out, and newDeck runs
	 * last because it writes to the index field, text pane and menu item.
	 */
	private void init() {
		super.setTitle(TITLE);
		// With DO_NOTHING_ON_CLOSE, set in main, closing the window does nothing by itself; this
		// listener routes close events to endProgram.
		this.addWindowListener(this);

		// Load user settings file
		try {
			// A missing or unreadable preferences file is ignored, and startup continues with
			// whatever properties the manager already holds.
			preferencesManager.load(PREFERENCES_FILENAME);
		} catch (SecurityException se) {
		} catch (IOException io) {
		}

		// The code below calls trim on several properties without a null check, so it relies on
		// getProperties supplying a value for every key it reads. "Y" is matched after trimming
		// and upper-casing, so " y " also counts.
		Properties p = preferencesManager.getProperties();

		// Load window size before showing anything
		if (p.getProperty(PreferencesManager.PARAM_START_WITH_DEFAULT_WINDOW_SIZE_AND_POSITION).trim().toUpperCase().equals("Y")) {
			setSize(INIT_WIDTH, INIT_HEIGHT);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the window. For a 1920×1080 screen and the default 350×359 window: x = (1920
			// − 350) / 2 = 785 and y = (1080 − 359) / 2 = 360 with integer division.
			setLocation(((int) screenSize.getWidth() - this.getWidth()) / 2, ((int) screenSize.getHeight() - this.getHeight()) / 2);
		} else {
			// Each stored value is parsed on its own. Integer.parseInt throws
			// NumberFormatException for both null and bad text, so a missing or garbled value
			// keeps only its own default. For example, a width of "abc" gives 350 while a valid
			// height is still used.
			int windowHeight = INIT_HEIGHT, windowWidth = INIT_WIDTH, windowXPosition = 0, windowYPosition = 0;
			try {
				windowHeight = Integer.parseInt(p.getProperty(PreferencesManager.PARAM_WINDOW_HEIGHT));
			} catch (NumberFormatException nfe) {
			}
			try {
				windowWidth = Integer.parseInt(p.getProperty(PreferencesManager.PARAM_WINDOW_WIDTH));
			} catch (NumberFormatException nfe) {
			}
			try {
				windowXPosition = Integer.parseInt(p.getProperty(PreferencesManager.PARAM_WINDOW_X));
			} catch (NumberFormatException nfe) {
			}
			try {
				windowYPosition = Integer.parseInt(p.getProperty(PreferencesManager.PARAM_WINDOW_Y));
			} catch (NumberFormatException nfe) {
			}
			// Position defaults to 0,0 if the stored coordinates cannot be parsed.
			setSize(windowWidth, windowHeight);
			setLocation(windowXPosition, windowYPosition);
		}

		// Slots are added from 4 down to 1, so the path stored in slot 1 is the last one added. An
		// IOException from any slot skips only that slot.
		try {
			deckHistory.addDeck(p.getProperty(PreferencesManager.PARAM_DECK_HISTORY_4));
		} catch (IOException e) {
		}
		try {

			deckHistory.addDeck(p.getProperty(PreferencesManager.PARAM_DECK_HISTORY_3));
		} catch (IOException e) {
		}
		try {

			deckHistory.addDeck(p.getProperty(PreferencesManager.PARAM_DECK_HISTORY_2));
		} catch (IOException e) {
		}
		try {

			deckHistory.addDeck(p.getProperty(PreferencesManager.PARAM_DECK_HISTORY_1));
		} catch (IOException e) {
		}

		// Attached after the four addDeck calls, so filling the history at startup cannot reach
		// this frame's deckHistoryWasUpdated.
		deckHistory.addListener(this);
		// End of loading user settings

		// Configure the status bar label and set up the labelUpdater
		statusBarLabel.setForeground(LABEL_COLOR);
		// setupMenus calls deckHistoryWasUpdated itself once the four history items exist, which
		// is why the history must already be filled here.
		setupMenus(deckHistory);
		// The content pane is registered with the shared holder, so moving over empty space shows
		// the idle message for the current mode.
		getContentPane().addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(getContentPane(), defaultStatusBarMessage);
		// End of status bar label configuration

		// Begin putting together the GUI
		getContentPane().setLayout(new BorderLayout());
		// The rollover label doubles as the status bar along the bottom edge.
		getContentPane().add(rolloverLabelHandler.getRolloverLabel(), BorderLayout.SOUTH);
		getContentPane().add(createOutsideInteractivePanel(), BorderLayout.CENTER);

		// Update the layout of all toolbars
		toolBarCoordinator.refreshLayout();
		// Update the text formatting toolbar to match the font at the current
		// caret position
		textFormatCoordinator.refresh();
		// End of GUI assembly

		// final setup steps
		textPane.requestFocus();
		// newDeck runs after the window is visible and after every component it touches has been
		// built. It leaves the deck unchanged and marked as such.
		setVisible(true);
		// Start off with an empty new file
		newDeck();
	}

	/**
	 * cardIndexPanel and buttonPanel are stored in fields here because the mode switches pass them
	 * to their CardLayouts later.
	 */
	private JPanel createOutsideInteractivePanel() {
		JPanel outsideInteractivePanel = new JPanel(new BorderLayout());
		outsideInteractivePanel.add(createInteractivePanel(), BorderLayout.CENTER);
		// createTopPanel also assigns frontOrBackLabel, frontOrBackBoxFiller,
		// currentCardIndexField and totalCardsLabel, which displayCard and updateCardIndexOnScreen
		// use.
		cardIndexPanel = createTopPanel();
		outsideInteractivePanel.add(cardIndexPanel, BorderLayout.NORTH);
		buttonPanel = createButtonPanel();
		outsideInteractivePanel.add(buttonPanel, BorderLayout.SOUTH);
		return outsideInteractivePanel;
	}

	/**
	 * Builds the middle toolbar with the colour picker and the view selector. colorLabel and
	 * viewSpacerLabel are fields so the source view can hide them.
	 */
	private JToolBar createOtherTextToolBar() {
		CustomJToolBar textToolBar = toolBarCoordinator.getMiddleToolBar();
		textToolBar.setCanBeVertical(false);
		textToolBar.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(textToolBar, defaultStatusBarMessage);

		// Color
		JLabel temp = colorLabel;
		Color cDarkBlueSpecial = new Color(0, 0, 102);
		Font fMini = new Font(null, Font.PLAIN, 10);
		temp.setForeground(cDarkBlueSpecial);
		temp.setFont(fMini);
		textToolBar.add(temp);
		JButton button = colorButton;
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setCursor(ACTION_CURSOR);
		button.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(button, "Select the TEXT color");
		textToolBar.add(button);
		// End of color

		// Separation between browser view options and color options
		temp = viewSpacerLabel;
		temp.setFont(fMini);
		textToolBar.add(temp);

		// Browser view options
		temp = new JLabel("View:  ");
		temp.setForeground(cDarkBlueSpecial);
		temp.setFont(fMini);
		textToolBar.add(temp);

		// Item order is the order shown in the box. The handler identifies a choice by its string,
		// not by its position.
		String[] viewChoices = { VIEW_NORMAL, VIEW_SOURCE, VIEW_PREVIEW };
		viewSelector = new JComboBox(viewChoices);
		viewSelector.setCursor(ACTION_CURSOR);
		viewSelector.addActionListener(this);
		viewSelector.setActionCommand("switchView");
		viewSelector.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(viewSelector, "Change your view of the flashcard");
		viewSelector.setFont(fMini);
		// Capping the maximum size at the minimum stops the toolbar from stretching the combo box
		// across its width.
		viewSelector.setMaximumSize(viewSelector.getMinimumSize());
		textToolBar.add(viewSelector);
		// End of browser view options

		return textToolBar;
	}

	/**
	 * Builds the outer toolbar with the font, size, bold, italic and underline controls. The whole
	 * toolbar is hidden in the source view and during a quiz.
	 */
	private JToolBar createTextToolBar() {
		CustomJToolBar textToolBar = toolBarCoordinator.getOuterToolBar();
		textToolBar.setCanBeVertical(false);
		textToolBar.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(textToolBar, defaultStatusBarMessage);
		Font fMini = new Font(null, Font.PLAIN, 10);

		// Fonts
		JComboBox temp = textFormatCoordinator.getFontObject();
		temp.setCursor(ACTION_CURSOR);
		temp.setFont(fMini);
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, "Select font");
		temp.setMaximumSize(temp.getMinimumSize());
		textToolBar.add(temp);

		// Sizes
		temp = textFormatCoordinator.getSizeObject();
		temp.setCursor(ACTION_CURSOR);
		temp.setFont(fMini);
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, "Select font size");
		temp.setMaximumSize(temp.getMinimumSize());
		textToolBar.add(temp);

		// Spacer
		JLabel temp2 = new JLabel("       ");
		Font f = new Font(null, Font.PLAIN, 8);
		temp2.setFont(f);
		textToolBar.add(temp2);

		// Bold
		JButton boldButton = new JButton(new ImageIcon(CommonFunctions.getImage("/images/bold.gif")));
		// The formatting buttons send their commands to textFormatCoordinator, not to this frame.
		// actionPerformed never sees them, so they do not trigger saveToCurrentCard.
		boldButton.setMargin(new Insets(0, 0, 0, 0));
		boldButton.setCursor(ACTION_CURSOR);
		boldButton.setActionCommand("applyBold");
		boldButton.addActionListener(textFormatCoordinator);
		boldButton.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(boldButton, "Toggle BOLD text");
		textToolBar.add(boldButton);

		// Italic
		JButton italicButton = new JButton(new ImageIcon(CommonFunctions.getImage("/images/italic.gif")));
		italicButton.setMargin(new Insets(0, 0, 0, 0));
		italicButton.setCursor(ACTION_CURSOR);
		italicButton.setActionCommand("applyItalic");
		italicButton.addActionListener(textFormatCoordinator);
		italicButton.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(italicButton, "Toggle ITALICIZED text");
		textToolBar.add(italicButton);

		// Underline
		JButton underlineButton = new JButton(new ImageIcon(CommonFunctions.getImage("/images/underline.gif")));
		underlineButton.setMargin(new Insets(0, 0, 0, 0));
		underlineButton.setCursor(ACTION_CURSOR);
		underlineButton.setActionCommand("applyUnderline");
		underlineButton.addActionListener(textFormatCoordinator);
		underlineButton.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(underlineButton, "Toggle UNDERLINED text");
		textToolBar.add(underlineButton);

		return textToolBar;
	}

	/**
	 * The outer toolbar sits above everything else. The middle toolbar sits directly above the
	 * card area, with the vertical card toolbar on the card area's left.
	 */
	private JPanel createInteractivePanel() {
		JPanel interactivePanel = new JPanel(new BorderLayout());
		JPanel area = new JPanel(new BorderLayout());
		area.add(createFlashcardAreaPanel(), BorderLayout.CENTER);
		formatToolBar1 = createOtherTextToolBar();
		area.add(formatToolBar1, BorderLayout.NORTH);
		interactivePanel.add(area, BorderLayout.CENTER);
		formatToolBar2 = createTextToolBar();
		interactivePanel.add(formatToolBar2, BorderLayout.NORTH);
		return interactivePanel;
	}

	/**
	 * The text pane goes into a scroll pane, and the inner card toolbar is placed on its left.
	 */
	private JPanel createFlashcardAreaPanel() {
		JPanel flashcardAreaPanel = new JPanel(new BorderLayout());
		JTextPane temp = textPane;
		// Content type is set to HTML again on the pane already built with the HTML kit, so the
		// normal view starts in HTML mode.
		temp.setContentType("text/html");
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, defaultStatusBarMessage);
		// This key listener only feeds keyTyped, which marks the deck changed on any typed key.
		temp.addKeyListener(this);
		flashcardAreaPanel.add(new JScrollPane(temp), BorderLayout.CENTER);
		flashcardAreaPanel.add(createCardButtonsToolBar(), BorderLayout.WEST);
		return flashcardAreaPanel;
	}

	/**
	 * The two named cards are swapped by enterQuizMode and enterEditMode. "Quiz Message" replaces
	 * the index bar during a quiz so the user cannot jump between cards.
	 */
	private JPanel createTopPanel() {
		JPanel topPanel = new JPanel(cardIndexPanelLayout);
		topPanel.add(createCardIndexPanel(), "Card Index");
		// Quiz Message Functionality
		JPanel quizMessagePanel = new JPanel();
		JLabel temp = new JLabel("    Quiz Mode");
		Font f = new Font(null, Font.BOLD, 16);
		temp.setFont(f);
		temp.setForeground(LABEL_COLOR);
		quizMessagePanel.add(temp);
		topPanel.add(quizMessagePanel, "Quiz Message");
		// End of quiz Message
		return topPanel;
	}

	/**
	 * Builds the index bar as: filler, "Card:", index field, "/ ", total, FRONT/BACK label, fixed
	 * filler. The first filler mirrors the label's width.
	 */
	private JPanel createCardIndexPanel() {

		frontOrBackLabel = new JLabel("FRONT");
		JLabel temp = frontOrBackLabel;
		temp.setForeground(LABEL_COLOR);
		// The filler takes the label's current sizes. displayCard calls changeShape whenever the
		// text flips between FRONT and BACK.
		frontOrBackBoxFiller = new Box.Filler(temp.getMinimumSize(), temp.getPreferredSize(), temp.getMaximumSize());

		JPanel cardIndexPanel = new JPanel(new BorderLayout());
		JPanel cardIndexBar = new JPanel();

		cardIndexBar.add(frontOrBackBoxFiller);

		temp = new JLabel("   Card:");
		temp.setForeground(LABEL_COLOR);
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, defaultStatusBarMessage);
		cardIndexBar.add(temp);

		// The field gets three listeners: Enter fires "indexFieldSubmitted", losing focus restores
		// the shown index, and each text change goes through indexChanged.
		currentCardIndexField = new JTextField("1", 3);
		currentCardIndexField.addMouseMotionListener(rolloverLabelHandler);
		currentCardIndexField.setActionCommand("indexFieldSubmitted");
		currentCardIndexField.addActionListener(this);
		currentCardIndexField.addFocusListener(this);
		rolloverLabelHandler.register(currentCardIndexField, "Jump to a specific card");
		// This document listener is only on the initial document. open and newDeck install a
		// CardIndexFieldDocument and attach the listener again.
		currentCardIndexField.getDocument().addDocumentListener(this);

		cardIndexBar.add(currentCardIndexField);

		temp = new JLabel("/ ");
		temp.setForeground(LABEL_COLOR);
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, defaultStatusBarMessage);
		cardIndexBar.add(temp);

		// Placeholder text, replaced by the real total at the first updateCardIndexOnScreen, which
		// newDeck in init triggers.
		temp = new JLabel("xxx");
		totalCardsLabel = temp;
		totalCardsLabel.setForeground(LABEL_COLOR);
		totalCardsLabel.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(totalCardsLabel, "The total number of cards in the deck");
		cardIndexBar.add(totalCardsLabel);

		temp = new JLabel("   ");
		temp.setForeground(LABEL_COLOR);
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, defaultStatusBarMessage);
		cardIndexBar.add(temp);

		temp = frontOrBackLabel;
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, frontBackStatusBarMessage);
		cardIndexBar.add(temp);

		cardIndexBar.add(new Box.Filler(new Dimension(38, 0), new Dimension(38, 0), new Dimension(38, 0)));

		cardIndexBar.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(cardIndexBar, defaultStatusBarMessage);

		cardIndexPanel.add(cardIndexBar, BorderLayout.SOUTH);

		return cardIndexPanel;
	}

	/**
	 * Builds the vertical card toolbar. New, delete and details send commands to this frame. The
	 * insert buttons come from multimediaCoordinator, and no action listener is added to them
	 * here.
	 */
	private JToolBar createCardButtonsToolBar() {
		CustomJToolBar flashcardToolBar = toolBarCoordinator.getInnerToolBar();
		flashcardToolBar.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(flashcardToolBar, defaultStatusBarMessage);

		JButton temp = null;

		// New card
		temp = new JButton(new ImageIcon(CommonFunctions.getImage("/images/newcard.gif")));
		temp.setMargin(new Insets(0, 0, 0, 0));
		temp.setCursor(ACTION_CURSOR);
		temp.setActionCommand("newCard");
		temp.addActionListener(this);
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, "Create a new card");
		newCardButton = temp;
		flashcardToolBar.add(temp);
		temp = null;
		// Delete card
		temp = new JButton(new ImageIcon(CommonFunctions.getImage("/images/deletecard.gif")));
		temp.setMargin(new Insets(0, 0, 0, 0));
		temp.setCursor(ACTION_CURSOR);
		temp.setActionCommand("removeCard");
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, "Delete this card");
		temp.addActionListener(this);
		flashcardToolBar.add(temp);
		temp = null;
		// Card Details
		temp = new JButton(new ImageIcon(CommonFunctions.getImage("/images/carddetails.gif")));
		temp.setMargin(new Insets(0, 0, 0, 0));
		temp.setCursor(ACTION_CURSOR);
		temp.setActionCommand("showCardDetails");
		temp.addActionListener(this);
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, "Show statistics on this card");
		flashcardToolBar.add(temp);
		temp = null;
		// Insert Hyperlink
		temp = multimediaCoordinator.getInsertHyperlinkButton();
		// The insert buttons are also stored in fields so the quiz and the source view can hide
		// them.
		insertHyperlinkButton = temp;
		insertHyperlinkButton.setMargin(new Insets(0, 0, 0, 0));
		insertHyperlinkButton.setCursor(ACTION_CURSOR);
		insertHyperlinkButton.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(insertHyperlinkButton, "Insert a hyperlink");
		flashcardToolBar.add(temp);
		temp = null;
		// Insert image
		temp = multimediaCoordinator.getInsertImageButton();
		insertImageButton = temp;
		insertImageButton.setMargin(new Insets(0, 0, 0, 0));
		insertImageButton.setCursor(ACTION_CURSOR);
		insertImageButton.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(insertImageButton, "Insert an image (picture)");
		flashcardToolBar.add(insertImageButton);
		temp = null;
		// Insert sound
		temp = multimediaCoordinator.getInsertSoundButton();
		insertSoundButton = temp;
		insertSoundButton.setMargin(new Insets(0, 0, 0, 0));
		insertSoundButton.setCursor(ACTION_CURSOR);
		insertSoundButton.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(insertSoundButton, "Insert sound/audio");
		flashcardToolBar.add(insertSoundButton);
		temp = null;

		return flashcardToolBar;
	}

	/**
	 * Both panels are built now, and only the one named in buttonPanelLayout.show is visible.
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel(buttonPanelLayout);
		buttonPanel.add(createEditButtonPanel(), "Edit Buttons");
		buttonPanel.add(createQuizButtonPanel(), "Quiz Buttons");
		return buttonPanel;
	}

	/**
	 * Quiz panel: right, flip and wrong in the centre, stop at the east, and a matching filler at
	 * the west. Its Flip sends the same "flipCard" command as the edit panel.
	 */
	private JPanel createQuizButtonPanel() {
		JPanel quizButtonPanel = new JPanel(new BorderLayout());
		JPanel temp = new JPanel();
		temp.add(new JPanel());

		// Mark correct
		JButton temp2 = new JButton(new ImageIcon(CommonFunctions.getImage("/images/correct.gif")));
		temp2.setMargin(new Insets(0, 0, 0, 0));
		temp2.setCursor(ACTION_CURSOR);
		temp2.setActionCommand("markAsCorrect");
		temp2.addActionListener(this);
		temp2.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp2, "Score yourself as RIGHT");
		temp.add(temp2);
		temp2 = null;

		// Flip
		temp2 = new JButton("Flip");
		temp2.setMargin(new Insets(5, 10, 5, 10));
		temp2.setCursor(ACTION_CURSOR);
		temp2.setActionCommand("flipCard");
		temp2.addActionListener(this);
		temp2.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp2, "Flip to the other side of the card");
		temp.add(temp2);
		temp2 = null;

		// Mark incorrect
		temp2 = new JButton(new ImageIcon(CommonFunctions.getImage("/images/incorrect.gif")));
		temp2.setMargin(new Insets(0, 0, 0, 0));
		temp2.setCursor(ACTION_CURSOR);
		temp2.setActionCommand("markAsIncorrect");
		temp2.addActionListener(this);
		temp2.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp2, "Score yourself as WRONG");
		temp.add(temp2);
		temp2 = null;

		// Add center panel to quiz button panel
		quizButtonPanel.add(temp, BorderLayout.CENTER);
		temp = null;

		// Create the panel to contain the stop button
		JPanel temp3 = new JPanel();

		// Stop quiz
		temp2 = new JButton(new ImageIcon(CommonFunctions.getImage("/images/stop.gif")));
		temp2.setMargin(new Insets(0, 0, 0, 0));
		temp2.setCursor(ACTION_CURSOR);
		temp2.setActionCommand("stopQuiz");
		temp2.addActionListener(this);
		temp2.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp2, "Stop the quiz");
		temp3.add(temp2);

		// Add the panel to the quiz button panel
		quizButtonPanel.add(temp3, BorderLayout.EAST);
		temp3 = null;

		// Create another panel to make things symmetrical
		temp3 = new JPanel();
		// The filler copies the stop button's sizes so the west and east panels have equal widths
		// and the centre buttons stay centred.
		temp3.add(new Box.Filler(temp2.getMinimumSize(), temp2.getPreferredSize(), temp2.getMaximumSize()));
		quizButtonPanel.add(temp3, BorderLayout.WEST);

		return quizButtonPanel;
	}

	/**
	 * Edit panel: previous, flip and next in the centre, the quiz start button at the east, and a
	 * balancing filler at the west.
	 */
	private JPanel createEditButtonPanel() {
		JPanel editButtonPanel = new JPanel(new BorderLayout());
		JPanel temp = new JPanel();
		temp.add(new JPanel());

		// Previous card
		JButton temp2 = new JButton(new ImageIcon(CommonFunctions.getImage("/images/previous.gif")));
		temp2.setMargin(new Insets(0, 0, 0, 0));
		temp2.setCursor(ACTION_CURSOR);
		temp2.setActionCommand("previousCard");
		temp2.addActionListener(this);
		temp2.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp2, "Look at the previous card");
		temp.add(temp2);
		temp2 = null;

		// Flip
		temp2 = new JButton("Flip");
		temp2.setMargin(new Insets(5, 10, 5, 10));
		temp2.setCursor(ACTION_CURSOR);
		temp2.setActionCommand("flipCard");
		temp2.addActionListener(this);
		temp2.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp2, "Flip to the other side of the card");
		temp.add(temp2);
		temp.add(temp2);

		// Next card
		temp2 = new JButton(new ImageIcon(CommonFunctions.getImage("/images/next.gif")));
		temp2.setMargin(new Insets(0, 0, 0, 0));
		temp2.setCursor(ACTION_CURSOR);
		temp2.setActionCommand("nextCard");
		temp2.addActionListener(this);
		temp2.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp2, "Look at the next card");
		temp.add(temp2);
		temp.add(temp2);
		temp2 = null;

		// Add center panel to edit button panel
		editButtonPanel.add(temp, BorderLayout.CENTER);
		temp = null;

		// Create the panel to contain the start button
		JPanel temp3 = new JPanel();

		// Start quiz
		temp2 = new JButton(new ImageIcon(CommonFunctions.getImage("/images/start.gif")));
		temp2.setCursor(ACTION_CURSOR);
		temp2.setMargin(new Insets(0, 0, 0, 0));
		temp2.setActionCommand("startQuiz");
		temp2.addActionListener(this);
		temp2.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp2, "Quiz yourself");
		temp3.add(temp2);

		// Add the panel to the edit button panel
		editButtonPanel.add(temp3, BorderLayout.EAST);
		temp3 = null;

		// Create another panel to make things symmetrical
		temp3 = new JPanel();
		// Same balancing as in the quiz panel, sized from the start button.
		temp3.add(new Box.Filler(temp2.getMinimumSize(), temp2.getPreferredSize(), temp2.getMaximumSize()));
		editButtonPanel.add(temp3, BorderLayout.WEST);

		// Return the completed edit button panel
		return editButtonPanel;
	}

	/**
	 * Each item's action command is routed to actionPerformed. The four history items are kept in
	 * fields so deckHistoryWasUpdated can relabel or hide them later.
	 */
	private void setupMenus(DeckHistory deckHistory) {
		JMenuBar menuBar = new JMenuBar();
		menuBar.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuBar, defaultStatusBarMessage);
		JMenu temp = new JMenu("File");
		temp.setCursor(ACTION_CURSOR);
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, defaultStatusBarMessage);
		temp.setMnemonic(KeyEvent.VK_F);
		JMenuItem menuItem = null;

		// New Deck
		menuItem = new JMenuItem("New", KeyEvent.VK_N);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("newDeck");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Start a new deck of cards");
		temp.add(menuItem);
		menuItem = null;

		// Open Deck
		menuItem = new JMenuItem("Open", KeyEvent.VK_O);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("loadDeck");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Use an existing deck of cards");
		temp.add(menuItem);
		menuItem = null;

		// Import Deck
		menuItem = new JMenuItem("Import", KeyEvent.VK_I);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("importDeck");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Add (to this deck) cards or strategies from an existing deck");
		temp.add(menuItem);
		menuItem = null;

		temp.addSeparator();

		// Save
		menuItem = new JMenuItem("Save", KeyEvent.VK_S);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("saveDeck");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Save this deck of cards");
		temp.add(menuItem);
		menuItem = null;

		// Save As
		menuItem = new JMenuItem("Save As...", KeyEvent.VK_A);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("saveDeckAs");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Save this deck of cards with a new filename");
		temp.add(menuItem);
		menuItem = null;

		temp.addSeparator();

		// Preferences
		menuItem = new JMenuItem("Preferences", KeyEvent.VK_P);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("setPreferences");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Customize SYTEZA to fit your needs");
		temp.add(menuItem);
		menuItem = null;

		temp.addSeparator();

		// Set the 4 history menu items
		Font italicFont;

		// Last deck history strip was updated
		menuItem = new JMenuItem("1 ", KeyEvent.VK_1);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("deckHistory1");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Open this flashcard deck");
		// The italic font is derived once from the first history item and reused for the other
		// three.
		Font f = menuItem.getFont();
		italicFont = new Font(f.getFontName(), Font.ITALIC, f.getSize());
		menuItem.setFont(italicFont);
		temp.add(menuItem);
		deckHistoryMenuItem1 = menuItem;
		menuItem = null;

		// Second deck history strip
		menuItem = new JMenuItem("2 ", KeyEvent.VK_2);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("deckHistory2");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Open this flashcard deck");
		menuItem.setFont(italicFont);
		temp.add(menuItem);
		deckHistoryMenuItem2 = menuItem;
		menuItem = null;

		// Third deck history strip
		menuItem = new JMenuItem("3 ", KeyEvent.VK_3);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("deckHistory3");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Open this flashcard deck");
		menuItem.setFont(italicFont);
		temp.add(menuItem);
		deckHistoryMenuItem3 = menuItem;
		menuItem = null;

		// Fourth deck history strip
		menuItem = new JMenuItem("4 ", KeyEvent.VK_4);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("deckHistory4");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Open this flashcard deck");
		menuItem.setFont(italicFont);
		temp.add(menuItem);
		deckHistoryMenuItem4 = menuItem;
		menuItem = null;

		// Runs once the four history items exist, so their labels and visibility match the loaded
		// history before the menu is first shown.
		deckHistoryWasUpdated(deckHistory);

		// Close
		menuItem = new JMenuItem("Exit", KeyEvent.VK_X);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("quitProgram");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Quit this program");
		temp.add(menuItem);
		menuItem = null;

		menuBar.add(temp);
		temp = null;

		temp = new JMenu("Card");
		temp.setCursor(ACTION_CURSOR);
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, defaultStatusBarMessage);
		temp.setMnemonic(KeyEvent.VK_C);
		menuItem = null;

		// New Card
		menuItem = new JMenuItem("Create", KeyEvent.VK_C);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("newCard");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Create a new flashcard");
		createMenuItem = menuItem;
		temp.add(menuItem);
		menuItem = null;

		// Delete card
		menuItem = new JMenuItem("Delete", KeyEvent.VK_D);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("removeCard");
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Delete the current flashcard");
		menuItem.addActionListener(this);
		temp.add(menuItem);
		menuItem = null;

		// Find card
		menuItem = new JMenuItem("Find", KeyEvent.VK_F);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("findCard");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Find a specific card");
		temp.add(menuItem);
		menuItem = null;
		// Done creating find card menu item

		temp.addSeparator();

		// card details
		menuItem = new JMenuItem("Stats", KeyEvent.VK_S);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("showCardDetails");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Show statistics on this card");
		temp.add(menuItem);
		menuItem = null;

		// Reset current
		menuItem = new JMenuItem("Reset current card", KeyEvent.VK_R);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("resetCurrentCard");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Reset statistics on the current card");
		temp.add(menuItem);
		menuItem = null;

		// Reset entire
		menuItem = new JMenuItem("Reset entire deck", KeyEvent.VK_E);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("resetEntireDeck");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Reset statistics on ALL cards in this deck");
		temp.add(menuItem);
		menuItem = null;

		menuBar.add(temp);
		temp = null;
		menuItem = null;

		temp = new JMenu("Quiz");
		temp.setCursor(ACTION_CURSOR);
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, defaultStatusBarMessage);
		temp.setMnemonic(KeyEvent.VK_Q);
		menuItem = null;

		// Start the quiz
		menuItem = new JMenuItem("Start", KeyEvent.VK_S);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("startQuiz");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Quiz yourself");
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		quizMenuItem = menuItem;
		temp.add(menuItem);
		menuItem = null;

		// strategies/options
		menuItem = new JMenuItem("Strategies", KeyEvent.VK_T);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("showQuizOptions");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Customize your quiz strategies");
		temp.add(menuItem);
		menuItem = null;

		temp.addSeparator();

		// show front before back
		menuItem = new JCheckBoxMenuItem("Show Front Side First", true);
		// A JCheckBoxMenuItem flips its own tick when clicked. The three handlers in
		// actionPerformed then set all three ticks so that exactly the chosen mode stays ticked.
		showFrontFirstMenuItem = (JCheckBoxMenuItem) menuItem;
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setMnemonic(KeyEvent.VK_F);
		menuItem.setActionCommand("showFrontSideFirst");
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "During Quiz Mode, show the FRONT side of the card first");
		menuItem.addActionListener(this);
		temp.add(menuItem);
		menuItem = null;

		// show back first
		menuItem = new JCheckBoxMenuItem("Show Back Side First", false);
		showBackFirstMenuItem = (JCheckBoxMenuItem) menuItem;
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setMnemonic(KeyEvent.VK_B);
		menuItem.setActionCommand("showBackSideFirst");
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "During Quiz Mode, show the BACK side of the card first");
		menuItem.addActionListener(this);
		temp.add(menuItem);
		menuItem = null;

		// show random side first
		menuItem = new JCheckBoxMenuItem("Custom", false);
		// Its text is rewritten to show the chosen percentage, and reset to "Custom" when another
		// mode is picked.
		showRandomFirstMenuItem = (JCheckBoxMenuItem) menuItem;
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setMnemonic(KeyEvent.VK_B);
		menuItem.setActionCommand("showRandomSideFirst");
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "During Quiz Mode, decide randomly which side to show first");
		menuItem.addActionListener(this);
		temp.add(menuItem);
		menuItem = null;

		menuBar.add(temp);
		temp = null;
		menuItem = null;

		temp = new JMenu("Help");
		temp.setCursor(ACTION_CURSOR);
		temp.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(temp, defaultStatusBarMessage);
		temp.setMnemonic(KeyEvent.VK_H);
		menuItem = null;

		menuItem = new JMenuItem("About Syteza", KeyEvent.VK_A);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("about");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Show more information about this program");
		temp.add(menuItem);
		menuItem = null;

		// License Information
		menuItem = new JMenuItem("Free License", KeyEvent.VK_F);
		menuItem.setCursor(ACTION_CURSOR);
		menuItem.setActionCommand("licenseInfo");
		menuItem.addActionListener(this);
		menuItem.addMouseMotionListener(rolloverLabelHandler);
		rolloverLabelHandler.register(menuItem, "Learn about the Free License");
		temp.add(menuItem);
		menuItem = null;

		menuBar.add(temp);
		temp = null;
		setJMenuBar(menuBar);
	}

	/**
	 * Visible history items always form an unbroken run from item 1: the first blank slot hides
	 * that item and every later one. For slots "a", "", "c", "d", only item 1 is shown. When
	 * history is on, the four slots are also written to the preferences file.
	 */
	public void deckHistoryWasUpdated(DeckHistory deckHistory) {

		// Only update the labels of the deck history menu items if history is being stored
		// Otherwise, just make them invisible
		if (preferencesManager.getProperties().getProperty(PreferencesManager.PARAM_STORE_DECK_HISTORY).trim().toUpperCase().equals("Y")) {

			// getDeck is 1-based here, matching the digit shown at the start of each menu label.
			String deck1 = deckHistory.getDeck(1);
			String deck2 = deckHistory.getDeck(2);
			String deck3 = deckHistory.getDeck(3);
			String deck4 = deckHistory.getDeck(4);
			// A slot that is null or only whitespace counts as empty.
			boolean turnOffRemainingMenuItems = (deck1 == null || deck1.trim().length() == 0);

			if (false == turnOffRemainingMenuItems) {
				deckHistoryMenuItem1.setVisible(true);
				deckHistoryMenuItem1.setText("1 " + deck1);
				turnOffRemainingMenuItems = (deck2 == null || deck2.trim().length() == 0);
			} else
				deckHistoryMenuItem1.setVisible(false);

			if (false == turnOffRemainingMenuItems) {
				deckHistoryMenuItem2.setVisible(true);
				deckHistoryMenuItem2.setText("2 " + deck2);
				turnOffRemainingMenuItems = (deck3 == null || deck3.trim().length() == 0);
			} else
				deckHistoryMenuItem2.setVisible(false);

			if (false == turnOffRemainingMenuItems) {
				deckHistoryMenuItem3.setVisible(true);
				deckHistoryMenuItem3.setText("3 " + deck3);
				turnOffRemainingMenuItems = (deck4 == null || deck4.trim().length() == 0);
			} else
				deckHistoryMenuItem3.setVisible(false);

			if (false == turnOffRemainingMenuItems) {
				deckHistoryMenuItem4.setVisible(true);
				deckHistoryMenuItem4.setText("4 " + deck4);
			} else
				deckHistoryMenuItem4.setVisible(false);

			// Write failures are logged to standard error and shown in a dialog. The menu items
			// have already been updated by then.
			String prefFile = CommonFunctions.getFullPathName(PREFERENCES_FILENAME);

			if (preferencesManager.getProperties().getProperty(PreferencesManager.PARAM_STORE_DECK_HISTORY).trim().toUpperCase().equals("Y")) {
				try {
					preferencesManager.storeDeckHistory(prefFile, deckHistory.getDeck(1), deckHistory.getDeck(2), deckHistory.getDeck(3), deckHistory
							.getDeck(4));
				} catch (FileNotFoundException e) {
					System.err.println(e.getClass().getName() + ": " + e.getMessage());
					JOptionPane.showMessageDialog(this, "The user preferences file, \"" + prefFile + "\", does not exist and could not be created.",
							"Could not save " + APP_NAME + "'s window settings", JOptionPane.ERROR_MESSAGE);
				} catch (SecurityException se) {
					System.err.println(se.getClass().getName() + ": " + se.getMessage());
					JOptionPane.showMessageDialog(this, "The security manager has denied read/write access to the user preferences file \"" + prefFile
							+ "\".", "Could not save " + APP_NAME + "'s window settings", JOptionPane.ERROR_MESSAGE);
				} catch (IOException io) {
					System.err.println(io.getClass().getName() + ": " + io.getMessage());
					JOptionPane.showMessageDialog(this, "An I/0 error has occurred while reading or writing the user preferences file \"" + prefFile
							+ "\".", "Could not save " + APP_NAME + "'s window settings", JOptionPane.ERROR_MESSAGE);
				}
			}

		} else {
			deckHistoryMenuItem1.setVisible(false);
			deckHistoryMenuItem2.setVisible(false);
			deckHistoryMenuItem3.setVisible(false);
			deckHistoryMenuItem4.setVisible(false);
		}

	}

	/**
	 * saveToCurrentCard runs before any command, so text typed in the pane reaches the card before
	 * a command redisplays or replaces it. Without it, pressing next would drop unsaved edits.
	 */
	public void actionPerformed(ActionEvent e) {
		// saveToCurrentCard does nothing while currentCard is null, which happens only before
		// init's newDeck.
		saveToCurrentCard();
		String command = e.getActionCommand();
		if (command.equals("about")) {
			aboutInfoScreen.show();
		} else if (command.equals("setPreferences")) {
			// Apply-only keeps the new settings in memory. Apply-and-save also writes them to
			// disk. Any other result changes nothing here.
			preferencesManager.show();
			int result = preferencesManager.getResult();
			boolean wipeHistory = false;
			// Turning deck-history storage to "N" under either result sets wipeHistory, so the
			// history is cleared in memory and on disk below.
			if (result == PreferencesManager.RESULT_APPLY_ONLY) {
				JOptionPane.showMessageDialog(this, "Your new settings will NOT be used the next time you start SYTEZA.",
						"Your changes have been applied, but not saved to disk.", JOptionPane.INFORMATION_MESSAGE);
				Properties properties = preferencesManager.getProperties();
				// Compared after trimming and upper-casing, so " n " also counts as "N".
				if (properties.getProperty(PreferencesManager.PARAM_STORE_DECK_HISTORY).trim().toUpperCase().equals("N"))
					wipeHistory = true;
			} else if (result == PreferencesManager.RESULT_APPLY_AND_SAVE) {
				String prefFile = CommonFunctions.getFullPathName(PREFERENCES_FILENAME);
				try {
					Properties properties = preferencesManager.getProperties();
					if (properties.getProperty(PreferencesManager.PARAM_STORE_DECK_HISTORY).trim().toUpperCase().equals("N"))
						wipeHistory = true;
					preferencesManager.store(prefFile);
					JOptionPane.showMessageDialog(this, "Your new settings will be used the next time you start SYTEZA.",
							"Your changes have been applied, and also saved to disk.", JOptionPane.INFORMATION_MESSAGE);
				} catch (FileNotFoundException ex) {
					System.err.println(ex.getClass().getName() + ": " + ex.getMessage());
					JOptionPane.showMessageDialog(this, "The user preferences file, \"" + prefFile + "\", does not exist and could not be created.",
							"Could not save preferences to disk", JOptionPane.INFORMATION_MESSAGE);
				} catch (SecurityException se) {
					System.err.println(se.getClass().getName() + ": " + se.getMessage());
					JOptionPane
							.showMessageDialog(this, "The security manager has denied \"write\" access to the user preferences file \"" + prefFile
									+ "\".", "Could not save preferences to disk", JOptionPane.INFORMATION_MESSAGE);
				} catch (IOException io) {
					System.err.println(io.getClass().getName() + ": " + io.getMessage());
					JOptionPane.showMessageDialog(this,
							"An I/0 error has occurred while writing the user preferences file \"" + prefFile + "\".",
							"Could not save preferences to disk", JOptionPane.INFORMATION_MESSAGE);
				}
			}
			// Clearing happens after the preferences were stored. deckHistoryWasUpdated then hides
			// all four items, and the four slots are overwritten with empty strings on disk.
			if (wipeHistory) {
				deckHistory.clear();
				deckHistoryWasUpdated(deckHistory);

				String prefFile = CommonFunctions.getFullPathName(PREFERENCES_FILENAME);
				try {
					// Write failures are logged and shown. The in-memory history stays cleared
					// either way.
					preferencesManager.storeDeckHistory(prefFile, "", "", "", "");
				} catch (FileNotFoundException ex) {
					System.err.println(ex.getClass().getName() + ": " + ex.getMessage());
					JOptionPane.showMessageDialog(this, "The user preferences file, \"" + prefFile + "\", does not exist and could not be created.",
							"Could not save " + APP_NAME + "'s window settings", JOptionPane.ERROR_MESSAGE);
				} catch (SecurityException se) {
					System.err.println(se.getClass().getName() + ": " + se.getMessage());
					JOptionPane.showMessageDialog(this, "The security manager has denied read/write access to the user preferences file \"" + prefFile
							+ "\".", "Could not save " + APP_NAME + "'s window settings", JOptionPane.ERROR_MESSAGE);
				} catch (IOException io) {
					System.err.println(io.getClass().getName() + ": " + io.getMessage());
					JOptionPane.showMessageDialog(this, "An I/0 error has occurred while reading or writing the user preferences file \"" + prefFile
							+ "\".", "Could not save " + APP_NAME + "'s window settings", JOptionPane.ERROR_MESSAGE);
				}

			}

		} else if (command.equals("licenseInfo")) {
			licenseInfoScreen.show();
		} else if (command.equals("showCardDetails")) {
			cardPropertiesScreen.show();
		} else if (command.equals("resetEntireDeck")) {
			JOptionPane.showMessageDialog(this,
					"Resetting statistics will NOT affect the order cards are shown to you during a quiz.", "Confirm Reset",
					JOptionPane.WARNING_MESSAGE);
			int reset = JOptionPane.showConfirmDialog(this, "Are you sure you want to reset statistics for EVERY card in the deck?", "Confirm Reset",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

			// A NO or a closed dialog leaves every card's statistics as they were.
			if (reset == JOptionPane.YES_OPTION) {
				Flashcard c;
				// Reset stats on all the cards in the deck
				for (int i = 0; i < deck.size(); i++) {
					// Cards are visited by index from 0 to size − 1, so every card in the deck is
					// reset once.
					c = deck.getCard(i);
					c.resetStats();
				}
				JOptionPane.showMessageDialog(this, "Statistics have been reset for all cards in this deck.", "Reset Completed!",
						JOptionPane.INFORMATION_MESSAGE);
			}

		} else if (command.equals("resetCurrentCard")) {
			JOptionPane.showMessageDialog(this,
					"Resetting statistics will NOT affect the order cards are shown to you during a quiz.", "Confirm Reset",
					JOptionPane.WARNING_MESSAGE);
			int reset = JOptionPane.showConfirmDialog(this, "Are you sure you want to reset statistics on the currently displayed card?",
					"Confirm Reset", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (reset == JOptionPane.YES_OPTION) {
				currentCard.resetStats();
				JOptionPane.showMessageDialog(this, "Statistics have been reset for the currently displayed card.", "Reset Completed!",
						JOptionPane.INFORMATION_MESSAGE);
			}
		} else if (command.equals("startQuiz")) {
			// enterQuizMode also sets the flag; the second assignment keeps a quiz start counted
			// as a change.
			enterQuizMode();
			deckHasChanged = true;
		} else if (command.equals("stopQuiz")) {
			enterEditMode();
		} else if (command.equals("markAsCorrect")) {
			scoreCard(true);
			deckHasChanged = true;
		} else if (command.equals("markAsIncorrect")) {
			scoreCard(false);
			deckHasChanged = true;
		} else if (command.equals("nextCard")) {
			nextCard();
		} else if (command.equals("previousCard")) {
			previousCard();
		} else if (command.equals("flipCard")) {
			flipCard();
		} else if (command.equals("removeCard")) {
			removeCard();
			deckHasChanged = true;
		} else if (command.equals("saveDeck")) {
			// The deck is marked unchanged by the save itself, and only when it succeeds.
			saveDeck();
		}

		else if (command.equals("saveDeckAs")) {
			saveDeckAs();
		}

		else if (command.equals("showQuizOptions")) {
			strategyConfigScreen.setAggregateStrategy(deck.getStrategy());
			strategyConfigScreen.show();
			deckHasChanged = true;
		}

		else if (command.equals("importDeck")) {
			importDeck();
			deckHasChanged = true;
		} else if (command.equals("loadDeck")) {
			// Without unsaved changes no prompt appears, and the NO branch loads directly. CANCEL
			// or a closed prompt loads nothing.
			int userAnswer = JOptionPane.NO_OPTION;
			if (deckHasChanged)
				userAnswer = JOptionPane.showConfirmDialog(this, "Would you like to save your current flashcards first?", "Load Deck",
						JOptionPane.YES_NO_CANCEL_OPTION);

			// A cancelled or failed save keeps the current deck. Opening a deck marks it unchanged
			// only when it succeeds.
			if (userAnswer == JOptionPane.YES_OPTION) {
				// saveDeckAs clears deckHasChanged only when it saves, so the flag tells whether
				// loading may go ahead.
				saveDeckAs();
				if (!deckHasChanged)
					loadDeck();
			} else if (userAnswer == JOptionPane.NO_OPTION) {
				loadDeck();
			}
		} else if (command.equals("indexFieldSubmitted")) {
			// Writes the current index back into the field. Text the document listener could not
			// parse is replaced by the last valid index, and a value like "07" comes back as "7".
			updateCardIndexOnScreen(currentCardIndex, deck.size());
		} else if (command.equals("showFrontSideFirst")) {
			// Applies from the next card shown in a quiz; the card already showing keeps its side.
			showWhichSideFirst = FRONT;

			showFrontFirstMenuItem.setState(true);
			showBackFirstMenuItem.setState(false);
			showRandomFirstMenuItem.setState(false);
			showRandomFirstMenuItem.setText("Custom");
		} else if (command.equals("showBackSideFirst")) {
			showWhichSideFirst = BACK;

			showBackFirstMenuItem.setState(true);
			showFrontFirstMenuItem.setState(false);
			showRandomFirstMenuItem.setState(false);
			showRandomFirstMenuItem.setText("Custom");
		} else if (command.equals("showRandomSideFirst")) {
			// Loops until a valid number or a cancel. For example, "75%" loses its trailing % and
			// is accepted as 75. "150" is stored as 100, a message is shown, and the prompt
			// reopens with "100" filled in.
			boolean incomplete = true;
			boolean cancelled = false;
			while (incomplete) {
				try {
					String inputResponse = JOptionPane.showInputDialog(this, "What percentage of time should the Front side be shown first?",
							String.valueOf(showFrontSideFirstPercentWhenRandom).trim());
					// A null reply means the prompt was cancelled or closed. Any clamped value
					// from an earlier attempt stays stored, but the mode does not change.
					if (null == inputResponse) {
						cancelled = true;
						incomplete = false;
						continue;
					}
					// Only a single trailing % is stripped. Other characters make parseInt fail,
					// which leads to the "Please enter a number" message and another round.
					if (inputResponse.endsWith("%"))
						inputResponse = inputResponse.substring(0, inputResponse.length() - 1);
					// Negative values are clamped to 0 below, and a value of 0 makes the front
					// never appear first.
					showFrontSideFirstPercentWhenRandom = Integer.parseInt(inputResponse);
					if (showFrontSideFirstPercentWhenRandom > 100) {
						showFrontSideFirstPercentWhenRandom = 100;
						JOptionPane.showMessageDialog(this, "Please enter a number less than 100", "Invalid entry", JOptionPane.ERROR_MESSAGE);
					}

					else if (showFrontSideFirstPercentWhenRandom < 0) {
						showFrontSideFirstPercentWhenRandom = 0;
						JOptionPane.showMessageDialog(this, "Please enter a number greater than 0", "Invalid entry", JOptionPane.ERROR_MESSAGE);
					}

					else
						incomplete = false;
				} catch (NumberFormatException numberFormatException) {
					JOptionPane.showMessageDialog(this, "Please enter a number", "Invalid entry", JOptionPane.ERROR_MESSAGE);
				}
			}

			// Only an accepted value switches the mode to RANDOM and relabels the item with the
			// percentage.
			if (false == cancelled) {
				showWhichSideFirst = RANDOM;
				showRandomFirstMenuItem.setText("Custom (" + String.valueOf(showFrontSideFirstPercentWhenRandom) + "% front)");
				showBackFirstMenuItem.setState(false);
				showFrontFirstMenuItem.setState(false);
				showRandomFirstMenuItem.setState(true);
			} else {
				// On cancel, only the Custom tick is cleared; showWhichSideFirst and the other two
				// ticks are left as they were.
				showRandomFirstMenuItem.setState(false);
			}
		} else if (command.equals("newCard")) {
			newCard();
			deckHasChanged = true;
		} else if (command.equals("newDeck")) {
			// Same save-first prompt as loading a deck. CANCEL or a closed prompt keeps the
			// current deck.
			int userAnswer = JOptionPane.NO_OPTION;
			if (deckHasChanged)
				userAnswer = JOptionPane.showConfirmDialog(this, "Would you like to save your current flashcards first?", "New Deck",
						JOptionPane.YES_NO_CANCEL_OPTION);

			if (userAnswer == JOptionPane.YES_OPTION) {
				saveDeckAs();
				// A cancelled or failed save keeps the current deck.
				if (!deckHasChanged)
					newDeck();
			} else if (userAnswer == JOptionPane.NO_OPTION) {
				newDeck();
				deckHasChanged = false;
			}
		} else if (command.equals("switchView")) {
			// saveToCurrentCard already ran at the top of actionPerformed under the view being
			// left, so the pane's text was stored with that view's rules before currentView
			// changes.
			String selection = (String) viewSelector.getSelectedItem();
			currentView = selection;

			if (selection.equals(VIEW_NORMAL)) {
				toggleViewSpecificButtons(true);
				// Toggle between normal view and html preview view
				setToHTMLMode();
				textPane.setEditable(true);
			} else if (selection.equals(VIEW_SOURCE)) {
				// Swapping the kit replaces the pane's document, and refreshCardDisplay then
				// writes the stored markup into it as plain text.
				toggleViewSpecificButtons(false);
				// Show html text only!
				textPane.setEditorKit(htmlSourceEditorKit);
				// refreshCardDisplay throws IllegalArgumentException when there is no current card
				// or the caret cannot be placed. Here that is ignored and the pane just stays as
				// the kit left it.
				try {
					refreshCardDisplay();
				} catch (IllegalArgumentException ex) {
				}
				textPane.setEditable(true);
			} else if (selection.equals(VIEW_PREVIEW)) {
				// The preview view renders the card like the normal view but makes the pane
				// read-only.
				toggleViewSpecificButtons(true);
				// Toggle between normal view and html preview view
				setToHTMLMode();

				JOptionPane.showMessageDialog(this,
						"You are now using the \"" + VIEW_PREVIEW + "\" view, which is useful " + "for testing out hyperlinks.  "
								+ "However, you cannot add or erase text when using it.", "The \"" + VIEW_PREVIEW + "\" view",
						JOptionPane.WARNING_MESSAGE);
				try {
					refreshCardDisplay();
				} catch (IllegalArgumentException ex) {
				}
				// enterEditMode checks currentView and keeps the pane read-only in this view,
				// showing a reminder.
				textPane.setEditable(false);
			}
		} else if (command.equals("findCard")) {
			findCardDialog.show();
		} else if (command.equals("deckHistory1")) {
			// An empty or missing history slot is ignored. Otherwise deckHistoryLoad asks about
			// unsaved changes before opening.
			String deckFileName = deckHistory.getDeck(1);
			if (null != deckFileName && 0 < deckFileName.trim().length())
				deckHistoryLoad(deckFileName);
		} else if (command.equals("deckHistory2")) {
			String deckFileName = deckHistory.getDeck(2);
			if (null != deckFileName && 0 < deckFileName.trim().length())
				deckHistoryLoad(deckFileName);
		} else if (command.equals("deckHistory3")) {
			String deckFileName = deckHistory.getDeck(3);
			if (null != deckFileName && 0 < deckFileName.trim().length())
				deckHistoryLoad(deckFileName);
		} else if (command.equals("deckHistory4")) {
			String deckFileName = deckHistory.getDeck(4);
			if (null != deckFileName && 0 < deckFileName.trim().length())
				deckHistoryLoad(deckFileName);
		} else if (command.equals("quitProgram")) {
			endProgram();
		}
		// Keeps the stats window on the card that is current after whichever command ran.
		if (currentCard != null)
			cardPropertiesScreen.setFlashcard(currentCard);
	}

	/**
	 * Refresh the text view to preview the text HTML formatted markup is being used. Call this whenever any standard html tags in the document are changed.
	 * Otherwise the changed tags will not be rendered on the screen.
	 */
	public void refreshHTMLView() {
		// The card is saved before the kit is reset, because resetting replaces the document and
		// refreshCardDisplay reloads the pane from the card.
		saveToCurrentCard();
		setToHTMLMode();
	}

	private void setToHTMLMode() {
		// Reapplies the shared style sheet before installing the normal kit, so the rules from
		// createStyleSheet are in effect after each switch back.
		normalEditorKit.setStyleSheet(styleSheet);
		textPane.setEditorKit(normalEditorKit);
		try {
			refreshCardDisplay();
		} catch (IllegalArgumentException ex) {
		}
	}

	/**
	 * Uses the same prompt flow as the loadDeck command, but with the path taken from the history
	 * slot.
	 */
	private void deckHistoryLoad(String deckFileName) {
		int userAnswer = JOptionPane.NO_OPTION;
		if (deckHasChanged)
			userAnswer = JOptionPane.showConfirmDialog(this, "Would you like to save your current flashcards first?", "Load Deck",
					JOptionPane.YES_NO_CANCEL_OPTION);

		if (userAnswer == JOptionPane.YES_OPTION) {
			saveDeckAs();
			if (!deckHasChanged)
				open(deckFileName);
		} else if (userAnswer == JOptionPane.NO_OPTION) {
			open(deckFileName);
		}
	}

	/**
	 * Used by view switching. In the source view the formatting toolbar, colour controls and
	 * insert buttons are hidden, while the view selector itself stays visible.
	 */
	private void toggleViewSpecificButtons(boolean visible) {
		formatToolBar2.setVisible(visible);
		colorButton.setVisible(visible);
		colorLabel.setVisible(visible);
		insertHyperlinkButton.setVisible(visible);
		insertImageButton.setVisible(visible);
		insertSoundButton.setVisible(visible);
		viewSpacerLabel.setVisible(visible);
	}

	/**
	 * Setting the combo's selection fires its action listener, so the change arrives in
	 * actionPerformed as "switchView". That is where the kit is actually swapped.
	 */
	private void switchToNormalView() {
		viewSelector.setSelectedItem(VIEW_NORMAL);
	}

	/**
	 * Cases: in a quiz, the next quiz card is shown. In edit mode, removing the last card steps
	 * back; for example, at index 4 of 5 the deck drops to 4 cards and previousCard moves to index
	 * 3. Removing from the middle shows the card that slid into the same index. A deck's only card
	 * is replaced by a new blank card, so the deck never stays empty.
	 */
	private void removeCard() {
		int confirmRemoval = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this card?", "Delete Card",
				JOptionPane.YES_NO_OPTION);

		if (JOptionPane.YES_OPTION == confirmRemoval) {
			int cIndex = currentCardIndex;
			int deckSize = deck.size();
			// deckSize is the size before removal, which the last-card test below compares
			// against.
			if (deckSize > 1) {
				if (inQuizMode) {
					deck.removeCard(cIndex);
					showNextCardInQuiz();
				} else {

					// After removal, the card that was at cIndex + 1 now sits at currentCardIndex.
					deck.removeCard(cIndex);
					if (currentCardIndex == deckSize - 1)
						previousCard();
					else {
						currentCard = deck.getCard(currentCardIndex);
						// Display the card at the current index
						updateCardIndexOnScreen(currentCardIndex, deck.size());
						try {
							displayCard(currentCard, true);
						} catch (IllegalArgumentException ex) {
							JOptionPane.showMessageDialog(this, "An error occurred while trying to display the current card on the screen.", "Error",
									JOptionPane.ERROR_MESSAGE);
						}
					}
					updateCardIndexOnScreen(currentCardIndex, deck.size());
				}
			} else {
				// removeCard(0) is the only card here, and newCard immediately adds a fresh one.
				deck.removeCard(0);
				newCard();
			}
		}
		deckHasChanged = true;
	} // END OF METHOD REMOVE CARD

	/**
	 * Writes the message directly and stops mouse-over updates. timeExpired turns them back on
	 * once every started timer has fired.
	 */
	private void setTemporaryStatusBarMessage(String message, int duration) {
		statusBarLabel.setText(message);
		rolloverLabelHandler.setEnabled(false);
		// With two messages started close together the counter reaches 2; the first expiry brings
		// it to 1 and only the second re-enables the handler.
		outstandingTimers++;
		SimpleTimer timer = new SimpleTimer(this, duration);
		timer.start();
	}

	// Enter quiz mode
	private void enterQuizMode() {
		// The source view is left first so quiz cards render as HTML. switchToNormalView goes
		// through the switchView handler.
		if (currentView.equals(VIEW_SOURCE))
			switchToNormalView();
		// Any open multimedia dialogs are hidden so they cannot edit cards during the quiz.
		multimediaCoordinator.hideAllDialogs();
		inQuizMode = true;
		buttonPanelLayout.show(buttonPanel, "Quiz Buttons");
		cardIndexPanelLayout.show(cardIndexPanel, "Quiz Message");
		newCardButton.setVisible(false);
		insertImageButton.setVisible(false);
		insertHyperlinkButton.setVisible(false);
		insertSoundButton.setVisible(false);
		formatToolBar1.setVisible(false);
		formatToolBar2.setVisible(false);
		defaultStatusBarMessage.setString("Quiz Mode");
		// The pane is read-only for the whole quiz. enterEditMode restores editing unless the
		// preview view is active.
		textPane.setEditable(false);
		quizMenuItem.setText("Stop Quiz");
		quizMenuItem.setActionCommand("stopQuiz");
		rolloverLabelHandler.register(quizMenuItem, "Stop the quiz");
		createMenuItem.setEnabled(false);
		deckHasChanged = true;
		statusBarLabel.setText("Stop the quiz");
		// Picks and shows the first quiz card, choosing its side from showWhichSideFirst.
		showNextCardInQuiz();
	} // END OF METHOD ENTER QUIZ MODE

	// Re-enter edit mode
	private void enterEditMode() {
		// Undoes enterQuizMode. It is also called by open and newDeck, so loading or creating a
		// deck always ends in edit mode.
		inQuizMode = false;
		buttonPanelLayout.show(buttonPanel, "Edit Buttons");
		cardIndexPanelLayout.show(cardIndexPanel, "Card Index");
		newCardButton.setVisible(true);
		insertImageButton.setVisible(true);
		insertHyperlinkButton.setVisible(true);
		insertSoundButton.setVisible(true);
		formatToolBar1.setVisible(true);
		formatToolBar2.setVisible(true);
		defaultStatusBarMessage.setString("Edit Mode");
		// In the preview view the pane stays read-only and a reminder is shown instead.
		if (currentView.equals(VIEW_PREVIEW))
			JOptionPane.showMessageDialog(this, "Reminder:  your view is currently set to \"" + VIEW_PREVIEW + "\".  "
					+ "You cannot add or erase text when using this view.", "The \"" + VIEW_PREVIEW + "\" view", JOptionPane.WARNING_MESSAGE);
		else
			textPane.setEditable(true);
		quizMenuItem.setText("Start Quiz");
		quizMenuItem.setActionCommand("startQuiz");
		rolloverLabelHandler.register(quizMenuItem, START_QUIZ_BUTTON_ROLLOVER);
		createMenuItem.setEnabled(true);
		statusBarLabel.setText(START_QUIZ_BUTTON_ROLLOVER);
	} // END OF METHOD REENTER EDIT MODE

	/**
	 * This method creates a statement that tells the user in plain english what just happened (i.e. loading, saving, etc.) in addition to providing details on
	 * how many cards and strategies are involved in the operation.
	 * 
	 * @param firstPart
	 *            The first part of the message ( loaded, saved, etc. )
	 * @param numCards
	 *            The number of cards involved in the operation
	 * @param numStrategies
	 *            The number of strategies involved in the operaton
	 */
	private String getFileOperationSuccessMessage(String firstPart, int numCards, int numStrategies) {
		// Only a count of exactly 1 is singular. ("Saved", 1, 3) gives "Saved 1 card and 3
		// strategies." and a count of 0 gives "0 cards".
		String cardWord = null, strategyWord = null;
		cardWord = numCards == 1 ? "card" : "cards";
		strategyWord = numStrategies == 1 ? "strategy" : "strategies";
		String message = firstPart + " " + numCards + " " + cardWord + " and " + numStrategies + " " + strategyWord + ".";
		return message;
	}

	/**
	 * Called back by each SimpleTimer started in setTemporaryStatusBarMessage.
	 */
	public void timeExpired() {
		outstandingTimers--;
		if (outstandingTimers == 0) {
			rolloverLabelHandler.setEnabled(true);
		}
	}

	/**
	 * Wraps from the last index to 0. With a one-card deck the index stays 0.
	 */
	private void nextCard() {
		if (currentCardIndex >= deck.size() - 1)
			currentCardIndex = 0;
		else
			currentCardIndex++;
		currentCard = deck.getCard(currentCardIndex);
		// Display the card at the current index
		updateCardIndexOnScreen(currentCardIndex, deck.size());
		try {
			displayCard(currentCard, true);
		} catch (IllegalArgumentException ex) {
			JOptionPane.showMessageDialog(this, "An error occurred while trying to display the current card on the screen.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Wraps from index 0 to the last index, size − 1.
	 */
	private void previousCard() {
		if (currentCardIndex <= 0)
			currentCardIndex = deck.size() - 1;
		else
			currentCardIndex--;
		currentCard = deck.getCard(currentCardIndex);
		// Display the card at the current index
		updateCardIndexOnScreen(currentCardIndex, deck.size());
		try {
			displayCard(currentCard, true);
		} catch (IllegalArgumentException ex) {
			JOptionPane.showMessageDialog(this, "An error occurred while trying to display the current card on the screen.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Only APPROVE opens the chosen file. CANCEL or an error result does nothing.
	 */
	private void loadDeck() {
		fileChooser.resetChoosableFileFilters();
		fileChooser.setFileFilter(fileFilter);

		int returnVal = fileChooser.showOpenDialog(this);

		// The empty statement is the whole cancel branch.
		if (returnVal == JFileChooser.CANCEL_OPTION)
			;// Don't do anything
		else if (returnVal == JFileChooser.APPROVE_OPTION) {
			String fileName = fileChooser.getSelectedFile().getAbsolutePath();
			open(fileName);
		}
	}
	
	/**
	 * Returns the path DeckHistory.addDeck gives back. It returns null when history storage is off
	 * or adding failed, so callers fall back to their own file name.
	 */
	private String addDeckToHistory( String fileName ) {
		if (preferencesManager.getProperties().getProperty(PreferencesManager.PARAM_STORE_DECK_HISTORY).trim().toUpperCase().equals("Y"))
			try {
				return deckHistory.addDeck(fileName);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "Could not add deck to the history log", JOptionPane.ERROR_MESSAGE);
			}
		return null;
	}

	/**
	 * flashcardEngine.loadDeck throws before anything is assigned, so a failed load leaves the
	 * previous deck, card and title in place and only shows the error.
	 */
	public void open(String fileName) {
		try {
			// Load deck from file
			deck = flashcardEngine.loadDeck(fileName);

			// Only called after the load succeeded, so a file that fails to open never enters the
			// history.
			String path = addDeckToHistory(fileName);
			// The history is not always kept, so fall back to the given file name
			if (path == null)
				path = fileName;

			// Give the current field a new document object - or else it will lose the listener
			CardIndexFieldDocument doc = new CardIndexFieldDocument(deck);
			// setDocument replaces the field's document, and only listeners on the new document
			// receive later edits, so the listener must be added again.
			doc.addDocumentListener(this);
			currentCardIndexField.setDocument(doc);

			// Reset the file chooser to the directory of the file just loaded
			fileChooser.setCurrentDirectory(new File(path));

			// Remember the path of the loaded deck
			currentFileName = path;

			// Get the card the deck starts off with
			currentCardIndex = deck.getStartingIndex();
			// Opens at the stored starting index, which saveDeck and saveDeckAs record from
			// currentCardIndex.
			currentCard = deck.getCard(currentCardIndex);
			try {
				displayCard(currentCard, true);
			} catch (IllegalArgumentException ex) {
				JOptionPane.showMessageDialog(this, "An error occurred while trying to display the current card on the screen.", "Error",
						JOptionPane.ERROR_MESSAGE);
			}

			// Update the card index on the screen
			updateCardIndexOnScreen(currentCardIndex, deck.size());

			// Temporarily show a message to the user on how many cards were
			// loaded
			AggregateStrategy s = deck.getStrategy();
			// A deck loaded during a quiz ends the quiz, and the temporary message comes after the
			// mode switch has set the status bar text.
			enterEditMode();
			setTemporaryStatusBarMessage(getFileOperationSuccessMessage("Loaded", deck.size(), s.getNumStrategies()), TEMPORARY_MESSAGE_TIME);
			// Cleared only on the success path. The IOException branch leaves the flag as it was.
			deckHasChanged = false;
			setTitle(TITLE + " (" + path + ")");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Could not load file", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The import file is read into a separate deck. The user then chooses cards, strategies, both
	 * or neither, and the chosen parts are moved into the current deck.
	 */
	private void importDeck() {
		fileChooser.resetChoosableFileFilters();
		fileChooser.setFileFilter(fileFilter);
		int dialogOutcome = fileChooser.showDialog(this, "Import");
		if (dialogOutcome == JFileChooser.CANCEL_OPTION)
			return;
		else if (dialogOutcome == JFileChooser.APPROVE_OPTION) {
			try {
				String path = fileChooser.getSelectedFile().getAbsolutePath();
				FlashcardDeck importDeck = flashcardEngine.loadDeck(path);
				boolean importCards = false;
				boolean importStrategies = false;
				// These counts are taken before the choice, so the dialog can show what the file
				// holds.
				int numCardsInImportedDeck = importDeck.size();
				int numStrategiesInImportedDeck = importDeck.getStrategy().getNumStrategies();
				importScreen.setNumCards(numCardsInImportedDeck);
				importScreen.setNumStrategies(numStrategiesInImportedDeck);
				importScreen.show();
				// Any result other than the three import choices imports nothing. The counts not
				// imported are zeroed so the status message reports only what was added.
				int importOption = importScreen.getResult();

				// Get information from the user on what to import
				if (importOption == ImportDialog.FLASHCARDS_ONLY) {
					importCards = true;
					numStrategiesInImportedDeck = 0;
				} else if (importOption == ImportDialog.STRATEGIES_ONLY) {
					importStrategies = true;
					numCardsInImportedDeck = 0;
				} else if (importOption == ImportDialog.FLASHCARDS_AND_STRATEGIES) {
					importCards = true;
					importStrategies = true;
				} else
					// nothing to import
					numCardsInImportedDeck = numStrategiesInImportedDeck = 0;

				// Import the stuff (if user did NOT cancel)
				if (importStrategies || importCards) {
					// Each imported strategy keeps the weight it had in the imported deck.
					if (importStrategies) {
						AggregateStrategy original = deck.getStrategy();
						AggregateStrategy importedStrategy = importDeck.getStrategy();
						QuizStrategy[] s = importedStrategy.getStrategies();
						int i, weight;
						for (i = 0; i < s.length; i++) {
							// The weight is read before the strategy is removed from the imported
							// aggregate.
							weight = importedStrategy.getWeight(s[i]);
							importedStrategy.removeStrategy(s[i]);
							// No need to worry about Exceptions - since the
							// strategy from the
							// imported deck was added without any conflicts it
							// can be
							// assumed to have no conflicts here either
							original.addStrategy(s[i], weight);
						}

					}
					if (importCards) {
						Flashcard c;
						// Repeatedly removing index 0 moves cards in their original order, so
						// cards a, b, c are appended as a, b, c. Each card's statistics are reset
						// on the way in.
						while (importDeck.size() > 0) {
							c = importDeck.removeCard(0);
							c.resetStats();
							deck.addCard(c);
						}
					}

					// The shown index is kept. Only the total changes, because imported cards go
					// to the end of the deck.
					updateCardIndexOnScreen(currentCardIndex, deck.size());

					// Temporarily show a message to the user on what has just
					// been imported
					setTemporaryStatusBarMessage(getFileOperationSuccessMessage("Imported", numCardsInImportedDeck, numStrategiesInImportedDeck),
							TEMPORARY_MESSAGE_TIME);
					deckHasChanged = true;

				}

			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "Could not import", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Enters edit mode first, then builds the deck, so the first card is created with the edit
	 * controls visible. The resulting deck has exactly one card.
	 */
	private void newDeck() {
		enterEditMode();
		currentFileName = "";
		super.setTitle(TITLE);
		// The old deck is dropped here without saving; the callers ask about saving beforehand.
		deck = flashcardEngine.createDeck();

		// Give the current field a new document object - or else it will lose the listener
		CardIndexFieldDocument doc = new CardIndexFieldDocument(deck);
		// Same reason as in open: a new document needs the listener added again.
		doc.addDocumentListener(this);
		currentCardIndexField.setDocument(doc);

		// Create a new card (display card, etc.)
		newCard();

		// Temporarily show a message to the user that the new deck was created
		AggregateStrategy s = deck.getStrategy();
		setTemporaryStatusBarMessage(getFileOperationSuccessMessage("New deck created with", deck.size(), s.getNumStrategies()), TEMPORARY_MESSAGE_TIME);
		deckHasChanged = false;
	}

	/**
	 * Creates a card, appends it, shows it, fills its front with placeholder text, and, if
	 * preferred, applies the default font, size and colour to that text. It then copies the
	 * formatting to the back.
	 */
	private void newCard() {
		switchToNormalView();
		// Create a new deck engine dependent card
		currentCard = flashcardEngine.createCard();

		// Add it to the deck
		deck.addCard(currentCard);

		// Display the new current card
		try {
			displayCard(currentCard, true);
		} catch (IllegalArgumentException ex) {
			JOptionPane.showMessageDialog(this, "An error occurred while trying to display the current card on the screen.", "Error", JOptionPane.ERROR_MESSAGE);
		}

		// Set the card index to the new card
		currentCardIndex = deck.getIndex(currentCard);

		// Update the card index on the screen
		updateCardIndexOnScreen(currentCardIndex, deck.size());

		// Add default text to the front of the card to help the user out
		String textToUse = "Enter your flashcard text here.";
		// The padding follows the sentence, so the pane's text ends in a space character after the
		// sentence.
		String padding = "&nbsp;";
		// Replaces whatever displayCard showed with placeholder text. "Enter your flashcard text
		// here." is 31 characters, and the &nbsp; renders as one more.
		textPane.setText(textToUse + padding);

		// Get user preferences
		Properties p = preferencesManager.getProperties();
		// Read before the caret is moved, because the formatting steps below depend on it.
		boolean applyDefaultFont = p.getProperty(PreferencesManager.PARAM_APPLY_DEFAULT_FONT).trim().toUpperCase().equals("Y");

		// Select all the text and make it compliant with preferences

		saveToCurrentCard();
		// saveToCurrentCard stores the placeholder on the front, since displayCard was called with
		// front = true.
		this.requestFocus();
		textPane.grabFocus();
		// Selects from the start of the document, so the font and size chosen below apply to the
		// placeholder text.
		textPane.setCaretPosition(0);
		textPane.moveCaretPosition(33);

		// Setting the combo boxes' selected items applies the font and size to the selection
		// through TextFormatCoordinator.
		if (applyDefaultFont) {
			JComboBox fontSelector = textFormatCoordinator.getFontObject();
			JComboBox fontSizeSelector = textFormatCoordinator.getSizeObject();

			String defaultFontName = p.getProperty(PreferencesManager.PARAM_DEFAULT_FONT);
			String defaultFontSize = p.getProperty(PreferencesManager.PARAM_DEFAULT_FONT_SIZE);
			String defaultFontColor = p.getProperty(PreferencesManager.PARAM_DEFAULT_FONT_COLOR);

			fontSelector.setSelectedItem(defaultFontName);
			fontSizeSelector.setSelectedItem(defaultFontSize);
			try {
				// The colour preference must be three comma-separated integers such as "0,0,128".
				// Too few parts raises NoSuchElementException and non-numbers raise
				// NumberFormatException; both leave the colour unchanged.
				StringTokenizer tokenizer = new StringTokenizer(defaultFontColor, ",");
				Color newColor = new Color(Integer.parseInt(tokenizer.nextToken()), Integer.parseInt(tokenizer.nextToken()), Integer.parseInt(tokenizer
						.nextToken()));
				textFormatCoordinator.setTextColor(newColor);
				colorButton.repaint();
			} catch (NoSuchElementException nsee) {
			} catch (NumberFormatException nfe) {
			}
			// The formatted front is saved again so the card holds the new styling.
			saveToCurrentCard();
			textPane.setCaretPosition(0);
			textPane.moveCaretPosition(32);
			// The back becomes the front's markup with the placeholder sentence replaced by two
			// non-breaking spaces. The back therefore starts with the same formatting but no
			// visible words.
			currentCard.setBack(Pattern.compile(textToUse, Pattern.DOTALL).matcher(currentCard.getFront()).replaceAll("&nbsp;&nbsp;"));
		}
		deckHasChanged = true;
	}

	/**
	 * Saves whatever is on the text panel to the current card.
	 */
	private void saveToCurrentCard() {
		// The text is saved in the pane's current form. Outside the source view it is compressed
		// with CommonFunctions.compressHTML first, and in the source view it is stored exactly as
		// typed.
		if (currentCard != null) {

			// If the front side is currently showing then save the
			// edits to the front of the card - otherwise, save
			// them to the back

			String text = textPane.getText();
			// currentView must still hold the view the text was edited in, which is why switchView
			// saves before updating it.
			if (false == currentView.equals(VIEW_SOURCE)) {
				text = CommonFunctions.compressHTML(text, true);
			}
			if (frontShowing)
				currentCard.setFront(text);
			else
				currentCard.setBack(text);
		}
	}
	
	// Updates the current card index field on the screen and displays the total number of cards in the deck
	private void updateCardIndexOnScreen(int currentIndex, int deckSize) {
		// Changing the field's text fires its document listener, so indexChanged redisplays the
		// front of the card at that index as a side effect. A caller that wants the back must call
		// displayCard after this.
		currentCardIndexField.setText(String.valueOf(currentIndex + 1));
		totalCardsLabel.setText(String.valueOf(deckSize));
	}

	// Shows the given flashcard: the front side if 'front' is true,
	// otherwise the back side
	private void displayCard(Flashcard flashcard, boolean front) throws IllegalArgumentException {
		displayCard(flashcard, front, false);
	}

	/**
	 * Each call replaces the pane's text with the chosen side and sets frontShowing to match, so
	 * the next saveToCurrentCard writes to that side.
	 */
	private void displayCard(Flashcard flashcard, boolean front, boolean giveFocus) throws IllegalArgumentException {
		if (flashcard == null)
			throw new IllegalArgumentException("Cannot accept NULL as a parameter");
		frontShowing = front;

		// Outside the source view, the stored side is compressed in place before display, so
		// displaying a card can change its stored text.
		if (frontShowing) {
			if (false == currentView.equals(VIEW_SOURCE)) {
				flashcard.setFront(CommonFunctions.compressHTML(flashcard.getFront(), false));
			}
			frontOrBackLabel.setText("FRONT");
			textPane.setText(flashcard.getFront());
			frontBackStatusBarMessage.setString("The FRONT side of the card is currently being shown");
		} else {
			if (false == currentView.equals(VIEW_SOURCE)) {
				flashcard.setBack(CommonFunctions.compressHTML(flashcard.getBack(), false));
			}
			frontOrBackLabel.setText("BACK");
			textPane.setText(flashcard.getBack());
			frontBackStatusBarMessage.setString("The BACK side of the card is currently being shown");
		}
		// Keeps the left filler as wide as the label after its text switches between FRONT and
		// BACK.
		frontOrBackBoxFiller.changeShape(frontOrBackLabel.getMinimumSize(), frontOrBackLabel.getPreferredSize(), frontOrBackLabel.getMaximumSize());
		if (giveFocus)
			textPane.grabFocus();
		// Puts the caret at position 1. setCaretPosition throws IllegalArgumentException if the
		// document is shorter than that, and callers catch it together with the null-card case.
		textPane.setCaretPosition(1);
	}

	/**
	 * Shows the other side of the current card and moves focus to the text pane. Errors become a
	 * dialog rather than propagating.
	 */
	private void flipCard() throws IllegalArgumentException {
		try {
			displayCard(currentCard, !frontShowing, true);
		} catch (IllegalArgumentException ex) {
			JOptionPane.showMessageDialog(this, "An error occurred while trying to display the current card on the screen.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Redraws the current side, typically after an editor kit swap has replaced the document.
	 */
	private void refreshCardDisplay() throws IllegalArgumentException {
		displayCard(currentCard, frontShowing);
	}

	/**
	 * Picks the starting side, asks the deck for the next quiz card with that side, and shows it.
	 * The side is chosen before the card because getNextCardInQuiz takes it as an argument.
	 */
	private void showNextCardInQuiz() {
		// Reset show which side first to true, then change it later
		// if on first look random or back chosen
		boolean showFront = true;

		// FRONT and BACK are fixed choices. Any other value goes to the random draw.
		if (showWhichSideFirst == FRONT)
			showFront = true;
		else if (showWhichSideFirst == BACK)
			showFront = false;
		else // Deal with randomly selecting a side to show first
			showFront = randomNumberGenerator.nextInt(100) < showFrontSideFirstPercentWhenRandom;

		// Stored for scoreCard, since the user may flip the card before answering.
		frontShownFirstOnCurrentCardInQuiz = showFront;

		currentCard = deck.getNextCardInQuiz(showFront);
		currentCardIndex = deck.getIndex(currentCard);
		// The index update redisplays the card's front through the document listener, so
		// displayCard must come after it for a back-first choice to remain on screen.
		updateCardIndexOnScreen(currentCardIndex, deck.size());
		try {
			// With RANDOM and a percentage of 70, nextInt(100) returns 0 to 99 and 70 of those
			// values are below 70, so the front comes first about 70% of the time. 0 never starts
			// on the front and 100 always does.
			displayCard(currentCard, showFront);
		} catch (IllegalArgumentException ex) {
			JOptionPane.showMessageDialog(this, "An error occurred while trying to display the current card on the screen.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Records the answer against the side shown first, then moves on to the next quiz card.
	 */
	private void scoreCard(boolean rightOrWrong) {
		if (rightOrWrong)
			currentCard.markRight(frontShownFirstOnCurrentCardInQuiz);
		else
			currentCard.markWrong(frontShownFirstOnCurrentCardInQuiz);
		showNextCardInQuiz();
	}

	/**
	 * All three document events go to indexChanged. setText replaces text by a removal and then an
	 * insertion, so one rewrite of the field can call it twice; the removal step sees empty text,
	 * fails to parse, and redisplays the old index.
	 */
	public void changedUpdate(DocumentEvent e) {
		indexChanged();
	}

	public void insertUpdate(DocumentEvent e) {
		indexChanged();
	}

	public void removeUpdate(DocumentEvent e) {
		indexChanged();
	}

	/**
	 * The field is 1-based, so "3" selects index 2. Text that does not parse keeps the previous
	 * index. The card at the resulting index is always shown front side up, without moving focus.
	 */
	private void indexChanged() {
		try {
			// A NumberFormatException leaves currentCardIndex unchanged.
			currentCardIndex = Integer.parseInt(currentCardIndexField.getText()) - 1;
		} catch (NumberFormatException nfe) {
		}// Do nothing
		// If getCard yields null, displayCard throws, the error dialog appears and the stats
		// window keeps its previous card.
		currentCard = deck.getCard(currentCardIndex);
		try {
			displayCard(currentCard, true, false);
		} catch (IllegalArgumentException ex) {
			JOptionPane.showMessageDialog(this, "An error occurred while trying to display the current card on the screen.", "Error", JOptionPane.ERROR_MESSAGE);
		}
		if (currentCard != null)
			cardPropertiesScreen.setFlashcard(currentCard);
	}

	/**
	 * A deck with no file name goes to saveDeckAs. Otherwise it is written to the current file,
	 * along with the current index so the next open resumes at the same card.
	 */
	private void saveDeck() {

		String fName = currentFileName;

		// currentFileName is set to "" by newDeck, so a new deck always goes through the save-as
		// dialog.
		if (fName == null || fName.trim().equals(""))
			saveDeckAs();
		else
			// Otherwise save using current filename
			try {
				// Save the index of the current card in the deck
				deck.setStartingIndex(currentCardIndex);
				// If save throws, the flag stays set and the error is shown, so callers testing
				// deckHasChanged treat the save as failed.
				deck.save(fName);
				addDeckToHistory(fName);
				AggregateStrategy s = deck.getStrategy();
				setTemporaryStatusBarMessage(getFileOperationSuccessMessage("Saved", deck.size(), s.getNumStrategies()), TEMPORARY_MESSAGE_TIME);
				deckHasChanged = false;
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "Could not save", JOptionPane.ERROR_MESSAGE);
			}
	}

	/**
	 * Asks for a file name, adds the extension if needed, confirms overwriting an existing file,
	 * and saves. deckHasChanged is cleared only after a successful save, which the YES paths of
	 * new, load and quit test for.
	 */
	private void saveDeckAs() {
		boolean fileNameAccepted = false;
		// The loop repeats only when the user declines to overwrite. A cancel, or an error result
		// from the chooser, ends it with nothing saved.
		while (!fileNameAccepted) {
			fileNameAccepted = true;
			fileChooser.resetChoosableFileFilters();
			fileChooser.setFileFilter(fileFilter);
			int dialogOutcome = fileChooser.showSaveDialog(this);
			// The empty statement is the whole cancel branch. fileNameAccepted is already true, so
			// the loop ends.
			if (dialogOutcome == JFileChooser.CANCEL_OPTION)
				;// Don't do anything yet
			else if (dialogOutcome == JFileChooser.APPROVE_OPTION) {

				File selectedFile = fileChooser.getSelectedFile();
				String saveName = selectedFile.getAbsolutePath();

				// If the user did not type the extension in manually while
				// saving
				if (fileChooser.getFileFilter() == fileFilter && fileFilter.accept(selectedFile) == false) {
					// Only applied when this filter is still the active one and rejects the name.
					// For example, "notes" is saved as "notes.qzm", while "notes.qzm" is kept as
					// it is.
					saveName = saveName + APP_FILE_EXTENSION;
				}
				File alreadyExists = new File(saveName);
				// NO leaves fileNameAccepted false, so the chooser opens again.
				if (alreadyExists.exists()) {
					fileNameAccepted = JOptionPane.YES_OPTION == JOptionPane
							.showConfirmDialog(this, "The specified file (" + saveName + ") already exists.  Would you like to overwrite it?",
									"File Already Exists", JOptionPane.YES_NO_OPTION);
				}
				if (fileNameAccepted) {
					try {

						// Save the index of the current card in the deck
						deck.setStartingIndex(currentCardIndex);

						// currentFileName changes only after the write succeeds, so a failed save
						// keeps the previous name.
						deck.save(saveName);
						currentFileName = saveName;
						String path = addDeckToHistory(currentFileName);
						// When history storage is off, no path comes back, so the title drops the
						// file name and no temporary message is shown. The save itself still
						// counts as done.
						if (path != null && !path.trim().equals("")) {
							setTitle(TITLE + " (" + path + ")");
							AggregateStrategy s = deck.getStrategy();
							setTemporaryStatusBarMessage(getFileOperationSuccessMessage("Saved", deck.size(), s.getNumStrategies()), TEMPORARY_MESSAGE_TIME);
						} else
							setTitle(TITLE);
						deckHasChanged = false;
					} catch (IOException e) {
						JOptionPane.showMessageDialog(this, e.getMessage(), "Could not save", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Any typed key in the text pane marks the deck as changed. This does not check whether the
	 * pane is editable or whether the text actually changed.
	 */
	public void keyTyped(KeyEvent e) {
		deckHasChanged = true;
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
		// Restore the displayed card index once the index field has permanently lost focus
		if (e.getComponent() == currentCardIndexField && !e.isTemporary()) {
			// Rewriting the field redisplays the card, so edits in the text pane are saved first.
			saveToCurrentCard();
			updateCardIndexOnScreen(currentCardIndex, deck.size());
		}
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
		endProgram();
	}

	/**
	 * With DO_NOTHING_ON_CLOSE, the window stays open unless endProgram reaches System.exit.
	 */
	public void windowClosing(WindowEvent e) {
		endProgram();
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	/**
	 * CANCEL, closing the question, and a cancelled or failed save keep the program running from
	 * here. YES first asks for a file to save to, then the window settings are stored and the
	 * program exits.
	 */
	private void endProgram() {
		// Without unsaved changes there is no prompt, and the NO path saves window settings and
		// exits at once.
		int userAnswer = JOptionPane.NO_OPTION;
		if (deckHasChanged)
			userAnswer = JOptionPane.showConfirmDialog(this, "Would you like to save your current flashcards first?", "Quit Program",
					JOptionPane.YES_NO_CANCEL_OPTION);

		// CLOSED_OPTION appears when the user dismisses the question dialog without choosing.
		if (userAnswer == JOptionPane.CANCEL_OPTION || userAnswer == JOptionPane.CLOSED_OPTION) {
			// Don't do anything
		} else {
			if (userAnswer == JOptionPane.YES_OPTION)
				saveDeckAs();
			// deckHasChanged still set after saveDeckAs means nothing was saved, so quitting is
			// abandoned and the deck stays open.
			if (userAnswer == JOptionPane.YES_OPTION && deckHasChanged)
				return;
			// Save the window size and position of the main window
			boolean saveSize, savePosition;
			Properties p = preferencesManager.getProperties();
			// Each flag is tested on its own. The branches below write size and position together,
			// only the size, only the position, or nothing.
			saveSize = p.getProperty(PreferencesManager.PARAM_SAVE_WINDOW_SIZE_ON_EXIT).trim().toUpperCase().equals("Y");
			savePosition = p.getProperty(PreferencesManager.PARAM_SAVE_WINDOW_POSITION_ON_EXIT).trim().toUpperCase().equals("Y");
			String prefFile = CommonFunctions.getFullPathName(PREFERENCES_FILENAME);
			try {

				// Save the window size and / or position, as dictated
				// by the preferences
				if (saveSize && savePosition) {
					// The arguments run x, y, height, width, with height before width, as the
					// store methods take them.
					preferencesManager.storeWindowSizeAndPosition(prefFile, getX(), getY(), getHeight(), getWidth());
				} else if (saveSize)
					preferencesManager.storeWindowSize(prefFile, getHeight(), getWidth());

				else if (savePosition)
					preferencesManager.storeWindowPosition(prefFile, getX(), getY());

			} catch (FileNotFoundException e) {
				System.err.println(e.getClass().getName() + ": " + e.getMessage());
				JOptionPane.showMessageDialog(this, "The user preferences file, \"" + prefFile + "\", does not exist and could not be created.",
						"Could not save " + APP_NAME + "'s window settings", JOptionPane.ERROR_MESSAGE);
			} catch (SecurityException se) {
				System.err.println(se.getClass().getName() + ": " + se.getMessage());
				JOptionPane.showMessageDialog(this, "The security manager has denied read/write access to the user preferences file \"" + prefFile + "\".",
						"Could not save " + APP_NAME + "'s window settings", JOptionPane.ERROR_MESSAGE);

			} catch (IOException io) {
				System.err.println(io.getClass().getName() + ": " + io.getMessage());
				JOptionPane.showMessageDialog(this, "An I/0 error has occurred while reading or writing the user preferences file \"" + prefFile + "\".",
						"Could not save " + APP_NAME + "'s window settings", JOptionPane.ERROR_MESSAGE);
			}
			// Reached even if writing the window settings failed, because those errors only
			// produce a message.
			System.exit(0);
		}
	}

	// Sides: 0 = front, 1 = back, 2 = both
	public boolean findNext(String textToFind, int side) throws IllegalArgumentException {
		// side must be FRONT, BACK or BOTH_SIDES. An unknown value is rejected before any search.
		if (textToFind == null)
			throw new IllegalArgumentException("This method cannot accept NULL for the search string");
		if (side != FRONT && side != BACK && side != BOTH_SIDES)
			throw new IllegalArgumentException("An invalid flashcard side was specified");
		return findCard(textToFind, side, "next");
	}// End of method findNext

	/**
	 * Same checks as findNext, searching backwards.
	 */
	public boolean findPrevious(String textToFind, int side) throws IllegalArgumentException {
		if (textToFind == null)
			throw new IllegalArgumentException("This method cannot accept NULL for the search string");
		if (side != FRONT && side != BACK && side != BOTH_SIDES)
			throw new IllegalArgumentException("An invalid flashcard side was specified");
		return findCard(textToFind, side, "previous");
	}// End of method findPrevious

	/**
	 * Visits positions in the order front, back, next card's front, wrapping at either end, and
	 * tests only the wanted sides. The starting position is tested last. For example, with 3
	 * cards, front of card 0 showing, and "next" on FRONT: 0 back is skipped, then 1 front, 1 back
	 * skipped, 2 front, 2 back skipped, and finally 0 front.
	 */
	private boolean findCard(String textToFind, int side, String direction) {
		// Check to be sure all the parameters are valid
		if (textToFind == null)
			throw new IllegalArgumentException("This method cannot accept NULL for the search string");
		if (side != FRONT && side != BACK && side != BOTH_SIDES)
			throw new IllegalArgumentException("An invalid flashcard side was specified");
		if (!direction.equals("next") && !direction.equals("previous"))
			throw new IllegalArgumentException("An invalid direction was specified");

		// Set variables to keep track of where to stop searching if no next
		// appropriate card is found
		int originalIndex = currentCardIndex;
		// The search starts from whichever side the pane is showing.
		int originalSide;
		if (frontShowing)
			originalSide = FRONT;
		else
			originalSide = BACK;

		// Working copies advance while the originals mark where a full lap ends.
		int tempIndex = originalIndex;
		int tempSide = originalSide;
		boolean found = false;
		// A do-while is needed because the loop must move before the first test; otherwise the
		// start position would equal the stop condition immediately.
		do {
			// Going forward, back moves to the next card's front, and front moves to the same
			// card's back.
			if (direction.equals("next")) {
				if (tempSide == BACK) {
					tempSide = FRONT;
					// Go the the first card in the deck if at the last card
					if (tempIndex >= deck.size() - 1)
						tempIndex = 0;
					else
						tempIndex++;
				}
				// Go to the back of the current card
				else
					tempSide = BACK;
			} else // (direction.equals("previous"))
			{
				// Going backward, front moves to the previous card's back, and back moves to the
				// same card's front.
				if (tempSide == FRONT) {
					tempSide = BACK;
					// Go to the last card in the deck if at the first card
					if (tempIndex <= 0)
						tempIndex = deck.size() - 1;
					else
						tempIndex--;
				}
				// Go to the front of the current card
				else
					tempSide = FRONT;
			}

			// With BOTH_SIDES every position is tested. Otherwise, positions on the other side are
			// stepped over without a test but still count toward the lap.
			if (side == BOTH_SIDES || side == tempSide) {
				// doesCardContain throws if getCard returns null, so every index visited must hold
				// a card.
				found = doesCardContain(textToFind, tempSide, deck.getCard(tempIndex));
			}
		} while (!found && !(tempIndex == originalIndex && tempSide == originalSide));

		// If a card was found containing the search request, then
		// set the current card to be the new one and the current card index
		// to the correct value
		if (found) {
			// Setting the field's text fires indexChanged, which loads the found card into
			// currentCard and shows its front. The displayCard call below then picks the side
			// where the match was found.
			currentCardIndexField.setText(String.valueOf(tempIndex + 1));
			if (tempSide == FRONT)
				displayCard(currentCard, true);
			else
				displayCard(currentCard, false);
		}
		return found;
	}// End of method findCard

	/**
	 * Case-insensitive search over the visible text of one side. Both strings are upper-cased, and
	 * characters from each '<' up to the next '>' are dropped before a plain substring test.
	 */
	private boolean doesCardContain(String textToFind, int side, Flashcard card) {
		// Check to be sure all the parameters are valid
		if (card == null)
			throw new IllegalArgumentException("This method cannot accept NULL for the flashcard parameter");
		if (textToFind == null)
			throw new IllegalArgumentException("This method cannot accept NULL for the search string");
		if (side != FRONT && side != BACK)
			throw new IllegalArgumentException("An invalid flashcard side was specified");

		// A null search has already been rejected, so these replacements always have a string to
		// work on.
		String search = textToFind;
		// Card text holds literal angle brackets as &lt; and &gt;, so the query is converted the
		// same way before comparing.
		search = Pattern.compile("<", Pattern.DOTALL).matcher(search).replaceAll("&lt;");
		search = Pattern.compile(">", Pattern.DOTALL).matcher(search).replaceAll("&gt;");
		// Upper-casing both sides makes "cat" match "Cat" and "CAT".
		search = search.toUpperCase();
		String cardSideText;
		if (side == FRONT)
			cardSideText = card.getFront();
		else
			cardSideText = card.getBack();
		// A null side text would throw here. This method expects both sides of every card to hold
		// a string.
		StringBuffer text = new StringBuffer(cardSideText.toUpperCase());
		StringBuffer newText = new StringBuffer();
		boolean inATag;
		int i;
		char next;
		inATag = false;
		// Tags are dropped with a flag rather than a regular expression, so a '<' that never
		// closes hides the rest of the text.
		for (i = 0; i < text.length(); i++) {
			next = text.charAt(i);
			// The closing '>' clears the flag before the append check, so it is kept. For example,
			// "<b>Hi</b>" becomes ">HI>", which still contains "HI".
			if (next == '<')
				inATag = true;
			else if (next == '>')
				inATag = false;
			// Entities such as &nbsp; are not inside tags, so they stay in the searchable text as
			// written.
			if (!inATag) {
				newText.append(next);
			}
		}

		cardSideText = new String(newText);

		// An empty search string matches every tested side, because indexOf("") returns 0.
		boolean found = cardSideText.indexOf(search) != -1;
		return found;
	}// End of method doesCardContain
}
