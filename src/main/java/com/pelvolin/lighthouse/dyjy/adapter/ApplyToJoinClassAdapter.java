/*
 * Recycler adapter for classes the user can apply to join. setUpData fills in the title, the
 * publish time, a member count and the class direction, then sets the action button from
 * relStatus. A relStatus of "1" shows the pending-review state with no click handler. Any other
 * value makes a click call applyToJoinClass with the session username and the class id. A
 * successful reply switches both the bean and the button to the pending state in place.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.SpannableBuilder;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.api.DyjyRequests;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.master.account.UserSession;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

/**
 * 申请加入班级
 */
public class ApplyToJoinClassAdapter extends BaseRecyclerAdapter<ApplyToJoinClassListReply.DataBean> {

    @Override
    public int getItemLayoutId(int position) {
        // Every row uses this one layout, whatever its position.
        return R.layout.recycler_item_dyjy_apply_to_join_class;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, final int position, int viewType, final ApplyToJoinClassListReply
            .DataBean bean) {
        final TextView titleView = getView(holder, R.id.tv_title);
        final TextView timeView = getView(holder, R.id.tv_time);
        final TextView numberView = getView(holder, R.id.tv_number);
        final TextView directionView = getView(holder, R.id.tv_direction);
        final TextView commitView = getView(holder, R.id.tv_commit);

        titleView.setText(bean.className);
        timeView.setText(DateUtil.formatMillisDateTime(bean.publishTime));

        // Builds one text from two spans: the count at 21dp and the unit at 14dp, converted to
        // pixels with the row's context. For example, userNum 35 shows a large "35" followed by a
        // small "人".
        numberView.setText(new SpannableBuilder()
                .appendSize("" + bean.userNum, DensityUtils.dp2px(holder.convertView.getContext(), 21))
                .appendSize("人", DensityUtils.dp2px(holder.convertView.getContext(), 14))
                .build());
        directionView.setText(bean.classDirection);

        // Both branches set the selected state, the text and the listener, because a recycled
        // holder may come from a row in the other state.
        if ("1".equals(bean.relStatus)) {
            commitView.setSelected(true);
            commitView.setText("等待审核");
            // Clearing the listener stops a second application from a row that is already pending.
            commitView.setOnClickListener(null);
        } else {
            commitView.setSelected(false);
            commitView.setText("申请加入班级");
            commitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Concatenating the class id with "" turns it into the string the request
                    // takes.
                    DyjyRequests.applyToJoinClass(UserSession.getUsername(), bean.classId + "", new
                            ResultCallback(CommonReplyState85.class) {
                                @Override
                                public void onSuccess(Response call, BaseReply reply) {
                                    onReply(call, (CommonReplyState85) reply);
                                }

                                public void onReply(Response call, CommonReplyState85 reply) {
                                    if (reply.success) {
                                        // Writing "1" into the bean keeps the pending state when
                                        // the row is bound again later, not just on the current
                                        // view.
                                        bean.relStatus = "1";
                                        commitView.setSelected(true);
                                        commitView.setText("等待审核");
                                        commitView.setOnClickListener(null);
                                    } else if (reply.tranFlag) {
                                        ToastUtils.show(reply.message);
                                    }
                                }
                            });
                }
            });
        }
    }

}
