/*
 * Shows one resource type's categories as pager pages with tabs. onCreate reads the type and an
 * optional preselected category id, sets the title for types 3 and 1, and requests the category
 * tree. The reply's magazine root is used for type 1 and the book root for any other type.
 * showCategories builds one page per sublevel, sizes the tab strip by the count and jumps to the
 * preselected category. The search icon opens ReaderSearchActivity and passes this type on.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.CategoryPagerAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCategoryReply;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

import okhttp3.Response;

public class ResourceListActivity extends ToolbarActivity {

    private TabLayout tabLayout;
    private ZViewPager viewPager;

    private int resourceType;   //需要展示的资源类型，分为期刊和图书两类
    /**
     * 0 is treated as no preselection; showCategories then replaces it with the first category's
     * id.
     */
    private int categoryId;    //默认选中的种类的id，如果有的话

    /**
     * Tag of the category request, cancelled in onDestroy.
     */
    private String requestTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_resourcelist);

        resourceType = params.getInt("resource_type");
        categoryId = params.getInt("category_id");

        // Any type other than 3 or 1 leaves the toolbar title unset.
        if (resourceType == 3) {
            setToolbarTitle("\u56fe\u4e66");
        }
        else if (resourceType == 1) {
            setToolbarTitle("\u671f\u520a");
        }

        setRightIcon(R.drawable.btn_search);

        readActivityParams();
    }

    @Override
    protected void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTag);
        super.onDestroy();
    }

    @Override
    protected void onRightButtonClick() {
        Intent i = new Intent(activity, ReaderSearchActivity.class);
        // ReaderSearchActivity searches the type given as "data".
        i.putExtra("data", resourceType);
        startActivity(i);
    }

    private void readActivityParams() {
        tabLayout = (TabLayout) getView(R.id.tabs);
        viewPager = (ZViewPager) getView(R.id.viewpager);

        bindZClickMethods();
    }

    private void bindZClickMethods() {
        requestTag = ReaderApi.getTypeList(new ResultCallback<ReaderCategoryReply>(ReaderCategoryReply.class) {
            @Override
            public void onSuccess(Response result, ReaderCategoryReply data) {
                if (data.data != null) {
                    // Type 1 takes the magazine root; every other value, including 3, takes the
                    // book root.
                    if (resourceType == 1) {
                        showCategories(data.data.magazine);
                    }
                    else {
                        showCategories(data.data.book);
                    }
                }
            }
        });
    }

    private void showCategories(ReaderCategoryReply.ResourceItem rootItem) {
        if (rootItem != null) {
            // A root without sublevels gives an empty list, so the adapter and tabs are built with
            // zero pages.
            ArrayList<ReaderCategoryReply.ResourceItem> infos = rootItem.sublevels != null ? rootItem.sublevels : new ArrayList<ReaderCategoryReply.ResourceItem>();

            // With no preselected id, the first category's id becomes the selection, so
            // findSelectedIndex returns 0.
            if (categoryId == 0 && infos != null && infos.size() > 0) {
                categoryId = infos.get(0).id;
            }

            CategoryPagerAdapter mPagerAdapter = new CategoryPagerAdapter(infos, resourceType, getSupportFragmentManager());
            viewPager.setAdapter(mPagerAdapter);

            for(int i=0; i<infos.size();i++){
                tabLayout.addTab(tabLayout.newTab());
            }

            // Tab strip by count: 0 or 1 hides it, 2 or 3 share the width in fixed mode, and 4 or
            // more scroll. For example, 5 categories give a scrollable strip.
            if(infos.size() <= 1){
                tabLayout.setVisibility(View.GONE);
            }
            else if(infos.size() > 3){
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            }
            tabLayout.setupWithViewPager(viewPager);

            int index = findSelectedIndex(infos);
            // Page 0 is already current after setAdapter, so only a later index needs
            // setCurrentItem.
            if(index > 0){
                viewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Returns the position of the first category whose id equals categoryId, or 0 when categoryId
     * is 0 or no id matches; e.g. ids [7, 12, 30] with categoryId 12 give 1.
     */
    private int findSelectedIndex(ArrayList<ReaderCategoryReply.ResourceItem> infos) {
        int pos = 0;
        if(categoryId != 0){
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).id == categoryId) {
                    pos = i;
                    break;
                }
            }

        }
        return pos;
    }
}
