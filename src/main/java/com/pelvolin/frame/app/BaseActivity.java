package com.pelvolin.frame.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;

import com.pelvolin.frame.permission.PermissionManager;
import com.pelvolin.frame.util.ActivityStack;

/**
 * Base activity that registers itself in ActivityStack for its lifetime, keeps extras across
 * recreation, caches views and routes activity results and permission results.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Reference to current {@link Activity}
     */
    protected Activity activity;

    /**
     * Contains all extras saved using {@link #onSaveInstanceState(Bundle)}
     */
    protected Bundle params;

    /**
     * Backs isDestroyed() and is set to true before super.onDestroy runs.
     */
    private boolean destroyed;

    /**
     * Keyed by view id. A lookup that found nothing stores null, so findViewById is tried again on
     * the next call.
     */
    private final SparseArray<View> viewCache = new SparseArray<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        destroyed = false;
        activity = this;
        ActivityStack.addActivity(this);
        // Runs after registration. From here on params is never null.
        readExtras(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        activity = null;
        ActivityStack.removeActivity(this);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reads values from saved instance if not null or from intent otherwise
     *
     * @param savedInstanceState
     */
    protected void readExtras(Bundle savedInstanceState) {
        // A fresh bundle on every call. A saved state takes priority over the intent extras, and
        // with neither source the bundle stays empty.
        params = new Bundle();
        if (savedInstanceState != null) {
            params.putAll(savedInstanceState);
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            params.putAll(getIntent().getExtras());
        }
    }

    /**
     * 把view缓存起来，避免重复调用findViewById降低程序效率
     *
     * @param id view 的ID号
     * @return R.id.view
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        // Unchecked cast: if the caller's expected type does not match the view's real class, the
        // ClassCastException occurs at the call site.
        return (T) view;
    }


    public ProgressDialog getProgressDialog() {
        return null;
    }

    /* ********************** 返回结果的请求回调 *********************** */

    private ActivityResultHelper resultDispatcher;

    /**
     * 基于回调的请求返回结果机制。<br/>
     * 使用方法：<br/>
     * <code>
     * <ol>
     * <li>在代码中startActivityWithCallback在实现ActivityResultCallback</li>
     * </ol>
     * </code>
     *
     * @param intent
     * @param callback
     */
    public void startActivityWithCallback(Intent intent, ActivityResultHelper.ActivityResultCallback callback) {
        // Created on the first request and then reused, so its request codes keep increasing
        // across calls.
        if (resultDispatcher == null) {
            resultDispatcher = new ActivityResultHelper(this);
        }
        resultDispatcher.startForResult(intent, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultDispatcher != null) {
            // Results for requests that were not started through startActivityWithCallback find no
            // callback and are ignored.
            resultDispatcher.handleResult(requestCode, resultCode, data);
        }
    }

    /* ********************** 申请权限的请求回调 (6.0之后) *********************** */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is ignored here because the manager matches results by permission name
        // only.
        PermissionManager.getInstance().dispatchPermissionResult(permissions, grantResults);
    }

    /* ****************** Save activity state into bundle **************** */

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (params != null) {
            // Copies extras into the saved state so that readExtras gets them back when the
            // activity is recreated. The framework's own state is saved after them, so that a
            // state read back from an earlier save does not replace it.
            outState.putAll(params);
        }
        super.onSaveInstanceState(outState);
    }
}
