package com.syteza.engine;

/**
* This interface must be implemented by all strategies used with the 
* flashcard program.  It allows the flashcard program to test any given
* QuizStrategy's name, get and read its description, and in general know 
* about its features.  In addition, given a QuizStrategy, various methods
* can be used to dynamically retrieve and set parameters that the
* QuizStrategy might use to customize its behavior.  Of course, some
* QuizStrategies won't need to use parameters, and for this reason,
* getParameters() returns an empty array in case a strategy supports no
* configurable values.  In those cases where a strategy does support
* configurable parameters, they must be exactly the same for all instances 
* of the same strategy, and the available values cannot change.<P>
* <P>
* If a strategy has configurable parameters, then every parameter must
* have a default value in case the actual value has not been set.
*
* WARNING: ANY subclasses intending to implement this interface should
* be wise enough to use *instance variables* to hold the parameter names.
* This is <B>ABSOLUTELY CRUCIAL</B>, as a program loading a strategy from 
* disk may create several instances of the same strategy.  
* Improper use of static class variables will result in aggregate
* strategies acting unreliably in ways that'll make debugging
* impossible.<P>
* <P>
* The strings returned by getParameters() should also be short phrases
* describing the parameter.  That way, when a GUI environment needs to
* display the string in a label, the label can use the string to describe
* what the corresponding parameter specifies.  The actual values
* of the parameters will usually have some data stored along with them, 
* because the parameters are often stored on-disk.  
* @see FlashcardDeck#setStrategy
*/
public interface QuizStrategy {
    /**
    * This returns the name of this strategy.
    *
    * @return a String containing some short keyword or phrase briefly
    * summarizing the strategy's approach.  It should NEVER return null.
    */
    public String getName();

    /**
    * This describes the functioning of this particular strategy.  This
    * should not restate what the name of the strategy is, but rather
    * discuss the precise details of how this strategy is used and its effects.
    * Maximum length, two paragraphs.
    * 
    * @return a description of this strategy.  The returned string
    * should never be null, but should rather be empty if no description is
    * available.
    */
    public String getDescription();

    /**
    * The returned array must be the same every time this method is called.
    * 
    * @return the Strings to use to identify the unique parameters of
    * this QuizStrategy.  Note that these names are the values actually
    * used in calls to getParameter() and setParameter().  To get a description
    * for these keys, a call must be made to getParameterDescription() which
    * will return a description of the corresponding key.  The array returned
    * by this method cannot have any duplicate values.  If a strategy has no
    * configurable parameters, then this method must return an array of length 0.
    */
    public String[] getParameters();

    /**
    * Returns a short phrase describing the meaning of one of this QuizStrategy's
    * configurable parameters.
    *
    * @param paramName one of the String values returned by getParameters()
    *
    * @return a short description of the function of the parameter indicated
    * by the String paramName.  If paramName is null or not the key of a parameter, 
    * an IllegalArgumentException must be thrown.<P>
    * 
    * The returned String must not be null, but rather the empty String if there is
    * no description available for the key.
    *
    * @see #getParameters
    */
    public String getParameterDescription(String paramName) throws IllegalArgumentException;

    /**
    * This sets the value of a parameter.
    *
    * @param name the parameter to be set.
    * @param value the value to set it to.
    *
    * @throws IllegalArgumentException if name is null or not an element of the array returned by
    * getParameters(), or if this strategy can recognize this parameter, but does not know what to do
    * with the given value.<P>
    *
    * This method WON'T throw an IllegalArgumentException if value is null, but rather
    * it must reset the parameter to the default value specified for it.<P>
    * 
    * If a strategy is to return its default value when the user of the strategy tries
    * to read a parameter that has not been set, then this method must take care of that.
    *
    * @see #getParameterDescription
    */
    public void setParameter(String name, String value) throws IllegalArgumentException;

    /**
    * This returns the value of a parameter.  This method is used by flashcard
    * engines trying to store strategies to disk.  It's the responsibility of the
    * programmer creating a strategy to ensure that upon returning a value, this
    * method could return an identical value for the same parameter name whenever
    * it is called in order to ensure that a program storing strategies to disk can
    * reliably recreate the state of a strategy when asking it for parameters.
    *
    * @param name the name of the parameter whose value is being requested
    *
    * @return the value of the parameter.  If name is null or not an element of the array
    * returned by getParameters(), then an IllegalArgumentException must be thrown.
    * If the value for this strategy wasn't set, then the default value should be returned.
    * This method must return null iff setParameter() was called and given a null parameter.
    *
    * @see #setParameter
    */
    public String getParameter(String name) throws IllegalArgumentException;
}
