/*
 * Vertical legend made of rows, each a coloured square and a label. addData appends a row and
 * shows the view, and clear removes every row and hides it.
 */
package com.norverio.esolar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norverio.esolar.R;

public class ChartColumnView extends LinearLayout {
    public ChartColumnView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public ChartColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public ChartColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void addData(int color, String text) {
        // Inflating with a null parent drops the row root's layout parameters from the XML, so the
        // row gets default LinearLayout sizing.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_chart_column, null);
        View square_view = view.findViewById(R.id.view_square);
        TextView tv_text = view.findViewById(R.id.tv_text);
        // The colour is a value, not a resource id, so callers must pass a resolved colour.
        square_view.setBackgroundColor(color);
        tv_text.setText(text);
        addView(view);
        setVisibility(VISIBLE);
    }

    public void clear() {
        // GONE rather than INVISIBLE, so an empty legend takes no space until the next addData.
        removeAllViews();
        setVisibility(GONE);
    }
}
