/*
 * Builds styled text piece by piece. Each append adds text and styles only that range, with
 * exclusive bounds so text added later does not take on the style. build returns the same mutable
 * builder, not a copy, so appends made after build still change it.
 */
package com.pelvolin.frame.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;

import com.pelvolin.frame.app.AppHolder;

public class SpannableBuilder {
    private SpannableStringBuilder builder;

    public SpannableBuilder() {
        builder = new SpannableStringBuilder();
    }

    public SpannableBuilder appendSize(String text, int size) {
        int start = builder.length();
        builder.append(text);
        // Example: after "ab", appending "cde" puts the span over positions 2 to 5.
        int end = start + text.length();
        builder.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableBuilder appendTextAppearance(String text, int resId) {
        int start = builder.length();
        builder.append(text);
        int end = start + text.length();
        builder.setSpan(new TextAppearanceSpan(AppHolder.app, resId), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
