/*
 * Plain holder for one action-bar entry's action, icon and name strings, all null until set.
 * Nothing is checked, so each getter returns whatever was last stored, null or empty included.
 */
package com.syvetor.web.model.actionbar;

public class ActionBarItem {
    private String action;
    private String icon;
    private String name;

    
    public String getName() {
        return this.name;
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return this.icon;
    }
}
