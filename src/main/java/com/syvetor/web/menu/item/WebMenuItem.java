/*
 * One menu entry with a style type taken from the TYPE_ constants, display text, an image source,
 * a script string and a badge value. hasBadge and clearBadge read and reset the badge, and
 * WebMenu.hasBadge combines their results.
 */
package com.syvetor.web.menu.item;

public class WebMenuItem {

    /**
     * 无样式
     */
    public static final int TYPE_NONE = 0;

    /**
     * 图标样式
     */
    public static final int TYPE_ICON = 1;

    /**
     * 按钮样式
     */
    public static final int TYPE_BUTTON = 2;


    /**
     * Expected to hold TYPE_NONE, TYPE_ICON or TYPE_BUTTON, but setType stores any int without
     * checking it.
     */
    private int type;
    private String text;
    private String src;
    private String javascript;
    /**
     * This works as a flag: hasBadge is true only for 1, so a value such as 2 counts as no badge.
     */
    private int badge;

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJavascript() {
        return javascript;
    }

    public void setJavascript(String javascript) {
        this.javascript = javascript;
    }

    public boolean hasBadge(){
        return this.badge == 1;
    }

    /**
     * Setting the badge to 0 makes hasBadge false, and WebMenu.hasBadge then turns false too
     * unless another item still has a badge.
     */
    public void clearBadge(){
        this.badge = 0;
    }
}
