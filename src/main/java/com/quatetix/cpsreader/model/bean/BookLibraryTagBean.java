/*
 * A library filter tag built locally. The name is fixed at construction, and only the selected
 * flag can change afterwards.
 */
package com.quatetix.cpsreader.model.bean;

/**
 * 书库筛选标签
 */
public class BookLibraryTagBean {

    private String name;
    private boolean selected;

    public BookLibraryTagBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
