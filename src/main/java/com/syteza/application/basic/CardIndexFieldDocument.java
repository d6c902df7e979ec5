package com.syteza.application.basic;

import com.syteza.engine.FlashcardDeck;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that only accepts text forming a card number between 1 and the
 * size of the deck.
 */
public class CardIndexFieldDocument extends PlainDocument {

	protected FlashcardDeck deck;

	public CardIndexFieldDocument(FlashcardDeck deck) {
		this.deck = deck;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		try {
			// Tests the text as it would read after the insert; an insert that leaves no number in
			// range 1 to deck.size() is dropped silently. With 12 cards, typing "3" after "1"
			// gives 13 and is refused.
			StringBuffer sb = new StringBuffer(getText(0,getLength()));
			int candidateVal =
				Integer.parseInt(new String(sb.insert(offs,str)));
			// A deck of size 0 rejects every insert.
			if (candidateVal > 0 && candidateVal <= deck.size()) {
				super.insertString(offs, str, a);
			}
		} catch(NumberFormatException ne) {
			/* reject input that is not a number */
		}
	}

}
