/*
 * Shows a dialog that lists channels grouped by site, each group a collapsible title over a
 * three-column grid of channel cells, and reports the picked channel together with its group. The
 * constructor sizes the cells and prepends a '不限' entry with id '-1' to each group's list unless
 * one is already first, then builds one group view per site. createGroupView lays out the cells,
 * and createChannelView wires each cell's click. Every channel cell from every group goes into the
 * shared itemViews list, so picking one deselects all the rest. The commit button's onClick scans
 * that list for the selected cell and passes [group, channel] to the callback given through
 * setCallback.
 */
package com.pelvolin.lighthouse.master.amodule.zcfgk.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;
import com.zcolin.gui.c;

import java.util.ArrayList;

/**
 * Acts as a View.OnClickListener only for the commit button; channel cells and group titles use
 * their own anonymous listeners.
 */
public class FilterDialog extends c implements View.OnClickListener {

    private c.b<ArrayList> callback;
    private ArrayList<ChannelListReply.ChannleList> groups;
    /**
     * Holds every channel cell from every group, in build order; initViews clears it first so it
     * matches the views it adds.
     */
    private ArrayList<TextView> itemViews = new ArrayList<>();
    private TextView                commitButton;
    /**
     * Pixel width of one grid cell, fixed in the constructor before any view is built, because
     * createGroupView reads it.
     */
    private int                     itemWidth;
    private int                     padding;
    private Context context;

    public FilterDialog(Context context, ArrayList<ChannelListReply.ChannleList> groups) {
        super(context, R.layout.dialog_zcfgk_filter);
        this.context = context;

        // Integer division runs first: a 1080 px screen gives 1080 / 4 = 270, then times 3 = 810
        // px.
        int width = ScreenUtil.getScreenWidth(context) / 4 * 3;
        this.groups = groups;

        a(width, ScreenUtil.getScreenHeight(context));
        padding = DensityUtils.dp2px(context, 5.0F);
        // Three cells per row share the width left after eight paddings; with width 810 and
        // padding 15 px, (810 - 120) / 3 = 230 px per cell.
        itemWidth = (width - padding * 8) / 3;
        b(5);

        a(R.style.style_anim_dialog_zcfgk_filter);

        // Must run before initViews so that the '-1' entry becomes the first cell of every grid.
        addDefaultChannel();
        initViews();
    }

    /**
     * Puts an "unlimited" entry (id "-1") at the head of every site's channel list, once.
     */
    private void addDefaultChannel() {
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                // Checking the first entry keeps the insert idempotent when the same list is
                // reused for a new dialog.
                if (groups.get(i).channel_list.size() == 0 || !"-1".equals(groups.get(i).channel_list.get(0).channel_id)) {
                    ChannelListReply.Channel channel = new ChannelListReply.Channel();
                    channel.channel = "不限";
                    channel.channel_id = "-1";
                    // Inserting at index 0 shifts the real channels right, so the default entry
                    // lands in row 0, column 0 of its grid.
                    groups.get(i).channel_list.add(0, channel);
                }
            }
        }
    }

    private void initViews() {
        itemViews.clear();
        LinearLayout llContainer = (LinearLayout) findViewById(R.id.ll_container);
        for (int i = 0; i < groups.size(); i++) {
            // Only the group at index 0 starts expanded; see the last step of createGroupView.
            View groupView = createGroupView(groups.get(i), i);
            llContainer.addView(groupView);
        }

        commitButton = (TextView) findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
    }

    private View createGroupView(ChannelListReply.ChannleList list, int position) {
        ViewGroup     viewGroup = (ViewGroup) View.inflate(context, R.layout.dialog_zcfgk_filter_group, null);
        TextView      title     = (TextView) viewGroup.findViewById(R.id.tv_group);
        GridLayout    grid      = (GridLayout) viewGroup.findViewById(R.id.gl_group);

        title.setTag(list);
        // onClick reads this tag through each cell's parent to recover the group of the selected
        // channel.
        grid.setTag(list);

        title.setText(list.site_name);
        for (int j = 0; j < list.channel_list.size(); j++) {
            // Cell j goes to row j / 3 and column j % 3; for example, j = 4 lands in row 1, column
            // 1.
            GridLayout.Spec        rowSpec    = GridLayout.spec(j / 3);
            GridLayout.Spec        columnSpec = GridLayout.spec(j % 3);
            GridLayout.LayoutParams childParam = new GridLayout.LayoutParams(rowSpec, columnSpec);
            childParam.width = itemWidth;
            // Cells in the first row get twice the top margin of cells in later rows.
            if (j / 3 == 0) {
                childParam.setMargins(padding, padding * 2, padding, padding);
            } else {
                childParam.setMargins(padding, padding, padding, padding);
            }
            TextView childView = createChannelView(list.channel_list.get(j));
            grid.addView(childView, childParam);
            // Adding the cell to the shared list lets selection and commit cover cells from every
            // group.
            itemViews.add(childView);
        }

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only this group; the other groups keep their expanded or collapsed
                // state.
                updateGroupState(!title.isSelected(), title, grid);
            }
        });

        // On build, the first group is expanded and the rest are collapsed.
        updateGroupState(position == 0, title, grid);
        return viewGroup;
    }

    private TextView createChannelView(ChannelListReply.Channel channel) {
        TextView channelView = new TextView(context);
        channelView.setText(channel.channel);
        channelView.setBackgroundResource(R.drawable.btn_zcfgk_fillter_item);
        channelView.setGravity(Gravity.CENTER);
        channelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        channelView.setTextColor(getContext().getResources().getColorStateList(R.color.zcfgk_text_selector));
        // The tag carries the channel so that onClick can read it back straight from the cell.
        channelView.setTag(channel);
        channelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every cell in every group, so after a click only the clicked cell is
                // selected, even when the previous pick was in another group.
                for (TextView itemView : itemViews) {
                    if (itemView == channelView) {
                        itemView.setSelected(true);
                    } else {
                        itemView.setSelected(false);
                    }
                }
            }
        });
        return channelView;
    }

    /**
     * Title selection doubles as the expanded flag: selected means a grey background, an up arrow
     * and a visible grid; unselected means white, a down arrow and a grid set to GONE, which takes
     * no space.
     */
    private void updateGroupState(boolean isSelected, TextView title, GridLayout grid) {
        title.setSelected(isSelected);
        if (isSelected) {
            title.setBackgroundColor(Color.parseColor("#f2f2f2"));
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        } else {
            title.setBackgroundColor(Color.WHITE);
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }
        grid.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns this so the call can be chained after the constructor; with no callback set, the
     * commit button does nothing.
     */
    public FilterDialog setCallback(c.b<ArrayList> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        ChannelListReply.Channel     channel     = null;
        ChannelListReply.ChannleList channelList = null;

        // Finds the selected cell; when no cell is selected, both values stay null and are still
        // sent.
        for (TextView itemView : itemViews) {
            if (itemView.isSelected()) {
                channel = (ChannelListReply.Channel) itemView.getTag(); 
                // A cell's parent is its group's grid, whose tag holds that group's ChannleList.
                channelList = (ChannelListReply.ChannleList) ((ViewGroup) itemView.getParent()).getTag(); 
            }
        }

        if (callback != null) {
            // The callback receives a raw list with the group at index 0 and the channel at index
            // 1.
            ArrayList list = new ArrayList();
            list.add(channelList);
            list.add(channel);
            callback.a(list);
            // Closes the dialog only after the callback has run.
            cancel();
        }
    }
}
