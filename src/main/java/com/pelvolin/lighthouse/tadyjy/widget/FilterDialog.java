/*
 * Shows a filter panel of expandable option groups plus a fixed row of three choices, and hands
 * the picks back through a callback when the commit view is tapped. setData must run before the
 * dialog is used: it adds an unlimited option at the front of each group, then builds all views
 * and wires the commit view. The item buttons of all groups share one list, so at most one item
 * across every group stays selected after a click; the three choice buttons share another. On
 * commit the picked item, its group and the choice index go into a map under keys "0", "1" and
 * "2".
 */
package com.pelvolin.lighthouse.tadyjy.widget;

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
import com.pelvolin.lighthouse.tadyjy.entity2.TreeListReply;
import com.zcolin.gui.c;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 筛选条件的弹窗：分组选项与选修/必修选项。
 */
public class FilterDialog extends c implements View.OnClickListener {

    private ArrayList<TreeListReply.TreeNode>  groups;
    private TextView                           commitView;
    private GridLayout                         requiredGrid;
    private c.b<HashMap>                       callback;
    /**
     * Every item button of every group, in build order; the commit handler scans it for the
     * selected one.
     */
    private ArrayList<TextView>                groupItemViews   = new ArrayList<>();
    /**
     * The three choice buttons; a button's position in this list is the index reported under key
     * "2".
     */
    private ArrayList<TextView>                requiredViews    = new ArrayList<>();
    private Context                            context;
    private int                                itemWidth;
    private int                                margin;
    /**
     * Key compared with node names to pick the group or item that starts selected.
     */
    private String                             selectedKey;
    /**
     * Starting choice index (0–2); on commit it is replaced by the selected button's index, and
     * kept if no button is selected.
     */
    private int                                selectedIndex;

    public FilterDialog(Context context) {
        super(context, R.layout.dialog_dyjy_filter);
        this.context = context;
        int w = ScreenUtil.getScreenWidth(context) / 4 * 3;
        a(w, ScreenUtil.getScreenHeight(context));
        margin = DensityUtils.dp2px(context, 5);
        // Room for three items per row, each with a left and right margin, plus two spare margins.
        // For example, a 1080 px screen gives w = 1080 / 4 * 3 = 810, and with a 15 px margin
        // itemWidth = (810 - 120) / 3 = 230.
        itemWidth = (w - margin * 8) / 3;
        b(5);
        a(R.style.style_anim_dialog_zcfgk_filter);
    }

    public static FilterDialog newInstance(Context context) {
        return new FilterDialog(context);
    }


    public FilterDialog setData(ArrayList<TreeListReply.TreeNode> data, String selectedKey, int selectedIndex) {
        groups = data;
        this.selectedKey = selectedKey;
        this.selectedIndex = selectedIndex;
        addUnlimitedOption();
        buildGroups();

        return this;
    }

    private void addUnlimitedOption() {
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                // A first child named "-1" shows the group already has the option, so repeated
                // calls don't add it twice; empty groups get it too. The label goes in code, which
                // buttons display, and "-1" goes in name, the key compared with selectedKey.
                if (groups.get(i).children.size() == 0 || !"-1".equals(groups.get(i).children.get(0).name)) {
                    TreeListReply.TreeNode unlimitedOption = new TreeListReply.TreeNode();
                    unlimitedOption.code = "不限";
                    unlimitedOption.name = "-1";
                    groups.get(i).children.add(0, unlimitedOption);
                }
            }
        }
    }

    private void buildGroups() {
        // Clearing first leaves only this build's buttons in the shared selection list.
        groupItemViews.clear();
        LinearLayout container_ll = (LinearLayout) findViewById(R.id.ll_container);
        for (int i = 0; i < groups.size(); i++) {
            View groupView = createGroupView(groups.get(i));
            container_ll.addView(groupView);
        }
        requiredGrid = (GridLayout) findViewById(R.id.gl_isrequired);
        buildRequiredButtons();
        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
    }

    private void buildRequiredButtons(){

        // Since i stays below 3, i / 3 is always 0, so all three buttons share row 0 and get the
        // doubled top margin; the column is i % 3.
        for (int i = 0; i < 3; i++) {
            GridLayout.Spec rowSpec = GridLayout.spec(i / 3);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 3);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, columnSpec);
            lp.width = itemWidth;
            if (i / 3 == 0) {
                lp.setMargins(margin, margin * 2, margin, margin);
            } else {
                lp.setMargins(margin, margin, margin, margin);
            }
            String itemName = null;
            // Index order fixes what commit reports: 0 不限, 1 选修, 2 必修.
            if(i == 0){
                itemName = "不限";
            }else if(i == 1){
                itemName = "选修";
            }else if(i == 2){
                itemName = "必修";
            }
            // If selectedIndex is outside 0–2, no choice starts selected.
            TextView itemView = createRequiredButton(itemName, i == selectedIndex);
            requiredGrid.addView(itemView, lp);
            requiredViews.add(itemView);
        }
    }

    private TextView createRequiredButton(String name, boolean isSelected){
        final TextView btn = new TextView(context);
        btn.setText(name);
        btn.setBackgroundResource(R.drawable.btn_zcfgk_fillter_item);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        btn.setTextColor(getContext().getResources().getColorStateList(R.color.zcfgk_text_selector));
        btn.setSelected(isSelected);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting one choice clears the other two, keeping at most one selected.
                for(TextView itemView : requiredViews){
                    if(itemView == btn){
                        itemView.setSelected(true);
                    }else{
                        itemView.setSelected(false);
                    }
                }
            }
        });
        return btn;
    }

    /**
     * Builds a group header and its grid of child buttons; both carry the group node as their tag,
     * and the commit handler reads it back from a selected button's parent.
     */
    private View createGroupView(TreeListReply.TreeNode groupData) {
        boolean expand = false;
        ViewGroup groupView = (ViewGroup) View.inflate(context, R.layout.dialog_zcfgk_filter_group, null);
        final TextView groupName_tv = (TextView) groupView.findViewById(R.id.tv_group);
        final GridLayout content_gl = (GridLayout) groupView.findViewById(R.id.gl_group);
        groupName_tv.setTag(groupData);
        content_gl.setTag(groupData);
        groupName_tv.setText(groupData.code);
        boolean isGroupSeleted = false;
        boolean isItemSelected = false;
        // A selectedKey equal to the group's own name selects the group itself, shown by marking
        // its first child, the unlimited option, as selected.
        if (selectedKey != null && selectedKey.equals(groupData.name)) {
            isGroupSeleted = true;
        }
        for (int i = 0; i < groupData.children.size(); i++) {
            GridLayout.Spec rowSpec = GridLayout.spec(i / 3);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 3);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, columnSpec);
            lp.width = itemWidth;
            if (i / 3 == 0) {
                lp.setMargins(margin, margin * 2, margin, margin);
            } else {
                lp.setMargins(margin, margin, margin, margin);
            }
            boolean isItemSeleted = false;
            // A matching child is marked selected and makes the group start expanded.
            if (selectedKey != null && selectedKey.equals(groupData.children.get(i).name)) {
                expand = true;
                isItemSeleted = true;
                isItemSelected = true;
            }
            if (isGroupSeleted && i == 0) {
                isItemSeleted = true;
            }
            TextView itemView = createItemView(groupData.children.get(i), isItemSeleted);
            content_gl.addView(itemView, lp);
            groupItemViews.add(itemView);
        }

        groupName_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = !groupName_tv.isSelected();
                updateGroupState(isSelected, groupName_tv, content_gl);
            }
        });
        // The group starts expanded when it or one of its children holds the selection and
        // collapsed otherwise; after that, header clicks toggle it.
        updateGroupState(expand || isGroupSeleted || isItemSelected, groupName_tv, content_gl);

        return groupView;
    }

    private TextView createItemView(TreeListReply.TreeNode itemData, boolean isSelected) {
        final TextView btn = new TextView(context);
        btn.setText(itemData.code);
        btn.setBackgroundResource(R.drawable.btn_zcfgk_fillter_item);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        btn.setTextColor(getContext().getResources().getColorStateList(R.color.zcfgk_text_selector));
        btn.setTag(itemData);
        btn.setSelected(isSelected);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item button in every group is cleared except this one, so picking in one
                // group deselects any item in another.
                for(TextView itemView : groupItemViews){
                    if(itemView == btn){
                        itemView.setSelected(true);
                    }else{
                        itemView.setSelected(false);
                    }
                }
            }
        });
        return btn;
    }

    /**
     * Selected gives a grey header with an up arrow and a visible grid; unselected gives white
     * with a down arrow and a GONE grid that takes no space.
     */
    private void updateGroupState(boolean isSelected, final TextView groupView, GridLayout itemsContainer) {
        groupView.setSelected(isSelected);
        if (isSelected) {
            groupView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            groupView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
        } else {
            groupView.setBackgroundColor(Color.WHITE);
            groupView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }
        itemsContainer.setVisibility(isSelected ? View.VISIBLE : View.GONE);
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
        TreeListReply.TreeNode groupNode = null;
        TreeListReply.TreeNode itemNode = null;
        // There is no break, so if several buttons start selected the last one in build order
        // wins; with none selected, both nodes stay null.
        for (TextView btn : groupItemViews) {
            if (btn.isSelected()) {
                // Each item button sits in its group's grid, whose tag is the group node.
                groupNode = (TreeListReply.TreeNode) ((ViewGroup) btn.getParent()).getTag();
                itemNode = (TreeListReply.TreeNode) btn.getTag();
            }
        }
        for(int i = 0; i < requiredViews.size(); i++){
            if(requiredViews.get(i).isSelected()){
                selectedIndex = i;
                break;
            }
        }
        // Without a callback nothing is reported and the dialog stays open.
        if (callback != null) {
            HashMap retMap = new HashMap();
            retMap.put("0", groupNode);
            retMap.put("1", itemNode);
            retMap.put("2", selectedIndex);
            callback.a(retMap);
            cancel();
        }
    }
}
