/*
 * Pairs a title with its content; both fields are public and can change after construction.
 */
package com.syvetor.basis.bean;

public class WidgetTypeBean {
    public String title;
    public String content;

    public WidgetTypeBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
