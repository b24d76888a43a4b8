/*
 * Holds a menu's display type and its item list; isIcon and hasBadge derive display state from
 * these two fields.
 */
package com.syvetor.web.menu.item;

import java.util.List;

public class WebMenu {
    private int type;

    private List<WebMenuItem> items;

    public List<WebMenuItem> getItems() {
        return items;
    }

    public void setItems(List<WebMenuItem> items) {
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only type 1 counts as icon, the same value as WebMenuItem.TYPE_ICON.
     */
    public boolean isIcon() {
        return this.type == 1;
    }

    /**
     * Returns at the first item with a badge, and gives false for an empty list. The items must be
     * set first, because iterating a null list throws NullPointerException.
     */
    public boolean hasBadge() {
        for (WebMenuItem item : items) {
            if (item.hasBadge()) {
                return true;
            }
        }

        return false;
    }
}
