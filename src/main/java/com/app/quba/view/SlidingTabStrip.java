/*
 * A horizontally scrolling tab strip: one LinearLayout holds either plain TextView tabs or
 * DotTabView tabs, built by notifyDataSetChanged from a model list. Selection arrives from a tab
 * click through updatePosition or, with a ViewPager attached, from the pager through
 * PageListener.onPageSelected. Both paths restyle the new and previous tab in doSelectAction,
 * slide the indicator with a ValueAnimator whose frames write mIndicatorLineRect, and animate
 * scrollX to centre the chosen tab. dispatchDraw paints that rect and an optional bottom line.
 * currentPosition is the last selected index shared by these paths, and a pager with an adapter,
 * if set before notifyDataSetChanged, decides the tab count and kind.
 */
package com.app.quba.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.utils.DimenUtil;

import java.util.List;

/**
 * 滑动的Tab指示器
 */
public class SlidingTabStrip extends HorizontalScrollView implements ValueAnimator.AnimatorUpdateListener {

    /**
     * These dp defaults become pixels in the constructor, and XML attributes may then replace
     * them; indicatorMarginBottom and indicatorRouned have no attribute and keep their converted
     * defaults.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 3;
    private int indicatorMarginBottom = 3;
    private int indicatorWidth = 20;
    private int indicatorColor = 0xFFFF8200;
    private boolean showIndicator = true;
    private boolean shouldExpand;
    private float indicatorRouned = 1.5f;
    private boolean drawBottomLine = true;

    private Paint indicatorPaint;
    private Paint linePaint;

    private int tabTextSize = 16;
    private int tabActiveTextSize = 16;
    private int tabTextColor = 0xFF8C8C8C;
    private int tabActiveTextColor = 0xFF3D3D3D;
    private int tabPadding = 10;

    private ViewPager pager;
    private boolean textAllCaps = false;

    private int currentPosition = 0;
    private int tabCount;

    private TabClickListener tabClickListener;

    /**
     * Added to the pager by setViewPager; it does the strip's own selection handling and forwards
     * every callback to delegateListener.
     */
    private PageListener pageListener = new PageListener();
    private LinearLayout tabsContainer;

    private boolean mIsClickEvent = false;
    private int mStartViewX;
    private int mEndViewX;
    private View startView;
    private View endView;
    private long mAnimStartTime;
    private ValueAnimator animator;
    private final int mAnimDuration = 200;
    /**
     * Display width in pixels, read once in the constructor, used to place the slide start when
     * the start tab lies past the right screen edge.
     */
    private int screenWidth = 0;
    private float mAnimationRatio;
    private Rect mStartViewRect = new Rect();
    private Rect mEndViewRect = new Rect();
    private Rect mMyRect = new Rect();
    /**
     * Models from the last notifyDataSetChanged; every index below tabCount must exist in it, even
     * when the count comes from the pager adapter.
     */
    private List<? extends ITabModel> mTabEditModels;
    /**
     * Set by setOnPageChangeListener; receives every pager callback after the strip has handled
     * it.
     */
    private ViewPager.OnPageChangeListener delegateListener;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container fills the viewport when the tabs are narrower than the strip, so weighted
        // tabs (shouldExpand) can spread across the full width.
        setFillViewport(true);
        // ViewGroups skip their own drawing by default; clearing that flag keeps the strip taking
        // part in draw passes.
        setWillNotDraw(false);

        // The context is cast to Activity to read the display metrics, so building this view from
        // a non-Activity context throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        tabsContainer.setLayoutParams(params);
        addView(tabsContainer);

        // Defaults are converted to pixels first so they serve as pixel fallbacks for the typed
        // reads below; text sizes go through dp2px as well, so they are dp-based, not sp.
        scrollOffset = DimenUtil.dp2px(context, scrollOffset);
        indicatorHeight = DimenUtil.dp2px(context, indicatorHeight);
        indicatorMarginBottom = DimenUtil.dp2px(context, indicatorMarginBottom);
        indicatorRouned = DimenUtil.dp2px(context, indicatorRouned);
        indicatorWidth = DimenUtil.dp2px(context, indicatorWidth);
        tabTextSize = DimenUtil.dp2px(context, tabTextSize);
        tabActiveTextSize = DimenUtil.dp2px(context, tabActiveTextSize);
        tabPadding = DimenUtil.dp2px(context, tabPadding);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabStrip);

        scrollOffset = a.getDimensionPixelOffset(R.styleable.SlidingTabStrip_stsScrollOffset, scrollOffset);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.SlidingTabStrip_stsIndicatorHeight, indicatorHeight);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.SlidingTabStrip_stsIndicatorWidth, indicatorWidth);
        indicatorColor = a.getColor(R.styleable.SlidingTabStrip_stsIndicatorColor, indicatorColor);
        tabTextSize = a.getDimensionPixelSize(R.styleable.SlidingTabStrip_stsTabTextSize, tabTextSize);
        tabActiveTextSize = a.getDimensionPixelSize(R.styleable.SlidingTabStrip_stsTabActiveTextSize, tabActiveTextSize);
        tabTextColor = a.getColor(R.styleable.SlidingTabStrip_stsTabTextColor, tabTextColor);
        tabActiveTextColor = a.getColor(R.styleable.SlidingTabStrip_stsTabActiveTextColor, tabActiveTextColor);
        tabPadding = a.getDimensionPixelSize(R.styleable.SlidingTabStrip_stsTabPaddingLeftRight, tabPadding);
        shouldExpand = a.getBoolean(R.styleable.SlidingTabStrip_stsShouldExpand, shouldExpand);
        textAllCaps = a.getBoolean(R.styleable.SlidingTabStrip_stsTextAllCaps, textAllCaps);
        showIndicator = a.getBoolean(R.styleable.SlidingTabStrip_stsIndicatorShow, showIndicator);
        drawBottomLine = a.getBoolean(R.styleable.SlidingTabStrip_stsDrawBottomLine, true);

        a.recycle();

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(indicatorColor);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        // The bottom line colour comes from the color_line resource, not from an attribute.
        linePaint.setColor(context.getResources().getColor(R.color.color_line));
    }


    /**
     * Only registers the page listener; tabs are built when notifyDataSetChanged is called.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Rebuilds every tab. It does nothing when there is neither a pager with an adapter nor a
     * non-empty model list. With a pager adapter the count is the adapter's count and tabs are
     * DotTabViews; otherwise text tabs are made from the model names.
     */
    public void notifyDataSetChanged(List<? extends ITabModel> modes) {
        if (!checkPager(modes)) {
            return;
        }

        tabsContainer.removeAllViews();
        mTabEditModels = modes;
        // tabCount must be final before tabs are added, because updateTabLayoutParams
        // bounds-checks against it and getItemMarginByIndex uses it to spot the last tab.
        tabCount = 0;
        if (pager != null && pager.getAdapter() != null) {
            tabCount = pager.getAdapter().getCount();
        } else {
            tabCount = mTabEditModels.size();
        }

        for (int i = 0; i < tabCount; i++) {
            if (pager != null && pager.getAdapter() != null) {
                addDotView(i, mTabEditModels.get(i));
            } else {
                addTextTab(i, mTabEditModels.get(i).getName());
            }
        }

        // Indicator placement and scrolling need measured tab positions, so they wait for the next
        // layout pass; the listener removes itself so it runs once per rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // startIndicatorAnim reads the start tab from currentPosition, which now equals
                // the target, so the indicator appears under the current tab without sliding
                // across.
                currentPosition = getCurrentItem();

                View currentChildAt = tabsContainer.getChildAt(currentPosition);
                startIndicatorAnim(currentChildAt);
                scrollToChild(currentPosition);
            }
        });

        // Applies text styles and margins to the new tabs and the active style to the current one.
        updateTabSytles();

        if (pager != null && pager.getAdapter() != null) {
            // The adapter is told about the change only after the tabs are rebuilt.
            pager.getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Reapplies the normal text style and margins to every tab, then the active style to the tab
     * at getCurrentItem. For a DotTabView the text style goes on its title TextView and the
     * margins on the DotTabView itself; other child types are skipped.
     */
    public void updateTabSytles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);

            boolean isTextTab = v instanceof TextView;
            boolean isDotTab = v instanceof DotTabView;
            if (isTextTab || isDotTab) {
                TextView tab;
                if (isTextTab) {
                    tab = (TextView) v;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    setupTabTextStyle(tab);
                    updateTabLayoutParams(i, tab, layoutParams);
                } else {
                    tab = ((DotTabView) v).getTitleTextView();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                    setupTabTextStyle(tab);
                    updateTabLayoutParams(i, v, layoutParams);
                }

                if (getCurrentItem() == i) {
                    setupActiveTextStyle(tab);
                } else {
                    setupTabTextStyle(tab);
                }

                tab.setAllCaps(textAllCaps);
            }
        }
    }

    /**
     * Sizes are set in raw pixels because the fields already hold pixel values; the active style
     * differs only in size, fake bold and colour.
     */
    private void setupTabTextStyle(TextView tab) {
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tab.getPaint().setFakeBoldText(false);
        tab.setTextColor(tabTextColor);
    }

    private void setupActiveTextStyle(TextView tab) {
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabActiveTextSize);
        tab.getPaint().setFakeBoldText(true);
        tab.setTextColor(tabActiveTextColor);
    }

    private boolean checkPager(List<? extends ITabModel> modes) {
        // && binds tighter than ||: true when the pager has an adapter, or when the list is
        // non-null and non-empty.
        return pager != null && pager.getAdapter() != null || (modes != null && modes.size() > 0);
    }

    private void addDotView(int position, ITabModel model) {
        DotTabView dotTab = new DotTabView(getContext());
        // The dot state comes from the model once, at build time; a rebuild is needed to change
        // it.
        if (model.showDot()) {
            dotTab.showDot();
        } else {
            dotTab.hideDot();
        }
        dotTab.setText(model.getName());
        addTab(position, dotTab);
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();

        addTab(position, tab);
    }

    /**
     * The click handler captures pos, and the click listener hears about the tap before the
     * selection changes.
     */
    private void addTab(final int pos, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onClick(pos);
                }
                updatePosition(pos);
            }
        });

        LinearLayout.LayoutParams params;
        // When expanding, tabs split the width evenly (width 0, weight 1); otherwise they wrap
        // their content, are centred, and get 2dp of vertical padding.
        if (shouldExpand) {
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            tab.setPadding(0, DimenUtil.dp2px(getContext(), 2), 0, DimenUtil.dp2px(getContext(), 2));
        }

        // Margins are set before addView; tabCount is already final, so the range check passes.
        updateTabLayoutParams(pos, tab, params);
        tabsContainer.addView(tab);
    }

    private void updateTabLayoutParams(int pos, View tab, LinearLayout.LayoutParams params) {
        // Out-of-range positions leave the params unset on the tab.
        if (pos < 0 || pos >= tabCount) {
            return;
        }

        LeftRightMargin margin = getItemMarginByIndex(pos);
        params.leftMargin = margin.leftMargin;
        params.rightMargin = margin.rightMargin;
        tab.setLayoutParams(params);
    }

    /**
     * Holds a left and right margin in pixels; both default to 0.
     */
    public static class LeftRightMargin {
        private int leftMargin = 0;
        private int rightMargin = 0;

        public void setLeftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
        }

        public void setRightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
        }

    }

    /**
     * The last-tab check runs first, so a single tab (pos 0 == tabCount − 1) gets only an 18dp
     * right margin and no left margin. The first tab gets 18dp on the left; every tab but the last
     * gets 2 × tabPadding on the right, e.g. 20dp gaps with the default 10dp padding.
     */
    private LeftRightMargin getItemMarginByIndex(int pos) {
        LeftRightMargin margin = new LeftRightMargin();

        if (pos == tabCount - 1) {
            margin.setRightMargin(DimenUtil.dp2px(getContext(), 18));
        } else if (pos == 0) {
            margin.setLeftMargin(DimenUtil.dp2px(getContext(), 18));
            margin.setRightMargin(2 * tabPadding);
        } else {
            margin.setRightMargin(2 * tabPadding);
        }
        return margin;
    }

    /**
     * The pager's item wins when a pager is set; otherwise the strip's own currentPosition is
     * used.
     */
    private int getCurrentItem() {
        if (pager != null) {
            return pager.getCurrentItem();
        }
        return currentPosition;
    }

    /**
     * With a pager this only moves it without smooth scrolling, and restyling and animation follow
     * from onPageSelected. Without a pager the work happens here, and taps on the current tab are
     * ignored.
     */
    private void updatePosition(int position) {
        if (pager != null) {
            pager.setCurrentItem(position, false);
        } else {
            if (position != currentPosition) {
                if (position < tabsContainer.getChildCount()) {
                    View currentChildAt = tabsContainer.getChildAt(position);
                    // The animation and doSelectAction both read the old currentPosition as the
                    // start or previous tab, so the field is updated only after them.
                    startIndicatorAnim(currentChildAt);
                }
                doSelectAction(position, currentPosition);
                currentPosition = position;
            }
        }
    }

    /**
     * Slides the indicator centre from the centre of the tab at currentPosition to the centre of
     * lastChild, in container coordinates where dispatchDraw draws. E.g. start tab left 0, width
     * 100 → 50; target left 140, width 80 → 180; the value runs 50→180 over 200 ms. It returns
     * early with no tabs, an out-of-range current item, or the indicator hidden.
     */
    private void startIndicatorAnim(View lastChild) {
        if (getCurrentItem() >= tabsContainer.getChildCount() || tabsContainer.getChildCount() == 0) {
            return;
        }

        if (!showIndicator) return;

        startView = tabsContainer.getChildAt(currentPosition);
        endView = lastChild;
        mIsClickEvent = true;
        mAnimStartTime = 0;
        int startLeft = startView.getLeft() + startView.getMeasuredWidth() / 2;
        int endRight = endView.getLeft() + endView.getMeasuredWidth() / 2;

        // Window-space visible rects, compared below against 0 and screenWidth to tell whether the
        // start tab is off screen.
        startView.getGlobalVisibleRect(mStartViewRect);
        endView.getGlobalVisibleRect(mEndViewRect);

        // A start tab scrolled fully off the left edge is treated as lying just left of the strip,
        // and one past the right screen edge as starting at the screen width, both counted from
        // the scroll position, so the slide begins from the visible edge.
        if (mStartViewRect.right < 0) {
            startLeft = getScrollX() - startView.getMeasuredWidth() / 2;
        }
        if (mStartViewRect.left > screenWidth) {
            startLeft = getScrollX() + screenWidth;
        }

        // The animated value is the indicator centre x; onAnimationUpdate turns each frame into a
        // rect.
        animator = ValueAnimator.ofFloat(startLeft, endRight);
        animator.setDuration(mAnimDuration);
        animator.addUpdateListener(this);
        animator.start();
    }

    /**
     * The parameters shadow the fields: the first is the new tab and the second the old one.
     * Restyling runs only when both are below the child count, but scrolling runs either way
     * because scrollToChild checks bounds itself.
     */
    private void doSelectAction(int currentPosition, int lastPosition) {
        if (currentPosition < tabsContainer.getChildCount()
                && lastPosition < tabsContainer.getChildCount()) {
            View last = tabsContainer.getChildAt(lastPosition);
            if (last instanceof TextView) {
                TextView lastTab = (TextView) last;

                TextView activeTab = (TextView) tabsContainer.getChildAt(currentPosition);
                setupActiveTextStyle(activeTab);
                setupTabTextStyle(lastTab);
            } else if (last instanceof DotTabView) {

                TextView lastTab = ((DotTabView) last).getTitleTextView();
                // The new tab is cast by the old tab's type; this holds because a rebuild makes
                // the tabs all text or all dot.
                TextView activeTab = ((DotTabView) tabsContainer.getChildAt(currentPosition)).getTitleTextView();
                setupActiveTextStyle(activeTab);
                setupTabTextStyle(lastTab);
            }
        }

        scrollToChild(currentPosition);
    }

    /**
     * Animates scrollX over 300 ms so the tab centre lines up with the strip centre; e.g. tab left
     * 400, width 100, strip width 360 gives 450 − 180 = 270.
     */
    public void scrollToChild(int position) {
        if (tabsContainer == null || tabsContainer.getChildCount() == 0) {
            return;
        }
        if (position < tabsContainer.getChildCount()) {
            View tab = tabsContainer.getChildAt(position);
            int newScrollX = tab.getLeft() + tab.getMeasuredWidth() / 2 - getWidth() / 2;
            // With only an end value, the animator starts from the current scrollX and sets it
            // through the view's setScrollX.
            ObjectAnimator scrollAnim = ObjectAnimator.ofInt(this, "scrollX", new int[]{newScrollX});
            scrollAnim.setDuration(300);
            scrollAnim.start();
        }
    }


    /**
     * All zero until the first animation frame, so the rect drawn before then has no area.
     */
    private RectF mIndicatorLineRect = new RectF();

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The indicator and line are drawn after the children, so they sit on top of the tabs.
        super.dispatchDraw(canvas);

        if (tabsContainer.getChildCount() > 0) {
            canvas.drawRoundRect(mIndicatorLineRect, indicatorRouned, indicatorRouned, indicatorPaint);
        }

        // The line lies at the strip's bottom edge and spans the wider of the strip and the
        // container, so it covers scrolled content too.
        if (drawBottomLine) {
            canvas.drawLine(0,
                    getHeight(),
                    Math.max(getWidth(), tabsContainer.getWidth()),
                    getHeight(),
                    linePaint);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // indicatorWidth / 2 is integer division; e.g. value 180 with width 20px gives left 170,
        // right 190. The bar sits indicatorMarginBottom above the strip bottom and is
        // indicatorHeight tall.
        int left = (int) ((float) animation.getAnimatedValue() - indicatorWidth / 2);
        int right = left + indicatorWidth;

        mIndicatorLineRect.left = left;
        mIndicatorLineRect.right = right;
        mIndicatorLineRect.bottom = getHeight() - indicatorMarginBottom;
        mIndicatorLineRect.top = mIndicatorLineRect.bottom - indicatorHeight;

        // Triggers a redraw, so dispatchDraw paints the updated rect.
        invalidate();

        // Listeners are dropped on the final frame so a finished animator no longer moves the
        // indicator; only its own, as a newer animator may already be running.
        if (animation.getAnimatedFraction() == 1) {
            animation.removeAllUpdateListeners();
        }
    }


    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Skips pages that are already current; like updatePosition, it animates and restyles
            // before currentPosition is overwritten, since both read the old value.
            if (currentPosition != position) {
                View currentChildAt = tabsContainer.getChildAt(position);
                startIndicatorAnim(currentChildAt);

                doSelectAction(position, currentPosition);

                currentPosition = position;
            }

            // The delegate is told even when the page was already current.
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }
    }

    /**
     * getName supplies the tab label, and showDot sets the dot state of pager-backed tabs.
     */
    public interface ITabModel {
        String getName();

        String getDescription();

        boolean showDot();
    }

    public interface TabClickListener {
        /**
         * Receives the tapped tab's index before the strip changes its selection.
         */
        void onClick(int position);
    }
}
