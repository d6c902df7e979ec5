/*
 * Reuses the least-recent queue with Range fixed at Integer.MAX_VALUE, which always exceeds size -
 * spacing. Each pick is therefore uniform over all cards except the Spacing most recently scored,
 * or is just the front card when the deck holds Spacing + 1 cards or fewer. Only Spacing is
 * exposed as a parameter.
 */
package com.syteza.engine.basic;

/** A queuing strategy that shows a randomly selected card.
 * (<code>LeastRecentNextStrategy</code> with an unbounded range parameter.)
 */
public class RandomCardStrategy extends LeastRecentNextStrategy {

	/**
	 * Hides the parent's NAME, so getName is overridden because the parent's getName reads its own
	 * constant.
	 */
	protected static final String NAME = "Show Random Cards";

	public RandomCardStrategy() {
		// Calls the parent's setParameter directly, because this class's override rejects Range.
		super.setParameter( RANGE_PARAM, String.valueOf( Integer.MAX_VALUE ) );
	}


	// Accessors and mutators that insure expected values for <code>Range</code> param
	//////////////////////////////////////////////////
	public String getName() {
		return NAME;
	}

	public String getDescription() {
		return "Cards are randomly selected from the deck.";
	}

	public String[] getParameters() {
		String[] paramList = { SPACING_PARAM };
		return paramList;
	}

	public String getParameterDescription( String paramName ) throws IllegalArgumentException {
		if ( paramName.equals( SPACING_PARAM ) )
			return super.getParameterDescription( paramName );
		else
			throw new IllegalArgumentException( "The \"" + paramName + "\" parameter does not exist." );
	}

	public void setParameter( String paramName, String value ) throws IllegalArgumentException {
		if ( paramName.equals( SPACING_PARAM ) )
			super.setParameter( paramName, value );
		else
			throw new IllegalArgumentException( "The \"" + paramName + "\" parameter does not exist." );
	}

	public String getParameter( String paramName ) throws IllegalArgumentException {
		if ( paramName.equals( SPACING_PARAM ) )
			return super.getParameter( paramName );
		else
			throw new IllegalArgumentException( "The \"" + paramName + "\" parameter does not exist." );
	}

}
