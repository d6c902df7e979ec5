/*
 * Static helpers for loading an image from the class path, turning a path into its canonical form,
 * escaping text for HTML, and reducing a full HTML document to the content of one paragraph.
 * compressHTML runs a fixed order of regular-expression rewrites and two hand-written character
 * scanners. Each scanner walks a StringBuffer with an integer state and edits it in place. The
 * helpers keep no state between calls.
 */
package com.syteza.application.basic;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonFunctions {
	
	/**
	 * The name is resolved by Class.getResource, relative to this class's package unless it starts
	 * with a slash.
	 */
	public static Image getImage(String imageFileName) {
		URL imageURL = CommonFunctions.class.getResource(imageFileName);
		return Toolkit.getDefaultToolkit().getImage(imageURL);
	}
	
	/**
	 * Returns the canonical path of the given path, or the path unchanged if
	 * it cannot be resolved.
	 */
	public static String getFullPathName(String path) {
		// Starts as the input so the caller still gets a usable path when resolution fails.
		String fullPath = path;
		try {
			fullPath = (new File(path)).getCanonicalPath();
		} catch(IOException e) {
			// do nothing
		} catch(SecurityException e) {
			// do nothing
		}
		return fullPath;
	}
	
	/**
	 * Writes the characters that HTML reads as markup as character references, so that typed text
	 * reads back unchanged as element text or as a quoted attribute value.
	 */
	public static String escapeHTML(String text) {
		// & is replaced first; if it came last, the & inside an already written &lt; would turn it
		// into &amp;lt;.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Reduces an HTML document to the text inside its paragraph and wraps that in one fresh
	 * paragraph; with includeStyledText, newlines become <br> and runs of spaces are kept as
	 * &nbsp;, otherwise newlines are dropped.
	 */
	public static String compressHTML(String html, boolean includeStyledText) {
		Pattern emptyParagraphPattern = Pattern.compile("<p>\\s*</p>",Pattern.DOTALL);
		Matcher emptyParagraphMatcher = emptyParagraphPattern.matcher(html);
		String htmlCompressed = emptyParagraphMatcher.replaceAll("<p></p>");
		Pattern p = Pattern.compile("<p>\\s\\s\\s\\s\\s\\s\\s",Pattern.DOTALL);
		htmlCompressed = p.matcher(htmlCompressed).replaceAll("<p>");
		// This must run before the two cuts below, which keep only the text between the last <p>
		// and the first </p>; without merging, every paragraph after the first would be lost.
		htmlCompressed = convertInnerParagraphTagsToBreakTags(htmlCompressed);
		// Example: <body><p>a<br>b</p></body> loses </p></body> here and <body><p> on the next
		// cut, leaving a<br>b.
		p = Pattern.compile("\\s*</p>.*",Pattern.DOTALL);
		htmlCompressed = p.matcher(htmlCompressed).replaceAll("");
		p = Pattern.compile(".*<p>",Pattern.DOTALL);
		htmlCompressed = p.matcher(htmlCompressed).replaceAll("");
		// The body tags are cut the same way, the start tag only when five whitespace characters
		// follow it; where nothing matches, the text is left as it is.
		p = Pattern.compile("\\s*</body>.*",Pattern.DOTALL);
		htmlCompressed = p.matcher(htmlCompressed).replaceAll("");
		p = Pattern.compile(".*<body>\\s\\s\\s\\s\\s",Pattern.DOTALL);
		htmlCompressed = p.matcher(htmlCompressed).replaceAll("");
		if (includeStyledText) {
			// Six-space indentation is joined before four-space, since removing four from a
			// six-space run would leave two spaces that later turn into &nbsp;&nbsp;.
			p = Pattern.compile("\n      ",Pattern.DOTALL);
			htmlCompressed = p.matcher(htmlCompressed).replaceAll("");
			p = Pattern.compile("\n    ",Pattern.DOTALL);
			htmlCompressed = p.matcher(htmlCompressed).replaceAll("");
			p = Pattern.compile("<br>\\n",Pattern.DOTALL);
			htmlCompressed = p.matcher(htmlCompressed).replaceAll("<br>");
			p = Pattern.compile("\\n",Pattern.DOTALL);
			htmlCompressed = p.matcher(htmlCompressed).replaceAll("<br>");
			p = Pattern.compile("&#160;",Pattern.DOTALL);
			htmlCompressed = p.matcher(htmlCompressed).replaceAll("&nbsp;");
			// Non-breaking spaces become plain spaces so whitespace before a <br> can be dropped;
			// pairs of spaces are then written back as &nbsp;&nbsp;, so a, three spaces, b ends as
			// a&nbsp;&nbsp; b.
			p = Pattern.compile("&nbsp;",Pattern.DOTALL);
			htmlCompressed = p.matcher(htmlCompressed).replaceAll(" ");
			p = Pattern.compile("\\s*<br>",Pattern.DOTALL);
			htmlCompressed = p.matcher(htmlCompressed).replaceAll("<br>");
			p = Pattern.compile("  ",Pattern.DOTALL);
			htmlCompressed = p.matcher(htmlCompressed).replaceAll("&nbsp;&nbsp;");
			htmlCompressed = removeUnwantedBRTags(htmlCompressed);
		} else {
			p = Pattern.compile("\n",Pattern.DOTALL);
			htmlCompressed = p.matcher(htmlCompressed).replaceAll("");
		}
		return "<p>" + htmlCompressed + "</p>";
	}
	
	/**
	 * Replaces each "</p> ... <p>" sequence (a closing paragraph tag followed,
	 * possibly after other tags, by an opening paragraph tag) with a
	 * <br> tag, so that only the outer-most paragraph remains.
	 */
	private static String convertInnerParagraphTagsToBreakTags(String html) {
		// States of a scanner that finds </p>, skips text and tags up to an exact <p> start tag,
		// and replaces that whole stretch with <br>; a <p> with attributes is skipped like any
		// other tag.
		final int NOT_YET_IN_A_START_TAG = 0;
		final int INSIDE_START_TAG_OPEN = 1;
		final int INSIDE_START_TAG_P = 2;
		final int INSIDE_START_TAG_TRAILER = 4;
		final int INSIDE_START_TAG_BODY_OPEN = 5;
		final int INSIDE_END_TAG_OPEN = 6;
		final int INSIDE_END_TAG_BODY_OPEN = 7;
		final int INSIDE_A_BAD_BODY_OPEN_START_TAG = 10;
		final int INSIDE_A_BAD_BODY_OPEN_END_TAG = 11;
		StringBuffer sb = new StringBuffer(html);
		int currentPos = 0;
		int state = NOT_YET_IN_A_START_TAG;
		int tagStartIndex = -1;
		// Example: a</p>\n<i>x</i><p>b becomes a<br>b, since the text and tags in between are
		// dropped too; a </p> with no later <p> is left as it is.
		while (currentPos < sb.length()) {
			char ch = sb.charAt(currentPos);
			if (state == NOT_YET_IN_A_START_TAG) {
				if (ch == '<') {
					state = INSIDE_START_TAG_OPEN;
					tagStartIndex = currentPos;
				} // if
				currentPos++;
			} else if (state == INSIDE_START_TAG_OPEN) {
				if (ch == '/') {
					state = INSIDE_END_TAG_OPEN;
					currentPos++;
				} else { // butt-up against another start tag!
					state = INSIDE_A_BAD_BODY_OPEN_START_TAG;
				} // if '/'
			} else if (state == INSIDE_END_TAG_OPEN) {
				if (ch == 'P' || ch == 'p') {
					state = INSIDE_START_TAG_P;
					currentPos++;
				} else { // butt-up against another start tag!
					state = INSIDE_A_BAD_BODY_OPEN_START_TAG;
				} //if P or p
			} else if (state == INSIDE_START_TAG_P) {
				if (ch == '>') {
					state = INSIDE_START_TAG_TRAILER;
					currentPos++;
				} else { // butt-up against another start tag!
					state = INSIDE_A_BAD_BODY_OPEN_START_TAG;
				}
			} else if (state == INSIDE_A_BAD_BODY_OPEN_START_TAG) {
				if (ch == '>') {
					state = NOT_YET_IN_A_START_TAG;
				}
				currentPos++;
			} else if (state == INSIDE_START_TAG_TRAILER) {
				if (ch == '<') {
					state = INSIDE_START_TAG_BODY_OPEN;
				} // if
				currentPos++;
			} else if (state == INSIDE_START_TAG_BODY_OPEN) {
				if (ch == 'P' || ch == 'p') {
					state = INSIDE_END_TAG_BODY_OPEN;
					currentPos++;
				} else {
					state = INSIDE_A_BAD_BODY_OPEN_END_TAG;
				}
			} else if (state == INSIDE_A_BAD_BODY_OPEN_END_TAG) {
				if (ch == '>') {
					state = INSIDE_START_TAG_TRAILER;
				}
				currentPos++;
			} else if (state == INSIDE_END_TAG_BODY_OPEN) {
				if (ch == '>') {
					state = NOT_YET_IN_A_START_TAG;
					sb.delete(tagStartIndex,currentPos+1);
					sb.insert(tagStartIndex,"<br>");
					currentPos = tagStartIndex + 4;
				} else {
					state = INSIDE_A_BAD_BODY_OPEN_END_TAG;
				}
			}
		} // while
		return sb.toString();
	} // convertInnerParagraphTagsToBreakTags

	/**
	 * Removes a <br> tag that directly follows an anchor start tag.
	 */
	private static String removeUnwantedBRTags(String html) {
		// States of a scanner that finds an anchor start tag, meaning < then a or A then a space,
		// and deletes a <br> in any case that comes right after it; <a> without attributes and
		// <br/> are not matched.
		final int NOT_YET_IN_A_START_TAG = 0;
		final int INSIDE_START_TAG_OPEN = 1;
		final int INSIDE_ANCHOR_OPEN = 2;
		final int INSIDE_ANCHOR_TRAILER = 3;
		final int INSIDE_A_BAD_BODY_OPEN_START_TAG = 4;
		final int INSIDE_ANCHOR_TAG_TRAILER = 5;
		final int INSIDE_END_TAG_OPEN = 6;
		final int INSIDE_END_TAG_B_OPEN = 7;
		final int INSIDE_END_TAG_B_CLOSE = 8;

		StringBuffer sb = new StringBuffer(html);
		int currentPos = 0;
		int state = NOT_YET_IN_A_START_TAG;
		int tagStartIndex = -1;
		
		while (currentPos < sb.length()) {
			char ch = sb.charAt(currentPos);
			if (state == NOT_YET_IN_A_START_TAG) {
				if (ch == '<') {
					state = INSIDE_START_TAG_OPEN;
				} // if
				currentPos++;
			} else if (state == INSIDE_START_TAG_OPEN) {
				if (ch == 'A' || ch == 'a') {
					state = INSIDE_ANCHOR_OPEN;
					currentPos++;
				} else { // butt-up against another start tag!
					state = INSIDE_A_BAD_BODY_OPEN_START_TAG;
				} //if A or a
			} else if (state == INSIDE_ANCHOR_OPEN) {
				if (ch == ' ') {
					state = INSIDE_ANCHOR_TRAILER; // got "<a "
					currentPos++;
				} else { // butt-up against another start tag!
					state = INSIDE_A_BAD_BODY_OPEN_START_TAG;
				}
			} else if (state == INSIDE_A_BAD_BODY_OPEN_START_TAG) {
				if (ch == '>') {
					state = NOT_YET_IN_A_START_TAG;
				}
				currentPos++;
			} else if (state == INSIDE_ANCHOR_TRAILER) {
				if (ch == '>') {
					state = INSIDE_ANCHOR_TAG_TRAILER;
				}
				currentPos++;
			} else if (state == INSIDE_ANCHOR_TAG_TRAILER) {
				if (ch == '<') {
					state = INSIDE_END_TAG_OPEN;
					tagStartIndex = currentPos;
					currentPos++;
				} else { // butts-up against unwanted tags
					state = NOT_YET_IN_A_START_TAG;
				}
			} else if (state == INSIDE_END_TAG_OPEN) {
				if (ch == 'B' || ch == 'b') {
					state = INSIDE_END_TAG_B_OPEN;
					currentPos++;
				} else { // bad start tag!
					// Not a <br>: the same < is examined again as the start of an ordinary tag, so
					// <a href=x><a href=y> still checks the second anchor.
					state = INSIDE_START_TAG_OPEN;
				} //if B or b
			} else if (state == INSIDE_END_TAG_B_OPEN) {
				if (ch == 'R' || ch == 'r') {
					state = INSIDE_END_TAG_B_CLOSE;
					currentPos++;
				} else {
					state = INSIDE_A_BAD_BODY_OPEN_START_TAG;
				}
			} else if (state == INSIDE_END_TAG_B_CLOSE) {
				if (ch == '>') {
					{
						// Example: <a href=x><br>go</a> becomes <a href=x>go</a>; scanning resumes
						// where the <br> began, so only that one <br> is removed.
						sb.delete(tagStartIndex,currentPos+1);
						currentPos = tagStartIndex;
						state = NOT_YET_IN_A_START_TAG;
					}
				} else {
					state = INSIDE_A_BAD_BODY_OPEN_START_TAG;
				}
			}
		} // while
		return sb.toString();
	} // removeUnwantedBRTags
}
