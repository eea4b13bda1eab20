/*
 * Displays a newspaper or magazine issue as a pager of page images, with a seek bar, a page
 * counter and bottom action buttons. onCreate sends resources without a usable resourceId to
 * ReaderPageWebActivity instead. Otherwise readActivityParams wires the views, loads page URLs
 * from the DbManager cache or through ReaderApi, and queries the collect state. Showing the pages
 * restores the saved reading position, and onStop saves the current pager index as the new one.
 * The catalogue screen returns a page number that is applied to the pager, and the collect button
 * toggles the state on the server.
 */
package com.pelvolin.lighthouse.reader.amodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.util.ShareSocialMgr;

import com.pelvolin.frame.app.ActivityResultHelper;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.http.callback.StringCallback;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.analytics.TrackingHelper;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.common.db.DbManager;
import com.pelvolin.lighthouse.common.stats.ActivityTracker;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.adapter.PaperPagerAdapter;
import com.pelvolin.lighthouse.reader.data.ReaderApi;
import com.pelvolin.lighthouse.reader.entity.ReaderHistory;
import com.pelvolin.lighthouse.reader.entity.ReaderPage;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanReaderPageReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.google.gson.JsonObject;
import com.zcolin.gui.ZHorProgressView;
import com.zcolin.gui.ZViewPager;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 阅读报纸或画报图片的activity
 */
public class ReaderPageActivity extends ToolbarActivity implements View.OnClickListener {
    private PaperPagerAdapter adapter;
    private ZViewPager viewPager;
    private LinearLayout bottomLayout;
    private TextView historyView;
    private TextView catalogueView;
    private TextView collectView;
    private TextView shareView;
    private TextView pageIndicator;
    private ZHorProgressView progressView;

    private ReaderResourceInfo resourceInfo;

    /**
     * Slot 0 holds the page-list request, slot 1 the collect-state query and slot 2 the collect
     * toggle; all three are cancelled together in onDestroy.
     */
    private String[] requestTags = new String[3];
    /**
     * Key in the form type_resourceId_issueId, the same format CatalogueActivity uses, here for
     * the cached page list.
     */
    private String resourceKey;
    private SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_readerpage);

        resourceInfo = params.getParcelable("resourceInfo");
        if (resourceInfo == null) {
            ToastUtils.show("数据传递错误！");
            finish();
        } else if (resourceInfo.resourceId == null || "无".equals(resourceInfo.resourceId)) {
            Intent intent = new Intent(activity, ReaderPageWebActivity.class);
            intent.putExtra("data", resourceInfo.linkUrl);
            startActivity(intent);
            finish();
        } else {
            resourceKey = resourceInfo.resourceType + "_" + resourceInfo.resourceId + "_" + resourceInfo.issueId;
            setToolbarTitle(resourceInfo.resourceName);
            readActivityParams();
            // The toolbar and bottom bar start hidden, so the pages open full screen.
            setActionBarVisible(false);
            TrackingHelper.trackReaderBrowse(this, resourceInfo.resourceName, resourceInfo.resourceId);
        }
    }

    /**
     * Saving in onStop records the position every time the reader leaves the screen, not only when
     * it finishes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //看完记录到本地
        inflateWithToolbar(viewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTags);
        super.onDestroy();
    }

    public void readActivityParams() {
        viewPager = (ZViewPager) findView(R.id.viewPager);
        bottomLayout = (LinearLayout) findView(R.id.ll_bottom);
        historyView = (TextView) findView(R.id.tv_op_history);
        catalogueView = (TextView) findView(R.id.tv_op_catalogue);
        collectView = (TextView) findView(R.id.tv_op_collect);
        shareView = (TextView) findView(R.id.tv_op_share);
        pageIndicator = (TextView) findView(R.id.tv_seekbar);

        catalogueView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        historyView.setOnClickListener(this);

        // The indicator is 1-based (for example "1/20"), while seek bar and pager positions are
        // 0-based.
        pageIndicator.setText("1/" + resourceInfo.count);
        seekBar = (SeekBar) findView(R.id.seekBar);
        // The max is count - 1, so progress covers pager indices 0 to count - 1; a count of 20
        // gives a max of 19.
        seekBar.setMax(resourceInfo.count - 1);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pageIndicator.setText((progress + 1) + "/" + resourceInfo.count);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress >= 0) {
                    // The seek progress is the pager index, so progress 5 opens the sixth page.
                    viewPager.setCurrentItem(progress);
                }
            }
        });
        progressView = (ZHorProgressView) findView(R.id.progressView);
        // This progress is 1-based: page index 0 shows as 1, matching position + 1 in
        // onPageSelected.
        progressView.b(2).a(resourceInfo.count).setProgress(1);
        // For resourceType 3 the history button is hidden, so MagazineHistoryActivity cannot be
        // opened from this screen.
        if (resourceInfo.resourceType == 3) {
            historyView.setVisibility(View.GONE);
        }

        viewPager.setCatchTouchException(true);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the progress view, seek bar and counter in step with the pager. A seek-bar
                // jump sets the pager, which calls back here and sets the same progress again.
                progressView.setProgress(position + 1);
                seekBar.setProgress(position);
                pageIndicator.setText((position + 1) + "/" + resourceInfo.count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both loads start independently; the collect state does not wait for the pages.
        loadPageData();
        loadCollectState();
    }

    /**
     * 恢复上次阅读位置
     */
    private void restoreReadPosition() {
        // History is looked up by resourceInfo.id, unlike the page cache's composite key. The
        // stored page is the 0-based pager index written in onStop.
        ReaderHistory history = DbManager.getInstance().findEntity(ReaderHistory.class, resourceInfo.id);
        if (history != null) {
            viewPager.setCurrentItem(history.page);
        }
    }

    /**
     * 保存当前阅读位置
     *
     * @param page 当前页
     */
    private void inflateWithToolbar(int page) {
        // Called from onStop with the pager's current item, so the saved value is a 0-based index.
        ReaderHistory readerHistory = new ReaderHistory(resourceInfo, page);
        DbManager.getInstance().save(readerHistory);
    }

    /**
     * 切换Actionbar的显示和隐藏
     */
    public void bindZClickMethods() {
        // Flips the toolbar and the bottom bar together, based on whether the toolbar is showing
        // now.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            setActionBarVisible(!actionBar.isShowing());
        }
    }

    /**
     * The bottom bar follows the flag even when there is no support action bar.
     */
    private void setActionBarVisible(boolean animAnd) {
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            if (animAnd) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        bottomLayout.setVisibility(animAnd ? View.VISIBLE : View.GONE);
    }

    public void loadPageData() {
        ReaderPage bookPage = DbManager.getInstance().findEntity(ReaderPage.class, resourceKey);
        if (bookPage != null) {
            BookanReaderPageReply reply = null;
            String data = bookPage.getContent();
            // Cached content that fails to parse is logged and then treated as a miss.
            try {
                reply = GsonUtil.fromJson(data, BookanReaderPageReply.class);
            } catch (Exception e) {
                e.printStackTrace();
                reply = null;
            }
            // A cached entry with no page URLs is fetched again rather than shown as an empty
            // pager.
            if (reply == null || reply.data.paperUrls == null || reply.data.paperUrls.size() <= 0) {
                requestPageData();
            } else {
                showPages(reply.data.paperUrls);
                new JsonObject();
            }
        } else {
            requestPageData();
        }
    }

    public void requestPageData() {
        requestTags[0] = ReaderApi.getBookanReaderPages(resourceInfo,
                new StringCallback(this, "正在加载……") {
                    @Override
                    public void onFailure(int stateCode, Call call, Exception e) {
                        // 不显示出错信息
                    }

                    @Override
                    public void onResponse(Response response, String data) {
                        // Only a reply with at least one page URL is cached and displayed, so an
                        // empty list is never stored. A parse error is logged together with the
                        // raw data and reported with a toast, while a network failure shows
                        // nothing.
                        try {
                            BookanReaderPageReply reply = GsonUtil.fromJson(data, BookanReaderPageReply.class);
                            if (reply.data.paperUrls != null && reply.data.paperUrls.size() > 0) {
                                ReaderPage bookPage = new ReaderPage();
                                bookPage.setKey(resourceKey);
                                bookPage.setContent(data);
                                DbManager.getInstance().save(bookPage);
                                showPages(reply.data.paperUrls);
                            }
                        } catch (Exception e) {
                            ActivityTracker.logError(App.appContext, "ReaderApiMgr.requestBookData()数据解析出错:" + data);
                            ToastUtils.show("数据解析出错");
                        }
                    }
                });
    }

    private void showPages(ArrayList<BookanReaderPageReply.PaperUrl> pages) {
        // A new adapter is built on each call and replaces any pages shown before.
        adapter = new PaperPagerAdapter(getSupportFragmentManager(), pages);
        // The adapter has to be set before restoreReadPosition runs; setCurrentItem on a pager
        // without an adapter does not move to the saved page.
        viewPager.setAdapter(adapter);

        //恢复上次阅读位置
        restoreReadPosition();
    }

    public void loadCollectState() {
        requestTags[1] = ReaderApi.getCollectState(resourceInfo.id, new ResultCallback<ReaderCollectStateReply>(ReaderCollectStateReply.class) {
            @Override
            public void onSuccess(Response response, ReaderCollectStateReply reply) {
                // Any non-zero collect_state counts as collected.
                collectView.setSelected(reply.collect_state != 0);
            }

            @Override
            public void onError(int stateCode, String errMsg) {
                //do nothing
            }
        });
    }

    public void toggleCollect() {
        // The request asks for the opposite of what the button shows: 1 when it is unselected and
        // 0 when it is selected.
        int update_type = collectView.isSelected() ? 0 : 1;
        requestTags[2] = ReaderApi.setCollectState(resourceInfo.id, update_type,
                new ResultCallback<ReaderCollectStateReply>(ReaderCollectStateReply.class, activity) {
                    @Override
                    public void onSuccess(Response response, ReaderCollectStateReply reply) {
                        // The state is flipped locally only after the server confirms; RESULT_OK (-1)
                        // tells a collection list that opened the reader that the book left it.
                        collectView.setSelected(!collectView.isSelected());
                        ReaderPageActivity.this.setResult(collectView.isSelected() ? 0 : -1);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == catalogueView) {
            Intent intent = new Intent(activity, CatalogueActivity.class);
            intent.putExtra("resourceInfo", resourceInfo);
            startActivityWithCallback(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // CatalogueActivity returns page + start as "page", and it is read here as
                    // 1-based: 1 opens pager index 0, and values below 1, including the -1
                    // default, are ignored.
                    if (resultCode == Activity.RESULT_OK) {
                        int curIndex = data.getIntExtra("page", -1);
                        if (curIndex >= 1) {
                            viewPager.setCurrentItem(curIndex - 1);
                            // After a jump the bars are hidden again for full-screen reading.
                            setActionBarVisible(false);
                        }
                    }
                }
            });
        } else if (v == collectView) {
            toggleCollect();
        } else if (v == shareView) {
            // The shared link is linkUrl with the issue id appended as an issueId query parameter,
            // sent together with the original cover.
            ShareSocialMgr.showShare(activity,
                                     resourceInfo.resourceName,
                                     null,
                                     resourceInfo.linkUrl + "?issueId=" + resourceInfo.issueId,
                                     resourceInfo.originalCover);
        } else if (v == historyView) {
            // Opens the back-issues list for this resource; tapping an issue there reopens
            // ReaderPageActivity with CLEAR_TOP.
            Intent intent = new Intent(activity, MagazineHistoryActivity.class);
            intent.putExtra("resourceInfo", resourceInfo);
            startActivity(intent);
        }
    }
}
