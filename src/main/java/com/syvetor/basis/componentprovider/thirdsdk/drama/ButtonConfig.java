/*
 * Groups four int margins, a click listener and an AdStatusCallbacks reference for one button.
 */
package com.syvetor.basis.componentprovider.thirdsdk.drama;

import android.view.View;

public class ButtonConfig {
    public int marginTop;
    public int marginBottom;
    public int marginRight;
    public int marginLeft;

    public View.OnClickListener clickListener;
    public AdStatusCallbacks popup;
}
