/*
 * Plays one video and lists related videos beneath it. onCreate sets up the player and a fixed
 * list. It then fetches the video details by the id in the intent's "data" extra, from the
 * "baseUrl" extra or a default host. showVideo fills the title and time, records the video in read
 * history, sends a browse event, and starts playback when there is a media path. The lifecycle
 * methods pause playback when the screen leaves the foreground and stop it on destroy.
 */
package com.pelvolin.lighthouse.master.amodule.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.analytics.TrackingHelper;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.adapter.VideoListAdapter;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.http.entity.VideoDetailReply;
import com.pelvolin.lighthouse.reader.data.ReadHistoryManager;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import okhttp3.Response;

/**
 * 视频播放：播放视频地址，下方为推荐视频
 */
public class VideoPlayActivity extends ToolbarActivity {

    private VideoView        videoView;
    private VideoListAdapter recommendAdapter = new VideoListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
        setToolbarTitle("视频");
        videoView = (VideoView) getView(R.id.videoView);
        videoView.setMediaController(new MediaController(this));

        // The related list only shows the detail reply, so pulling to refresh and loading more are
        // both turned off.
        ZRecyclerView recyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
        recyclerView.setAdapter(recommendAdapter);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<NewsBean>() {
            @Override
            public void onItemClick(View view, int position, NewsBean item) {
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("data", item.id);
                startActivity(intent);
                // Opening a related video finishes this screen, so going back does not pass
                // through each video watched before.
                finish();
            }
        });

        String baseUrl = getIntent().getStringExtra("baseUrl");
        // A caller can point the detail request at another host through the "baseUrl" extra.
        // Without it, the default host is used.
        baseUrl = baseUrl == null ? "https://app.mobileportal.example" : baseUrl;
        HttpHeaderUtil.get(baseUrl + "/app/videoDetail.jspx?content_id=" + getIntent().getStringExtra("data"), new ResultCallback<VideoDetailReply>(VideoDetailReply.class, this) {
            @Override
            public void onSuccess(Response response, VideoDetailReply reply) {
                showVideo(reply);
            }
        });
    }

    private void showVideo(VideoDetailReply reply) {
        ((TextView) getView(R.id.tv_title)).setText(reply.title);
        ((TextView) getView(R.id.tv_time)).setText(reply.date_time);
        // History and tracking are recorded even when there is no media path to play.
        recommendAdapter.setData(reply.list_recommend);
        ReadHistoryManager.addVideoHistory(reply);
        TrackingHelper.trackNewsBrowse(this, reply.title, reply.id);
        // An empty media path leaves the player idle while the title and related list still show.
        if (!TextUtils.isEmpty(reply.media_path)) {
            videoView.setVideoURI(Uri.parse(reply.media_path));
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the screen is covered or left.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy so the player is released while the view
        // still exists.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
