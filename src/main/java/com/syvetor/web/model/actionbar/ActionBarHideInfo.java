/*
 * Plain holder pairing a list of ActionBarItem with an icon string, stored inside ActionBarInfo.
 * setHideList keeps the caller's list object, so later edits to that list show through
 * getHideList.
 */
package com.syvetor.web.model.actionbar;

import java.util.ArrayList;

public class ActionBarHideInfo {
    private ArrayList<ActionBarItem> hideList;
    private String icon;


    public void setHideList(ArrayList<ActionBarItem> action_bar_hide_list) {
        this.hideList = action_bar_hide_list;
    }

    public ArrayList<ActionBarItem> getHideList() {
        return this.hideList;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return this.icon;
    }
}
