package com.syteza.application.basic;

/**
 * This interface represents and enables a callable routine on an external object
 * that must be invoked when a specifically configured <code>SimpleTimer</code>
 * has expired.
 *
 */


public interface TimerListener {


  /**
   * Called by SimpleTimer on its own thread, not the Swing event thread, so any GUI work done here
   * needs to be handed to the event thread.
   */
  public void timeExpired();


} // end TimerListener interface
