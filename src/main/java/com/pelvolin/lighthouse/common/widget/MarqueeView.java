/*
 * Cycles short notices by filling a ViewFlipper with one TextView per string. The constructor
 * reads the XML styling once and loads the in and out animations. Callers then pass a list to
 * updateNotices, which stores it and rebuilds the children. Each child carries its index as a tag,
 * which getPosition reads, and each click handler reports its own captured index, so both can say
 * which notice is meant.
 */
package com.pelvolin.lighthouse.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelvolin.frame.util.DensityUtils;
import com.pelvolin.lighthouse.R;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {

    /**
     * True only when the XML sets the duration attribute; otherwise the durations defined in the
     * animation resources stay in effect.
     */
    private boolean customDuration = false;// 是否自定义动画时间
    private int flipInterval = 2000;// 间隔时间
    private int animDuration = 500;// 切换时间
    private int textSize = 14;
    private int textColor = Color.WHITE;

    private Context context;
    private boolean singleLine = false;

    /**
     * The default alignment; the XML orientation attribute can switch it to centred or
     * right-aligned.
     */
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private OnItemClickListener itemClickListener;

    private List<String> notices;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Field initialisers have already run and leave notices null, so an empty list is created
        // here.
        if (notices == null) {
            notices = new ArrayList<>();
        }
        // 按 MarqueeViewStyle 中的属性下标读取
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        flipInterval = typedArray.getInteger(2, flipInterval);
        customDuration = typedArray.hasValue(0);
        singleLine = typedArray.getBoolean(3, false);
        animDuration = typedArray.getInteger(0, animDuration);
        if (typedArray.hasValue(5)) {
            // The dimension comes back in pixels, but TextView.setTextSize(float) expects sp, so
            // it is converted back through DensityUtils. Both steps truncate to int.
            textSize = (int) typedArray.getDimension(5, textSize);
            textSize = DensityUtils.px2sp(context, textSize);
        }
        textColor = typedArray.getColor(4, textColor);

        // 1 centres the text, 2 right-aligns it, and any other value keeps the default left
        // alignment.
        int orientation = typedArray.getInt(1, 0);
        switch (orientation) {
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            default:
                break;
        }
        // The TypedArray is recycled only after its last read.
        typedArray.recycle();
        setFlipInterval(flipInterval);

        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        if (customDuration) in.setDuration(animDuration);
        setInAnimation(in);

        Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
        if (customDuration) out.setDuration(animDuration);
        setOutAnimation(out);
    }

    public void updateNotices(List<String> notices) {
        // The rebuild is what makes the new list visible; setNotices alone only swaps the
        // reference.
        setNotices(notices);
        refreshViews();
    }

    public boolean refreshViews() {
        // On a null or empty list the current children stay as they are and the method returns
        // false.
        if (notices == null || notices.size() == 0) {
            return false;
        } else {
            this.removeAllViews();
            for (int i = 0; i < notices.size(); i++) {
                TextView textView = createItemView(notices.get(i), i);
                // Copied into a final local so that each click handler reports its own index.
                final int position = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, textView);
                        }
                    }
                });
                this.addView(textView);
            }
            // A single notice stays still; two or more start the flipper cycling at the configured
            // interval.
            if (notices.size() > 1) {
                startFlipping();
            }
            return true;
        }
    }

    private TextView createItemView(String content, int position) {
        TextView textView = new TextView(context);
        textView.setGravity(gravity);
        textView.setText(content);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setSingleLine(singleLine);
        textView.setTag(position);
        return textView;
    }

    public int getPosition() {
        // Needs at least one child: it reads the Integer tag that createItemView set on the view
        // now shown.
        return (Integer) getCurrentView().getTag();
    }

    public List<String> getNotices() {
        return notices;
    }

    /**
     * Keeps the caller's list by reference and does not rebuild the views.
     */
    public void setNotices(List<String> notices) {
        this.notices = notices;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
