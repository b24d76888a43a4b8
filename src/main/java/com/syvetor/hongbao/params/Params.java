/*
 * Wraps a single mutable string, mainParams, supplied at construction.
 */
package com.syvetor.hongbao.params;

public class Params {

    public String mainParams;

    public Params(String mainParams) {
        this.mainParams = mainParams;
    }

}
