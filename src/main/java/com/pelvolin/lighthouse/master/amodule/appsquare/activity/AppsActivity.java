/*
 * Shows the app list in a four-column grid where the subscribed and the available apps share one
 * adapter, and lets the user reorder or change subscriptions in an edit mode. onCreate builds the
 * grid and takes the full catalogue, then loadAdapter derives the subscribed list from it and
 * hands both lists to the adapter. The toolbar right button toggles edit mode. The left button and
 * back cancel edit mode by rebuilding the adapter from the catalogue. readActivityParams stores
 * the adapter's subscribed apps and reports RESULT_OK.
 */
package com.pelvolin.lighthouse.master.amodule.appsquare.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.account.AppsCatalog;
import com.pelvolin.lighthouse.master.amodule.appsquare.adapter.AppsAdapter;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;

import java.util.ArrayList;

/**
 * 应用市场界面
 */
public class AppsActivity extends ToolbarActivity implements AppsAdapter.ItemClickListener, AppsAdapter.EditModeListener {

    private RecyclerView recyclerView;
    private AppsAdapter adapter;
    private ArrayList<AppsItemEntity> allApps, selectedApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        setToolbarTitle("应用");
        setRightText("编辑");

        initRecyclerView();
        allApps = AppsCatalog.createDefaultApps();//所有可供应用初始化
        loadAdapter();

    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerview_app);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);//网格
        recyclerView.setLayoutManager(layoutManager);
        // The lookup reads the adapter field, which is only assigned later in loadAdapter; this
        // works because spans are asked for during layout, after setAdapter. With 4 columns, a
        // type 1 or 2 item fills a quarter of a row and any other type fills all four.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {//获取item跨度,类型1和2占一格，其余占满一行

                int viewType = adapter.getItemViewType(position);

                switch (viewType) {
                    case 1:
                    case 2:
                        return 1;
                    default:
                        return 4;
                }
            }
        });
    }

    /**
     * Each call builds a fresh adapter with a subscribed list recomputed from allApps, so any
     * order or selection made in edit mode is dropped unless it was saved first.
     */
    private void loadAdapter() {
        // 默认已订阅应用
        selectedApps = AppsCatalog.filterAndOrderApps(allApps);

        // 创建adapter
        adapter = new AppsAdapter(recyclerView, selectedApps, allApps);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        adapter.setEditModeListener(this);
    }

    @Override
    public void onItemClick(View view, int position, int viewType) {
        AppsItemEntity app = null;
        // The position indexes the list that matches the view type: type 0 reads selectedApps,
        // type 1 reads allApps, and any other type opens nothing.
        if (viewType == 0) {//已订阅区域
            app = selectedApps.get(position);
        } else if (viewType == 1) {//可订阅区域
            app = allApps.get(position);
        }
        if (app != null) {
            AppsCatalog.openApp(activity, app);
        }
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        if (adapter.isEditMode()) {
            adapter.exitEditMode();
        } else {
            adapter.enterEditMode();
        }
    }

    @Override
    protected void onLeftButtonClick() {
        // Cancelling re-runs loadAdapter so the grid returns to the stored subscription; outside
        // edit mode the base class handles the button.
        if (adapter.isEditMode()) {
            adapter.cancelEditMode();
            loadAdapter();
        } else {
            super.onLeftButtonClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path, so a back press during edit mode cancels the edit
        // instead of leaving the screen.
        onLeftButtonClick();
    }


    // 编辑完成后保存已订阅应用
    @Override
    public void readActivityParams() {
        setRightText("编辑");
        // Saves the adapter's current subscribed list and sets RESULT_OK for the caller.
        AppsCatalog.saveMartApps(adapter.getSubscribedApps());
        setResult(RESULT_OK);
    }

    @Override
    public void bindZClickMethods() {

        setRightText("编辑");
    }


    @Override
    public void onEditStarted() {
        setRightText("完成");
    }
}
