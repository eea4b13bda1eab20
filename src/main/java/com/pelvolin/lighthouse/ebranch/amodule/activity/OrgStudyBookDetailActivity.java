/*
 * Shows a recommended book. It reads bookId and createTime from the launch params, sizes the
 * cover, then fetches the book detail and fills the cover, text and date. The date comes from the
 * createTime param rather than from the reply, formatted as yyyy-MM-dd. The views must be found
 * before the request starts, because its callback writes into them.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.HttpRequestUtils;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.ebranch.api.BranchApi;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgStudyBookDetailReply;

import okhttp3.Response;

/**
 * 好书荐读的文章点击进入的详情页
 */
public class OrgStudyBookDetailActivity extends ToolbarActivity {
    private String[]    requestHandles = new String[1];
    private String      bookId;
    private long        createTime;
    private ImageView   coverImage;
    private TextView    tvContent;
    private TextView    tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_book_detail);
        setToolbarTitle("好书荐读");
        // With null params, bookId stays null and the page closes with a toast.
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
        // The pending detail request is cancelled before super.onDestroy runs.
        HttpRequestUtils.cancelRequests(requestHandles);
        super.onDestroy();
    }

    private void readActivityParams() {
        coverImage = (ImageView) findView(R.id.iv_book);
        tvContent = (TextView) findView(R.id.tv_content);
        tvTime = (TextView) findView(R.id.tv_time);
        // The cover is 250dp tall and 70% as wide. For example, 750px at three pixels per dp gives
        // a width of 750*70/100 = 525px.
        coverImage.getLayoutParams().height = DensityUtils.dp2px(activity, 250);
        coverImage.getLayoutParams().width = DensityUtils.dp2px(activity, 250)*70/100;
    }

    private void bindZClickMethods() {
        requestHandles[0] = BranchApi.fetchStudyBookDetail(bookId, new ResultCallback<OrgStudyBookDetailReply>(OrgStudyBookDetailReply.class) {

            @Override
            public void onSuccess(Response response, OrgStudyBookDetailReply result) {
                onDetailLoaded(response, result);
            }

            public void onDetailLoaded(Response response, OrgStudyBookDetailReply detail) {
                // Only the first attachment becomes the cover. With a null or empty list, no image
                // is loaded into the cover view.
                if (detail.attemptItemDtos != null && !detail.attemptItemDtos.isEmpty()) {
                    ImageLoader.load(activity,"https://branch.example/img1024/images/"+detail.attemptItemDtos.get(0).attachmentAddr, coverImage, R.drawable.bg_placeholder);
                }
                tvContent.setText(detail.bookContent);
                tvTime.setText(DateUtil.formatMillis(createTime, "yyyy-MM-dd"));
            }
        });
    }

}
