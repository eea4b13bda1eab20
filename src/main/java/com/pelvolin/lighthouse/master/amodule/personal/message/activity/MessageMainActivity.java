/*
 * Hosts two message lists, personal messages and notices, in a tabbed pager. MessagePagerAdapter
 * calls back into getFragment and getTabTitle, so this activity owns the fragments: each is
 * created on first request and then cached. PERSONAL_TAB_COUNT sets the cache size, the pager's
 * page count and the number of tabs added.
 */
package com.pelvolin.lighthouse.master.amodule.personal.message.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.master.amodule.personal.message.adapter.MessagePagerAdapter;
import com.pelvolin.lighthouse.master.amodule.personal.message.list.MessageAllFragment;
import com.pelvolin.lighthouse.master.amodule.personal.message.list.MessageApplyFragment;
import com.zcolin.gui.ZViewPager;

/**
 * <b>功能描述： </b>消息主页，包括：个人消息、公告消息
 */
public class MessageMainActivity extends ToolbarActivity {
    private TabLayout              tabLayout;
    private ZViewPager             viewPager;
    /**
     * Changing this count also needs matching branches in getTabTitle and createFragment, which
     * only tell position 0 apart from all others.
     */
    public final static int     PERSONAL_TAB_COUNT = 2;

    private MessageAllFragment personalFragment;//个人消息
    private MessageApplyFragment     noticeFragment; //公告消息
    /**
     * The cache is indexed by position, and a slot stays null until that page is first requested.
     */
    private TabFragment[] fragments = new TabFragment[PERSONAL_TAB_COUNT];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_main);
        setToolbarTitle("消息");

        readActivityParams();
        bindZClickMethods();
    }


    /**
     * 查找控件
     */
    private void readActivityParams() {

        tabLayout = (TabLayout) getView(R.id.tabs);
        viewPager = (ZViewPager) getView(R.id.vp_pager);

    }

    /**
     * 设置分页适配器
     */
    private void bindZClickMethods() {
        MessagePagerAdapter messagePagerAdapter = new MessagePagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(messagePagerAdapter);
        // Tabs are wired after the adapter is set, so setupWithViewPager can read the page titles
        // from it.
        setupTabs();
    }

    /**
     * 设置适配UI页面切换
     */
    private void setupTabs() {
        for (int i = 0; i < PERSONAL_TAB_COUNT; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    public String getTabTitle(int position) {

        // Position 0 is the personal tab, and any other position is treated as notices.
        if (position == 0) {
            return "个人消息";
        } else {
            return "公告消息";
        }
    }

    public TabFragment getFragment(int position) {
        // A position outside 0 to PERSONAL_TAB_COUNT-1 throws from the array access.
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
        }
        return fragments[position];
    }

    private TabFragment createFragment(int position) {
        ZClickFragment tabFragment;
        if (position == 0) {
            // The typed fields keep a reference alongside the cached entry in fragments.
            personalFragment = MessageAllFragment.newInstance();
            tabFragment = personalFragment;
        } else {
            noticeFragment = MessageApplyFragment.newInstance();
            tabFragment = noticeFragment;
        }
        return tabFragment;
    }


}
