/*
 * Displays a class description, handed over as a fragment argument, as HTML-formatted text; it
 * makes no requests, so lazyLoad is empty.
 */
package com.pelvolin.lighthouse.dyjy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;

/**
 * desc : 班级的介绍
 */

public class ClassIntroFragment extends ZClickFragment {


    private String description;

    /**
     * The description travels in the arguments under classDescription, the key that onCreate reads
     * back.
     */
    public static ClassIntroFragment newInstance(String classDescription) {
        Bundle args = new Bundle();
        args.putString("classDescription", classDescription);
        ClassIntroFragment fragment = new ClassIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the value is ready before createView sets the text. It stays null if
        // no description was passed.
        description = getArguments().getString("classDescription");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_dyjy_class_introduction;
    }


    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        super.createView(savedInstanceState);
        TextView tv_description = getView(R.id.tv_description);
        // The description is read as HTML, so its markup becomes formatting; a null description
        // shows nothing.
        tv_description.setText(Html.fromHtml(description == null ? "" : description));
    }

    /**
     * Empty because the content comes entirely from the arguments.
     */
    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {

    }

}
