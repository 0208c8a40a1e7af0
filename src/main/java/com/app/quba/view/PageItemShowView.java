/*
 * Builds a settings-style row from a fixed layout holding a title, tips text, avatar image and
 * arrow, configures it from XML attributes, and draws a divider along its bottom edge. The
 * constructor inflates the layout, then looks up the child views, then reads the attributes, so
 * the children exist before initAttrs writes to them. Style 0 fills in the tips text, and any
 * other style sets the avatar instead. Each setter updates both the stored field and its child
 * view.
 */
package com.app.quba.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.data.UserInfoData;
import com.app.quba.utils.DimenUtil;
import com.app.quba.utils.ImageLoaderUtil;

public class PageItemShowView extends RelativeLayout {

    private String mTitle;
    private int mTitlecolor;
    private float mTitleSize;
    private TextView tvTitle;
    private ImageView imgAvator;
    private Drawable avator;
    private String mTips;
    private TextView tvTips;
    private int mTipscolor;
    private float mTipsSize;
    private ImageView imgArrow;
    private boolean mEnable;
    private int style;
    private float mLinePaddingLeft;
    private float mLinePaddingRight;
    private Paint mPaint;
    private boolean mDrawLine;

    public PageItemShowView(Context context) {
        this(context, null);
    }

    public PageItemShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's children directly to this
        // RelativeLayout, which is why initView can find them right afterwards.
        LayoutInflater.from(context).inflate(R.layout.layout_show_item, this);
        initView();
        initAttrs(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(context.getResources().getColor(R.color.color_line));
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        imgAvator = (ImageView) findViewById(R.id.img_avator);
        imgArrow = (ImageView) findViewById(R.id.img_arrow);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, the fields keep Java defaults:
        // null title, color 0, size 0 and style 0. mEnable and mDrawLine also stay false, so the
        // arrow is hidden and no divider is drawn.
        if(attrs != null){
            // Indices into the PageItemShowView styleable attribute array
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageItemShowView);
            mTitle = a.getString(R.styleable.PageItemShowView_itemTitle);
            mTitlecolor = a.getColor(R.styleable.PageItemShowView_itemTitleColor, Color.parseColor("#000000"));
            mTitleSize = a.getDimension(R.styleable.PageItemShowView_itemTitleSize, DimenUtil.dp2px(context, 18));
            mTips = a.getString(R.styleable.PageItemShowView_itemTips);
            mTipscolor = a.getColor(R.styleable.PageItemShowView_itemTipsColor, Color.parseColor("#000000"));
            mTipsSize = a.getDimension(R.styleable.PageItemShowView_itemTipsSize, DimenUtil.dp2px(context, 14));
            style = a.getInteger(R.styleable.PageItemShowView_itemStyle, 0);
            avator = a.getDrawable(R.styleable.PageItemShowView_itemAvator);
            mEnable = a.getBoolean(R.styleable.PageItemShowView_itemEnable, true);
            mDrawLine = a.getBoolean(R.styleable.PageItemShowView_itemLine, true);
            mLinePaddingLeft = a.getDimension(R.styleable.PageItemShowView_itemLinePaddingLeft, 0);
            mLinePaddingRight = a.getDimension(R.styleable.PageItemShowView_itemLinePaddingRight, 0);
            a.recycle();
        }
        tvTitle.setText(mTitle);
        // getDimension returns pixels while setTextSize(float) takes sp, so the size is converted
        // back through px2dp. The int cast drops fractions first, for example 49.5px becomes 49.
        tvTitle.setTextSize(DimenUtil.px2dp(context, (int) mTitleSize));
        tvTitle.setTextColor(mTitlecolor);
        if(style == 0){
            tvTips.setText(mTips);
            tvTips.setTextSize(DimenUtil.px2dp(context, (int) mTipsSize));
            tvTips.setTextColor(mTipscolor);
        }else{
            imgAvator.setImageDrawable(avator);
        }
        // INVISIBLE rather than GONE keeps the arrow's space in the layout, so neighbouring views
        // stay in place when the row is disabled.
        imgArrow.setVisibility(mEnable ? VISIBLE : INVISIBLE);
    }

    public void setTitle(String title){
        mTitle = title;
        tvTitle.setText(title);
    }

    public void setTips(String tips){
        mTips = tips;
        tvTips.setText(tips);
    }

    public void setAvator(Drawable drawable){
        avator = drawable;
        imgAvator.setImageDrawable(avator);
    }

    public void setImgAvator(){
        // The current user's head image URL is loaded as a circle, with user_avator_default as the
        // placeholder.
        ImageLoaderUtil.loadCircleImg(imgAvator, UserInfoData.getHeadimgurl(), R.drawable.user_avator_default);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the divider on top of them.
        super.dispatchDraw(canvas);
        if(mDrawLine){
            // The line runs at y = getHeight(), inset by the two paddings. For example, a width of
            // 1080 with left padding 48 and right padding 0 spans x = 48 to 1080.
            canvas.drawLine(mLinePaddingLeft, getHeight(), getWidth() - mLinePaddingRight, getHeight(), mPaint);
        }
    }
}
