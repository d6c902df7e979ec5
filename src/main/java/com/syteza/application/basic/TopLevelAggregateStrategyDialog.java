package com.syteza.application.basic;

import com.syteza.engine.FlashcardEngine;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * This extension allows for global modifications of multiple aggregate quiz strategies
 * to be supplied to the underlying <code>{link com.syteza.engine.FlashcardEngine}</code>
 * instance.  Specifically, this class allows Syteza users to indicate to the engine
 * how often each quiz strategy should be used.
 *
 */


public class TopLevelAggregateStrategyDialog extends AggregateStrategyDialog   {


  /**
   * Both constructors pass everything to AggregateStrategyDialog unchanged and only replace the
   * instruction text.
   */
  public TopLevelAggregateStrategyDialog (FlashcardEngine engine,
                                    Frame f, String title, boolean modal, 
                                    Color textColor,
                                    Cursor textCursorRef)   
                                          throws IllegalArgumentException    {
    super (engine, f, title, modal, textColor, textCursorRef);
  } // end default constructor


  public TopLevelAggregateStrategyDialog (FlashcardEngine engine,
                                    Dialog f, String title, boolean modal, 
                                    Color textColor,
                                    Cursor textCursorRef)  
                                          throws IllegalArgumentException    {
    super (engine, f, title, modal, textColor, textCursorRef);
  } // end secondary constructor


  /**
   * The text contains an HTML entity, so it is displayed as HTML by the superclass. The closing
   * parenthesis is missing from the wording. Zero weight means the strategy is not used.
   */
  protected String getInstructions()    {
    return "These strategies determine the order that cards are shown to you during " +
				   "a quiz." + "&nbsp;" + " To adjust how often each strategy is used relative " + 
					 "to the others, modify the values in the \"Weight\" column " + 
					 "(higher numbers result in more frequent use, and strategies " + 
					 "with priorities of zero are not used at all.";
  } // end getInstructions



} // end TopLevelAggregateStrategyDialog
