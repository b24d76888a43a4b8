/*
 * Declares an empty public class with no fields or methods.
 */
package com.syvetor.main.startup;

public class LaunchCallbackWrapper {
}
