/*
 * Binds the user's own comments: a coloured status label with a leading icon, the like count, the
 * comment text, the course name and the creation time. setUpData stores the row's views in fields,
 * and showStatus writes the status label through those fields.
 */
package com.pelvolin.lighthouse.dyjy.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.MyCommentReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

/**
 * The view fields hold the row being bound, so showStatus must only be called during setUpData().
 */
public class MyCommentAdapter extends BaseRecyclerAdapter<MyCommentReply.DataListBean> {
    private TextView typeView;
    private TextView praiseView;
    private TextView contentView;
    private TextView titleView;
    private TextView timeView;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_my_comment;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, MyCommentReply.DataListBean item) {
        typeView = getView(holder, R.id.tv_type);
        praiseView = getView(holder, R.id.tv_praise);
        contentView = getView(holder, R.id.tv_content);
        titleView = getView(holder, R.id.tv_title);
        timeView = getView(holder, R.id.tv_time);

        // A status of "0" is pending, "1" published and "2" rejected. Other values keep the
        // recycled row's status text.
        if ("0".equals(item.status)) {
            showStatus("审核中", "#FFBD2D", R.drawable.icon_shape_yellow, holder);
        }
        if ("1".equals(item.status)) {
            showStatus("已发布", "#5FC556", R.drawable.icon_shape_green, holder);
        }
        if ("2".equals(item.status)) {
            showStatus("未通过", "#DD0000", R.drawable.icon_shape_red, holder);
        }

        // The like count is shown as-is inside the label, and null or empty text fields below are
        // replaced by an empty string.
        praiseView.setText("获赞数( " + item.likeNum + " ) ");
        contentView.setText(TextUtils.isEmpty(item.comment) ? "" : item.comment);
        titleView.setText(TextUtils.isEmpty(item.courseName) ? "" : item.courseName);
        timeView.setText(TextUtils.isEmpty(item.createTime) ? "" : item.createTime);

    }

    /**
     * Sets the label text, parses the hex colour with Color.parseColor (which throws on a
     * malformed string) and places the drawable on the left at its intrinsic size.
     */
    private void showStatus(String typeString, String color, int drawable, BaseRecyclerAdapter.CommonHolder holder) {
        typeView.setText(typeString);
        typeView.setTextColor(Color.parseColor(color));
        // Uses the theme-less Resources.getDrawable(int) overload. The variable holds whichever
        // status icon was passed in, not only the green one.
        Drawable greenDrawable = holder.itemView.getResources().getDrawable(drawable);
        typeView.setCompoundDrawablesWithIntrinsicBounds(greenDrawable, null, null, null);
    }
}
