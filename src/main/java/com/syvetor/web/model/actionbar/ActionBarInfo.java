/*
 * Plain holder for an action bar's two parts: a list of ActionBarItem and an ActionBarHideInfo
 * that carries a second list and its icon. Both fields stay null until their setters run, and the
 * setters keep the caller's objects.
 */
package com.syvetor.web.model.actionbar;

import java.util.ArrayList;

public class ActionBarInfo {

    private ArrayList<ActionBarItem> normalList;
    private ActionBarHideInfo hideInfo;

    
    public void setHideInfo(ActionBarHideInfo action_bar_hide_info) {
        this.hideInfo = action_bar_hide_info;
    }

    public ActionBarHideInfo getHideInfo() {
        return this.hideInfo;
    }

    public void setNormalList(ArrayList<ActionBarItem> action_bar_normal_list) {
        this.normalList = action_bar_normal_list;
    }

    public ArrayList<ActionBarItem> getNormalList() {
        return this.normalList;
    }
}
