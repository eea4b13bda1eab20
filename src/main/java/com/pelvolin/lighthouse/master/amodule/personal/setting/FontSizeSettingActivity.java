/*
 * Lets the user pick one of five body-text sizes and saves the choice under the shared preference
 * key "content_font_size". The stored value is 0 for the smallest through 4 for the largest, but
 * the five layout views are filled in reverse order, so the first view holds the largest size.
 * Each click writes the value, refreshes the selected state from preferences and sets RESULT_OK
 * for the caller. The static name lookup is also used by the settings screen to label its
 * font-size row.
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.SpUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;

public class FontSizeSettingActivity extends ToolbarActivity {

    /**
     * Array slot i stands for stored size 4 - i, so slot 0 (tv_fontsize_1) is "极大" and slot 4 is
     * "极小".
     */
    private TextView[] fontSizeViews = new TextView[5];

    /**
     * Any value outside 0..4 falls back to the "标准" label, the same as the default size 2.
     */
    public static String getFontSizeName(int fontSize) {
        String fontSizeStr;
        switch (fontSize) {
            case 0:  // 极小
                fontSizeStr = "极小";
                break;
            case 1:  // 小
                fontSizeStr = "小";
                break;
            case 2:  // 标准
                fontSizeStr = "标准";
                break;
            case 3:    // 大
                fontSizeStr = "大";
                break;
            case 4:  // 极大
                fontSizeStr = "极大";
                break;
            default:
                fontSizeStr = "标准";
        }
        return fontSizeStr;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fontsize_setting);
        setToolbarTitle("正文字号");

        fontSizeViews[0] = findView(R.id.tv_fontsize_1);
        fontSizeViews[1] = findView(R.id.tv_fontsize_2);
        fontSizeViews[2] = findView(R.id.tv_fontsize_3);
        fontSizeViews[3] = findView(R.id.tv_fontsize_4);
        fontSizeViews[4] = findView(R.id.tv_fontsize_5);

        for (int i = 0; i < fontSizeViews.length; i++) {
            final int index = i;
            // Trace for i = 0: slot 4 gets the name of size 0 ("极小"), and clicking slot 0 stores 4
            // - 0 = 4 ("极大"), so label and stored value match.
            fontSizeViews[fontSizeViews.length - 1 - i].setText(getFontSizeName(index));
            fontSizeViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUtil.putInt("content_font_size", fontSizeViews.length - 1 - index);
                    updateSelection();
                    // The caller refreshes its font-size label when this result comes back.
                    setResult(Activity.RESULT_OK);
                }
            });
        }
        updateSelection();
    }

    private void updateSelection() {
        // With nothing saved yet, size 2 is assumed, which selects slot 4 - 2 = 2, the middle
        // view.
        int fontSizeIndex = SpUtil.getInt("content_font_size", 2);
        for (int i = 0; i < fontSizeViews.length; i++) {
            if (fontSizeIndex == i) {
                fontSizeViews[fontSizeViews.length - 1 - i].setSelected(true);
            } else {
                fontSizeViews[fontSizeViews.length - 1 - i].setSelected(false);
            }
        }
    }
}
