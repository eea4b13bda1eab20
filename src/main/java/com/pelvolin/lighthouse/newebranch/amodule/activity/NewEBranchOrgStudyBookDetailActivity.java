/*
 * Shows a recommended book's detail. It reads bookId and createTime from the launch params, sizes
 * the cover image, fetches the book, then shows the first attachment as the cover, the book text,
 * and the date. The date comes from the createTime passed in by the caller, not from the reply.
 * The request key is stored so onDestroy can cancel a reply that is still pending.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.newebranch.api.EBranchApi;
import com.pelvolin.lighthouse.newebranch.http.UrlUtils;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgStudyBookDetailReply;

import okhttp3.Response;

/**
 * 学习好书详情
 */
public class NewEBranchOrgStudyBookDetailActivity extends ToolbarActivity {
    private TextView  timeView;
    private TextView  contentView;
    private ImageView bookImage;
    /**
     * Required. If it is missing or params is null, the screen closes without making a request.
     */
    private String    bookId;
    /**
     * The time value passed in by the launching screen; it is shown as the date once the reply
     * arrives.
     */
    private long      createTime;

    /**
     * A single slot holding the detail request's key, which onDestroy cancels.
     */
    private String[] requestTasks = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_book_detail);
        setToolbarTitle("好书荐读");

        if (params != null) {
            bookId = params.getString("bookId");
            createTime = params.getLong("createTime");
        }

        if (bookId == null) {
            ToastUtils.show("数据传递错误!");
            finish();
        } else {
            readActivityParams();
            bindZClickMethods();
        }
    }

    @Override
    protected void onDestroy() {
        HttpRequestUtils.cancelRequests(requestTasks);
        super.onDestroy();
    }


    private void readActivityParams() {
        bookImage = (ImageView) getView(R.id.iv_book);
        contentView = (TextView) getView(R.id.tv_content);
        timeView = (TextView) getView(R.id.tv_time);

        // Gives the cover a fixed 7:10 width-to-height ratio based on 250dp. At a density of 3
        // that is 750px high and 750 * 7 / 10 = 525px wide.
        bookImage.getLayoutParams().height = DensityUtils.dp2px(activity, 250f);
        bookImage.getLayoutParams().width = DensityUtils.dp2px(activity, 250f) * 7 / 10;
    }

    private void bindZClickMethods() {
        requestTasks[0] = EBranchApi.getStudyBookDetail(bookId, new ResultCallback(OrgStudyBookDetailReply.class) {
            @Override
            public void onSuccess(Response response, BaseReply r) {
                OrgStudyBookDetailReply reply = (OrgStudyBookDetailReply) r;
                showDetail(response, reply);
            }

            public void showDetail(Response response, OrgStudyBookDetailReply reply) {
                // Only the first attachment is used as the cover; when there are none, no image
                // load is started.
                if (reply.attemptItemDtos != null && !reply.attemptItemDtos.isEmpty()) {
                    ImageLoader.load(activity,
                            UrlUtils.joinUrl("https://service.example/img1024/images/", reply.attemptItemDtos.get(0).attachmentAddr), bookImage, R.drawable.bg_placeholder);
                }

                contentView.setText(reply.bookContent);
                // Formats createTime as year-month-day, for example 2-digit month and day with a
                // 4-digit year.
                timeView.setText(DateUtil.formatMillis(createTime, "yyyy-MM-dd"));
            }
        });
    }

}
