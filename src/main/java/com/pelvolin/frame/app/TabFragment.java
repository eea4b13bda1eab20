/*
 * Base fragment that inflates its layout once and keeps it, so when the view is destroyed and
 * recreated (as in a ViewPager) the same view comes back with its state instead of being built
 * again. On first inflation onCreateView runs onRootViewCreated and then createView. lazyLoad
 * fires once, from whichever of onCreateView, createView, setUserVisibleHint or onHiddenChanged
 * first finds that the view is built, the user-visible hint is set and the fragment is not hidden.
 * Activity results for requests started here are routed through an ActivityResultHelper made on
 * first use.
 */
package com.pelvolin.frame.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment with a root layout (getRootViewLayId) inflated once and kept across view recreation,
 * createView for the setup, and lazyLoad, run once when the fragment is first shown: its view
 * exists, it is not hidden and, inside a ViewPager, its page is the current one.
 */
public abstract class TabFragment extends Fragment {
    protected FragmentActivity mActivity;
    /** True from onDetach on; replies arriving later must not touch the views. */
    protected boolean mIsDetached;
    private View rootView;
    private Bundle savedState;
    private boolean isViewCreated;
    private boolean isLazyLoaded;
    private ActivityResultHelper resultHelper;

    protected abstract int getRootViewLayId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mIsDetached = false;
    }

    @Override
    public void onDetach() {
        mIsDetached = true;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse rootView and first detach it from its
        // old parent, since a view that still has a parent cannot be added to the new container.
        if (rootView == null) {
            // Kept so that lazyLoad, which may run much later from setUserVisibleHint, still
            // receives the state of the first creation.
            savedState = savedInstanceState;
            rootView = inflater.inflate(getRootViewLayId(), container, false);
            onRootViewCreated(rootView);
            createView(savedInstanceState);
            // Set here as well as in the super createView, so lazyLoad still runs for subclasses
            // that override createView without calling super.
            isViewCreated = true;
            tryLazyLoad();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /** Hook between inflating the root layout and createView. */
    protected void onRootViewCreated(View root) {
    }

    /** Sets up the views; the super call runs lazyLoad at once when the fragment is showing. */
    protected void createView(@Nullable Bundle savedInstanceState) {
        isViewCreated = true;
        tryLazyLoad();
    }

    /** Loads the data, once, the first time the fragment shows. */
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        // All four must hold, and isLazyLoaded is set before the call so a lazyLoad that changes
        // visibility cannot start itself again. Example: a second ViewPager page gets its view
        // while its hint is false, so nothing runs until setUserVisibleHint(true).
        if (isViewCreated && !isLazyLoaded && getUserVisibleHint() && !isHidden()) {
            isLazyLoaded = true;
            lazyLoad(savedState);
        }
    }

    /** The view with this id in the root layout. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // Works only after onCreateView; before that rootView is null and the lookup throws
        // NullPointerException. The cast is unchecked, so a wrong T fails at the caller's
        // assignment.
        return (T) rootView.findViewById(id);
    }

    /** Starts an activity and hands its result to the callback. */
    public void startActivityWithCallback(Intent intent, ActivityResultHelper.ActivityResultCallback callback) {
        // Created on first use, so fragments that never start an activity for a result carry no
        // helper.
        if (resultHelper == null) {
            resultHelper = new ActivityResultHelper(this);
        }
        resultHelper.startForResult(intent, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super always runs; the helper is asked only once startActivityWithCallback has created
        // it.
        if (resultHelper != null) {
            resultHelper.handleResult(requestCode, resultCode, data);
        }
    }
}
