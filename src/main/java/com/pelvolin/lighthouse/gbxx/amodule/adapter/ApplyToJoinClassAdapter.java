/*
 * Binds each joinable class row: its name, formatted publish time, member count, class direction
 * and a commit button whose state comes from relStatus. When relStatus is "1", the button is shown
 * selected with the 等待审核 (awaiting review) label and has no click handler. Otherwise a tap sends a
 * join request for the current user. On a successful reply it sets relStatus to "1" on the bean
 * and switches the same button to the waiting state in place, so a later rebind from that bean
 * shows the same state.
 */
package com.pelvolin.lighthouse.gbxx.amodule.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.SpannableBuilder;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.gbxx.api.GbxxApi;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 申请加入班级 列表adapter
 */

public class ApplyToJoinClassAdapter extends BaseRecyclerAdapter<ApplyToJoinClassListReply.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_apply_to_join_class;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final ApplyToJoinClassListReply.DataBean bean) {

        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvNumber = getView(holder, R.id.tv_number);
        TextView tvDirection = getView(holder, R.id.tv_direction);
        final TextView tvCommit = getView(holder, R.id.tv_commit);

        tvTitle.setText(bean.className);
        tvTime.setText(
                DateUtil.formatDateTime(bean.publishTime)
        );
        // userNum becomes a string by concatenation with "". 21sp and 14sp are converted to pixels
        // with the row's context, so the count is drawn larger than its 人 unit.
        tvNumber.setText(new SpannableBuilder()
                .appendSize(""+bean.userNum, DensityUtils.sp2px(holder.convertView.getContext(), 21f))
                .appendSize("人", DensityUtils.sp2px(holder.convertView.getContext(), 14f)).build()
        );
        tvDirection.setText(bean.classDirection);


        // Any value other than "1", null included, leaves the row in the joinable state with a
        // fresh listener.
        if ("1".equals(bean.relStatus)) {
            tvCommit.setSelected(true);
            tvCommit.setText("等待审核");
            tvCommit.setOnClickListener(null);
        } else {
            tvCommit.setSelected(false);
            tvCommit.setText("申请加入班级");

            // On a reused row the listener set here is cleared by the "1" branch.
            tvCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    GbxxApi.applyToJoinClass(UserSession.getUserId(), "" + bean.classId, new ResultCallback(CommonReplyState85.class) {
                        @Override
                        public void onSuccess(Response response, BaseReply reply) {
                            handleState(response, (CommonReplyState85) reply);
                        }

                        public void handleState(Response response, CommonReplyState85 reply) {
                            // Only a reply with success set changes anything. Otherwise the button
                            // stays joinable, so the user can tap it again.
                            if (reply.success) {
                                // Writing the status back to the bean keeps the pending state when
                                // the row scrolls away and is rebound from the same data.
                                bean.relStatus = "1";
                                tvCommit.setSelected(true);
                                tvCommit.setText("等待审核");
                                tvCommit.setOnClickListener(null);
                            }
                        }
                    });
                }
            });

        }
    }


}
