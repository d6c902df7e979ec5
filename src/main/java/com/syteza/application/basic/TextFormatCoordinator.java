package com.syteza.application.basic;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

/**
 * This coordinator class provides a way to tie a pair of text-related selection
 * widgets --- one for font family selection, one for font point size --- to
 * compatible behavior in a text pane.
 * This object also provides drop-down menu font selection and selection of
 * basic font alignment within a text pane.
 *
 */


public class TextFormatCoordinator implements ActionListener,
                                              CaretListener    {


  public static final String APPLY_FONT_ACTION = "applyFont";
  public static final String APPLY_SIZE_ACTION = "applySize";
  public static final String APPLY_BOLD_ACTION = "applyBold";
  public static final String APPLY_ITALIC_ACTION = "applyItalic";
  public static final String APPLY_UNDERLINE_ACTION = "applyUnderline";
  public static final String APPLY_LEFT_ALIGN_ACTION = "applyAlignLeft";
  public static final String APPLY_CENTER_ALIGN_ACTION = "applyAlignCenter";
  public static final String APPLY_RIGHT_ALIGN_ACTION = "applyAlignRight";
  public static final String TEXT_COLOR_ACTION = "changeColor";

  private Color lastTextColor = Color.black;


  private JTextPane textPane;
  private JComboBox fontObject, sizeObject;
  private JButton colorButton;
  private ColorIcon colorIcon;

  /**
   * Caches one FontFamilyAction per family name and one FontSizeAction per size, so repeated
   * selections reuse the same action. Both caches only ever grow.
   */
  private Hashtable fontActions = new Hashtable();
  private Hashtable sizeActions = new Hashtable();
  private Hashtable colorActions = new Hashtable();

  private StyledEditorKit.BoldAction boldAction = 
            new StyledEditorKit.BoldAction();
  private StyledEditorKit.ItalicAction italicAction = 
            new StyledEditorKit.ItalicAction();
  private StyledEditorKit.UnderlineAction underlineAction = 
           new StyledEditorKit.UnderlineAction();
  private StyledEditorKit.AlignmentAction alignLeftAction = 
           new StyledEditorKit.AlignmentAction("align-left", 
                                               StyleConstants.ALIGN_LEFT);
  private StyledEditorKit.AlignmentAction alignCenterAction = 
           new StyledEditorKit.AlignmentAction("align-center", 
                                               StyleConstants.ALIGN_CENTER);
  private StyledEditorKit.AlignmentAction alignRightAction = 
           new StyledEditorKit.AlignmentAction("align-right", 
                                               StyleConstants.ALIGN_RIGHT);
  private Action colorAction;


  /**
   * The colour button and icon are not null-checked, but both are dereferenced here, so passing
   * null fails with a NullPointerException.
   */
  public TextFormatCoordinator (JTextPane textPane, 
                                JComboBox fontObject, 
                                JComboBox sizeObject,
                                JButton colorButton,
                                ColorIcon colorIcon)  
                                             throws IllegalArgumentException    {
    if ((fontObject == null) || 
        (sizeObject == null) ||
        (textPane == null))    {
      throw new IllegalArgumentException ("NULL cannot be supplied as a parameter");
    } // end if

    // first, set up internal variables
    this.textPane = textPane;
    this.fontObject = fontObject;
    this.sizeObject = sizeObject;
    this.colorButton = colorButton;
    this.colorIcon = colorIcon;
    this.colorIcon.setColor (this.lastTextColor);

    // second, initialize caret listener and requisite actions
    textPane.addCaretListener (this);
    fontObject.addActionListener (this);
    sizeObject.addActionListener (this);
    colorButton.addActionListener (this);

  } // end constructor


  public JTextPane getTextPane()    {
    return this.textPane;
  } // end getTextPane


  public JComboBox getFontObject()    {
    return this.fontObject;
  } // end getFontObject


  public JComboBox getSizeObject()    {
    return this.sizeObject;
  } // end getSizeObject


  public String getFont()    {
    return this.fontObject.getSelectedItem().toString();

  } // end getFont


  public int getFontSize()    {
    // The selected size item must parse as an integer; any other text throws
    // NumberFormatException.
    return Integer.parseInt (this.sizeObject.getSelectedItem().toString());

  } // end getFontSize


  public void setTextColor (Color color)	{
    if (color == null)    {
      throw new IllegalArgumentException ("This method cannot accept NULL for the text color.");
    } // end if

    // set text color within the text pane
    new StyledEditorKit.ForegroundAction("foreground-color", color).actionPerformed(new ActionEvent(this.getTextPane(), ActionEvent.ACTION_PERFORMED, ""));

    this.lastTextColor = color;
    this.colorIcon.setColor(color);

  } // end setTextColor


  /**
   * Events from the two combo boxes and the colour button are identified by their source. Any
   * other source must supply one of the command constants; an unknown command does nothing apart
   * from returning focus to the pane.
   */
  public void actionPerformed (ActionEvent e)    {
    String action = null;
    Object source = e.getSource();

    // obtain Swing action's name from the <ActionEvent e> 
    if (source == this.fontObject)    {
      action = APPLY_FONT_ACTION;

    } else if (source == this.sizeObject)    {
      action = APPLY_SIZE_ACTION;

    } else if (source == this.colorButton)    {
      action = TEXT_COLOR_ACTION;

    } else    {
      // otherwise, obtain command name from ActionEvent
      action = e.getActionCommand();
    } // end if

    if (action.equals(APPLY_FONT_ACTION))    {
      String family = this.getFont();
      StyledEditorKit.FontFamilyAction actionObject = 
              (StyledEditorKit.FontFamilyAction) 
             this.fontActions.get (family);
      
      // if we did not find the requisite FontFamilyAction
      //  in our hashtable, then create a new one
      if (actionObject == null)    {
        actionObject = new StyledEditorKit.FontFamilyAction ("font-family-" + family, family);
        this.fontActions.put (family, actionObject);
      } // end if

      // have new or existing FontFamilyAction actionPerformed call
      actionObject.actionPerformed (e);

    // have user trigger a Swing action to apply font size 
    //  choice to text
    } else if (action.equals (APPLY_SIZE_ACTION))    {
      int size = this.getFontSize();
      StyledEditorKit.FontSizeAction actionObject = 
              (StyledEditorKit.FontSizeAction)this.sizeActions.get (new Integer (size));

      // if we did not find the requisite Swing action,
      //  create and insert a new one
      if (actionObject == null)    {
        actionObject = 
          new StyledEditorKit.FontSizeAction("font-size-" + 
          new Integer(size).toString(), size);
          this.sizeActions.put (new Integer (size), actionObject);
      } // end if

      // have new or existing FontSizeAction actionPerformed call
      actionObject.actionPerformed (e);

      // if the bold Swing action is to be applied
    } else if (action.equals (APPLY_BOLD_ACTION))    {	
      this.boldAction.actionPerformed (e);	

      // if the italic Swing action is to be applied
    } else if (action.equals (APPLY_ITALIC_ACTION))    {	
      this.italicAction.actionPerformed (e);	

      // if the underline Swing action is to be applied
    } else if (action.equals (APPLY_UNDERLINE_ACTION))    {	
      this.underlineAction.actionPerformed (e);	

      // if the align-left Swing action is to be applied
    } else if (action.equals (APPLY_LEFT_ALIGN_ACTION))    {	
      this.alignLeftAction.actionPerformed (e);	

      // if the align-right Swing action is to be applied
    } else if (action.equals (APPLY_RIGHT_ALIGN_ACTION))    {	
      this.alignRightAction.actionPerformed (e);	

      // if the align-center Swing action is to be applied
    } else if (action.equals (APPLY_CENTER_ALIGN_ACTION))    {	
      this.alignCenterAction.actionPerformed (e);	

      // if the text color is to be applied to user-selected text
    } else if (action.equals (TEXT_COLOR_ACTION))    {	
      // A null result from the chooser means the user cancelled, so the colour is left unchanged.
      Color newColor = JColorChooser.showDialog (this.colorButton, "Select Text Color", this.lastTextColor);

      if (newColor != null)
          this.setTextColor (newColor);

    } // end if/else

    // finally, give text pane focus in order for user to continue typing
    this.textPane.requestFocus();

  } // end actionPerformed


  /**
   * Syncs the widgets with the character attributes just before the caret. The listeners are
   * removed while the combo boxes are set, otherwise setSelectedItem would fire actionPerformed
   * and restyle the text.
   */
  public void refresh()    {
    boolean found = false;

    // first, temporarily remove action listeners, as we are modifying
    //  the values of respective combo boxes within this TextFormatCoordinator
    //  automatically, and do not want their behavior to unintentionally
    //  propagate to other parts of Flashcard, or to unintentionally trigger
    //  Swing actions...because as part of refreshing our internal GUI
    //  components, we do not intend to write any changes back to other
    //  parts of Flashcard or change any text formatting in the text pane
    this.fontObject.removeActionListener (this);
    this.sizeObject.removeActionListener (this);
    this.textPane.removeCaretListener (this);

    Font newFont = null;
    Color newColor = null;
    this.textPane.getEditorKit().createCaret();
    int caretPos = this.textPane.getCaretPosition();
    AttributeSet set = null;

    // obtain character attributes from current position in text pane
    //  along with the styled document from the text pane
    if (caretPos > 0)    {
      // Attributes are read one character back, so they show the style of the text just typed.
      // moveCaretPosition extends a selection instead of simply moving the caret, which is why it
      // is moved back afterwards.
      this.textPane.moveCaretPosition (caretPos - 1);
    } // end if

    StyledDocument doc = this.textPane.getStyledDocument();
    set = this.textPane.getCharacterAttributes();
    newFont = doc.getFont (set);
    newColor = doc.getForeground (set);

    // reset caret position
    if (caretPos > 0)    {
      this.textPane.moveCaretPosition (caretPos);
    } // end if

    // refresh text color displayed on "Choose Text Color" button
    this.colorIcon.setColor(newColor);
    this.colorButton.repaint();

    // check to see if current font family matches any entry
    //  in our JComboBox
    Object nextFF = null;
    for (int index = 0; !found && (index < this.fontObject.getItemCount()); index++)    {
      nextFF = this.fontObject.getItemAt(index);
      // Family names are compared without regard to case. If no entry matches, the loop continues
      // and the family name itself is selected after it.
      found = nextFF.toString().toLowerCase().equals(newFont.getFamily().toLowerCase());
    } // end for

    // if current font family is in combo box, select it
    if (found)
      this.fontObject.setSelectedItem (nextFF);
    else
      this.fontObject.setSelectedItem (newFont.getFamily());
    // end if/else

    // now, check to see if current font size matches any entry
    //  in our JComboBox
    found = false;
    Object nextSize = null;
    for (int index = 0; !found && (index < this.sizeObject.getItemCount()); index++)    {
      nextSize = this.sizeObject.getItemAt(index);
      // Size items are compared as strings, so the combo box must hold Strings such as "12" for a
      // match to be found.
      found = nextSize.equals (String.valueOf (newFont.getSize()));
    } // end for

    // now, set the value of the size widget
    if (found)
      this.sizeObject.setSelectedItem (nextSize);
    else
      this.sizeObject.setSelectedItem (String.valueOf (newFont.getSize()));
    // end if/else

    // add back caret and actions listeners
    this.fontObject.addActionListener(this);
    this.sizeObject.addActionListener(this);
    this.textPane.addCaretListener (this);
  } // end refresh


  public void caretUpdate (CaretEvent e)    {
    // Only caret moves in this coordinator's own pane trigger a refresh.
    if (e.getSource() == this.textPane)    {
      this.refresh();
    } // end if

  } // end caretUpdate


  /**
   * These empty mouse handlers are not registered as a MouseListener anywhere in this class.
   */
  public void mouseClicked (MouseEvent e) {}
  public void mousePressed (MouseEvent e) {}
  public void mouseReleased (MouseEvent e) {}
  public void mouseEntered (MouseEvent e) {}
  public void mouseExited (MouseEvent e) {}


} // end TextFormatCoordinator
