package com.melriria.photostamper.model;

import android.content.res.TypedArray;

/**
 * One drawer row: its label and the drawer's icon array.
 */
public class NavDrawerItem {
    private String title;
    private TypedArray img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TypedArray getImg() {
        return img;
    }

    public void setImg(TypedArray img) {
        this.img = img;
    }
}
