/*
 * Shows a fixed-size dialog of check boxes, a browser path field and font controls for application
 * preferences, and reads and writes those preferences as a Java properties file. Two property sets
 * work together: defaultProperties holds built-in values, and properties chains to it, so any key
 * without its own entry falls back to its default. updateUI copies a property set into the
 * controls. The Apply action copies the controls back into properties and records, for getResult,
 * whether the user also asked to keep the changes. load and store move the whole set between
 * memory and disk, while the storeWindow..., storeHasBrowserQuestionBeenAsked and storeDeckHistory
 * methods rewrite only a few keys in the file and mirror them into memory.
 */
package com.syteza.application.basic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Acts as the single ActionListener for its own buttons and check boxes. actionPerformed tells
 * them apart by action command string, so any command set on a control must match one of the
 * branches there.
 */
public class PreferencesManager extends SelfPositioningDialog implements ActionListener{
/**
 * this class displays a modal window that allows the user to decide what 'preferences'
 * he wants to have selected for his SYTEZA experience.  It includes 
 * methods to support reading and storing the preferences.
 **/
   private String appName = null;
   private String version = null;
   private String release = null;
   /**
    * fonts and fontSizes become the combo box items, and updateUI selects the entry equal to the
    * stored font name or size string.
    */
   private String[] fonts = null;
   private String[] fontSizes = null;

   /**
    * Filled once in initialize with the fallback value of each setting and never written after
    * that. It is the parent of every Properties object this class constructs.
    */
   private Properties defaultProperties = null;
   /**
    * The live settings. Entries here override defaultProperties, and keys never set here read
    * through to the default. Properties.store writes only these own entries, so keys that were
    * never set stay out of the file.
    */
   private Properties properties = null;
   private Box box = null;

   /**
    * The window-size, window-position and default-start boxes are kept apart in actionPerformed:
    * ticking the default-start box clears both save boxes, and ticking either save box clears it.
    */
   private JCheckBox saveWindowSizeOnExit = null;
   private JCheckBox saveWindowPositionOnExit = null;
   private JCheckBox startWithDefaultWindowSizeAndPosition = null;
   private JCheckBox useExternalInternetBrowser = null;
   private JCheckBox useCustomTextFormattingOnNewCards = null;
   /**
    * The path field, its label and the Browse button are enabled and disabled together by
    * setEnabledExternalBrowserFields, following useExternalInternetBrowser.
    */
   private JTextField externalBrowserPath = null;
   private JButton browserPathBrowseButton = null;
   private JCheckBox applyCustomFontToNewCards = null;
   private JComboBox defaultFontCombo = null;
   private JComboBox defaultFontSizeCombo = null;
   private JCheckBox storeDeckHistory = null;
   /**
    * Built in initialize against the same owner as this dialog and reused by every
    * showExternalBrowserSelectionScreen call.
    */
   private SelectExternalBrowserDialog selectExternalBrowserDialog = null;
   private JFileChooser fileChooser = null;
   private JLabel externalBrowserLabel = null;
   /**
    * colorIcon holds the chosen text color for new cards and is shown on colorButton. Apply reads
    * it back as an r,g,b string, and updateUI sets it from that string.
    */
   private ColorIcon colorIcon = new ColorIcon(Color.BLACK, 34, 19);
   private JButton colorButton = new JButton(colorIcon);

   /**
    * Fixed dialog size in pixels, applied in initialize with resizing turned off.
    */
   protected static final int WIDTH = 525;
   protected static final int HEIGHT = 250;
   private Color textColor = null;
   private Cursor actionCursor = null;
   /**
    * Starts as RESULT_CANCEL and is overwritten only by the Apply and Cancel actions, so it
    * reports how the most recent showing ended.
    */
   private int lastResult = RESULT_CANCEL;

   /**
    * The values from here down to DEFAULT_STORE_DECK_HISTORY are copied into defaultProperties by
    * initialize. The boolean settings use Y or N, and the font color is three comma-separated red,
    * green and blue values.
    */
   private static  String DEFAULT_SAVE_WINDOW_SIZE_ON_EXIT = "N";
   private static  String DEFAULT_SAVE_WINDOW_POSITION_ON_EXIT = "N";
   private static  String DEFAULT_START_WITH_DEFAULT_WINDOW_SIZE_AND_POSITION = "Y";
   private static  String DEFAULT_USE_EXTERNAL_INTERNET_BROWSER = "N";
   private static  String DEFAULT_HAS_EXTERNAL_BROWSER_QUESTION_BEEN_ASKED = "N";
   private static  String DEFAULT_EXTERNAL_BROWSER_PATH = "C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE";
   private static  String DEFAULT_APPLY_DEFAULT_FONT = "N";
   private static  String DEFAULT_DEFAULT_FONT = "Arial";
   private static  String DEFAULT_DEFAULT_FONT_SIZE = "12";
   private static  String DEFAULT_DEFAULT_FONT_COLOR = "0,0,0";
   private static  String DEFAULT_STORE_DECK_HISTORY = "Y";
   private static  String DEFAULT_DECK_HISTORY_1 = " ";
   private static  String DEFAULT_DECK_HISTORY_2 = " ";
   private static  String DEFAULT_DECK_HISTORY_3 = " ";
   private static  String DEFAULT_DECK_HISTORY_4 = " ";

   /**
    * Values returned by getResult. RESULT_APPLY_AND_SAVE means the user applied the changes and
    * also asked to keep them for later runs; RESULT_APPLY_ONLY means they apply to this run only.
    */
   public static int RESULT_APPLY_ONLY = 0;
   public static int RESULT_APPLY_AND_SAVE = 1;
   public static int RESULT_CANCEL = 2;

   /**
    * Keys used in the properties file. The window and deck history keys have no entry in
    * defaultProperties, so getProperty returns null for them until they are loaded or stored.
    */
   public static String PARAM_SAVE_WINDOW_SIZE_ON_EXIT = "saveWindowSizeOnExit"; //Y or N
   public static String PARAM_SAVE_WINDOW_POSITION_ON_EXIT = "saveWindowPositionOnExit"; //Y or N
   public static String PARAM_START_WITH_DEFAULT_WINDOW_SIZE_AND_POSITION = "startWithDefaultWindowSizeAndPosition"; //Y or N
   public static String PARAM_USE_EXTERNAL_INTERNET_BROWSER = "useExternalInternetBrowser"; //Y or N
   public static String PARAM_HAS_EXTERNAL_BROWSER_QUESTION_BEEN_ASKED = "N";
   public static String PARAM_EXTERNAL_BROWSER_PATH = "externalBrowserPath";
   public static String PARAM_WINDOW_X = "windowX";
   public static String PARAM_WINDOW_Y = "windowY";
   public static String PARAM_WINDOW_HEIGHT = "windowHeight";
   public static String PARAM_WINDOW_WIDTH = "windowWidth";
   public static String PARAM_APPLY_DEFAULT_FONT = "applyNewCardFont";  //Y or N
   public static String PARAM_DEFAULT_FONT = "newCardFont";
   public static String PARAM_DEFAULT_FONT_SIZE = "newCardFontSize";
   public static String PARAM_DEFAULT_FONT_COLOR = "newCardFontColor";
   public static String PARAM_STORE_DECK_HISTORY = "storeDeckHistory";
   public static String PARAM_DECK_HISTORY_1 = "historicDeck1";
   public static String PARAM_DECK_HISTORY_2 = "historicDeck2";
   public static String PARAM_DECK_HISTORY_3 = "historicDeck3";
   public static String PARAM_DECK_HISTORY_4 = "historicDeck4";

//-----------------------------------------------------------------------------------------------
   public PreferencesManager(Frame owner, String title, boolean modal, Color textColor, Cursor actionCursor, JFileChooser fc, String appName, String version, String release,  String[] fonts, String[] fontSizes) throws IllegalArgumentException{
      // The superclass call must come first in a Java constructor, so the null check runs after
      // it; any null argument, title included, ends construction with IllegalArgumentException.
      super(owner, title, modal);
      if(owner==null||title==null||textColor==null||actionCursor==null||fc==null||appName==null||version==null||release==null||fonts==null||fontSizes==null) throw new IllegalArgumentException("this method cannot accept NULL as a parameter");
      initialize( textColor, actionCursor, fc, appName, version, release, owner, fonts, fontSizes);
   }
//-----------------------------------------------------------------------------------------------
   public PreferencesManager(Dialog owner, String title, boolean modal, Color textColor, Cursor actionCursor, JFileChooser fc, String appName, String version, String release, String[] fonts, String[] fontSizes) throws IllegalArgumentException{
      // Same checks as the Frame constructor; only the owner type differs, and that decides how
      // the browser selection dialog is built.
      super(owner, title, modal);
      if(owner==null||title==null||textColor==null||actionCursor==null||fc==null||appName==null||version==null||release==null||fonts==null||fontSizes==null) throw new IllegalArgumentException("this method cannot accept NULL as a parameter");
      initialize( textColor, actionCursor, fc, appName, version, release, owner, fonts, fontSizes);
   }
//-----------------------------------------------------------------------------------------------
   private void initialize(Color textColor, Cursor actionCursor, JFileChooser fc, String appName, String version, String release, Window owner, String[] fonts, String[] fontSizes){

      this.textColor = textColor;
      this.actionCursor = actionCursor;
      fileChooser = fc;
      this.appName = appName;
      this.version = version;
      this.release = release;
      this.fonts = fonts;
      this.fontSizes = fontSizes;
      // Both constructors pass a Frame or a Dialog, so one of these branches always runs and
      // selectExternalBrowserDialog is never left null.
      if(owner instanceof Dialog){
         selectExternalBrowserDialog = new SelectExternalBrowserDialog((Dialog)owner, "Select External Browser", true, textColor, actionCursor, fc);
      }
      else if(owner instanceof Frame){
         selectExternalBrowserDialog = new SelectExternalBrowserDialog((Frame)owner, "Select External Browser", true, textColor, actionCursor, fc);
      }
      defaultProperties = new Properties();
      defaultProperties.setProperty(PARAM_SAVE_WINDOW_SIZE_ON_EXIT, DEFAULT_SAVE_WINDOW_SIZE_ON_EXIT);
      defaultProperties.setProperty(PARAM_SAVE_WINDOW_POSITION_ON_EXIT, DEFAULT_SAVE_WINDOW_POSITION_ON_EXIT);
      defaultProperties.setProperty(PARAM_START_WITH_DEFAULT_WINDOW_SIZE_AND_POSITION, DEFAULT_START_WITH_DEFAULT_WINDOW_SIZE_AND_POSITION);
      defaultProperties.setProperty(PARAM_USE_EXTERNAL_INTERNET_BROWSER, DEFAULT_USE_EXTERNAL_INTERNET_BROWSER);
      defaultProperties.setProperty(PARAM_HAS_EXTERNAL_BROWSER_QUESTION_BEEN_ASKED, DEFAULT_HAS_EXTERNAL_BROWSER_QUESTION_BEEN_ASKED);
      defaultProperties.setProperty(PARAM_EXTERNAL_BROWSER_PATH, DEFAULT_EXTERNAL_BROWSER_PATH);
      defaultProperties.setProperty(PARAM_APPLY_DEFAULT_FONT, DEFAULT_APPLY_DEFAULT_FONT);
      defaultProperties.setProperty(PARAM_DEFAULT_FONT, DEFAULT_DEFAULT_FONT);
      defaultProperties.setProperty(PARAM_DEFAULT_FONT_SIZE, DEFAULT_DEFAULT_FONT_SIZE);
      defaultProperties.setProperty(PARAM_DEFAULT_FONT_COLOR, DEFAULT_DEFAULT_FONT_COLOR);
      defaultProperties.setProperty(PARAM_STORE_DECK_HISTORY, DEFAULT_STORE_DECK_HISTORY);
      // Created before the panels below because getContentPanel ends with updateUI(properties),
      // which reads every setting through this object.
      properties = new Properties(defaultProperties);
      // getContentPanel also creates every control that updateUI and actionPerformed use.
      getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
      getContentPane().add(getContentPanel(), BorderLayout.NORTH);
      setSize(WIDTH, HEIGHT);
      setResizable(false);
   }
//-----------------------------------------------------------------------------------------------
   public int getResult(){
      return lastResult;
   }
//-----------------------------------------------------------------------------------------------
   private JPanel getButtonPanel(){
      JPanel panel = new JPanel();
      JButton button = new JButton("Apply");
      button.setActionCommand("apply");
      button.addActionListener(this);
      button.setCursor(actionCursor);
      panel.add(button);
      button = new JButton("Cancel");
      button.setActionCommand("cancel");
      button.addActionListener(this);
      button.setCursor(actionCursor);
      panel.add(button);
      button = new JButton("Use Default Settings");
      button.setActionCommand("restoreDefaults");
      button.addActionListener(this);
      button.setCursor(actionCursor);
      panel.add(button);
      return panel;
   }
//-----------------------------------------------------------------------------------------------
   public Properties getProperties(){
      // Returns a copy, so callers cannot change this manager's own entries; the copy still falls
      // back to the same default values for unset keys.
      return (Properties)properties.clone();
   }
//-----------------------------------------------------------------------------------------------
   public void setToDefault(){
      // Clears every own entry, including window and deck history keys, so all settings fall back
      // to defaultProperties; only the browser-question value is read first and put back. Unlike
      // the Use Default Settings button, this changes properties at once, not just the controls.
      String externalBrowserQuestion = properties.getProperty(PARAM_HAS_EXTERNAL_BROWSER_QUESTION_BEEN_ASKED);
      properties.clear();
      properties.setProperty(PARAM_HAS_EXTERNAL_BROWSER_QUESTION_BEEN_ASKED, externalBrowserQuestion);
      updateUI(properties);
   }
//-----------------------------------------------------------------------------------------------
   private void updateUI(Properties properties){
      // Each Y/N setting is read case-insensitively, so y and Y both tick the box and any other
      // value unticks it. All keys read here have defaults, so getProperty does not return null.
      saveWindowSizeOnExit.setSelected(properties.getProperty(PARAM_SAVE_WINDOW_SIZE_ON_EXIT).toUpperCase().equals("Y"));
      saveWindowPositionOnExit.setSelected(properties.getProperty(PARAM_SAVE_WINDOW_POSITION_ON_EXIT).toUpperCase().equals("Y"));
      startWithDefaultWindowSizeAndPosition.setSelected(properties.getProperty(PARAM_START_WITH_DEFAULT_WINDOW_SIZE_AND_POSITION).toUpperCase().equals("Y"));
      useExternalInternetBrowser.setSelected(properties.getProperty(PARAM_USE_EXTERNAL_INTERNET_BROWSER).toUpperCase().equals("Y"));
      externalBrowserPath.setText(properties.getProperty(PARAM_EXTERNAL_BROWSER_PATH));
      // The enable state follows the box just set, so a stored N greys out the path field, label
      // and Browse button.
      setEnabledExternalBrowserFields(useExternalInternetBrowser.isSelected());
      applyCustomFontToNewCards.setSelected((properties.getProperty(PARAM_APPLY_DEFAULT_FONT).toUpperCase().equals("Y")));
      // setSelectedItem picks the list entry equal to the stored string; a font or size absent
      // from fonts or fontSizes leaves that combo's selection as it was.
      defaultFontCombo.setSelectedItem(properties.getProperty(PARAM_DEFAULT_FONT));
      defaultFontSizeCombo.setSelectedItem(properties.getProperty(PARAM_DEFAULT_FONT_SIZE));
      setEnabledCustomFontFields(applyCustomFontToNewCards.isSelected());
      try{
         // Expects red,green,blue; for example 0,0,255 gives blue, and the trailing comma that
         // Apply writes (0,0,255,) adds no fourth token. Fewer than three tokens or a non-number
         // leaves the icon's current color, and each part must be 0 to 255 because Color rejects
         // other values.
         String font_color = properties.getProperty(PARAM_DEFAULT_FONT_COLOR);
         StringTokenizer st = new StringTokenizer(font_color, ",");
         colorIcon.setColor(new Color(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken())));
      }
      catch(NoSuchElementException x){}
      catch(NumberFormatException x){}
      storeDeckHistory.setSelected(properties.getProperty(PARAM_STORE_DECK_HISTORY).toUpperCase().equals("Y"));
   }
//-----------------------------------------------------------------------------------------------
   public void actionPerformed(ActionEvent ae){
      // Dispatches on the command strings set in getButtonPanel and getContentPanel; an unknown
      // command does nothing.
      String action = ae.getActionCommand();
      if(action.equals("apply")){
         //transfer field values to properties and end dialog
         if(saveWindowSizeOnExit.isSelected()) properties.setProperty(PARAM_SAVE_WINDOW_SIZE_ON_EXIT, "Y");
         else properties.setProperty(PARAM_SAVE_WINDOW_SIZE_ON_EXIT, "N");
         if(saveWindowPositionOnExit.isSelected()) properties.setProperty(PARAM_SAVE_WINDOW_POSITION_ON_EXIT, "Y");
         else properties.setProperty(PARAM_SAVE_WINDOW_POSITION_ON_EXIT, "N");
         if(startWithDefaultWindowSizeAndPosition.isSelected()) properties.setProperty(PARAM_START_WITH_DEFAULT_WINDOW_SIZE_AND_POSITION, "Y");
         else properties.setProperty(PARAM_START_WITH_DEFAULT_WINDOW_SIZE_AND_POSITION, "N");
         if(useExternalInternetBrowser.isSelected()) properties.setProperty(PARAM_USE_EXTERNAL_INTERNET_BROWSER, "Y");
         else properties.setProperty(PARAM_USE_EXTERNAL_INTERNET_BROWSER, "N");
         // The path is copied even when the external browser is off, so the last path typed is
         // kept.
         properties.setProperty(PARAM_EXTERNAL_BROWSER_PATH, externalBrowserPath.getText());
         if(applyCustomFontToNewCards.isSelected()) properties.setProperty(PARAM_APPLY_DEFAULT_FONT, "Y");
         else properties.setProperty(PARAM_APPLY_DEFAULT_FONT, "N");
         // A combo with no selection stores an empty string, which updateUI later cannot match, so
         // it leaves that combo unchanged.
         String defaultFontString = (String)defaultFontCombo.getSelectedItem();
         if(defaultFontString==null) defaultFontString = "";
         properties.setProperty(PARAM_DEFAULT_FONT, defaultFontString);
         String defaultFontSizeString = (String)defaultFontSizeCombo.getSelectedItem();
         if(defaultFontSizeString==null) defaultFontSizeString = "";
         properties.setProperty(PARAM_DEFAULT_FONT_SIZE, defaultFontSizeString);
         Color color = colorIcon.getColor();
         // Writes red,green,blue with a trailing comma; for example pure red becomes 255,0,0, and
         // updateUI parses it back by taking the first three tokens.
         String colorString = new StringBuffer().append(color.getRed()).append(",").append(color.getGreen()).append(",").append(color.getBlue()).append(",").toString();
         properties.setProperty(PARAM_DEFAULT_FONT_COLOR, colorString);
         if(storeDeckHistory.isSelected()) properties.setProperty(PARAM_STORE_DECK_HISTORY, "Y");
         else properties.setProperty(PARAM_STORE_DECK_HISTORY, "N");
         lastResult = RESULT_APPLY_ONLY;

         String title = "Save Preferences to Disk?";
         String question  = "Would you like your changes to remain in effect the next time you run SYTEZA?";
         // Only YES asks for saving; NO or closing the question box keeps the changes for this run
         // only. Nothing is written to disk here, and getResult carries the choice out of the
         // dialog.
         int result = JOptionPane.showConfirmDialog(this, question, title, JOptionPane.YES_NO_OPTION);
         if(result==JOptionPane.YES_OPTION) lastResult = RESULT_APPLY_AND_SAVE;
         else lastResult = RESULT_APPLY_ONLY;
         // Reloads the controls from what was just applied, so enable states and combos match
         // properties.
         updateUI(properties);
         dispose();
      }
      else if(action.equals("cancel")){
         //end dialog without changes to properties
         lastResult = RESULT_CANCEL;
         // Resets the controls to the last applied values, so unapplied edits do not show the next
         // time the dialog opens.
         updateUI(properties);
         dispose();
      }
      else if(action.equals("restoreDefaults")){
         //set all fields to their default value
         updateUI(defaultProperties);
      }
      else if(action.equals("browseForExternalBrowserPath")){
         //allow user to browse for executable file
         int returnVal = fileChooser.showDialog(this, "Select External Browser");
         // Only an approved choice replaces the text, and cancelling the chooser keeps the current
         // path. The chooser is the one passed to the constructor, which is also handed to the
         // browser selection dialog.
         if(JFileChooser.APPROVE_OPTION==returnVal){
            File file = fileChooser.getSelectedFile();
            externalBrowserPath.setText(file.getPath());
         }
      }
      else if(action.equals("toggleExternalBrowser")){
         //enable or disable the requisite fields
         if(useExternalInternetBrowser.isSelected()) setEnabledExternalBrowserFields(true);
         else setEnabledExternalBrowserFields(false);
      }
      else if(action.equals("toggleCustomFont")){
         //enable or disable the requisite fields
         if(applyCustomFontToNewCards.isSelected()) setEnabledCustomFontFields(true);
         else setEnabledCustomFontFields(false);
      }
      else if(action.equals("toggleStartWithDefaultWindowSizeAndPosition")){
         //deselect the conflicting options
         if(startWithDefaultWindowSizeAndPosition.isSelected()){
            // For example, with both save boxes ticked, ticking the default-start box unticks
            // both. Unticking it changes nothing.
            saveWindowSizeOnExit.setSelected(false);
            saveWindowPositionOnExit.setSelected(false);
         }
      }
      else if(action.equals("toggleSaveWindowSize")){
         //deselect the conflicting option
         if(saveWindowSizeOnExit.isSelected()){
            startWithDefaultWindowSizeAndPosition.setSelected(false);
         }
      }
      else if(action.equals("toggleSaveWindowPosition")){
         //deselect the conflicting option
         if(saveWindowPositionOnExit.isSelected()){
            startWithDefaultWindowSizeAndPosition.setSelected(false);
         }
      }
      else if(action.equals("colorButtonClicked")){
         // The chooser opens on the current color; a null return means the user cancelled, so the
         // icon keeps its color.
         Color newColor = JColorChooser.showDialog(colorButton, "Select Text Color", colorIcon.getColor());
         if(newColor != null) colorIcon.setColor(newColor);
      }
   }
//-----------------------------------------------------------------------------------------------
   private void setEnabledExternalBrowserFields(boolean enable){
      externalBrowserPath.setEnabled(enable);
      externalBrowserLabel.setEnabled(enable);
      browserPathBrowseButton.setEnabled(enable);
   }
//-----------------------------------------------------------------------------------------------
   private void setEnabledCustomFontFields(boolean enable){
      // colorButton is disabled along with the combos, so the color can only change while the
      // custom font box is ticked.
      defaultFontCombo.setEnabled(enable);
      defaultFontSizeCombo.setEnabled(enable);
      colorButton.setEnabled(enable);
   }
//-----------------------------------------------------------------------------------------------
   private JPanel getContentPanel(){
      // Builds every control the rest of the class reads, lays them out as seven left-aligned rows
      // in a one-column grid, and finally fills them from properties. GridLayout(7, 1) adds a
      // column once an eighth row is added, so the 7 must grow with the rows.
      JPanel mainPanel = new JPanel(new BorderLayout());
      JLabel blankLabel = new JLabel("   ");
      
      // A blank label on the west side serves as a left margin.
      mainPanel.add(blankLabel, BorderLayout.WEST);
      JCheckBox checkBox = null;
      JButton button = null;
      JPanel panel2 = null;
      JLabel label = null;
      saveWindowSizeOnExit = new JCheckBox("Save window size upon exiting application", false);
      saveWindowSizeOnExit.addActionListener(this);
      saveWindowSizeOnExit.setActionCommand("toggleSaveWindowSize");
      saveWindowPositionOnExit = new JCheckBox("Save window position upon exiting application", false);
      saveWindowPositionOnExit.addActionListener(this);
      saveWindowPositionOnExit.setActionCommand("toggleSaveWindowPosition");
      startWithDefaultWindowSizeAndPosition = new JCheckBox("Use the default window size and position upon startup");
      startWithDefaultWindowSizeAndPosition.addActionListener(this);
      startWithDefaultWindowSizeAndPosition.setActionCommand("toggleStartWithDefaultWindowSizeAndPosition");
      // Has no listener because it has no dependent fields; its state is read only on Apply.
      storeDeckHistory = new JCheckBox("Show the 4 most recently used decks in the FILE menu.");
      useExternalInternetBrowser = new JCheckBox("Use an external Internet Browser:");
      useExternalInternetBrowser.addActionListener(this);
      useExternalInternetBrowser.setActionCommand("toggleExternalBrowser");
      externalBrowserLabel = new JLabel("                    Executable File: ");
      // These start disabled, and updateUI at the end enables them when the stored setting is Y.
      externalBrowserLabel.setEnabled(false);
      externalBrowserPath = new JTextField("", 26);
      externalBrowserPath.setEnabled(false);
      browserPathBrowseButton = new JButton("Browse");
      browserPathBrowseButton.setEnabled(false);
      applyCustomFontToNewCards = new JCheckBox("Apply the following font to new cards: ");
      applyCustomFontToNewCards.addActionListener(this);
      applyCustomFontToNewCards.setActionCommand("toggleCustomFont");
      // The given arrays supply the combo items.
      defaultFontCombo = new JComboBox(fonts);
      defaultFontSizeCombo = new JComboBox(fontSizes);
      colorButton.setActionCommand("colorButtonClicked");
      colorButton.addActionListener(this);

      JPanel panel = new JPanel();
      panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      checkBox = saveWindowSizeOnExit;
      checkBox.setAlignmentY(Component.BOTTOM_ALIGNMENT);
      checkBox.setForeground(textColor);
      panel.add(checkBox);
      panel2 = new JPanel(new GridLayout(7, 1, 0, 0));
      panel2.add(panel);

      panel = new JPanel();
      panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      checkBox = saveWindowPositionOnExit;
      checkBox.setAlignmentY(Component.BOTTOM_ALIGNMENT);
      checkBox.setForeground(textColor);
      panel.add(checkBox);
      panel2.add(panel);

      panel = new JPanel();
      panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      checkBox = startWithDefaultWindowSizeAndPosition;
      checkBox.setAlignmentY(Component.BOTTOM_ALIGNMENT);
      checkBox.setForeground(textColor);
      panel.add(checkBox);
      panel2.add(panel);
      
      panel = new JPanel();
      panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      checkBox = useExternalInternetBrowser;
      checkBox.setAlignmentY(Component.BOTTOM_ALIGNMENT);
      checkBox.setForeground(textColor);
      panel.add(checkBox);
      panel2.add(panel);

      panel = new JPanel();
      panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      label = externalBrowserLabel;
      label.setAlignmentY(Component.BOTTOM_ALIGNMENT);
      label.setForeground(textColor);
      panel.add(label);
      panel.add(externalBrowserPath);
      button = browserPathBrowseButton;
      button.setFont(new Font(null, Font.PLAIN, 10));
      button.setMargin(new Insets(0, 0, 0, 0));
      button.setCursor(actionCursor);
      button.setActionCommand("browseForExternalBrowserPath");
      button.addActionListener(this);
      panel.add(button);
      panel2.add(panel);
      
      panel = new JPanel();
      panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      checkBox = applyCustomFontToNewCards;
      checkBox.setAlignmentY(Component.BOTTOM_ALIGNMENT);
      checkBox.setForeground(textColor);
      panel.add(checkBox);
      defaultFontCombo.setCursor(actionCursor);
      defaultFontSizeCombo.setCursor(actionCursor);
      panel.add(defaultFontCombo);
      panel.add(defaultFontSizeCombo);
      colorButton.setMargin(new Insets(0, 0, 0, 0));
      colorButton.setCursor(actionCursor);
      panel.add(colorButton);
      panel2.add(panel);

      panel = new JPanel();
      panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      checkBox = storeDeckHistory;
      checkBox.setAlignmentY(Component.BOTTOM_ALIGNMENT);
      checkBox.setForeground(textColor);
      panel.add(checkBox);
      panel2.add(panel);

      mainPanel.add(panel2, BorderLayout.CENTER);
      // Runs last, once every control exists, because updateUI touches all of them.
      updateUI(properties);
      return mainPanel;
   }
//-----------------------------------------------------------------------------------------------
   public void load(String filename) throws IOException, FileNotFoundException, SecurityException{
      // Properties.load adds to the entries already present rather than replacing them, so keys
      // absent from the file keep their in-memory values.
      try(FileInputStream fi = new FileInputStream(filename)){
         properties.load(fi);
         // Applies the check box rule from actionPerformed to loaded data: saveWindowSizeOnExit=Y
         // together with startWithDefaultWindowSizeAndPosition=Y loads as N for the latter. Both
         // keys tested have defaults, so getProperty does not return null.
         if(     properties.getProperty(PARAM_SAVE_WINDOW_SIZE_ON_EXIT).toUpperCase().equals("Y") || 
                 properties.getProperty(PARAM_SAVE_WINDOW_POSITION_ON_EXIT).toUpperCase().equals("Y")){
            //if the user has set the save window size or position on exit, set the
            //value of StartWithDefaultWindowSizeAndPosition to "N"
            properties.setProperty(PARAM_START_WITH_DEFAULT_WINDOW_SIZE_AND_POSITION, "N");
         }
      }
      finally{
         // Runs even when the file is missing or unreadable, so the controls always show what
         // properties holds after the attempt.
         updateUI(properties);
      }
   }
//-----------------------------------------------------------------------------------------------
   public void store(String filename) throws IOException, SecurityException, FileNotFoundException{
      // createNewFile does nothing when the file exists; the stream below is opened with append
      // false, so the file is overwritten in full.
      File file = new File(filename);
      file.createNewFile();
      try(FileOutputStream fo = new FileOutputStream(file, false)){
         // The header comment reads appName version (release release), for example App 2.0
         // (release 3). Only the entries held in properties itself are written, not the defaults
         // behind them.
         properties.store(fo, new StringBuffer().append(appName).append(" ").append(version).append(" (release ").append(release).append(")").toString());
      }
   }
//-----------------------------------------------------------------------------------------------
   public void storeWindowSize(String filename, int height, int width) throws IOException, SecurityException, FileNotFoundException{
      // Passing -1 for x and y tells storeWindowSizeAndPosition to leave the stored position
      // alone.
      storeWindowSizeAndPosition(filename, -1, -1, height, width);
   }
//-----------------------------------------------------------------------------------------------
   public void storeWindowPosition(String filename, int x, int y)throws IOException, SecurityException, FileNotFoundException{
      // Passing -1 for height and width leaves the stored size alone.
      storeWindowSizeAndPosition(filename, x, y, -1, -1);
   }
//-----------------------------------------------------------------------------------------------
   public void storeWindowSizeAndPosition(String filename, int x, int y, int height, int width) throws IOException, SecurityException, FileNotFoundException{
      // Starts from what is on disk rather than from properties, so settings applied in the dialog
      // but not saved stay out of the file. A missing file means starting empty; other read errors
      // propagate.
      Properties props = new Properties(defaultProperties);
      try(FileInputStream fi = new FileInputStream(filename)){
         props.load(fi);
      }
      catch(FileNotFoundException x2){}
      //update only the relevant data
      if(x>=0){
         // A negative value means leave unchanged, while zero is a real value and is written. Each
         // new value also goes into properties so that a later store keeps it.
         props.setProperty(PARAM_WINDOW_X, String.valueOf(x));
         properties.setProperty(PARAM_WINDOW_X, String.valueOf(x));
      }
      if(y>=0){
         props.setProperty(PARAM_WINDOW_Y, String.valueOf(y));
         properties.setProperty(PARAM_WINDOW_Y, String.valueOf(y));
      }
      if(width>=0){
         props.setProperty(PARAM_WINDOW_WIDTH, String.valueOf(width));
         properties.setProperty(PARAM_WINDOW_WIDTH, String.valueOf(width));
      }
      if(height>=0){
         props.setProperty(PARAM_WINDOW_HEIGHT, String.valueOf(height));
         properties.setProperty(PARAM_WINDOW_HEIGHT, String.valueOf(height));
      }
      // Same overwrite as in store, but only the file's previous entries plus the updated ones are
      // written.
      File file = new File(filename);
      file.createNewFile();
      try(FileOutputStream fo = new FileOutputStream(file, false)){
         props.store(fo, new StringBuffer().append(appName).append(" ").append(version).append(" (release ").append(release).append(")").toString());
      }
   }
//-----------------------------------------------------------------------------------------------------------------
   public void showExternalBrowserSelectionScreen(){
      // Seeds the selection dialog with the current path and reads its result once show returns.
      // The outcome changes properties and the controls but nothing on disk.
      selectExternalBrowserDialog.setBrowserPath(properties.getProperty(PARAM_EXTERNAL_BROWSER_PATH));
      selectExternalBrowserDialog.show();
      if(selectExternalBrowserDialog.getResult()){	
	     //browser selected
		 String path = selectExternalBrowserDialog.getBrowserPath();
		 // A null path keeps the previous path while still turning the external browser on.
		 if(path!=null) properties.setProperty(PARAM_EXTERNAL_BROWSER_PATH, path);
	     properties.setProperty(PARAM_USE_EXTERNAL_INTERNET_BROWSER, "Y");
	  }
	  else{
	     //browser not selected
		 properties.setProperty(PARAM_USE_EXTERNAL_INTERNET_BROWSER, "N");
	  }
	  updateUI(properties);
	}
//-----------------------------------------------------------------------------------------------
   public void storeHasBrowserQuestionBeenAsked(String filename, boolean setToYes) throws IOException, SecurityException, FileNotFoundException{
      // Same read-modify-write as storeWindowSizeAndPosition; only the question key changes, both
      // in the file and in properties.
      Properties props = new Properties(defaultProperties);
      try(FileInputStream fi = new FileInputStream(filename)){
         props.load(fi);
      }
      catch(FileNotFoundException x2){}
      //update only the relevant data
      String value = null;
      if(setToYes) value = "Y";
      else value = "N";
      props.setProperty(PARAM_HAS_EXTERNAL_BROWSER_QUESTION_BEEN_ASKED, value);
      properties.setProperty(PARAM_HAS_EXTERNAL_BROWSER_QUESTION_BEEN_ASKED, value);
      File file = new File(filename);
      file.createNewFile();
      try(FileOutputStream fo = new FileOutputStream(file, false)){
         props.store(fo, new StringBuffer().append(appName).append(" ").append(version).append(" (release ").append(release).append(")").toString());
      }
   }
//-----------------------------------------------------------------------------------------------
   public void storeDeckHistory(String filename, String deck1, String deck2, String deck3, String deck4) throws IOException, SecurityException, FileNotFoundException{
      // Only the four history entries are replaced on disk, and in the in-memory set, which a
      // later store writes out. Properties.setProperty rejects null, so each deck argument must be
      // non-null.
      Properties props = new Properties(defaultProperties);
      // A missing file starts from an empty set; other read errors propagate.
      try(FileInputStream fi = new FileInputStream(filename)){
         props.load(fi);
      }
      catch(FileNotFoundException x2){}
      //update only the relevant data
      props.setProperty(PARAM_DECK_HISTORY_1, deck1);
      props.setProperty(PARAM_DECK_HISTORY_2, deck2);
      props.setProperty(PARAM_DECK_HISTORY_3, deck3);
      props.setProperty(PARAM_DECK_HISTORY_4, deck4);
      properties.setProperty(PARAM_DECK_HISTORY_1, deck1);
      properties.setProperty(PARAM_DECK_HISTORY_2, deck2);
      properties.setProperty(PARAM_DECK_HISTORY_3, deck3);
      properties.setProperty(PARAM_DECK_HISTORY_4, deck4);
      // Overwrites the whole file with the loaded entries plus the four replaced ones.
      File file = new File(filename);
      file.createNewFile();
      try(FileOutputStream fo = new FileOutputStream(file, false)){
         props.store(fo, new StringBuffer().append(appName).append(" ").append(version).append(" (release ").append(release).append(")").toString());
      }
   }
//-----------------------------------------------------------------------------------------------
}
