package com.syteza.engine;

/**
 * Anything from which a quiz strategy can be detached, such as an aggregate strategy.
 */
public interface StrategyOwner {
    /**
    * Removes a strategy from this owner.
    *
    * @param strategy the Strategy to remove.
    * @return true only if the specified strategy was removed.
    */
    public boolean removeStrategy(QuizStrategy strategy);
}
