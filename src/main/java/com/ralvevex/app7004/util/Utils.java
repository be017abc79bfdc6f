/*
 * Static helpers: a null-or-empty string check and a grey hint color for text input layouts.
 */
package com.ralvevex.app7004.util;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.google.android.material.textfield.TextInputLayout;

public final class Utils {

    private Utils() {
    }

    public static boolean isEmptyOrNullString(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Shows the layout's hint in grey, focused or not.
     */
    public static void setInputTextLayoutGrey(TextInputLayout layout) {
        ColorStateList grey = ColorStateList.valueOf(Color.GRAY);
        // Both colors are set: one for the hint resting in the field, the other for the floated,
        // focused hint.
        layout.setDefaultHintTextColor(grey);
        layout.setHintTextColor(grey);
    }
}
