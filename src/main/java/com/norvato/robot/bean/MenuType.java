/*
 * All four values are fixed by the constructor, as there are no setters. The instance holds a View
 * reference, so keeping a MenuType beyond its screen keeps that view, and its context, reachable.
 */
package com.norvato.robot.bean;

import android.view.View;

/**
 * A menu category tab: its name, its two icons and the tab's view.
 */
public class MenuType {
    private String typeName;
    private int selectedIoc;
    private int unSelectedIoc;
    private View view;

    public String getTypeName() {
        return typeName;
    }

    public int getSelectedIoc() {
        return selectedIoc;
    }

    public int getUnSelectedIoc() {
        return unSelectedIoc;
    }

    public View getView() {
        return view;
    }

    public MenuType(String typeName, int selectedIoc, int unSelectedIoc, View view) {
        this.typeName = typeName;
        this.selectedIoc = selectedIoc;
        this.unSelectedIoc = unSelectedIoc;
        this.view = view;
    }
}
