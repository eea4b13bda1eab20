/*
 * Binds class entries into rows showing title, formatted time, member count and name, plus a
 * commit button whose state follows item.status. Status "1" shows the pending-review text and
 * makes the button inert. Any other status offers an apply action that sends the logged-in user id
 * and the item id through RequestBuilder.applyOnlineClass. A successful reply writes "1" back into
 * the item and switches the captured button to pending in place. A failed reply only shows a
 * toast, and only when the reply asks for it.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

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
import com.pelvolin.lighthouse.tadyjy.api.LoginSession;
import com.pelvolin.lighthouse.tadyjy.api.RequestBuilder;
import com.pelvolin.lighthouse.tadyjy.entity2.ListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class ApplyToJoinClassAdapter extends BaseRecyclerAdapter<ListReply.ListItem> {
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_apply_to_join_class;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, final ListReply.ListItem item) {
        TextView tvTitle = getView(holder, R.id.tv_title);
        TextView tvTime = getView(holder, R.id.tv_time);
        TextView tvNumber = getView(holder, R.id.tv_number);
        TextView tvDirection = getView(holder, R.id.tv_direction);
        final TextView tvCommit = getView(holder, R.id.tv_commit);

        tvTitle.setText(item.title);
        tvTime.setText(DateUtil.formatMillisDateTime(item.time));
        // The count is drawn at 21dp and the "人" suffix at 14dp, so a count of 35 shows as a large
        // 35 followed by a smaller 人.
        tvNumber.setText(new SpannableBuilder()
                .appendSize(item.count + "", DensityUtils.dp2px(holder.convertView.getContext(), 21.0F))
                .appendSize("人", DensityUtils.dp2px(holder.convertView.getContext(), 14.0F))
                .build());
        tvDirection.setText(item.name);

        // Putting the literal first avoids a NullPointerException. A null or any other status
        // falls through to the apply branch.
        if ("1".equals(item.status)) {
            tvCommit.setSelected(true);
            tvCommit.setText("等待审核");
            tvCommit.setOnClickListener(null);
        } else {
            tvCommit.setSelected(false);
            tvCommit.setText("申请加入班级");
            // The listener is set only in this branch; the pending branch clears it, so a
            // recycled row that later becomes pending does not keep its old listener.
            tvCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appending "" turns the id into the String the request takes.
                    RequestBuilder.applyOnlineClass(LoginSession.getUserId(), item.id + "", new ResultCallback(CommonReplyState85.class) {
                        @Override
                        public void onSuccess(Response response, BaseReply reply) {
                            handleReply(response, (CommonReplyState85) reply);
                        }

                        public void handleReply(Response response, CommonReplyState85 reply) {
                            // Writing "1" into the item as well as the view means a later rebind
                            // of this item also shows the pending state.
                            if (reply.success) {
                                item.status = "1";
                                tvCommit.setSelected(true);
                                tvCommit.setText("等待审核");
                                tvCommit.setOnClickListener(null);
                            } else {
                                // A failed reply without tranFlag leaves the button unchanged and
                                // shows nothing.
                                if (reply.tranFlag) {
                                    ToastUtils.show(reply.message);
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}
