/*
 * Side dialog, three quarters of the screen wide and full height, offering collapsible groups of
 * classification options plus a three-choice row, and reporting the picks through a callback.
 * setFilter must follow construction: it stores the groups and the starting selection, puts a "-1"
 * entry at the head of each group, then builds the group views, the three-choice row and the
 * commit button. Selection lives in the views' selected state: at most one type item across all
 * groups and one of the three choice items. On commit the parent group, the type and the choice
 * index go into a HashMap under keys "0", "1" and "2", the callback receives it, and the dialog
 * closes.
 */
package com.pelvolin.lighthouse.dyjy.widget;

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
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceTypeReply;
import com.zcolin.gui.c;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description 搜索过滤器
 */
public class FilterDialog extends c implements View.OnClickListener
{
    private TextView                                     commitView;
    private ArrayList<CourseResourceTypeReply.Type>      types;
    /**
     * Receives the result map on commit; while it is null, pressing commit does nothing and the
     * dialog stays open.
     */
    private c.b<HashMap>                                 callback;
    /**
     * Starting selection, matched against both group ids and item ids when the group views are
     * built.
     */
    private String                                       selectedClassificationId;
    /**
     * Index 0 to 2 into requiredViews; it is overwritten on commit with the index of the selected
     * choice.
     */
    private int                                          selectedRequired;
    private GridLayout                                   requiredLayout;
    private int                                          itemMargin;
    private int                                          itemWidth;
    private Context                                      context;
    /**
     * One flat list over every group, so a click in one group can clear the selection in all the
     * others.
     */
    private ArrayList<TextView>                          typeItemViews = new ArrayList<>();         //包括"不限"
    /**
     * Kept in index order 0, 1, 2, which is the value reported under key "2".
     */
    private ArrayList<TextView>                          requiredViews = new ArrayList<>();


    public static FilterDialog create(Context context)
    {
        return new FilterDialog(context);
    }

    public FilterDialog(Context context)
    {
        super(context, R.layout.dialog_dyjy_filter);
        this.context = context;
        // Integer division happens first: on a 1080 px wide screen, 1080 / 4 * 3 = 810.
        int width = ScreenUtil.getScreenWidth(context) / 4 * 3;
        int height = ScreenUtil.getScreenHeight(context);
        a(width, height);

        itemMargin = DensityUtils.dp2px(context, 5.0F);
        // Three columns share the width after taking off eight margins; with width 810 and margin
        // 10 px, (810 - 80) / 3 = 243 px per item.
        itemWidth = (width - itemMargin * 8) / 3;
        b(Gravity.RIGHT);
        a(R.style.style_anim_dialog_zcfgk_filter);
    }


    //设置过滤器
    public FilterDialog setFilter(ArrayList<CourseResourceTypeReply.Type> types, String classificationId, int required)
    {
        this.types = types;
        this.selectedClassificationId = classificationId;
        this.selectedRequired = required;
        addUnlimitedOption();
        buildGroups();
        return this;
    }

    //在每个分组中加入一个"不限"选项
    private void addUnlimitedOption()
    {
        if (types != null)
        {
            for (int i = 0; i < types.size(); i++)
            {
                if (types.get(i).listType.size() == 0 || !"-1".equals(types.get(i).listType.get(0).classificationId))
                {
                    CourseResourceTypeReply.Type unlimited = new CourseResourceTypeReply.Type();
                    unlimited.classificationName = "\u4e0d\u9650";
                    unlimited.classificationId = "-1";
                    types.get(i).listType.add(0, unlimited);
                }
            }
        }
    }

    //构造所有的分组
    private void buildGroups()
    {
        typeItemViews.clear();
        LinearLayout llContainer = (LinearLayout) findViewById(R.id.ll_container);
        for (int i = 0; i < types.size(); i++)
        {
            View view = createGroupView(types.get(i));
            llContainer.addView(view);
        }

        requiredLayout = (GridLayout) findViewById(R.id.gl_isrequired);
        buildRequiredItems();
        commitView = (TextView) findViewById(R.id.tv_commit);
        // The commit button routes to this dialog's own onClick, which gathers the result.
        commitView.setOnClickListener(this);
    }

    /**
     * 构造必修三项
     */
    private void buildRequiredItems()
    {
        for (int i = 0; i < 3; i++)
        {

            GridLayout.Spec rowSpec = GridLayout.spec(i / 3);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 3);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, columnSpec);
            lp.width = itemWidth;
            if (i / 3 == 0)
            {
                lp.setMargins(itemMargin, itemMargin * 2, itemMargin, itemMargin);
            }
            else
            {
                lp.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
            }

            String value = null;
            if (i == 0)
            {
                value = "\u4e0d\u9650";
            }
            else if (i == 1)
            {
                value = "\u9009\u4fee";
            }
            else if (i == 2)
            {
                value = "\u5fc5\u4fee";
            }
            TextView item = createRequiredItem(value, i == selectedRequired);
            requiredLayout.addView(item, lp);
            requiredViews.add(item);
        }
    }

    /**
     * A click selects this item and clears the other two; no click can clear all three.
     */
    private TextView createRequiredItem(String title, boolean selected)
    {
        final TextView item = new TextView(context);
        item.setText(title);
        item.setBackgroundResource(R.drawable.btn_zcfgk_fillter_item);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        item.setTextColor(getContext().getResources().getColorStateList(R.color.zcfgk_text_selector));
        item.setSelected(selected);
        item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                for (TextView textView2 : requiredViews)
                {
                    if (textView2 == item)
                    {
                        textView2.setSelected(true);
                    }
                    else
                    {
                        textView2.setSelected(false);
                    }
                }
            }
        });
        return item;
    }

    // 构造一个分组控件
    private View createGroupView(CourseResourceTypeReply.Type group)
    {
        final ViewGroup groupView = (ViewGroup) View.inflate(context, R.layout.dialog_zcfgk_filter_group, null);
        final TextView tvGroup = (TextView) groupView.findViewById(R.id.tv_group);
        final GridLayout glGroup = (GridLayout) groupView.findViewById(R.id.gl_group);
        tvGroup.setTag(group);
        glGroup.setTag(group);
        tvGroup.setText(group.classificationName);

        boolean groupSelected = false;
        boolean itemSelected = false;
        if (selectedClassificationId != null && selectedClassificationId.equals(group.classificationId))
        {
            groupSelected = true;
        }
        for (int i = 0; i < group.listType.size(); i++)
        {

            GridLayout.Spec rowSpec = GridLayout.spec(i / 3);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 3);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, columnSpec);
            lp.width = itemWidth;
            if (i / 3 == 0)
            {
                lp.setMargins(itemMargin, itemMargin * 2, itemMargin, itemMargin);
            }
            else
            {
                lp.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
            }

            boolean _itemSelected = false;
            if (selectedClassificationId != null && selectedClassificationId.equals(group.listType.get(i).classificationId))
            {
                _itemSelected = true;
                itemSelected = true;
            }

            // If the starting id names the group itself, the entry at index 0, which is the "-1"
            // entry added earlier, is shown as selected.
            boolean selected = (groupSelected && i == 0) || _itemSelected;
            TextView item = createTypeItem(group.listType.get(i), selected);
            glGroup.addView(item, lp);
            typeItemViews.add(item);
        }


        tvGroup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles only whether the group is open; the item selection is left alone.
                updateGroupState(!tvGroup.isSelected(), tvGroup, glGroup);
            }
        });

        // A group starts open when the starting id matched the group or one of its items, and
        // closed otherwise.
        updateGroupState(groupSelected || itemSelected, tvGroup, glGroup);
        return groupView;
    }


    /**
     * The tag carries the Type, so onClick can report it. A click selects this item and clears
     * every other item in typeItemViews, whichever group it is in.
     */
    private TextView createTypeItem(final CourseResourceTypeReply.Type item, boolean selected)
    {
        final TextView textView = new TextView(context);
        textView.setText(item.classificationName);
        textView.setBackgroundResource(R.drawable.btn_zcfgk_fillter_item);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(getContext().getResources().getColorStateList(R.color.zcfgk_text_selector));
        textView.setTag(item);
        textView.setSelected(selected);
        textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                for (TextView textView2 : typeItemViews)
                {
                    if (textView2 == textView)
                    {
                        textView2.setSelected(true);
                    }
                    else
                    {
                        textView2.setSelected(false);
                    }
                }
            }
        });


        return textView;
    }

    /**
     * The header's selected state doubles as the open flag, and it decides the background, the
     * arrow and whether the grid shows. Closing a group only hides its grid (GONE), so a selected
     * item inside it still counts on commit.
     */
    private void updateGroupState(boolean check, TextView tvGroup, GridLayout glGroup)
    {
        tvGroup.setSelected(check);
        if (check)
        {
            tvGroup.setBackgroundColor(Color.parseColor("#f2f2f2"));
            tvGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        }
        else
        {
            tvGroup.setBackgroundColor(Color.WHITE);
            tvGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }

        glGroup.setVisibility(check ? View.VISIBLE : View.GONE);
    }

    public FilterDialog setCallback(c.b<HashMap> callback)
    {
        this.callback = callback;
        return this;
    }

    @Override
    public void show()
    {
        super.show();
    }


    @Override
    public void onClick(View v)
    {
        CourseResourceTypeReply.Type type = null;
        CourseResourceTypeReply.Type parentType = null;
        for (TextView textView : typeItemViews)  //type
        {
            if (textView.isSelected())
            {
                ViewGroup parent = (ViewGroup) textView.getParent();
                parentType = (CourseResourceTypeReply.Type) parent.getTag(); //parentType
                type = (CourseResourceTypeReply.Type) textView.getTag();
            }
        }
        //必修情况
        for (int i = 0; i < requiredViews.size(); i++)
        {
            // If no choice is selected, selectedRequired keeps its earlier value.
            if (requiredViews.get(i).isSelected())
            {
                selectedRequired = i;
                break;
            }
        }

        if (callback != null)
        {
            HashMap map = new HashMap();
            map.put("0", parentType);
            map.put("1", type);
            // The int is boxed to an Integer in the raw map.
            map.put("2", selectedRequired);
            callback.a(map);
            this.cancel();
        }
    }

}
