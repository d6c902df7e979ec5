package com.syteza.application.basic;

/**
 * This class provides a timer mechanism to Syteza applications.
 *
 */

public class SimpleTimer extends Thread    {

  TimerListener listener;
  int milliseconds;


  /**
   * A listener is required; a null listener causes an exception only when the time runs out, on
   * the timer thread.
   */
  public SimpleTimer(TimerListener listener, int milliseconds)   {
    this.listener = listener;
    this.milliseconds = milliseconds;

  } // end constructor


  public void run()     {
    try    {
      // An interrupt ends the wait early but still fires timeExpired, so interrupting cannot be
      // used to cancel the timer.
      Thread.sleep (milliseconds);
    } catch (InterruptedException ie)     {}
    
    // after the specified amount of time has passed, 
    //  notify the listener
    listener.timeExpired();

  } // end run


} // end SimpleTimer
