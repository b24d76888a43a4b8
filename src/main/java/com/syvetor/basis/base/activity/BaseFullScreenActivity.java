/*
 * Base activity that applies WindowUtils full-screen settings in initBeforeContentView, after
 * BaseActivity's own version runs.
 */
package com.syvetor.basis.base.activity;

import com.syvetor.basis.utils.WindowUtils;

public abstract class BaseFullScreenActivity extends BaseActivity {
    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        WindowUtils.applyFullScreen(this);
    }
}
