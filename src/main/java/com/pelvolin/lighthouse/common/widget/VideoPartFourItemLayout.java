/*
 * Shows a titled section with a "more" link, an optional row of tab labels, four image-and-title
 * cells and a bottom "view more" link. setDataList copies the tabs, rebuilds the tab row and fills
 * the cells from the first tab. Clicking a tab selects it, records curTabPosition and refills the
 * cells from that tab's items. Each visible cell carries its VideoItem as its view tag. One
 * onClick sends clicks on the two "more" views to their listeners and clicks on the cells to the
 * item listener; a null listener means the click is ignored.
 */
package com.pelvolin.lighthouse.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 分块控件，显示四个数据
 */
public class VideoPartFourItemLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Cell i shows item i of the current tab's item list, so at most the first four items of a tab
     * appear.
     */
    private ImageTitleViewLayout[] itemLayouts = new ImageTitleViewLayout[4];

    private RelativeLayout      topLayout;
    private TextView            titleView;
    private TextView            moreView;
    private TextView            viewMoreView;
    private LinearLayout        tabContainer;

    /**
     * The component's own copy of the tabs. The tab click listeners index into it by position when
     * clicked, so it must stay in step with the tab views built from it.
     */
    private List<VideoTab>      dataList           = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnMoreClickListener moreClickListener;
    private OnViewMoreClickListener viewMoreClickListener;
    /**
     * Index into dataList of the tab last clicked; setDataList resets it to the first tab when it
     * rebuilds the tabs.
     */
    private int                 curTabPosition;

    public VideoPartFourItemLayout(Context context) {
        this(context, null);
    }

    public VideoPartFourItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_apps_videopart_fouritem, this);

        titleView = (TextView) findViewById(R.id.tv_title);
        moreView = (TextView) findViewById(R.id.tv_more);
        itemLayouts[0] = (ImageTitleViewLayout) findViewById(R.id.layot_1);
        itemLayouts[1] = (ImageTitleViewLayout) findViewById(R.id.layot_2);
        itemLayouts[2] = (ImageTitleViewLayout) findViewById(R.id.layot_3);
        itemLayouts[3] = (ImageTitleViewLayout) findViewById(R.id.layot_4);

        tabContainer = (LinearLayout) findViewById(R.id.ll_tab); //提供几个tab，用于切换显示不同的内容
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);

        viewMoreView = (TextView) findViewById(R.id.tv_viewmore); //底部更多

        // Cell image height is half of (screen width minus 30dp), scaled by 400/670 and evaluated
        // left to right in integers. For example, at a width of 1080px and 3x density: (1080 - 90)
        // / 2 = 495, then 495 * 400 = 198000, and 198000 / 670 = 295.
        int viewimgheight = (ScreenUtil.getScreenWidth(App.appContext) - DensityUtils.dp2px(
                App.appContext, 30)) / 2 * 400 / 670;

        for (ImageTitleViewLayout layout : itemLayouts) {
            layout.setOnClickListener(this);
            // Cells start INVISIBLE, so they keep their space until setContentList gives them an
            // item.
            layout.setVisibility(INVISIBLE);
            layout.setImageViewHeight(viewimgheight);
        }

        moreView.setOnClickListener(this);
        viewMoreView.setOnClickListener(this);
    }

    public void setItemGravity(int gravity) {
        tabContainer.setGravity(gravity);
    }

    public VideoPartFourItemLayout setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * 1.数据列表不为空时：
     * 1）先设置tab（根据tab个数来定是否显示）；
     * 2）设置第一个tab对应的文章列表；
     */
    public void setDataList(List<VideoTab> dataList){
        // With a null argument the stored list is emptied, but the tab row and the cells are left
        // as they were.
        this.dataList.clear();
        if(dataList != null){
            this.dataList.addAll(dataList);
            curTabPosition = 0;
            setTabList(this.dataList);
            // An empty list passes null, which hides all four cells.
            setContentList(this.dataList.isEmpty() ? null : this.dataList.get(0).items); //设置第一个tab的内容
        }
    }

    /**
     * With one tab the row is hidden and left empty. With several tabs, one TextView is added per
     * tab in list order with 7dp side margins. With an empty list the views are removed but the
     * row's visibility is not changed.
     */
    private void setTabList(List<VideoTab> dataList) {
        tabContainer.removeAllViews();
        if (dataList != null && dataList.size() > 0) {
            if (dataList.size() <= 1) { //只有一个tab时，隐藏;超过一个tab时，显示
                tabContainer.setVisibility(GONE);
            } else {
                tabContainer.setVisibility(VISIBLE);
            }
            if (dataList.size() > 1) {
                int padding = DensityUtils.dp2px(getContext(), 7);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = padding;
                params.rightMargin = padding;
                for (int i = 0; i < dataList.size(); i++) {
                    TextView tabView = createTabView(tabContainer, dataList.get(i), i);
                    tabContainer.addView(tabView, params);
                }
            }
        }
    }

    private TextView createTabView(final LinearLayout container, VideoTab tab, final int position) {
        int topPadding = DensityUtils.dp2px(getContext(), 10);
        int bottomPadding = DensityUtils.dp2px(getContext(), 13);
        int lrPadding = DensityUtils.dp2px(getContext(), 3);

        TextView tv = new TextView(getContext());
        tv.setText(tab.title);
        ColorStateList colorStateList = getContext().getResources()
                .getColorStateList(R.color.tab_mainfrag_text_selector);
        tv.setTextColor(colorStateList);
        tv.setPadding(lrPadding, topPadding, lrPadding, bottomPadding);
        // Only the first tab starts selected, matching the reset of curTabPosition to 0 in
        // setDataList.
        tv.setSelected(position == 0); //position==0时被选中
        tv.setBackgroundResource(R.drawable.bg_dyjy_main_tab_selector);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects only the child at this tab's position. This relies on child i being the
                // tab for dataList entry i, which holds because setTabList adds the tabs in list
                // order.
                int childCount = container.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (i != position) {
                        container.getChildAt(i).setSelected(false);
                    } else {
                        container.getChildAt(i).setSelected(true);
                        curTabPosition = position;
                    }
                }
                // Reads the field dataList at click time, so the tab uses whatever list the last
                // setDataList stored.
                setContentList(dataList.get(position).items); //设置当前tab的文章
            }
        });
        return tv;
    }

    /**
     * For each cell: if an item exists at that index, the cell is filled, tagged and shown;
     * otherwise its tag is cleared and it is hidden. For example, two items show cells 0 and 1 and
     * hide cells 2 and 3. A null list hides all four cells.
     */
    public void setContentList(List<VideoItem> items) {
        for (int i = 0; i < itemLayouts.length; i++) {
            ImageTitleViewLayout layout = itemLayouts[i];
            if (items != null) {
                if (i < items.size()) {
                    layout.setTitleAndImage(items.get(i).title, items.get(i).imageUrl);
                    // This tag is the object onClick later hands to OnItemClickListener.
                    layout.setTag(items.get(i));
                    layout.setVisibility(VISIBLE);
                } else {
                    layout.setTag(null);
                    layout.setVisibility(INVISIBLE);
                }
            } else {
                layout.setTag(null);
                layout.setVisibility(INVISIBLE);
            }
        }
    }

    public void setOnViewMoreClickListener(OnViewMoreClickListener listener){
        this.viewMoreClickListener = listener;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener){
        this.moreClickListener = listener;
    }

    /**
     * GONE removes the title bar from layout entirely instead of leaving blank space.
     */
    public void setShowTopLayout(boolean show){
        if(!show){
            topLayout.setVisibility(GONE);
        }else{
            topLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Same GONE/VISIBLE rule for the bottom "view more" link.
     */
    public void setShowBottomMore(boolean show){
        if(!show){
            viewMoreView.setVisibility(GONE);
        }else{
            viewMoreView.setVisibility(VISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * This value is 0 after each setDataList until a tab is clicked.
     */
    public int getCurTabPosition(){
        return this.curTabPosition;
    }

    @Override
    public void onClick(View v) {
        if(v == moreView){
            if(moreClickListener != null){
                moreClickListener.onMoreClick();
            }
        }else if(v == viewMoreView){
            if(viewMoreClickListener != null){
                viewMoreClickListener.onViewMoreClick();
            }
        }else{
            if(itemClickListener != null){
                // Only cells reach this branch. A cell is VISIBLE only while it is tagged, and
                // INVISIBLE views receive no clicks, so the cast normally sees a VideoItem.
                itemClickListener.onItemClick((VideoItem) v.getTag());
            }
        }
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    public interface OnViewMoreClickListener{
        void onViewMoreClick();
    }

    public interface OnItemClickListener {
        void onItemClick(VideoItem item);
    }

    /**
     * One tab: its title labels the tab view, and its items fill the four cells when the tab is
     * chosen.
     */
    public static class VideoTab {
        public String            title;
        public String            subtitle;
        public List<VideoItem> items; //文章列表
    }

    /**
     * The cell displays imageUrl and title, and the whole object reaches OnItemClickListener, so
     * fields the cell does not show, such as videoUrl, travel with it.
     */
    public static class VideoItem {
        public String imageUrl;
        public String title;
        public String videoUrl;
    }
}
