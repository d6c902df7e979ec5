/*
 * Shows a small HTML browser window with a URL field and Go button at the top, a read-only HTML
 * pane in the middle and a label at the bottom. The constructor builds the layout, centers the
 * window on the screen and loads the first page through setPage. setPage updates the title and URL
 * field and loads the page into the text pane; Go calls it with the typed text. Clicked links load
 * through the pane itself or through the document for frame targets, and hovering over a link
 * shows its address in the bottom label.
 */
package com.syteza.application.basic;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.text.html.StyleSheet;

/*
 * Basic browser with text-based html, with a URL field, a Go button and a
 * label showing the link under the mouse pointer.
 */

public class SytezaBrowser extends JFrame
      implements HyperlinkListener, 
                 ActionListener {
   /**
    * Starts as a single space so the bottom area keeps one line of height before any link is
    * hovered.
    */
   JLabel rolloverLabel = new JLabel(" ");
   /**
    * Built by createTextPane. The hyperlink handler and setPage both load pages into it.
    */
   JTextPane textPane;
   JTextField urlTextField = new JTextField(30);
   JButton goButton = new JButton("Go");
   /**
    * The constructor passes its own width and height parameters to setSize and does not go through
    * these fields.
    */
   int height;
   int width;
   /**
    * Base window title; setPage appends the current URL or a failure notice to it.
    */
   String title;
    
    public SytezaBrowser(String title, int height, int width, 
    						String firstPage) {
        super(title);
        this.title = title;
        Font labelFont = new Font(null, Font.PLAIN, 12);
        
        //Set frame size and build display
        setSize(width,height);
        // The pane is scrolled and placed in the center, and the rollover label goes to the south
        // area.
        textPane = createTextPane();
        textPane.addHyperlinkListener(this);
        getContentPane().add(new JScrollPane(textPane), "Center");
        getContentPane().add(rolloverLabel,"South");
        
        JPanel browser = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
        JLabel label = createJLabel(Color.BLACK, "URL: ");
        label.setFont(labelFont);
        browser.add(label);
        browser.add(urlTextField);
        browser.add(new JLabel(" "));
        // This button, not the field of the same name, is the one placed in the panel and wired to
        // this listener with the "go" command.
        JButton goButton = new JButton("Go");
        goButton.setFont(labelFont);
        goButton.setMargin(new Insets(0, 0, 0, 0));
        goButton.setCursor (new Cursor(Cursor.HAND_CURSOR));
        goButton.setActionCommand ("go");
        goButton.addActionListener(this);
        browser.add(goButton);
        getContentPane().add(browser, "North");
        // Centering relies on setSize having run already. For example, a 1920-pixel-wide screen
        // and an 800-pixel-wide frame give x = (1920 - 800) / 2 = 560.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((((int)screenSize.getWidth()-getWidth()) / 2),
        			(((int)screenSize.getHeight()-getHeight()) / 2));               
        // Called last so the pane, URL field and title all exist before the first load.
        setPage(firstPage);
    }
    
    private JTextPane createTextPane() {
        // HTMLEditorKit's setStyleSheet sets the style sheet that HTMLEditorKit instances share,
        // so these two rules apply to every HTML view that uses the kit's default.
        JTextPane pane = new JTextPane(new HTMLDocument());
        StyleSheet styles = new StyleSheet();
        styles.addRule("BODY{ margin : 0; color:#000000}");
        styles.addRule("A { text-decoration: underline; color:0000FF; font-weight:bold }");
        HTMLEditorKit kit = new HTMLEditorKit();
        kit.setStyleSheet(styles);
        pane.setEditorKit(kit);
        // Read-only, so link clicks reach hyperlinkUpdate instead of placing an edit caret.
        pane.setEditable(false);
        return pane;
    }
    
    private JLabel createJLabel(Color color, String text) {
        JLabel result = new JLabel(text);
        result.setForeground(color);
        result.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
        return result;
    }
    
    public void setPage(String url) {
        try {
            // The title and field are set before loading, so they still show the requested URL if
            // the load fails.
            setTitle(title + " - " + url);
            urlTextField.setText(url);
            textPane.setPage(url);
    }
    catch(IOException exception) {
            // MalformedURLException is an IOException, so a badly typed address also ends up in
            // this branch with this message.
            setTitle(title + " - NO NETWORK CONNECTION");
            urlTextField.setText(url);
            textPane.setText("Could not establish a network connection.");
    } catch(Exception e) {
            // Any other exception ends the whole process with status 1.
            System.exit(1);
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if(command.equals("close")) {
            dispose();
        } else if(command.equals("go")) {
            // Loads whatever text is in the field, unchanged.
            setPage(urlTextField.getText());
        }
    }
       
    public void hyperlinkUpdate(HyperlinkEvent HLE) {
        if(HLE.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // Frame-targeted links are handed to the document, which loads the target frame
            // instead of replacing the whole page.
            if(HLE instanceof HTMLFrameHyperlinkEvent) {
                HTMLFrameHyperlinkEvent ev = (HTMLFrameHyperlinkEvent)HLE;
                ((HTMLDocument)textPane.getDocument()).processHTMLFrameHyperlinkEvent(ev);
            } else {
                try {
                	// Normal links load into the same pane. The URL field and title are not
                	// updated here, unlike in setPage.
                	textPane.setPage(HLE.getURL().toString());
                } catch(Throwable t) {
            		// A failed load only prints the stack trace, and the current page stays on
            		// screen.
            		t.printStackTrace();
                }
            }
        } else if(HLE.getEventType() == HyperlinkEvent.EventType.ENTERED) {
            // A link whose URL cannot be resolved shows its address as written.
            rolloverLabel.setText(HLE.getURL() == null ? HLE.getDescription() : HLE.getURL().toString());
        } else if(HLE.getEventType() == HyperlinkEvent.EventType.EXITED) {
            // A space rather than empty text keeps the label's line height after the pointer
            // leaves the link.
            rolloverLabel.setText(" ");
        }        
    }    
}
