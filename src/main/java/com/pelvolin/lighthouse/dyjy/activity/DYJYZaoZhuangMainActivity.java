/*
 * Builds a three-page pager: the tabs take their text from TITLES, and getFragment makes one
 * ZaoZhuangCourseFragment per SUBJECTS id on first request and caches it. The toolbar's right
 * button passes the id of the page on show to DYJYZaoZhuangSearchActivity.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYZaoZhuangPagerAdapter;
import com.pelvolin.lighthouse.dyjy.fragment.ZaoZhuangCourseFragment;
import com.zcolin.gui.ZViewPager;

/**
 * 枣庄课程: three column pages (ct-001 党建时空, ct-002 乡村振兴课堂, ct-003 精品课件); the right button
 * searches the column on show.
 */
public class DYJYZaoZhuangMainActivity extends ToolbarActivity {

    /**
     * SUBJECTS and TITLES are matched by index, and that index is also the pager position, so both
     * arrays must keep the same length and order.
     */
    private static final String[] SUBJECTS = {"ct-001", "ct-002", "ct-003"};
    private static final String[] TITLES   = {"党建时空", "乡村振兴课堂", "精品课件"};

    private ZViewPager    viewPager;
    private TabFragment[] fragments = new TabFragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_zaozhuang_main);
        setToolbarTitle("枣庄课程");
        setRightText("搜索");
        TabLayout tabLayout = getView(R.id.tabs);
        viewPager = getView(R.id.viewpager);
        viewPager.setAdapter(new DYJYZaoZhuangPagerAdapter(this, getSupportFragmentManager()));
        for (String title : TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // These two listeners keep the tabs and the pager in step both ways: swiping selects the
        // tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * The page of a column, made on first use; index 0 to 2.
     */
    public TabFragment getFragment(int index) {
        if (fragments[index] == null) {
            fragments[index] = ZaoZhuangCourseFragment.newInstance(SUBJECTS[index]);
        }
        return fragments[index];
    }

    @Override
    protected void onRightButtonClick() {
        Intent intent = new Intent(activity, DYJYZaoZhuangSearchActivity.class);
        // Example: on the second page getCurrentItem() is 1, so subjectId is ct-002.
        intent.putExtra("subjectId", SUBJECTS[viewPager.getCurrentItem()]);
        startActivity(intent);
    }
}
