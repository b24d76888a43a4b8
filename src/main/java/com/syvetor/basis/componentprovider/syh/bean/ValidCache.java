/*
 * Cached ad candidate, ordered by ecpm from highest to lowest, then by key in ascending text
 * order.
 */
package com.syvetor.basis.componentprovider.syh.bean;

public class ValidCache implements Comparable<ValidCache> {
    public String key;
    public double ecpm;
    public String title;
    public String timestamp;

    @Override
    public int compareTo(ValidCache o) {
        // The arguments are reversed to give descending order, so 3.0 sorts before 2.5;
        // Double.compare puts NaN ahead of every number.
        int c = Double.compare(o.ecpm, ecpm);
        // For equal ecpm, String.valueOf turns a null key into "null", so null keys sort as that
        // text instead of throwing.
        return c != 0 ? c : String.valueOf(key).compareTo(String.valueOf(o.key));
    }
}
