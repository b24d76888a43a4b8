/*
 * Empty parameter type; EmptySyhService.getParams returns null in its place.
 */
package com.syvetor.basis.componentprovider.syh.bean;

public class AdParams {
}
