/*
 * Backs a grid of picked photo file paths, where each cell shows either a photo with a delete
 * button or an add tile. Every cell is sized to one third of the screen width after 20dp of
 * padding. Taps on add and delete are forwarded to NewEBranchPushStudyActivity.handleImageAction
 * with "add" or "del" and the cell position, so the context passed in must be that activity.
 * setPhotos swaps the list reference and refreshes the grid.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvolin.frame.app.AppHolder;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchPushStudyActivity;

import java.io.File;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    /**
     * Computed once in the constructor; for example, a 1080 px screen at density 3 gives (1080 -
     * 60) / 3 = 340 px.
     */
    private int           itemSize  = 0;  //需要计算Item的大小
    private Context       context;
    private List<String> photoPaths;
    private LayoutInflater inflater;

    public PhotoGridAdapter(List<String> photoPaths, Context context) {
        this.context = context;
        this.photoPaths = photoPaths;
        // 动态获取Adapter的宽高
        inflater = LayoutInflater.from(context);
        int padding = DensityUtils.dp2px(context, 20.0F);
        itemSize = (ScreenUtil.getScreenWidth(AppHolder.context) - padding) / 3;
    }

    @Override
    public int getCount() {
        // Fewer than six photos adds one cell for the add tile, and six or more show exactly the
        // photos; for example, 2 photos give 3 cells, and 6 photos give 6 cells with no add tile.
        int s = 0;
        if (photoPaths.size() < 6)
            s = photoPaths.size() + 1;
        else
            s = photoPaths.size();

        return s;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the photo path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setPhotos(List<String> photoPaths) {
        this.photoPaths = photoPaths;
        // The adapter keeps the given list reference, and getCount reads its current size.
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are reused through the holder stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.recycler_item_photo, null);
            holder.showView = (ImageView) convertView.findViewById(R.id.item_show_photo);
            holder.addView = (ImageView) convertView.findViewById(R.id.item_add_photo);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.delImgBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The sizes are reapplied on every bind, including to recycled views.
        holder.showView.getLayoutParams().width = itemSize;
        holder.showView.getLayoutParams().height = itemSize;
        holder.addView.getLayoutParams().width = itemSize;
        holder.addView.getLayoutParams().height = itemSize;
        if(photoPaths.size()<7){
            // Positions at or past the photo count become the add tile; with getCount's extra
            // cell, that is the last cell when there are fewer than six photos.
            if (photoPaths.size() == 0||position>=photoPaths.size()) {
                holder.addView.setVisibility(View.VISIBLE);
                holder.showView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.addView.setVisibility(View.GONE);
                holder.showView.setVisibility(View.VISIBLE);
                ImageLoader.load(context, new File(photoPaths.get(position)), holder.showView, R.drawable.icon_headview_def);
            }
        }else{
            // With seven or more photos, every cell shows a photo.
            holder.showView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);
            ImageLoader.load(context, new File(photoPaths.get(position)), holder.showView, R.drawable.icon_headview_def);
        }

        // Listeners are reattached on every bind, so the captured position always matches the cell
        // currently shown.
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewEBranchPushStudyActivity)context).handleImageAction("add",position);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewEBranchPushStudyActivity)context).handleImageAction("del",position);
            }
        });
        return convertView;
    }

    /**
     * Holds the photo view, the add tile and the delete button found once per inflated cell.
     */
    public class ViewHolder{
        ImageView showView;
        ImageView addView;
        ImageView deleteView;
    }
}
