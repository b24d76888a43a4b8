/*
 * Lifecycle controls for a timer: start, pause, resume and stop.
 */
package com.syvetor.basis.utils.usagetimer;

public interface TimerControl {
    void pause();
    void resume();
    void stop();
    void start();
}
