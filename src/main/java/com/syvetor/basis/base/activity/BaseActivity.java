/*
 * Base activity that makes the status bar transparent right after super.onCreate, before any
 * content view is set, unless a subclass's isNeedTranslateBar returns false.
 */
package com.syvetor.basis.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.basis.utils.statusbar.StatusBarUtils;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeContentView();
    }

    protected void initBeforeContentView() {
        if (isNeedTranslateBar()) {
            StatusBarUtils.makeStatusBarTransparent(this);
        }
    }

    protected boolean isNeedTranslateBar() {
        return true;
    }
}
