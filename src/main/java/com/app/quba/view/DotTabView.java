/*
 * A tab label made of centred single-line text with a small dot image to its right. The dot starts
 * hidden and showDot or hideDot toggle it. Both children are created in code during construction,
 * so callers only set the text, toggle the dot, or style the text through getTitleTextView.
 */
package com.app.quba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.utils.DimenUtil;

public class DotTabView extends RelativeLayout {
    private TextView textItem;
    private ImageView ivDot;
    public DotTabView(Context context) {
        this(context, null);
    }

    public DotTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        int tabDimenVertical = DimenUtil.dp2px(context, 5f);
        int tabDimenLeft = DimenUtil.dp2px(context, 2f);
        textItem = new TextView(context);
        // The generated id lets the dot's RIGHT_OF rule below point at this text view.
        textItem.setId(generateViewId());
        textItem.setGravity(Gravity.CENTER);
        textItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13f);
        textItem.setMaxLines(1);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.bottomMargin = tabDimenVertical;
        textParams.topMargin = tabDimenVertical;
        textParams.addRule(CENTER_IN_PARENT);
        // Index -1 appends the child, and true adds it without triggering requestLayout.
        addViewInLayout(textItem, -1, textParams,true);

        ivDot = new ImageView(context);
        ivDot.setImageResource(R.drawable.tab_dot);
        ivDot.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The negative left margin, equal to the 5dp vertical spacing, pulls the dot back over the
        // text's right edge. The top margin uses the 2dp value.
        params.leftMargin = -tabDimenVertical;
        params.topMargin = tabDimenLeft;
        params.addRule(RIGHT_OF,textItem.getId());
        addViewInLayout(ivDot, -1, params,false);
        ivDot.setVisibility(GONE);
    }


    public void showDot(){
        ivDot.setVisibility(VISIBLE);
    }

    public void hideDot(){
        ivDot.setVisibility(GONE);
    }

    public void setText(String text){
        textItem.setText(text);
    }

    public TextView getTitleTextView(){
        return textItem;
    }
}
