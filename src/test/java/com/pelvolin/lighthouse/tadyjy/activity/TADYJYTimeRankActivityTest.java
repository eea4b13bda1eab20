package com.pelvolin.lighthouse.tadyjy.activity;

import static com.pelvolin.lighthouse.dyjy.DyjyTesting.texts;

import android.view.View;

import com.pelvolin.lighthouse.Backend;
import com.pelvolin.lighthouse.tadyjy.TadyjyTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TADYJYTimeRankActivityTest {

    @Test
    public void hourRankShowsThePageAndEndsThere() {
        Backend.start();
        TadyjyTesting.login();
        TADYJYTimeRankActivity activity = Robolectric.buildActivity(TADYJYTimeRankActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains("王芳") && texts(root).contains("12.5"));
        Backend.await(() -> texts(root).contains("已经到底了"));
    }
}
