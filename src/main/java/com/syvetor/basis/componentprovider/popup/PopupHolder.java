/*
 * Gives static access to one shared ChannelInfo; current() may return null.
 */
package com.syvetor.basis.componentprovider.popup;

public class PopupHolder {
    private static ChannelInfo current;

    public static ChannelInfo current() {
        return current;
    }
}
