/*
 * Checks that tapping a picture in a RichTextView starts PhotoDetailActivity with every picture
 * url and the tapped index. It also checks that the viewer's title shows position over total. A
 * ComingSoonActivity serves only as the host that receives the started intent.
 */
package com.pelvolin.lighthouse.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.widget.richtext.RichTextView;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pictures of a rich text open in the photo viewer at the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    @Test
    public void tappedPictureOpensViewerAtItsPosition() {
        ComingSoonActivity host = Robolectric.buildActivity(ComingSoonActivity.class).setup().get();
        RichTextView text = new RichTextView(host);
        text.setRichText("<p>a</p><img src=\"http://img.example/1.png\"/><img src=\"http://img.example/2.png\"/>");
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The test relies on the paragraph text adding no clickable span, so spans[1] is the
        // second picture.
        spans[1].onClick(text);

        Intent started = shadowOf(host).getNextStartedActivity();
        NewsPhotoBean bean = started.getParcelableExtra("data");
        // index is zero-based, so the second picture is 1.
        assertEquals(1, bean.index);
        assertEquals("http://img.example/2.png", bean.imgarray.get(1));

        PhotoDetailActivity viewer = Robolectric.buildActivity(PhotoDetailActivity.class, started).setup().get();
        TextView title = (TextView) viewer.findViewById(R.id.toolbar_title);
        // The title is index + 1 over the picture count, so index 1 shows as 2/2; paging to item 0
        // changes it to 1/2.
        assertEquals("2/2", title.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.vp_photo)).setCurrentItem(0);
        assertEquals("1/2", title.getText().toString());
    }
}
