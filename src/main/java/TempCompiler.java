/*
 * Makes the compiler resolve the engine interfaces, their basic implementations and the
 * application's dialog, screen and helper types in one build step. Each imported type appears as
 * the declared type of one package-private field. Compiling the class therefore needs every listed
 * type to resolve, while the class has no constructor body or methods that touch the fields.
 * Adding a type to this check takes both an import and a field of that type.
 */
import com.syteza.application.basic.AggregateStrategyDialog;
import com.syteza.application.basic.AudioPlayer;
import com.syteza.application.basic.AudioPlayerListener;
import com.syteza.application.basic.AudioPlayerScreen;
import com.syteza.application.basic.AutoHighlightTextField;
import com.syteza.application.basic.CardIndexFieldDocument;
import com.syteza.application.basic.CardPropertiesScreen;
import com.syteza.application.basic.ColorIcon;
import com.syteza.application.basic.ColorToHexConverter;
import com.syteza.application.basic.CommonFunctions;
import com.syteza.application.basic.CustomJToolBar;
import com.syteza.application.basic.DeckHistory;
import com.syteza.application.basic.DynamicStringPointer;
import com.syteza.application.basic.FindCardDialog;
import com.syteza.application.basic.FindCardDialogListener;
import com.syteza.application.basic.GenericInformationScreen;
import com.syteza.application.basic.InsertHyperlinkDialog;
import com.syteza.application.basic.InsertImageDialog;
import com.syteza.application.basic.LeastRecentNextStrategyDialog;
import com.syteza.application.basic.MultimediaCoordinator;
import com.syteza.application.basic.NonOverlappingDialog;
import com.syteza.application.basic.NonOverlappingGenericInformationScreen;
import com.syteza.application.basic.PreferencesManager;
import com.syteza.application.basic.Syteza;
import com.syteza.application.basic.SytezaBrowser;
import com.syteza.application.basic.RandomCardStrategyDialog;
import com.syteza.application.basic.RelativeScoreStrategyDialog;
import com.syteza.application.basic.RolloverLabelHandler;
import com.syteza.application.basic.SelectExternalBrowserDialog;
import com.syteza.application.basic.SelfPositioningDialog;
import com.syteza.application.basic.SimpleFileFilter;
import com.syteza.application.basic.SimpleTimer;
import com.syteza.application.basic.StringPointer;
import com.syteza.application.basic.TextFormatCoordinator;
import com.syteza.application.basic.TimerListener;
import com.syteza.application.basic.ToolBarCoordinator;
import com.syteza.application.basic.TopLevelAggregateStrategyDialog;
import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.Flashcard;
import com.syteza.engine.FlashcardDeck;
import com.syteza.engine.FlashcardEngine;
import com.syteza.engine.QuizStrategy;
import com.syteza.engine.StrategyOwner;
import com.syteza.engine.basic.BasicAggregateStrategy;
import com.syteza.engine.basic.BasicFlashcard;
import com.syteza.engine.basic.BasicFlashcardDeck;
import com.syteza.engine.basic.BasicFlashcardEngine;
import com.syteza.engine.basic.BasicQuizStrategy;
import com.syteza.engine.basic.CustomStrategy;
import com.syteza.engine.basic.FlashcardFileLoader;
import com.syteza.engine.basic.FlashcardListener;
import com.syteza.engine.basic.LeastRecentNextStrategy;
import com.syteza.engine.basic.RandomCardStrategy;
import com.syteza.engine.basic.RelativeScoreStrategy;
import com.syteza.engine.basic.ScoreStrategyCardQueue;

//this class is for compiling code to make sure that it compiles


public class TempCompiler {
	
	/**
	 * These six fields cover the engine interfaces from com.syteza.engine, which the basic
	 * implementations below are built against.
	 */
	AggregateStrategy aggregateStrategy;
	Flashcard flashcard;
	FlashcardDeck flashcardDeck;
	FlashcardEngine flashcardEngine;
	QuizStrategy quizStrategy;
	StrategyOwner strategyOwner;
	
	// basic
	BasicFlashcard basicFlashcard;
	/**
	 * From here to the scoreStrategyCardQueue field, the types come from com.syteza.engine.basic,
	 * including the concrete strategies that the application's strategy dialogs display and edit.
	 */
	BasicQuizStrategy basicQuizStrategy;
	FlashcardListener flashcardListener;
	BasicAggregateStrategy basicAggregateStrategy;
	LeastRecentNextStrategy leastRecentNextStrategy;
	RandomCardStrategy randomCardStrategy;
	CustomStrategy customStrategy;	
	ScoreStrategyCardQueue scoreStrategyCardQueue;
	RelativeScoreStrategy relativeScoreStrategy;
	/**
	 * The basic deck and engine implementations are checked alongside the strategies. The dialogs
	 * get the strategies they add from FlashcardEngine.createStrategy.
	 */
	BasicFlashcardDeck basicFlashcardDeck;
	BasicFlashcardEngine basicFlashcardEngine;
	/**
	 * From this field on, the types come from com.syteza.application.basic, with one exception:
	 * FlashcardFileLoader, further down, comes from com.syteza.engine.basic.
	 */
	RolloverLabelHandler rolloverLabelHandler;
	StringPointer stringPointer;
	CommonFunctions commonFunctions;
	TextFormatCoordinator textFormatCoordinator;
	CustomJToolBar customJToolBar;
	ToolBarCoordinator toolBarCoordinator;
	ColorIcon colorIcon;
	MultimediaCoordinator multimediaCoordinator;
	SelfPositioningDialog selfPositioningDialog;
	GenericInformationScreen genericInformationScreen;
	CardPropertiesScreen cardPropertiesScreen;
	ColorToHexConverter colorToHexConverter;
	InsertImageDialog insertImageDialog;
	InsertHyperlinkDialog insertHyperlinkDialog;
	SytezaBrowser sytezaBrowser;
	SimpleTimer simpleTimer;
	TimerListener timerListener;
	DynamicStringPointer dynamicStringPointer;
	SimpleFileFilter simpleFileFilter;
	/**
	 * The strategy dialogs are grouped here. AggregateStrategyDialog opens the least-recent,
	 * relative-score and random-card dialogs from its Details button, and it opens a nested
	 * AggregateStrategyDialog for a custom strategy.
	 */
	AggregateStrategyDialog aggregateStrategyDialog;
	AutoHighlightTextField autoHighlightTextField;
	TopLevelAggregateStrategyDialog topLevelAggregateStrategyDialog;
	LeastRecentNextStrategyDialog leastRecentNextStrategyDialog;
	RelativeScoreStrategyDialog relativeScoreStrategyDialog;
	RandomCardStrategyDialog randomCardStrategyDialog;
	/**
	 * This field's type comes from com.syteza.engine.basic and not from the application package of
	 * its neighbours.
	 */
	FlashcardFileLoader flashcardFileLoader;
	CardIndexFieldDocument cardIndexFieldDocument;
	PreferencesManager preferencesManager;
	SelectExternalBrowserDialog selectExternalBrowserDialog;
	FindCardDialog findCardDialog;
	FindCardDialogListener findCardDialogListener;
	NonOverlappingDialog nonOverlappingDialog;
	NonOverlappingGenericInformationScreen nonOverlappingGenericInformationScreen;
	DeckHistory deckHistory;
	/**
	 * The audio player screen, player and listener are declared together, so a change to any one
	 * of them is caught in the same compile.
	 */
	AudioPlayerScreen audioPlayerScreen;
	AudioPlayer audioPlayer;
	AudioPlayerListener audioPlayerListener;
	/**
	 * Syteza comes last, after the helper, dialog and screen types.
	 */
	Syteza syteza;
}
