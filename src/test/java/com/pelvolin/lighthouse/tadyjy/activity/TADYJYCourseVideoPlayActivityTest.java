package com.pelvolin.lighthouse.tadyjy.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.find;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.row;
import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.TadyjyTesting;
import com.zcolin.gui.ZViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TADYJYCourseVideoPlayActivityTest {

    @Test
    public void aClassCourseOpensItsVideo() {
        Backend.start();
        TadyjyTesting.login();
        Intent classIntent = new Intent();
        classIntent.putExtra("classId", "301");
        TADYJYClassActivity activity = Robolectric.buildActivity(TADYJYClassActivity.class, classIntent).setup().get();
        View root = activity.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("2026年度发展对象培训班"));
        ((ZViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        Backend.await(() -> texts(root).contains("党的基本知识"));
        row(find(root, "党的基本知识")).performClick();
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TADYJYCourseVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        TADYJYCourseVideoPlayActivity player = Robolectric.buildActivity(TADYJYCourseVideoPlayActivity.class, intent).setup().get();
        assertEquals("党的基本知识", ((android.widget.TextView) player.findViewById(R.id.tv_title)).getText().toString());
    }
}
