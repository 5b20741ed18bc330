/*
 * Process-wide holder of one optional Typeface read from a file. getTypeface stays null until
 * loadFont finds an existing file, and each later load of an existing file replaces the font.
 */
package com.netease.bugo.sdk.ui;

import android.graphics.Typeface;

import java.io.File;

public class FontManager {
    private static FontManager instance = new FontManager();

    private Typeface typeface;

    public static FontManager getInstance() {
        return instance;
    }

    public void loadFont(String path) {
        if (new File(path).exists()) {
            typeface = Typeface.createFromFile(path);
        }
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
