/*
 * An immutable pair of an image resource id and a title, read through its two getters.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

/**
 * One cell of the grid dashboard: a section's image and title.
 */
public class Item {

    private final int image;
    private final String title;

    public Item(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
