/*
 * Binds a ranked list of reading resources into rows with a rank badge, name, issue, type,
 * popularity and cover. The badge depends only on the row position, so the order of the data list
 * is the ranking. Each row has a collect button that sends a request and shows a toast on success.
 * It also has a read button that opens the reader activity with the item attached. The host
 * fragment supplies the activity, starts the reader and is passed to the image loader.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.app.TabFragment;
import com.pelvolin.frame.http.BaseReply;
import com.pelvolin.frame.http.callback.ResultCallback;
import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.frame.util.ToastUtils;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.pelvolin.lighthouse.reader.http.entity.ReaderOperateCollectStateApply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import okhttp3.Response;

public class RankingAdapter extends BaseRecyclerAdapter<ReaderResourceInfo> {

    /**
     * Hosting fragment; it must be attached to an activity when the read button is tapped, since
     * the intent is built from getActivity().
     */
    private TabFragment fragment;

    public RankingAdapter(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.recycler_item_reading_ranking;
    }

    @Override
    public void setUpData(BaseRecyclerAdapter.CommonHolder holder, int position, int viewType, final ReaderResourceInfo item) {
        TextView tv_ranking_number = getView(holder, R.id.tv_ranking_number);
        TextView tv_name = getView(holder, R.id.tv_name);
        TextView tv_issue_name = getView(holder, R.id.tv_issue_name);
        ImageView iv_bookcover = getView(holder, R.id.imageView);
        TextView tv_collect = getView(holder, R.id.tv_collect);
        TextView tv_type = getView(holder, R.id.tv_type);
        TextView tv_pop = getView(holder, R.id.tv_pop);
        TextView tv_reading_online = getView(holder, R.id.tv_reading_online);

        // Positions 0, 1 and 2 get distinct colors, 3 through 9 share gray, and from 10 on the
        // badge is cleared; e.g. position 4 shows "NO.5" on gray. Each branch sets both text and
        // background, so recycled rows never keep an old badge.
        if (position == 0) {
            tv_ranking_number.setBackgroundColor(Color.parseColor("#e60000"));
            tv_ranking_number.setText("NO." + (position + 1));
        } else if (position == 1) {
            tv_ranking_number.setBackgroundColor(Color.parseColor("#ffa500"));
            tv_ranking_number.setText("NO." + (position + 1));
        } else if (position == 2) {
            tv_ranking_number.setBackgroundColor(Color.parseColor("#1c86ee"));
            tv_ranking_number.setText("NO." + (position + 1));
        } else if (position >= 3 && position <= 9) {
            tv_ranking_number.setBackgroundColor(Color.parseColor("#b6b6ba"));
            tv_ranking_number.setText("NO." + (position + 1));
        } else {
            tv_ranking_number.setBackgroundColor(Color.TRANSPARENT);
            tv_ranking_number.setText("");
        }

        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the item id with operate 1 to the collect endpoint; the reply is cast to
                // the collect-state type the callback was built with.
                ReaderOperateCollectStateApply args = new ReaderOperateCollectStateApply();
                args.id = item.id;
                args.operate = 1;
                HttpHeaderUtil.get("https://service.example/app/addcolbook.jspx", args, new ResultCallback(ReaderCollectStateReply.class) {
                    @Override
                    public void onSuccess(Response response, BaseReply reply) {
                        handleReply(response, (ReaderCollectStateReply) reply);
                    }

                    public void handleReply(Response response, ReaderCollectStateReply reply) {
                        // This anonymous callback overrides only onSuccess, so the toast appears
                        // only after a successful reply.
                        ToastUtils.show("收藏成功");
                    }
                });
            }
        });

        tv_reading_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接在线阅读
                Intent intent = new Intent(fragment.getActivity(), ReaderPageActivity.class);
                // The whole item goes in as an extra, so ReaderResourceInfo must be Serializable
                // or Parcelable for putExtra to accept it.
                intent.putExtra("resourceInfo", item);
                fragment.startActivity(intent);
            }
        });

        tv_name.setText(item.resourceName);
        tv_issue_name.setText(item.issueName);
        // A null type name or view count shows just the label with nothing after it rather than
        // the text "null".
        tv_type.setText("类别：" + (item.bookTypeName == null ? "" : item.bookTypeName));
        tv_pop.setText("人气：" + (item.viewCount == null ? "" : item.viewCount));

        //显示书籍封面
        ImageLoader.load(fragment, item.originalCover, iv_bookcover, R.drawable.bg_reader_list_loading);
    }
}
