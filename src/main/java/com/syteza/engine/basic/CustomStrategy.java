package com.syteza.engine.basic;

import com.syteza.engine.Flashcard;
import com.syteza.engine.QuizStrategy;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
* This is a strategy that acts as an aggregate of the other strategies, so
* that several strategies can be used at the same time, each chosen with a
* probability proportional to its weight.
*/
public class CustomStrategy implements BasicAggregateStrategy {
    /** 
    * This is what will be used to pick a substrategy, as well as any 
    * other random decisions that might have to be made.
    */
    Random random;

    /**
    * This Vector holds the Flashcard objects of all
    * the cards in the strategy.  A strategy added to this aggregate
    * is populated by clearing it and then adding every card in this Vector.
    */
    Vector cards;

    /**
    * This Vector primarily exists to help ensure that subscritps are assigned
    * to strategies without being influenced by the Hashtable.
    * It is used by getStrategies() to create and return an array of
    * QuizStrategies in the order they were added.
    */
    Vector strategiesVector;

    /**
    * This will connect the deck's QuizStrategy classes and their weight values.
    * It is hoped that this Hashtable will have low administrative costs and thus
    * be the most efficient means of iterating over the strategy objects in use.
    */
    Hashtable stratsAndWeights;

    /**
    * A card counter; it is not updated by this class.
    */
    int numCards;

    /**
    * The sum of all strategies' weights.  This is used in determining which 
    * strategy gets to pick the next card.
    */
    int sumOfWeights;

    /**
    * This is the name of this strategy.  It's used only by the engine,
    * and maybe in debugging.
    */
    protected static final String NAME = "Custom Strategy";

    /**
    * Creates a custom strategy with no substrategies and no cards.
    */
    public CustomStrategy() {
        // One Random is shared by substrategy selection and the fallback random card.
        random = new Random();
        cards = new Vector();
        strategiesVector = new Vector();
        stratsAndWeights = new Hashtable();
        // numCards is set here and never updated; cards.size() holds the real count.
        numCards = 0;
        // sumOfWeights must always equal the total of the values in stratsAndWeights, or selection
        // in getNextCard breaks.
        sumOfWeights = 0;
    } // CustomStrategy

    /**
    * This returns the name of this strategy.
    *
    * @return The String containing this strategy's name.
    */
    public String getName() {
        // The same constant the engine uses as this strategy's name.
        return NAME;
    }

    /**
    * This describes the functioning of this particular strategy.
    * Maximum length, two paragraphs.  If the description isn't set, 
    * an empty String must be returned.
    * 
    * @return a description of this strategy.  The returned string
    * should never be null, but should rather be empty if no description is
    * available.
    */
    public String getDescription() {
        // A fixed text, never null.
        return "This strategy is an aggregation of sub-strategies.  Each sub-strategy " +
               "is assigned a specific weight.  Every time this strategy needs to make a " +
               "decision about which card to display next, it lets one of its substrategies " +
               "decide.  The selection of a substrategy is random, but strategies with higher " +
               "stratsAndWeights will get selected more often than strategies with lower stratsAndWeights.";
    }

    /**
    * The weight of each substrategy could be seen as a parameter, but the
    * list of substrategies can change dynamically.  So, for simplicity, this
    * strategy does not support configurable parameters.  The configurable
    * weights are associated with each substrategy instead, through
    * getWeight() and setWeight().
    * 
    * @return the Strings to use to identify the unique parameters of
    * this QuizStrategy.  Since there are no parameters, this method
    * returns a String array of length 0.
    */
    public String[] getParameters() {
        // An empty array, as the interface asks of a strategy with no parameters.
        return new String[0];
    }
      
    /**
    * Returns the description of the parameter specified, if there is one.
    * 
    * @param paramName one of the String values returned by getParameters()
    * @return never returns, since this strategy has no parameters.
    * @throws IllegalArgumentException always.
    */
    public String getParameterDescription(String paramName) throws IllegalArgumentException {
        // Every name is refused, because getParameters is empty.
        throw new IllegalArgumentException( "This strategy has no configurable parameters." );
    }
      
    /**
    * This sets the value of a parameter.
    *
    * @param paramName the parameter to be set.
    * @param value the value to set it to.
    * @throws IllegalArgumentException always, since this strategy has no parameters.
    */
    public void setParameter(String paramName, String value) throws IllegalArgumentException {
        // The call throws even for a null value, because no parameter names exist.
        throw new IllegalArgumentException( "This strategy has no configurable parameters." );
    }
      
    /**
    * This returns the value of a parameter.
    *
    * @param paramName the name of the parameter whose value is being requested
    *
    * @return never returns, since this strategy has no parameters.
    * @throws IllegalArgumentException always.
    */
    public String getParameter(String paramName) throws IllegalArgumentException {
        // Every name is refused, because no parameter names exist.
        throw new IllegalArgumentException( "This strategy has no configurable parameters." );
    }

    /**
    * Returns a new flashcard for this quiz.
    *
    * @param front if true, the strategy should return a card that will be
    * meant to start with the front side shown.
    *
    * @return a new flashcard for this quiz, chosen by a randomly selected
    * substrategy.  If there are no substrategies, a random card is returned.
    * If no flashcards have yet been added, or if they have all been removed,
    * then this method returns null.
    */
    public Flashcard getNextCard(boolean front) {
        // If there is no sub-strategies, just return a random flashcard.
        if (sumOfWeights > 0) {
            // There was at least one strategy with sumOfWeights > 0, so use the strategies.
            // Pick a random number between [1..sumOfWeights]
            int rand = (int) ( sumOfWeights * random.nextFloat() ) + 1;

            // Run through the Hashtable until the subtraction of a strategy's weight
            // yields a result <= 0.
            QuizStrategy currStrategy = null;
            // Hashtable key order is not the order strategies were added, but each strategy still
            // gets weight/sum of the range.
            Enumeration scanner = stratsAndWeights.keys();
            // sumOfWeights matches the table total, so rand reaches 0 or less before the keys run
            // out.
            while (rand > 0) {
                // Get the next strategy.
                currStrategy = (QuizStrategy) scanner.nextElement();
                // Subtract off the selected strategy's weight from rand.
                rand -= ((Integer) stratsAndWeights.get(currStrategy)).intValue();
            } // while

            // Because the decrement exceeded or exactly achieved 0, currStrategy is the one
            // to use to select the next card.
            // All strategies used by this custom strategy MUST be basic strategies
            return ((BasicQuizStrategy) currStrategy).getNextCard(front);
        } else {
            // Return a random card, because no strategies are present.
            if (cards.size() > 0) {
                // There is at least one card, so use a random card algorithm.
                int v = (int) ( random.nextFloat() * cards.size() );
                // Find this card so we return it.
                return (Flashcard) cards.get(v);
            } else {
                // cards is empty, so the quiz is stopped
                return null;
            }
        } // else
    } // getNextCard

    /**
    * Adds a flashcard to this strategy's pseudo-deck WITHOUT notifying the
    * active strategies.  This method is only used to populate
    * this strategy when it has just been instantiated as a
    * brand new object.
    *
    * @param flashcard the basic flashcard to add to the pseudo-deck.
    */
    public void addCardWithoutNotifyingStrategies(Flashcard flashcard) {
        // Add it to the deck
        cards.add(flashcard);
    }

    /**
    * Adds a flashcard to this strategy's pseudo-deck, and passes it
    * on to every substrategy.
    *
    * @param flashcard the flashcard that is to be added to this deck.
    * Can be any kind of flashcard, but normally will be an object of the
    * flashcard class normally used for the deck using the strategy.
    */
    public void addCard(Flashcard flashcard) {
        // Add it to the deck
        cards.add(flashcard);

        // Pass it along to each of the substrategies.
        Enumeration scanner = stratsAndWeights.keys();
        // Each substrategy gets the same card; adding it twice puts duplicates in every list.
        while (scanner.hasMoreElements()) {
            ((BasicQuizStrategy) scanner.nextElement()).addCard(flashcard);
        } // while
    } // addCard

    /**
    * Removes a flashcard from this strategy's pseudo-deck and from
    * every substrategy.
    *
    * @param flashcard the flashcard to remove
    *
    * @return true only if the flashcard was removed from the deck, or else false
    * if the specified card is not in this deck.
    */
    public boolean removeCard(Flashcard flashcard) {
        // The result is true if any substrategy or the own list held the card.
        boolean results = false;

        // Pass it along to each of the substrategies to remove.
        Enumeration scanner = stratsAndWeights.keys();
        // Every substrategy is told, even after one returns true, so none keep a stale card.
        while (scanner.hasMoreElements()) {
            // All substrategies should also be basic strategies.
            results |= ((BasicQuizStrategy) scanner.nextElement()).removeCard(flashcard);
        } // while

        // Remove it from the cards Vector.
        results |= cards.remove(flashcard);

        return results;
    }

    /**
    * Removes all cards in this strategy's pseudo-version of the deck, and 
    * performs the necessary cleanup for the strategy to properly handle 
    * future use.
    */
    public void removeAllCards() {
        // Pass it along to each of the substrategies to reset. Let each of them handle their own cleanup
        // Don't bother with any necessary strategy-specific cleanup (this strategy has none.
        Enumeration scanner = stratsAndWeights.keys();
        // Substrategies are emptied but kept, with their weights unchanged.
        while (scanner.hasMoreElements()) {
            // All substrategies should also be basic strategies.
            ((BasicQuizStrategy) scanner.nextElement()).removeAllCards();
        } // while

        // Clear the cards Vector
        cards.clear();
    }

    /**
    * This method is the means by which cards are notified that they 
    * have just been scored by the user.  A card will make itself known
    * to all of its listeners that it's been scored in order to allow a
    * strategy to take action immediately, rather than to be given a second
    * method call in order to do something with a card's score before
    * selecting another card.
    * 
    * @param flashcard the flashcard that was just scored
    * @param right true if the user guessed correctly or false if 
    * the user guessed wrong
    * @param front true if the user was dealing with what was on the 
    * front of the card rather than the back
    */
    public void cardWasScored(BasicFlashcard flashcard, boolean right, boolean front) {
        // Pass it along to each of the substrategies so they can update their scores
        Enumeration scanner = stratsAndWeights.keys();
        // A score is forwarded to every substrategy, not only the one that chose the card.
        while (scanner.hasMoreElements()) {
            // All substrategies should also be basic strategies.
            ((BasicQuizStrategy) scanner.nextElement()).cardWasScored(flashcard, right, front);
        } // while
    }

    /**
    * Returns the array of strategies that this strategy uses.
    * 
    * @return getNumStrategies() quiz strategies, in the order they were
    * added.  If there are no strategies in use, the array returned has
    * length 0.  A new array is created and returned by each call of this method.
    *
    * @see QuizStrategy
    */
    public QuizStrategy[] getStrategies() {
        // Make the array
        QuizStrategy[] newStrategies = new QuizStrategy[strategiesVector.size()];

        // Fill it
        for (int i = 0; i < strategiesVector.size(); i++) {
            // The order comes from strategiesVector, so it is the order strategies were added, not
            // the Hashtable order.
            newStrategies[i] = (QuizStrategy) strategiesVector.get(i);
        } // for

        return newStrategies;
    } // getStrategies

    /**
    * Returns the number of strategies that this strategy uses.
    * 
    * @return the number of strategies within this strategy.  If there are
    * no strategies to be used, then this method returns 0.
    */
    public int getNumStrategies() {
        // The size is read from the Hashtable; it matches getStrategies() while both collections
        // are kept in step.
        return stratsAndWeights.size();
    } // getNumStrategies

    /**
    * Adds a substrategy with the given weight, and populates it with the
    * cards of this strategy.
    *
    * @param strategy the strategy to be added to this strategy
    * @param weight the weight of the strategy, greater than zero
    *
    * @throws IllegalArgumentException if the strategy is null, not a basic
    * strategy, already added, or if the weight is less than 1.
    */
    public void addStrategy(QuizStrategy strategy, int weight) throws IllegalArgumentException {
        // Confirm that the strategy isn't null.
        if (null == strategy) {
            // Checks run in this order: null, then type, then weight, then a duplicate.
            throw new IllegalArgumentException("This method cannot accept NULL for a strategy.");
        // The strategy must be a basic strategy.
        } else if (false == strategy instanceof BasicQuizStrategy) {
            throw new IllegalArgumentException("The strategy is not an instance of a compatible class.");
        // The weight must be within a valid range (> 0).
        } else if(weight < 1) {
            // A weight below 1 would make the selection loop in getNextCard skip the strategy or
            // misbehave.
            throw new IllegalArgumentException("The weight must be greater than zero.");
        } else if(stratsAndWeights.containsKey( strategy ) ) {
            // This strategy has already been added
            throw new IllegalArgumentException("The specified strategy has previously been added, and thus cannot be added again.");
        } else {
            // The strategy is emptied and refilled from this aggregate's cards so it quizzes
            // exactly this deck.
            BasicQuizStrategy newStrategy = (BasicQuizStrategy) strategy;
            // Clean up the newStrategy
            newStrategy.removeAllCards();
            // Populate with cards from the current deck
            for (int i = 0; i < cards.size(); i++) {
                newStrategy.addCard((Flashcard) cards.get(i));
            } // for

            // It's good, so add it
            stratsAndWeights.put(newStrategy, new Integer(weight));
            // Adding many large weights can overflow sumOfWeights past 2^31-1.
            sumOfWeights += weight;
            // Kept in step with the Hashtable so that getStrategies keeps the order of addition.
            strategiesVector.add(newStrategy);
        }
    } // addStrategy

    /**
    * Removes a strategy from this aggregate strategy.
    *
    * @param strategy the Strategy to remove.
    * @return true only if the specified strategy was removed.
    */
    public boolean removeStrategy(QuizStrategy strategy) {
        // Check if the Hashtable contains this strategy as a key
        // This check doesn't rule out the strategy not having 
        // been properly associated with the appropriate Vector, but 
        // that's a fine difference that won't matter.
        if (false == stratsAndWeights.containsKey(strategy)) {
            // Unknown or null strategies are reported as not removed; Hashtable.containsKey throws
            // NullPointerException on null.
            return false;
        }

        // Remove from the Hashtable and subtract off the strategy's score
        Integer weightInt = (Integer) stratsAndWeights.remove(strategy);
        // The sum is kept in step with the table so the selection range stays correct.
        sumOfWeights -= weightInt.intValue();

        // Clear it, and let it take care of its own cleanup
        // This strategy doesn't need to do any strategy-specific cleaning up.
        ((BasicQuizStrategy) strategy).removeAllCards();

        // Remove it from the Vector
        strategiesVector.remove(strategy);

        // Return true because it was removed.
        return true;
    } // removeStrategy

    /**
    * Returns the weight associated with the given strategy.
    *
    * @param strategy the strategy whose weight is being requested.
    * @return an integer between 1 and 2<SUP>31</SUP>-1 inclusive.  If the specified
    * strategy isn't a part of this strategy, then this method must return
    * -1.
    */
    public int getWeight(QuizStrategy strategy) {
        // Get from the Hashtable
        Object val = stratsAndWeights.get(strategy);

        // If it is null, return -1, otherwise, return the weight.
        if (null == val) {
            // -1 marks a strategy that is not a member.
            return -1;
        } else {
            // The stored weight is always at least 1, because addStrategy and setWeight refuse
            // anything lower.
            return ((Integer) val).intValue();
        }
    } // getWeight

    /**
    * Changes the weight associated with a strategy.
    *
    * @param strategy the strategy whose weight is being set.  If this strategy is
    * null, an IllegalArgumentException must be thrown.  If the given strategy is
    * not a part of this strategy, then an IllegalArgumentException must be thrown.
    * @param weight the new weight to be assigned to this strategy.  If this weight
    * is less than 1, an IllegalArgumentException _MUST_ be thrown.
    *
    * @throws IllegalArgumentException
    */
    public void setWeight(QuizStrategy strategy, int weight) throws IllegalArgumentException {
        // The weight is checked first, so a bad weight is reported even when the strategy is null.
        if (weight < 1) {
            throw new IllegalArgumentException("The weight must be greater than zero.");
        } else if (null == strategy) {
            // This null check comes before containsKey, which would throw NullPointerException on
            // a null key.
            throw new IllegalArgumentException( "This method cannot accept NULL for a strategy." );
        } else if(!stratsAndWeights.containsKey( strategy ) ) {
            // It isn't part of this strategy, so throw an exception.
            throw new IllegalArgumentException("The specified strategy is not a part of this strategy.");
        } else {
            // something was set, so subtract off the previous value and set
            // sumOfWeights, the sum of all weights, accordingly.
            Integer oldWeight = (Integer) stratsAndWeights.remove( strategy );
            // Add back in the strategy
            stratsAndWeights.put( strategy, new Integer( weight ) );
            // Adjust the sum
            sumOfWeights = sumOfWeights - oldWeight.intValue() + weight;
        }
    } // setWeight

    /**
    * Returns the state of membership of a certain strategy in this composite strategy.
    *
    * @param strategy the strategy being searched for.
    *
    * @return true only if the given strategy is a direct member of this strategy.
    */
    public boolean containsStrategy(QuizStrategy strategy) {
        // This makes this method go very fast.
        return stratsAndWeights.containsKey(strategy);
    } // containsStrategy
}
