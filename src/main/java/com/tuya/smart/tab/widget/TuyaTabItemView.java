/*
 * Builds a tab in code: a 24dp icon above a label, filling the frame, with an 8dp red square
 * centred at the top that starts hidden. After construction the red square changes only through
 * setRedPointViewVisible.
 */
package com.tuya.smart.tab.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.homepage.R;

/**
 * A bottom bar tab: its icon over its label, and a red dot that tells of news.
 */
public class TuyaTabItemView extends FrameLayout {
    private final View redPoint;

    public TuyaTabItemView(Context context, int iconRes, int labelRes) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Converts dp to pixels by truncation, for example 24 × 2.75 density gives 66 px.
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        content.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView label = new TextView(context);
        label.setText(labelRes);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(getResources().getColorStateList(R.color.home_tab_text, null));
        // The label's parent is the content layout, so both must copy state. Only then does the
        // frame's state, such as selected, reach the label's colour state list.
        label.setDuplicateParentStateEnabled(true);
        content.setDuplicateParentStateEnabled(true);
        content.addView(label);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        redPoint = new View(context);
        redPoint.setBackgroundColor(Color.RED);
        redPoint.setVisibility(GONE);
        // Added after the content so it is drawn on top of the icon and label.
        addView(redPoint, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setRedPointViewVisible(boolean visible) {
        redPoint.setVisibility(visible ? VISIBLE : GONE);
    }
}
