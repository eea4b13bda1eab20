/*
 * Hosts any e-branch Fragment named by class inside a FrameLayout built in code. The start methods
 * put the fragment's class name and any extra Bundle into the Intent. onCreate reads them back
 * from params, which also become the fragment's arguments. The toolbar is hidden unless showHeader
 * is true.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;

/**
 * Shows one fragment of the e-branch, given by class, with the extras as its arguments. The title
 * bar shows only when started with a header.
 */
public class NewEBranchContainerActivity extends ToolbarActivity {

    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        startWithBundle(context, fragmentClass, null);
    }

    public static void startWithBundle(Context context, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, NewEBranchContainerActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Put in after the bundle, so it overrides any fragmentClass key the bundle carried.
        intent.putExtra("fragmentClass", fragmentClass.getName());
        context.startActivity(intent);
    }

    public static void startWithHeader(Activity activity, Class<? extends Fragment> fragmentClass, boolean showHeader, String title) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showHeader", showHeader);
        bundle.putString("title", title);
        startWithBundle(activity, fragmentClass, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id so the fragment transaction can target it.
        container.setId(R.id.neb_container);
        setContentView(container);
        if (params.getBoolean("showHeader")) {
            setToolbarTitle(params.getString("title"));
        } else {
            ((View) getTitleView().getParent()).setVisibility(View.GONE);
        }
        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, params.getString("fragmentClass"), params);
            getSupportFragmentManager().beginTransaction().add(R.id.neb_container, fragment).commit();
        }
    }
}
