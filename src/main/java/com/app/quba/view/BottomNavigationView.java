/*
 * Builds a row of equal-width bottom tabs from a list of ItemEntry records and tracks which one is
 * selected. initData fills mDatas in a fixed order. initView then inflates one child view per
 * entry, stores that child's image, text and dot views back into the entry, and wires clicks to
 * selectIndex and then to the optional ItemClickListener. The key-based methods find an entry by
 * its key and act on the child at the same position, so mDatas and the child views must stay in
 * step. Selecting a tab swaps each tab's icon between selected and unselected resources and marks
 * its text selected.
 */
package com.app.quba.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationView extends LinearLayout {

    //底部tab按钮 key
    public static final String key_channel_video = "key_channel_video";
    public static final String key_red_packet = "key_red_packet";
    public static final String key_feed_flow = "key_feed_flow";
    public static final String key_video_page = "key_video_page";
    public static final String key_novel = "key_novel";
    public static final String key_person_center = "key_person_center";
    public static final String key_discover = "key_discover";
    private static final long time = 200;
    protected List<ItemEntry> mDatas = new ArrayList<>();
    /**
     * Field initializers run after the LinearLayout constructor has finished, so getContext()
     * already returns the context passed in.
     */
    protected int selectedColor = this.getContext().getResources().getColor(R.color.appquba_main_color);
    protected int unSelectedColor = this.getContext().getResources().getColor(R.color.main_tab_text_unselected);
    /**
     * Position of the tab last chosen by selectIndex; a selection blocked by the login check
     * leaves it unchanged.
     */
    private int currentSelectedIndex = 0;
    private ItemClickListener itemClickListener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
        initView();
    }

    /**
     * This order fixes each tab's index: feed_flow 0, video_page 1, channel_video 2, red_packet 3,
     * person_center 4. selectIndex's login check and getIndexByKey's fallback both rely on these
     * positions.
     */
    protected void initData() {

        ItemEntry tab1 = new ItemEntry(getContext().getString(R.string.bottom_feed_flow), R.drawable.news_pre, R.drawable.news_nor, false);
        tab1.key = key_feed_flow;
        mDatas.add(tab1);

        ItemEntry tab2 = new ItemEntry(getContext().getString(R.string.bottom_first_page), R.drawable.video_pre, R.drawable.video_nor, false);
        tab2.key = key_video_page;
        mDatas.add(tab2);

        ItemEntry tab3 = new ItemEntry(getContext().getString(R.string.bottom_novel_page), R.drawable.qu_pre, R.drawable.qu_nor, false);
        tab3.key = key_channel_video;
        mDatas.add(tab3);

        ItemEntry tab4 = new ItemEntry(getContext().getString(R.string.bottom_red_packet), R.drawable.task_pre, R.drawable.task_nor, false);
        tab4.key = key_red_packet;
        mDatas.add(tab4);

        ItemEntry tab5 = new ItemEntry(getContext().getString(R.string.bottom_person_center), R.drawable.my_pre, R.drawable.my_nor, false);
        tab5.key = key_person_center;
        mDatas.add(tab5);

    }

    /**
     * Removing all children first lets this run again without stacking a second set of tabs.
     */
    protected void initView() {
        this.removeAllViews();
        int i = 0;
        for (final ItemEntry itemEntry : mDatas) {
            // Inflated without a parent, so the layout root's own params are dropped and the
            // weighted params below apply instead.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_navaiigation_layout, null);

            itemEntry.tab_image = (ImageView) view.findViewById(R.id.tab_image);
            itemEntry.tab_text = (TextView) view.findViewById(R.id.tab_text);
            ((TextView) view.findViewById(R.id.tab_text)).setText(itemEntry.name);
            itemEntry.dot = view.findViewById(R.id.dot);

            // The index equals the entry's position in mDatas, which matches the child's position
            // once it is added.
            itemEntry.index = i;

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener below runs even when selectIndex returned early because no user
                    // is logged in.
                    selectIndex(itemEntry.index, true);
                    if (itemClickListener != null) {
                        itemClickListener.onClick(itemEntry.index, itemEntry);
                    }
                }
            });
            // Weight 1 on every tab splits the row's width equally among the visible tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            addView(view, params);
            i++;
        }
        // 默认选中第一个tab
        selectTabByKey(key_feed_flow, false);
    }

    /**
     * Stops at the first matching key; an unknown key changes nothing.
     */
    public void selectTabByKey(String key, boolean hasAnimation) {
        int childCount = BottomNavigationView.this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ItemEntry itemEntry = mDatas.get(i);
            if (itemEntry.key.equals(key)) {
                selectIndex(i, hasAnimation);
                return;
            }
        }
    }


    /**
     * Every tab is reset, and only the one at index gets its selected look; an index outside the
     * list leaves all tabs unselected and currentSelectedIndex unchanged.
     */
    public void selectIndex(int index, boolean hasAnimation) {
        // Tabs 3 and 4 require a logged-in user
        if (!AccountUtils.instance().checkIsLogin() && (index == 3 || index == 4)) {
            // With initData's order these are the red_packet and person_center tabs, and the
            // current selection stays as it was.
            return;
        }

        int childCount = BottomNavigationView.this.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                ItemEntry itemEntry = mDatas.get(i);
                itemEntry.tab_image.clearAnimation();
                itemEntry.tab_image.setTag("");
                if (i == index) {
                    currentSelectedIndex = i;

                    // No entry in initData sets animationRes, so it stays 0 and the static
                    // selected icon is used. The animated path runs only when animationRes names
                    // an AnimationDrawable, as the cast below requires.
                    if ((!hasAnimation || itemEntry.animationRes == 0)) {
                        itemEntry.tab_image.setImageResource(itemEntry.selectedRes);
                        itemEntry.tab_text.setSelected(true);
                        continue;
                    }

                    itemEntry.tab_image.setImageResource(itemEntry.animationRes);
                    ((AnimationDrawable) itemEntry.tab_image.getDrawable()).start();
                    itemEntry.tab_text.setSelected(true);
                } else {
                    itemEntry.tab_image.setImageResource(itemEntry.unSelectedRes);
                    itemEntry.tab_text.setSelected(false);
                }
            }
        }
    }

    /**
     * Shows or hides the dot of the first tab with this key; GONE also removes the dot's space
     * from the tab's layout.
     */
    public void updateDotByKey(String key, boolean show) {
        int childCount = BottomNavigationView.this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ItemEntry itemEntry = mDatas.get(i);
            if (itemEntry.key.equals(key)) {
                itemEntry.dot.setVisibility(show ? VISIBLE : GONE);
                break;
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface ItemClickListener {
        void onClick(int index, ItemEntry item);
    }

    /**
     * Returns the position of the first tab with this key; an unknown key yields 1, which is the
     * video_page tab's position in initData's order.
     */
    public int getIndexByKey(String key) {
        int size = this.getChildCount();

        for (int i = 0; i < size; i++) {
            ItemEntry itemEntry = mDatas.get(i);
            if (itemEntry.key.equals(key)) {
                return i;
            }
        }
        return 1;
    }

    /**
     * Checks every tab, not just the first match. A GONE tab leaves the row, and the remaining
     * tabs share its width through their weights.
     */
    public void setTabState(String key, boolean isOpen) {

        int size = this.getChildCount();

        for (int i = 0; i < size; i++) {
            ItemEntry itemEntry = mDatas.get(i);
            if (itemEntry.key.equals(key))
                this.getChildAt(i).setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An inner class tied to this view. The constructor sets only the text and icon fields;
     * initData sets key, and initView fills in index and the view references.
     */
    public class ItemEntry {
        public String name;
        public int selectedRes;
        public int unSelectedRes;
        public String key;
        public int index;
        public boolean showRedDot = false;
        public ImageView tab_image;
        public TextView tab_text;
        public View dot;
        public int animationRes;
        public int textColorRes;

        public ItemEntry(String name, int selectedRes, int unSelectedRes, boolean showRedDot) {
            this.name = name;
            this.selectedRes = selectedRes;
            this.unSelectedRes = unSelectedRes;
            this.showRedDot = showRedDot;
        }
    }
}
