/*
 * Callback for a tapped picture, given every url so a viewer can page through them.
 */
package com.pelvolin.lighthouse.common.widget.richtext;

import java.util.List;

/**
 * Tap on a picture of a rich text: all picture urls of the text and the index of the one tapped.
 */
public interface OnImageClickListener {
    void onImageClick(List<String> urls, int position);
}
