/*
 * Pairs a title string with a Drawable; both fields are private and only readable through the two
 * getters.
 */
package com.beltatec.android.response;

import android.graphics.drawable.Drawable;

public class TitledIcon {
    private String title;
    private Drawable icon;

    public TitledIcon(String title, Drawable icon){
        this.title = title;
        this.icon = icon;
    }

    public String getTitle(){
        return title;
    }

    public Drawable getIcon(){
        return icon;
    }

}
