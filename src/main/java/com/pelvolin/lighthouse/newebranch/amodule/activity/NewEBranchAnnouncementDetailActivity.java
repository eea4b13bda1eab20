/*
 * Shows one announcement in full. The id and type come from a "data" bundle, and the type chooses
 * both the toolbar title and which detail endpoint to call. A type of "0" means party-affairs
 * publicity; any other value, including null, means a notice. The reply fills the title, the
 * publish time, the rich-text body and a list of attachments. Tapping an attachment opens
 * FileActivity with the attachment's content, and any request still pending is cancelled when the
 * screen is destroyed.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.widget.richtext.RichTextView;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.AnnouncementFileAdapter;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementPublicDetailReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;

import okhttp3.Response;

/**
 * 通知公告及党务公开详情页
 */
public class NewEBranchAnnouncementDetailActivity extends ToolbarActivity {

    private RichTextView contentView;
    private TextView tv_title;
    private TextView tv_timedetai;
    private RecyclerView recyclerView;

    private String announcementId;
    private String type;

    private AnnouncementFileAdapter adapter;
    /**
     * Slot 0 holds the notice-detail request and slot 1 the publicity-detail request. Only one
     * slot is filled per screen, and both are handed to cancelRequests in onDestroy.
     */
    private String[] requests = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_announcement_detail);
        // Precondition: the caller puts a Bundle under "data" with "id", plus an optional "type".
        // The list screen sends type "1".
        Bundle b = getIntent().getBundleExtra("data");
        announcementId = b.getString("id");
        type = b.getString("type");

        // Without an id, the screen finishes before any view lookup or request. The return stops
        // onCreate from going on to load with a null id.
        if (announcementId == null) {
            ToastUtils.show("数据传递错误");
            activity.finish();
            return;
        }

        if ("0".equals(type)) {
            setToolbarTitle("党务公开详情");
        } else {
            setToolbarTitle("通知公告详情");
        }

        // Views are looked up before the load starts, because the load's success callback writes
        // into them.
        readActivityParams();
        bindZClickMethods();

        adapter = new AnnouncementFileAdapter(this);
        // Vertical scrolling is turned off in this layout manager, so the attachment list does not
        // scroll on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<AnnouncementDetailReply.AnnouncementHtmlListBean>() {
            @Override
            public void onItemClick(View view, int position, AnnouncementDetailReply.AnnouncementHtmlListBean item) {
                // The attachment's content travels under the key "url", and FileActivity renders
                // that string as HTML.
                Intent intent = new Intent(activity, FileActivity.class);
                intent.putExtra("url", item.content);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever detail request this screen issued.
        HttpRequestUtils.cancelRequests(requests);
    }

    private void readActivityParams() {
        contentView = (RichTextView) getView(R.id.contents);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_timedetai = (TextView) getView(R.id.tv_timedetai);
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
    }

    /**
     * Despite its name, this only dispatches the load, using the same type rule as the title.
     */
    private void bindZClickMethods() {
        if ("0".equals(type)) {
            loadPublicAnnouncement();
        } else {
            loadAnnouncement();
        }
    }

    /**
     * 通知公告详情
     */
    private void loadAnnouncement() {
        // The request handle is kept in slot 0 so that onDestroy can cancel it.
        requests[0] = EBranchApi.getAnnouncementDetail(announcementId, new ResultCallback(AnnouncementDetailReply.class) {
            @Override
            public void onSuccess(Response call, BaseReply reply1) {
                AnnouncementDetailReply reply = (AnnouncementDetailReply) reply1;
                String announcementContent = reply.announcementContent;
                contentView.setRichText("" + announcementContent);
                tv_title.setText("" + reply.announcementTitle);
                if (!TextUtils.isEmpty("" + (reply.publishTime))) {
                    // SimpleDateFormat uses the device's default locale and time zone to render
                    // the pattern.
                    tv_timedetai.setText("" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(reply.publishTime));
                }

                // Attachments replace the adapter data only when the list is non-empty. An empty
                // list leaves the adapter unchanged.
                if (reply != null && reply.announcementHtmlList.size() > 0) {
                    adapter.setDatas(reply.announcementHtmlList);
                }
            }
        });
    }


    /**
     * 党务公开详情
     */
    private void loadPublicAnnouncement() {
        // The request handle is kept in slot 1 so that onDestroy can cancel it.
        requests[1] = EBranchApi.getPublicityAnnouncementDetail(announcementId, new ResultCallback(AnnouncementPublicDetailReply.class) {
            @Override
            public void onSuccess(Response call, BaseReply reply1) {
                AnnouncementPublicDetailReply reply = (AnnouncementPublicDetailReply) reply1;
                // Unlike the notice reply, which has its fields at the top level, the publicity
                // reply nests them under data.
                AnnouncementPublicDetailReply.DataBean data = reply.data;
                String announcementContent = data.announcementContent;
                contentView.setRichText(announcementContent);
                tv_title.setText(data.announcementTitle);
                if (!TextUtils.isEmpty("" + (data.publishTime))) {
                    tv_timedetai.setText("" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(data.publishTime));
                }

                if (data != null && data.announcementHtmlList.size() > 0) {
                    adapter.setDatas(data.announcementHtmlList);
                }
            }
        });
    }
}
