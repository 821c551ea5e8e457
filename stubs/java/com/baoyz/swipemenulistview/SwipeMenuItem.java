/*
 * Stand-in for the SwipeMenuListView library (com.baoyz), which no registry serves: one item of a
 * row's swipe menu. The obfuscated setters the app calls: b(Drawable) background, g(int) width in
 * px, a(String)/setTitle(String) title, b(int) title size in sp, c(int) title colour.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private Drawable background;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
    }

    /** Sets the background (setBackground). */
    public void b(Drawable background) {
        this.background = background;
    }

    /** Sets the width in pixels (setWidth). */
    public void g(int width) {
        this.width = width;
    }

    /** Sets the title (setTitle). */
    public void a(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Sets the title size in sp (setTitleSize). */
    public void b(int titleSize) {
        this.titleSize = titleSize;
    }

    /** Sets the title colour (setTitleColor). */
    public void c(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public int getWidth() {
        return width;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
