/*
 * Public class with no fields, methods or constructor of its own.
 */
package com.syvetor.main.view;

public class PlaceholderView
{

}
