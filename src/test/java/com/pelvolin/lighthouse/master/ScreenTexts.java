/*
 * Searches a view tree depth-first for a visible TextView whose text equals the given string
 * exactly.
 */
package com.pelvolin.lighthouse.master;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what a screen shows by its text. */
public final class ScreenTexts {

    private ScreenTexts() {
    }

    /** The shown view under {@code v} whose text is {@code text}, else null. */
    public static View find(View v, String text) {
        // A view that is not VISIBLE is skipped together with all its children, so text under a
        // hidden parent never matches.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of the CharSequence, and a Button also matches
        // because it is a TextView. The first match in child order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
