/*
 * Shows a class description, given as HTML, in a single TextView; the text is passed in through
 * the arguments and read back in onCreate.
 */
package com.pelvolin.lighthouse.gbxx.amodule.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;

/**
 * 班级介绍 Fragment
 */
public class ClassIntroFragment extends ZClickFragment {

    private String description;

    /**
     * The description travels in the arguments under "classDescription".
     */
    public static ClassIntroFragment newInstance(String description) {
        Bundle bundle = new Bundle();
        bundle.putString("classDescription", description);
        ClassIntroFragment fragment = new ClassIntroFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the text back in onCreate; getArguments() must have been set by newInstance.
        description = getArguments().getString("classDescription");
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_introduction;
    }

    @Override protected void createView(@Nullable Bundle savedInstanceState) {
        // The base view is created first so that getView can find the TextView.
        super.createView(savedInstanceState);
        TextView textView = (TextView) getView(R.id.tv_description);
        // A null description is replaced by an empty string before it is parsed as HTML.
        textView.setText(Html.fromHtml(description == null ? "" : description));
    }

    /**
     * There is no network load, because all content comes from the arguments.
     */
    @Override protected void lazyLoad(@Nullable Bundle savedInstanceState) {

    }
}
