/*
 * Event type with no data; receivers match it by class.
 */
package com.syvetor.basis.event;

public class SplashEvent {
}
