/*
 * Binds comment rows (author, text, time, like count) and handles liking. A row whose isLike is
 * "0" has an enabled like area, while "1" shows the liked icon and disables the area. Tapping the
 * area sends addZaoZhuangLike with the comment id. On a successful reply the item itself is marked
 * liked and its count incremented, then the captured views are updated directly without an adapter
 * notify.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangAddLikeReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCommentListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 早桩课程 的评论
 */

public class ZaoZhuangCommentAdapter extends BaseRecyclerAdapter<ZaoZhuangCommentListReply.DataBean.DataListBean> {

    private Activity activity;

    public ZaoZhuangCommentAdapter(Activity act) {
        activity = act;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_zaozhuang_comment;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final ZaoZhuangCommentListReply.DataBean.DataListBean item) {
        ImageView ivHeader = getView(holder, R.id.iv_header);
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvContent = getView(holder, R.id.tv_content);
        TextView tvTime = getView(holder, R.id.tv_time);
        final LinearLayout llCommentNum = getView(holder, R.id.ll_comment_num);
        final ImageView ivDo = getView(holder, R.id.iv_do);
        final TextView tvDo = getView(holder, R.id.tv_do);

        tvTitle.setText(item.commentUserName);
        tvContent.setText(item.comment);
        tvTime.setText(item.createTime);
        // likeNum is shown as a plain number string.
        tvDo.setText(item.likeNum + "");
        // Values other than "0" and "1" leave the icon and enabled state from whichever row was
        // recycled here.
        if ("0".equals(item.isLike)) {
            ivDo.setImageResource(R.drawable.icon_zaozhuang_no);
            llCommentNum.setEnabled(true);
        } else if ("1".equals(item.isLike)) {
            ivDo.setImageResource(R.drawable.icon_zaozhuang_yes);
            llCommentNum.setEnabled(false);
            item.isLike = "1";
        }
        // A disabled view delivers no clicks, so once a row shows as liked the request is not sent
        // again from it.
        llCommentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                DyjyRequests.addZaoZhuangLike(item.id, new ResultCallback<ZaoZhuangAddLikeReply>(ZaoZhuangAddLikeReply.class) {
                    @Override
                    public void onSuccess(Response response, ZaoZhuangAddLikeReply reply) {
                        // The row changes only when the parsed reply's success flag is true. For
                        // example, likeNum 4 becomes 5 and the icon switches to liked.
                        if (reply.success) {
                            // The item keeps the like, so a rebound row shows it and stays disabled.
                            item.isLike = "1";
                            item.likeNum += 1;
                            ivDo.setImageResource(R.drawable.icon_zaozhuang_yes);
                            tvDo.setText(item.likeNum + "");
                            llCommentNum.setEnabled(false);
                        }
                    }
                });
            }
        });

    }


}
