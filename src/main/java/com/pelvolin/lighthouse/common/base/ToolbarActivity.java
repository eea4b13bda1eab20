/*
 * Base screen that puts a title bar above each content view and binds ZClick methods. onCreate
 * reads the class's ActivityParam first. That setting decides the window flags, whether
 * setContentView adds the bar, whether the bar is padded for a see-through status bar, and whether
 * onResume and onPause report to ActivityTracker.
 */
package com.pelvolin.lighthouse.common.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.BaseActivity;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.stats.ActivityTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Activity with a title bar (include_toolbar: left button, title, right button) above the content
 * set by setContentView. {@link ActivityParam} on the class chooses tool bar, immersive status bar,
 * full screen and page tracking; {@link ZClick} methods are bound after setContentView.
 */
@ActivityParam
public class ToolbarActivity extends BaseActivity {
    private ActivityParam activityParam;
    private View          toolbar;
    private TextView      titleView;
    private TextView      leftButton;
    private TextView      rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read and applied before super.onCreate so the window flags are set before any content is
        // attached. Full screen takes precedence over the translucent status bar.
        activityParam = getClass().getAnnotation(ActivityParam.class);
        if (activityParam.isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (isImmersive()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (activityParam.isAnalyzeAutoStart()) {
            ActivityTracker.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        if (activityParam.isAnalyzeAutoStart()) {
            ActivityTracker.onPause(this);
        }
        super.onPause();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (isShowToolBar()) {
            // Inflating with no parent and going through setContentView(View) adds the bar and
            // binds ZClick only once. The layout root's own layout_ attributes are dropped,
            // because the content is given weight-based params instead.
            setContentView(getLayoutInflater().inflate(layoutResID, null));
        } else {
            super.setContentView(layoutResID);
            bindZClick(this, getWindow().getDecorView());
        }
    }

    @Override
    public void setContentView(View view) {
        if (isShowToolBar()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            toolbar = getLayoutInflater().inflate(R.layout.include_toolbar, root, false);
            root.addView(toolbar);
            // Height 0 with weight 1 gives the content all the height the bar leaves.
            root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            // Fills titleView and the buttons; until this has run, the bar setters below have no
            // views to work on.
            initToolbar();
            view = root;
        }
        super.setContentView(view);
        // Bound against the decor view so that ids in both the title bar and the content are
        // found.
        bindZClick(this, getWindow().getDecorView());
    }

    private void initToolbar() {
        // The title bar is the screen's support action bar; its own title stays in toolbar_title.
        setSupportActionBar((Toolbar) toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        leftButton = (TextView) toolbar.findViewById(R.id.toolbar_btn_left);
        rightButton = (TextView) toolbar.findViewById(R.id.toolbar_btn_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClick();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });
        if (isImmersive()) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            // Grows the bar by the padding so its content keeps its height: a 168px bar with a
            // 72px status bar becomes 240px with 72px of top padding.
            toolbar.getLayoutParams().height += statusBarHeight;
        }
    }

    /** Back by default. */
    protected void onLeftButtonClick() {
        // Overriding this changes both the left button and SwipeBackActivity's swipe.
        finish();
    }

    protected void onRightButtonClick() {
    }

    private boolean isShowToolBar() {
        return activityParam.isShowToolBar() && !activityParam.isFullScreen();
    }

    public boolean isImmersive() {
        return activityParam.isImmerse() && !activityParam.isFullScreen();
    }

    /**
     * Like the other bar setters, this needs the bar: titleView is set only in initToolbar. Call
     * it after setContentView, and only on a screen that shows the bar.
     */
    public void setToolbarTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setToolbarColor(int color) {
        toolbar.setBackgroundColor(color);
    }

    public void setLeftIcon(int resId) {
        // Clearing the text leaves only the icon on the button.
        leftButton.setText(null);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightText(CharSequence text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setRightIcon(int resId) {
        rightButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        rightButton.setVisibility(View.VISIBLE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    /** The view with this id (cached, see getView). */
    public <T extends View> T findView(int id) {
        return getView(id);
    }

    /**
     * Sets each {@link ZClick} method of target (a method taking one View) as the click listener
     * of the views with its ids under root.
     */
    static void bindZClick(final Object target, View root) {
        // Walks up from the target's class and stops at the first class whose name starts with
        // "android", so framework methods are never scanned. A subclass is scanned before its
        // parents, so when both bind the same id, the parent's listener is set last and stays.
        for (Class<?> c = target.getClass(); !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                ZClick zClick = method.getAnnotation(ZClick.class);
                if (zClick == null) {
                    continue;
                }
                // Lets private annotated methods be called.
                method.setAccessible(true);
                for (int id : zClick.value()) {
                    View view = root.findViewById(id);
                    // Ids that are not found under root are skipped without error.
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The method must take exactly one View; invoke rejects any
                                    // other signature when the view is clicked.
                                    method.invoke(target, v);
                                } catch (InvocationTargetException e) {
                                    // Unwraps the exception the method threw, so the crash shows
                                    // its real cause rather than the reflection wrapper.
                                    throw new RuntimeException(e.getCause());
                                } catch (IllegalAccessException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
