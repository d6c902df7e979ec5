package com.syteza.engine;

/**
* This interface describes the methods that strategy objects
* must implement if they are intended to manage other strategy objects.  Any
* implementation of this interface should be designed so that it does
* not trigger infinite recursion when its addCard, getNextCard, etc.
* methods are invoked, or the methods of its substrategies.<P>
* <P>
* This flashcard package uses strategies to decide which card to show next in
* a quiz.  In many cases, a person might want to switch strategies in
* between uses, or choose several strategies to use at the same time.
* Trying to write a single strategy that can accomplish all this would result
* in a needlessly complicated strategy, so a method is provided to let strategies
* control the decision-making process by acting as a composite of other
* strategies.  Any given strategy can possibly contain other strategies.
*/
public interface AggregateStrategy extends QuizStrategy, StrategyOwner {
    /**
    * Returns the array of strategies that this strategy uses.
    *
    * @return the array of strategies that this strategy uses.  The length
    * of the returned array must equal the value returned by getNumStrategies(),
    * meaning that empty slots in the array are forbidden.  A new array
    * must be created each time this method is called.
    *
    * @see #getWeight
    */
    public QuizStrategy[] getStrategies();

    /**
    * Returns the number of strategies that this strategy uses.
    *
    * @return the number of strategies within this strategy.
    * This is the same as the length of the array produced by
    * getStrategies().  If no strategies are in use, then this
    * method should return 0.
    */
    public int getNumStrategies();

    /**
    * Adds a strategy to this strategy.
    *
    * @param strategy the strategy to be added to this strategy.  If this is
    * null, then an IllegalArgumentException must be thrown.  If this strategy
    * has already been added, and wasn't removed before adding again, an 
    * IllegalArgumentException must be thrown.  If this strategy cannot use
    * the given instance of a strategy, as when they're from different
    * flashcard engines, then an IllegalArgumentException must be thrown.  
    * Finally, if the given strategy is an instance of this strategy, or if it 
    * <I>contains</I> an instance of this strategy, an IllegalArgumentException
    * must be thrown.
    *
    * @param weight a positive integer that specifes how often this strategy
    * gets selectedas a proportion of the sum of all strategies' weights.  For
    * instance, if three strategies are present with weights 6, 5, and 4, the
    * first strategy should be selected suchat 1/3 of the maximum, the second
    * at 5/12 of the maximum, and the third 1/4.  An IllegalArgumentException 
    * must be thrown if the specified weight is not greater than zero.
    */
    public void addStrategy(QuizStrategy strategy, int weight) throws IllegalArgumentException;

    /**
    * Returns the weight associated with the given strategy.
    *
    * @param strategy the strategy whose weight is being requested.
    * @return an integer between 1 and 2<SUP>31</SUP>-1 inclusive.  If the specified
    * strategy isn't a part of this strategy, then this method must return
    * -1.
    */
    public int getWeight(QuizStrategy strategy);

    /**
    * Changes the weight associated with a strategy.
    *
    * @param strategy the strategy whose weight is being set.  If this strategy is
    * null, an IllegalArgumentException must be thrown.  If the given strategy is
    * not a part of this strategy, then an IllegalArgumentException must be thrown.
    * @param weight the new weight to be assigned to this strategy.  If this weight
    * is less than 1, an IllegalArgumentException _MUST_ be thrown.
    */
    public void setWeight(QuizStrategy strategy, int weight) throws IllegalArgumentException;

    /**
    * Returns the state of membership of a certain strategy in this composite strategy.
    *
    * @param strategy the strategy being searched for.  If this is null, then just
    * return false.
    *
    * @return true only if this strategy contains an instance of the given 
    * strategy.  The strategy need not be a direct member of this strategy, 
    * but it counts as being contained if this strategy itself contains other
    * strategies, and those strategies contain the desired strategy.
    */
    public boolean containsStrategy(QuizStrategy strategy);
}
