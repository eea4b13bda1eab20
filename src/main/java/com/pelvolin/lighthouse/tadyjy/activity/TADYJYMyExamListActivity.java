/*
 * Shows DyjyExamListFragment, created with argument "0", as the only content of a toolbar screen
 * titled 我的考试.
 */
package com.pelvolin.lighthouse.tadyjy.activity;

import android.os.Bundle;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.tadyjy.archives.DyjyExamListFragment;

/**
 * 我的考试
 * 展示DyjyExamListFragment
 */
public class TADYJYMyExamListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channelnewslist);
        setToolbarTitle("我的考试");

        DyjyExamListFragment fragment = DyjyExamListFragment.newInstance("0");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_layout, fragment)
                .commit();
    }

}
