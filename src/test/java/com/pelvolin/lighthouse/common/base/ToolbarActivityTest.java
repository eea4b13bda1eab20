/*
 * Robolectric tests of the base screen classes. They cover the ToolbarActivity title and left
 * button, and @ZClick methods receiving clicks on their view. They also check that ZClickFragment
 * runs lazyLoad only when first shown, that results from startActivityWithCallback reach the
 * callback of the activity or fragment that started them, and that typed text survives recreation.
 * The two nested classes give the tests a view with a known id to click and a container to host a
 * fragment.
 */
package com.pelvolin.lighthouse.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.ComingSoonActivity;
import com.pelvolin.lighthouse.master.amodule.personal.feedback.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The base screens every page rests on: title bar, @ZClick binding, lazy loading, result callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarActivityTest {

    public static class ClickActivity extends ToolbarActivity {
        int clicks;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.vp_photo);
            setContentView(content);
        }

        /**
         * The handler is private, so the base class can only reach it by reflection. The test
         * expects exactly one call per performClick.
         */
        @ZClick(R.id.vp_photo)
        private void onPhotoClick(View v) {
            clicks++;
        }
    }

    /**
     * Counts lazyLoad calls. It inflates an existing layout, and the tests read nothing from it.
     */
    public static class LazyFragment extends ZClickFragment {
        int loads;

        @Override
        protected int getRootViewLayId() {
            return R.layout.activity_coming_soon;
        }

        @Override
        protected void lazyLoad(@Nullable Bundle savedInstanceState) {
            loads++;
        }
    }

    @Test
    public void showsTitleAndRunsZClickAndLeftButtonCloses() {
        // ComingSoonActivity is expected to put 敬请期待 into toolbar_title through the base class's
        // title bar.
        ComingSoonActivity soon = Robolectric.buildActivity(ComingSoonActivity.class).setup().get();
        assertEquals("敬请期待", ((TextView) soon.findViewById(R.id.toolbar_title)).getText().toString());

        ClickActivity activity = Robolectric.buildActivity(ClickActivity.class).setup().get();
        activity.findView(R.id.vp_photo).performClick();
        assertEquals(1, activity.clicks);
        // The left button closes the screen: after its click the activity reports isFinishing.
        activity.getLeftButton().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fragmentLoadsOnceWhenFirstShown() {
        ClickActivity activity = Robolectric.buildActivity(ClickActivity.class).setup().get();
        LazyFragment fragment = new LazyFragment();
        // The fragment is hidden before it is attached, so creating its view in commitNow must not
        // load, and the count stays 0.
        fragment.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.vp_photo, fragment).commitNow();
        assertEquals(0, fragment.loads);
        // Shown, hidden, then shown again: only the first showing loads, so the count ends at 1,
        // not 2.
        fragment.setUserVisibleHint(true);
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.loads);
    }

    @Test
    public void resultReachesTheCallbackOfActivityAndFragment() {
        ClickActivity activity = Robolectric.buildActivity(ClickActivity.class).setup().get();
        LazyFragment fragment = new LazyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.vp_photo, fragment).commitNow();
        // got[0] takes the activity callback's extra and got[1] the fragment callback's result
        // code. An array lets the anonymous callbacks write to them.
        final int[] got = new int[2];
        Intent toActivity = new Intent(activity, ComingSoonActivity.class);
        activity.startActivityWithCallback(toActivity, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                got[0] = data.getIntExtra("n", 0);
            }
        });
        // The action "f" makes this intent differ from toActivity, so the two requests stay apart
        // when results are delivered by intent.
        Intent toFragment = new Intent(activity, ComingSoonActivity.class).setAction("f");
        fragment.startActivityWithCallback(toFragment, new ActivityResultHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                got[1] = resultCode;
            }
        });
        ShadowActivity shadow = shadowOf(activity);
        // receiveResult delivers a result for the request that was started with this intent. The
        // activity callback must read 7 back from extra "n".
        shadow.receiveResult(toActivity, Activity.RESULT_OK, new Intent().putExtra("n", 7));
        // RESULT_CANCELED is 0, so the fragment callback must see the raw code 5, which matches
        // neither standard result.
        shadow.receiveResult(toFragment, Activity.RESULT_CANCELED + 5, new Intent());
        assertEquals(7, got[0]);
        assertEquals(5, got[1]);
    }

    @Test
    public void aScreenRecreatedTwiceKeepsWhatWasTypedLast() {
        // Each recreate builds a new activity from the previous one's saved state.
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.et_content)).setText("first");
        screen.recreate();
        ((EditText) screen.get().findViewById(R.id.et_content)).setText("second");
        screen.recreate();
        // The text typed after the first recreate, "second", must replace the "first" that the
        // earlier state carried.
        assertEquals("second", ((EditText) screen.get().findViewById(R.id.et_content)).getText().toString());
    }
}
