package com.syteza.engine.basic;

import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.Flashcard;

/**
* This interface describes the required methods an aggregate strategy must
* have in addition to the basic strategy operations provided by the BasicQuizStrategy 
* interface.  It does nothing more than add one simple method.
*/
public interface BasicAggregateStrategy extends BasicQuizStrategy, AggregateStrategy {
    /**
    * Adds a flashcard to this strategy's deck without passing it on to the
    * substrategies.  Used to bulk-add cards to the strategy.
    *
    * @param card the basic flashcard (needn't be of the same class as the 
    * flashcard that is using this strategy) to add to the decks in this strategy.
    */
    public void addCardWithoutNotifyingStrategies(Flashcard card);
}
