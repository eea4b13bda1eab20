/*
 * Binds in-progress class entries into rows: title, formatted time, total, done and doing subject
 * counts, and a people figure. Null text fields are skipped, so the recycled view keeps whatever
 * text it had. The people figure follows allFlag and limit.
 */
package com.pelvolin.lighthouse.tadyjy.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.frame.util.DateUtil;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.SpannableBuilder;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.tadyjy.http.entity.ListReply7;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * 正在进行中班级
 */

public class ClassListDoingAdapter extends BaseRecyclerAdapter<ListReply7.ListEntry5> {
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_dyjy_class_list_doing;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int type, final ListReply7.ListEntry5 entry) {
        TextView title         = getView(holder, R.id.tv_title);
        TextView time          = getView(holder, R.id.tv_time);
        TextView total_subject = getView(holder, R.id.tv_total_subject);
        TextView done_subject  = getView(holder, R.id.tv_done_subject);
        TextView doing_subject = getView(holder, R.id.tv_doing_subject);
        TextView tv_people_num = getView(holder, R.id.tv_people_num);


        if (entry.title != null) {
            title.setText(entry.title);
        }
        time.setText(DateUtil.formatMillisDateTime(entry.time));
        if (entry.total != null) {
            total_subject.setText(entry.total);
        }
        if (entry.done != null) {
            done_subject.setText(entry.done);
        }
        if (entry.doing != null) {
            doing_subject.setText(entry.doing);
        }
        // allFlag "1" shows "全部" and takes precedence over the limit and count fields.
        if ("1".equals(entry.allFlag)) {
            tv_people_num.setText("全部");
        } else {
            // When limit is non-empty, the count is shown at 21dp with "人" at 14dp, so "12"
            // becomes a large 12 and a smaller 人. A null or empty limit clears the text instead,
            // so a recycled row does not keep an old figure.
            if (!TextUtils.isEmpty(entry.limit)) {
                tv_people_num.setText(new SpannableBuilder()
                        .appendSize(entry.count, DensityUtils.dp2px(holder.convertView.getContext(), 21.0F))
                        .appendSize("人", DensityUtils.dp2px(holder.convertView.getContext(), 14.0F))
                        .build());
            }else {
                tv_people_num.setText(null);
            }
        }
    }
}
