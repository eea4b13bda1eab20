/*
 * Builds a right-aligned filter panel from a list of course resource types, then reports the
 * user's picks. setData inserts a 不限 option with id "-1" at the head of each group's child list,
 * builds one collapsible group per type, each holding a three-column grid of child options, and
 * adds a fixed row of 不限/选修/必修 options. Child options in all groups form one single-choice set,
 * and the fixed row forms another. The commit button collects the chosen group, the chosen child
 * and the chosen row index into a map for the callback, so setData must run before the commit
 * button responds.
 */
package com.pelvolin.lighthouse.gbxx.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.GridLayout.Spec;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceTypeReply;
import com.zcolin.gui.c;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterDialog extends c implements View.OnClickListener {
    /**
     * Holds the child options of every group, so selecting one clears the others in all groups,
     * and commit scans this list for the pick.
     */
    private ArrayList<TextView> typeViews = new ArrayList<>();
    /**
     * Holds the three fixed options in display order, so a view's position here is the index
     * reported on commit.
     */
    private ArrayList<TextView> requiredViews = new ArrayList<>();

    private ArrayList<CourseResourceTypeReply.Type> types;
    private String selectedId;
    /**
     * Preselects the fixed-row option at this position; commit overwrites it only when some option
     * in that row is selected.
     */
    private int selectedIndex;

    private c.b<HashMap> callback;
    private Context context;
    private TextView commitButton;
    private GridLayout requiredGrid;
    private int margin;
    private int itemWidth;

    public FilterDialog(Context context) {
        super(context, R.layout.dialog_dyjy_filter);
        this.context = context;

        int width = ScreenUtil.getScreenWidth(context);
        int height = ScreenUtil.getScreenHeight(context);
        // Integer division truncates before the multiply: a 1080 px screen gives 1080/4=270, then
        // 810 px.
        width = width / 4 * 3;
        this.a(width, height);
        margin = DensityUtils.dp2px(context, 5.0F);
        // Leaves room for eight margins around three items; if margin came out as 15 px, an 810 px
        // width gives (810-120)/3 = 230 px per item.
        itemWidth = (width - margin * 8) / 3;

        b(Gravity.RIGHT);

        a(R.style.style_anim_dialog_zcfgk_filter);
    }


    public static FilterDialog create(Context context) {
        return new FilterDialog(context);
    }


    /**
     * The types list must not be null, because populateTypes reads its size without a check; the
     * caller's lists gain the inserted 不限 entries.
     */
    public FilterDialog setData(ArrayList<CourseResourceTypeReply.Type> types, String selectedId, int selectedIndex) {
        this.types = types;
        this.selectedId = selectedId;
        this.selectedIndex = selectedIndex;
        addDefaultOptions();
        populateTypes();
        return this;
    }

    /**
     * 加入不限类型
     */
    private void addDefaultOptions() {
        if (types != null) {
            for (int i = 0; i < types.size(); i++) {
                // Skipping lists whose first entry already has id "-1" keeps a second call with
                // the same lists from adding a second 不限.
                if (types.get(i).listType.size() == 0 || !"-1".equals(types.get(i).listType.get(0).classificationId)) {
                    CourseResourceTypeReply.Type type = new CourseResourceTypeReply.Type();
                    type.classificationName = "不限";
                    type.classificationId = "-1";
                    types.get(i).listType.add(0, type);
                }
            }
        }
    }

    private void populateTypes() {
        typeViews.clear();
        // Group views are appended to the container, while only typeViews is cleared beforehand.
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_container);
        for (int i = 0; i < types.size(); i++) {
            layout.addView(createGroupView(types.get(i)));
        }

        requiredGrid = (GridLayout) findViewById(R.id.gl_isrequired);
        populateRequired();

        commitButton = (TextView) findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
    }

    private void populateRequired() {
        for (int i = 0; i < 3; i++) {
            // With i from 0 to 2, i/3 is always 0, so all three options share the first row and
            // take the doubled top margin.
            Spec rowSpec = GridLayout.spec(i / 3);
            Spec colSpec = GridLayout.spec(i % 3);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, colSpec);
            layoutParams.width = itemWidth;
            if (i / 3 == 0) {
                layoutParams.setMargins(margin, margin * 2, margin, margin);
            } else {
                layoutParams.setMargins(margin, margin, margin, margin);
            }
            String name = null;
            if (i == 0) {
                name = "不限";
            } else if (i == 1) {
                name = "选修";
            } else if (i == 2) {
                name = "必修";
            }
            // An option starts selected only when its position equals selectedIndex, so an index
            // outside 0..2 leaves the row with nothing selected.
            TextView view = createChoiceView(name, i == selectedIndex);
            requiredGrid.addView(view, layoutParams);
            requiredViews.add(view);
        }
    }

    private TextView createChoiceView(String name, boolean selected) {
        final TextView choice = new TextView(context);
        choice.setText(name);
        choice.setBackgroundResource(R.drawable.btn_zcfgk_fillter_item);
        choice.setGravity(Gravity.CENTER);
        choice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        choice.setTextColor(getContext().getResources().getColorStateList(R.color.zcfgk_text_selector));
        choice.setSelected(selected);
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TextView choice1 : requiredViews) {
                    if (choice1 == choice) {
                        choice1.setSelected(true);
                    } else {
                        choice1.setSelected(false);
                    }
                }
            }
        });
        return choice;
    }

    private View createGroupView(CourseResourceTypeReply.Type type) {
        ViewGroup groupLayout = (ViewGroup) View.inflate(context, R.layout.dialog_zcfgk_filter_group, null);
        final TextView groupView = (TextView) groupLayout.findViewById(R.id.tv_group);
        final GridLayout grid = (GridLayout) groupLayout.findViewById(R.id.gl_group);
        groupView.setTag(type);
        grid.setTag(type);
        groupView.setText(type.classificationName);
        // groupSelected marks a match on the group's own id; childSelected below marks a match on
        // one of its children.
        boolean groupSelected = selectedId != null && selectedId.equals(type.classificationId);
        boolean childSelected = false;
        for (int i = 0; i < type.listType.size(); i++) {
            Spec rowSpec = GridLayout.spec(i / 3);
            Spec colSpec = GridLayout.spec(i % 3);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, colSpec);
            layoutParams.width = itemWidth;
            if (i / 3 == 0) {
                layoutParams.setMargins(margin, margin * 2, margin, margin);
            } else {
                layoutParams.setMargins(margin, margin, margin, margin);
            }
            boolean selected = selectedId != null && selectedId.equals(type.listType.get(i).classificationId);
            if (selected) {
                childSelected = true;
            }
            // A match on the group id selects the first child, which after addDefaultOptions is
            // 不限; for example, passing a group's id highlights that group's 不限 option.
            if ((groupSelected && i == 0) || selected) {
                selected = true;
            } else {
                selected = false;
            }
            TextView view = createTypeChoiceView(type.listType.get(i), selected);
            grid.addView(view, layoutParams);
            typeViews.add(view);
        }
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group header's selected state doubles as its expanded flag, so each tap
                // flips the group open or closed.
                setGroupExpanded(!groupView.isSelected(), groupView, grid);
            }
        });
        // Groups that hold the preselected item start open, and all other groups start collapsed.
        setGroupExpanded(groupSelected || childSelected, groupView, grid);
        return groupLayout;
    }

    private TextView createTypeChoiceView(CourseResourceTypeReply.Type type, boolean selected) {
        final TextView choice = new TextView(context);
        choice.setText(type.classificationName);
        choice.setBackgroundResource(R.drawable.btn_zcfgk_fillter_item);
        choice.setGravity(Gravity.CENTER);
        choice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        choice.setTextColor(getContext().getResources().getColorStateList(R.color.zcfgk_text_selector));
        choice.setTag(type);
        choice.setSelected(selected);
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because typeViews spans every group, this click clears the selection in every
                // other group too.
                for (TextView choice1 : typeViews) {
                    if (choice1 == choice) {
                        choice1.setSelected(true);
                    } else {
                        choice1.setSelected(false);
                    }
                }
            }
        });
        return choice;
    }


    /**
     * Keeps the header's selected state, background, arrow and grid visibility in step, so later
     * taps can read the state back from isSelected.
     */
    private void setGroupExpanded(boolean expanded, TextView groupView, GridLayout grid) {
        groupView.setSelected(expanded);
        if (expanded) {
            groupView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            groupView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        } else {
            groupView.setBackgroundColor(Color.WHITE);
            groupView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }
        grid.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    public FilterDialog setCallback(c.b<HashMap> callback) {
        this.callback = callback;
        return this;
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        CourseResourceTypeReply.Type type = null;
        CourseResourceTypeReply.Type subType = null;
        // The loop has no break, so if more than one option is selected, the last one in list
        // order wins; if none is selected, both values stay null.
        for (TextView choice : typeViews) {
            if (choice.isSelected()) {
                // Each option was added to its group's grid, which carries the group Type as its
                // tag, so the parent's tag gives the group.
                type = (CourseResourceTypeReply.Type) ((ViewGroup) choice.getParent()).getTag();
                subType = (CourseResourceTypeReply.Type) choice.getTag();
            }
        }
        // Takes the first selected position; with none selected, the value from setData is kept.
        for (int i = 0; i < requiredViews.size(); i++) {
            if (requiredViews.get(i).isSelected()) {
                selectedIndex = i;
                break;
            }
        }
        // With no callback set, nothing is reported and the dialog stays open.
        if (callback != null) {
            HashMap<String, Object> map = new HashMap<>();
            // Keys "0", "1" and "2" carry the group Type, the child Type and the fixed-row index,
            // in that order.
            map.put("0", type);
            map.put("1", subType);
            map.put("2", selectedIndex);
            callback.a(map);
            this.cancel();
        }
    }
}
