/*
 * Renders one list row showing a seven-day sign-in strip and a sign button from a RedTaskItem, and
 * sends the day's sign request when the button is tapped. The constructor looks up every child
 * view once. bind() stores the item and hands it to handlleSignPart, which styles the button from
 * the item's status and each of the seven day cells from rewardList entries 0 to 6.
 * handleUnderLine then colours the connector lines around the cells from the item's rank. A tap
 * that succeeds or gets an unreadable reply asks the inherited refresh listener to reload the
 * page, so fresh data comes back through bind().
 */
package com.app.quba.mainhome.redtask.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quba.R;
import com.app.quba.base.QubaApplication;
import com.app.quba.httptool.HttpCallback;
import com.app.quba.httptool.RetrofitHttpManager;
import com.app.quba.mainhome.littlevideo.bean.BaseEntity;
import com.app.quba.mainhome.littlevideo.holder.BaseHolder;
import com.app.quba.mainhome.redtask.bean.RedTaskItem;
import com.app.quba.mainhome.redtask.bean.SignedItem;
import com.app.quba.utils.LogOut;
import com.app.quba.utils.StringUtil;

import java.util.ArrayList;

import net.velmenex.tv.common.lib.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseHolder, which supplies mRoot (returned by getLayout) and mOnRefreshingPageListener
 * (called after a sign request). The per-day fields below come in seven parallel groups, one per
 * cell, and each group is filled in by its own block in handlleSignPart.
 */
public class RedTask3ViewHolder extends BaseHolder implements View.OnClickListener {
    private static final String TAG = "RedTask3ViewHolder";
    //签到任务
    LinearLayout red_pack_signed_item_1_bg;
    LinearLayout red_pack_signed_item_2_bg;
    LinearLayout red_pack_signed_item_3_bg;
    LinearLayout red_pack_signed_item_4_bg;
    LinearLayout red_pack_signed_item_5_bg;
    LinearLayout red_pack_signed_item_6_bg;
    LinearLayout red_pack_signed_item_7_bg;
    /**
     * Three labels per day cell: day_num shows "Day N", "claimable" or "received" depending on
     * state, currency_num shows the reward amount from getNum(), and receive_state shows the
     * "claimed" text on past claimed days.
     */
    TextView red_pack_signed_item_1_day_num;
    TextView red_pack_signed_item_1_currency_num;
    TextView red_pack_signed_item_1_receive_state;
    TextView red_pack_signed_item_2_day_num;
    TextView red_pack_signed_item_2_currency_num;
    TextView red_pack_signed_item_2_receive_state;
    TextView red_pack_signed_item_3_day_num;
    TextView red_pack_signed_item_3_currency_num;
    TextView red_pack_signed_item_3_receive_state;
    TextView red_pack_signed_item_4_day_num;
    TextView red_pack_signed_item_4_currency_num;
    TextView red_pack_signed_item_4_receive_state;
    TextView red_pack_signed_item_5_day_num;
    TextView red_pack_signed_item_5_currency_num;
    TextView red_pack_signed_item_5_receive_state;
    TextView red_pack_signed_item_6_day_num;
    TextView red_pack_signed_item_6_currency_num;
    TextView red_pack_signed_item_6_receive_state;
    TextView red_pack_signed_item_7_day_num;
    TextView red_pack_signed_item_7_currency_num;
    TextView red_pack_signed_item_7_receive_state;
    /**
     * Per-day coin image. The claimed-today case swaps it to a gold_pole_level_recevied_N
     * drawable, unclaimed cells use gold_pole_level_N, and it is hidden only on claimed days that
     * are not today.
     */
    ImageView red_pack_signed_item_1_receive_gold_iv;
    ImageView red_pack_signed_item_2_receive_gold_iv;
    ImageView red_pack_signed_item_3_receive_gold_iv;
    ImageView red_pack_signed_item_4_receive_gold_iv;
    ImageView red_pack_signed_item_5_receive_gold_iv;
    ImageView red_pack_signed_item_6_receive_gold_iv;
    ImageView red_pack_signed_item_7_receive_gold_iv;
    /**
     * Single action button. Its background, text, colour and visibility are all reset on every
     * render, so no earlier bind leaves any of these behind.
     */
    private TextView sign_btn;
    /**
     * Set during each render from the item's status: false when it equals "ongoing", true
     * otherwise. The click listener reads this field when the tap happens, not when the listener
     * is attached, so it always reflects the latest bind.
     */
    private boolean ifSignedToday;

    /**
     * Connector lines on both sides of every day cell. handleUnderLine recolours them by rank, and
     * the outer two (day 1 left, day 7 right) are hidden after every render.
     */
    View red_pack_signed_item_1_left_line;
    View red_pack_signed_item_1_right_line;
    View red_pack_signed_item_2_left_line;
    View red_pack_signed_item_2_right_line;
    View red_pack_signed_item_3_left_line;
    View red_pack_signed_item_3_right_line;
    View red_pack_signed_item_4_left_line;
    View red_pack_signed_item_4_right_line;
    View red_pack_signed_item_5_left_line;
    View red_pack_signed_item_5_right_line;
    View red_pack_signed_item_6_left_line;
    View red_pack_signed_item_6_right_line;
    View red_pack_signed_item_7_left_line;
    View red_pack_signed_item_7_right_line;

    /**
     * The item last drawn. bind() compares against it by reference to skip redrawing the same
     * object.
     */
    public RedTaskItem mData;

    /**
     * All view lookups happen here, once per holder, so later binds only update properties on the
     * cached references.
     */
    public RedTask3ViewHolder(View itemView) {
        super(itemView);
        // The button is looked up separately from the day cells. Its listener is attached later,
        // in handlleSignPart, not here.
        sign_btn = (TextView) itemView.findViewById(R.id.red_pack_signed_btn);
        findSignView(itemView);
    }

    /**
     * Fills the seven cell groups in day order with identical lookups. Each group takes five views
     * (three labels, the image and the background layout) plus the two connector lines. Adding a
     * day means adding fields, lookups here and a render block in handlleSignPart.
     */
    private void findSignView(View itemView) {
        // Day 1 group. Its left line is looked up like the others but is always set to GONE at the
        // end of handlleSignPart.
        red_pack_signed_item_1_day_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_1_day_num);
        red_pack_signed_item_1_currency_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_1_currency_num);
        red_pack_signed_item_1_receive_state = (TextView) itemView.findViewById(R.id.red_pack_signed_item_1_receive_state);
        red_pack_signed_item_1_receive_gold_iv = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_1_receive_gold_iv);
        red_pack_signed_item_1_bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_1_bg);
        red_pack_signed_item_1_left_line = itemView.findViewById(R.id.red_pack_signed_item_1_left_line);
        red_pack_signed_item_1_right_line = itemView.findViewById(R.id.red_pack_signed_item_1_right_line);

        red_pack_signed_item_2_day_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_2_day_num);
        red_pack_signed_item_2_currency_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_2_currency_num);
        red_pack_signed_item_2_receive_state = (TextView) itemView.findViewById(R.id.red_pack_signed_item_2_receive_state);
        red_pack_signed_item_2_receive_gold_iv = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_2_receive_gold_iv);
        red_pack_signed_item_2_bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_2_bg);
        red_pack_signed_item_2_left_line = itemView.findViewById(R.id.red_pack_signed_item_2_left_line);
        red_pack_signed_item_2_right_line = itemView.findViewById(R.id.red_pack_signed_item_2_right_line);

        red_pack_signed_item_3_day_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_3_day_num);
        red_pack_signed_item_3_currency_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_3_currency_num);
        red_pack_signed_item_3_receive_state = (TextView) itemView.findViewById(R.id.red_pack_signed_item_3_receive_state);
        red_pack_signed_item_3_receive_gold_iv = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_3_receive_gold_iv);
        red_pack_signed_item_3_bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_3_bg);
        red_pack_signed_item_3_left_line = itemView.findViewById(R.id.red_pack_signed_item_3_left_line);
        red_pack_signed_item_3_right_line = itemView.findViewById(R.id.red_pack_signed_item_3_right_line);

        red_pack_signed_item_4_day_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_4_day_num);
        red_pack_signed_item_4_currency_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_4_currency_num);
        red_pack_signed_item_4_receive_state = (TextView) itemView.findViewById(R.id.red_pack_signed_item_4_receive_state);
        red_pack_signed_item_4_receive_gold_iv = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_4_receive_gold_iv);
        red_pack_signed_item_4_bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_4_bg);
        red_pack_signed_item_4_left_line = itemView.findViewById(R.id.red_pack_signed_item_4_left_line);
        red_pack_signed_item_4_right_line = itemView.findViewById(R.id.red_pack_signed_item_4_right_line);


        red_pack_signed_item_5_day_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_5_day_num);
        red_pack_signed_item_5_currency_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_5_currency_num);
        red_pack_signed_item_5_receive_state = (TextView) itemView.findViewById(R.id.red_pack_signed_item_5_receive_state);
        red_pack_signed_item_5_receive_gold_iv = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_5_receive_gold_iv);
        red_pack_signed_item_5_bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_5_bg);
        red_pack_signed_item_5_left_line = itemView.findViewById(R.id.red_pack_signed_item_5_left_line);
        red_pack_signed_item_5_right_line = itemView.findViewById(R.id.red_pack_signed_item_5_right_line);


        red_pack_signed_item_6_day_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_6_day_num);
        red_pack_signed_item_6_currency_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_6_currency_num);
        red_pack_signed_item_6_receive_state = (TextView) itemView.findViewById(R.id.red_pack_signed_item_6_receive_state);
        red_pack_signed_item_6_receive_gold_iv = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_6_receive_gold_iv);
        red_pack_signed_item_6_bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_6_bg);
        red_pack_signed_item_6_left_line = itemView.findViewById(R.id.red_pack_signed_item_6_left_line);
        red_pack_signed_item_6_right_line = itemView.findViewById(R.id.red_pack_signed_item_6_right_line);


        // Day 7 group. Its right line is always set to GONE after rendering, so only its left line
        // ever shows a colour.
        red_pack_signed_item_7_day_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_7_day_num);
        red_pack_signed_item_7_currency_num = (TextView) itemView.findViewById(R.id.red_pack_signed_item_7_currency_num);
        red_pack_signed_item_7_receive_state = (TextView) itemView.findViewById(R.id.red_pack_signed_item_7_receive_state);
        red_pack_signed_item_7_receive_gold_iv = (ImageView) itemView.findViewById(R.id.red_pack_signed_item_7_receive_gold_iv);
        red_pack_signed_item_7_bg = (LinearLayout) itemView.findViewById(R.id.red_pack_signed_item_7_bg);
        red_pack_signed_item_7_left_line = itemView.findViewById(R.id.red_pack_signed_item_7_left_line);
        red_pack_signed_item_7_right_line = itemView.findViewById(R.id.red_pack_signed_item_7_right_line);
    }

    @Override
    public void bind(BaseEntity data, int position, int fPosition) {
        super.bind(data, position, fPosition);
        // Reference check, not equals(). Passing the same RedTaskItem again returns here with
        // nothing redrawn, so updated data shows only when a new object is bound. On the first
        // bind mData is null, so any non-null item passes.
        if (mData == data)
            return;
        // The cast assumes the adapter only hands this holder RedTaskItem objects. Any other
        // BaseEntity subtype would throw ClassCastException here, after mData has already been
        // compared.
        mData = (RedTaskItem) data;

        // Drawing depends on rewardList holding at least seven entries, because the render reads
        // indexes 0 to 6 directly.
        handlleSignPart(mData);
    }

    @Override
    public void bind(BaseEntity data, int position, int fPosition, boolean isDelayLoadAvatar) {
        super.bind(data, position, fPosition, isDelayLoadAvatar);
    }

    /**
     * Switches on the clicked view's id but takes no action for any id, including the sign button.
     * The button's behaviour comes from the anonymous listener set in handlleSignPart, which
     * replaces any listener on that view.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.red_pack_signed_btn:
                break;

            default:
                break;
        }
    }

    /**
     * Exposes the holder's root view, mRoot, inherited from BaseHolder.
     */
    public View getLayout() {
        return mRoot;
    }

    /**
     * Draws the button first, then the seven day cells in order, then the connector lines. Each
     * cell repeats the same four-way choice: whether its status equals "ongoing" (unclaimed) or
     * not (claimed), crossed with whether isIfIsToday() is true. It reads rewardList.get(0) to
     * get(6) and, in the claimed branch, rewardList.get(rank + 1), so a list shorter than seven or
     * a rank outside the expected range throws IndexOutOfBoundsException.
     */
    private void handlleSignPart(RedTaskItem data) {
        // Local copies are read once so that the button branch, the listener setup and every day
        // block work from the same list and rank.
        final ArrayList<SignedItem> rewardList = data.rewardList;
        // rank is treated as a zero-based index into the week: it picks tomorrow's reward and
        // selects the case in handleUnderLine, which handles 0 to 6.
        final int rank = data.rank;

        //主按钮
        if (StringUtil.isEquals(data.status, "ongoing")) {
            // Item status "ongoing" means today can still be signed: the button gets the active
            // background and the "Sign in now" text in "#ffffff", and it is made visible.
            sign_btn.setBackgroundResource(R.drawable.redpacket_sign_btn_bg);
            sign_btn.setText("立即签到");
            sign_btn.setTextColor(Color.parseColor("#ffffff"));
            // Cleared so the listener below sends the request instead of showing the
            // already-signed toast.
            ifSignedToday = false;
            sign_btn.setVisibility(View.VISIBLE);
        } else {
            // Today is already claimed. The button text is built from tomorrow's reward, chosen by
            // rank.
            int tomoDays;
            // Wrap-around at the end of the week: rank 6 is the last index, so tomorrow is index
            // 0. For example, with rank 6 and rewardList.get(0).getNum() equal to 10, the text
            // reads "Sign in tomorrow to get 10 fun coins".
            if (rank == 6) {
                SignedItem signedDay = rewardList.get(0);
                tomoDays = signedDay.getNum();
            } else {
                // Otherwise tomorrow is the next slot. For example, rank 2 reads
                // rewardList.get(3); if its getNum() is 30, the text becomes "Sign in tomorrow to
                // get 30 fun coins".
                SignedItem signedDay = rewardList.get(rank + 1);
                tomoDays = signedDay.getNum();
            }
            // Background, text and the "#f09d41" colour are still set here even though the next
            // lines hide the button, so making it visible again would show the prepared message.
            sign_btn.setBackgroundResource(R.drawable.redpacket_signed_btn_bg);
            sign_btn.setText("明天签到可领取" + tomoDays + "趣味币");
            sign_btn.setTextColor(Color.parseColor("#f09d41"));
            // GONE, not INVISIBLE, so the button takes no space once today is claimed.
            sign_btn.setVisibility(View.GONE);
            // Set so that a tap, if the button is shown, only shows the "already signed in today"
            // toast.
            ifSignedToday = true;
        }

        //签到按钮监听 Sign In btn
        sign_btn.setOnClickListener(new View.OnClickListener() {
            // A new anonymous listener is attached on every render. It captures nothing from this
            // call, only the holder's fields, so the latest ifSignedToday and refresh listener are
            // what count when the tap happens.
            @Override
            public void onClick(View v) {
                //首先判断已经签到
                if (!ifSignedToday) {
                    // Sends the day-sign call asynchronously through the shared Retrofit manager.
                    // The outcome arrives in one of the two HttpCallback methods below, and the
                    // view is not changed until the page refresh.
                    RetrofitHttpManager.getInstance().defaultHttpInterface().doDaySign()
                            .enqueue(new HttpCallback() {
                                @Override
                                public void OnSucceed(String result) {
                                    // Logs the raw reply before parsing, so a malformed body is
                                    // still visible in the debug log.
                                    LogOut.debug("--redpacketSignAction--" + result);
                                    JSONObject jsonObject = null;
                                    try {
                                        // The reply is expected to be a JSON object with an
                                        // integer "code". A missing key or a non-JSON body throws
                                        // JSONException and skips the success toast.
                                        jsonObject = new JSONObject(result);
                                        int status = jsonObject.getInt("code");
                                        // Only code 1 shows "Sign-in succeeded". Any other code
                                        // gets no message, but the page is still refreshed below.
                                        if (status == 1) {
                                            ToastUtil.shortShow(QubaApplication.getContext(), "签到成功");
                                        }
                                    } catch (JSONException e) {
                                        // The exception is only printed. Control then falls
                                        // through to the refresh, so the page reloads after every
                                        // successful HTTP reply, whatever its content; the
                                        // listener is checked for null first because it may never
                                        // have been set.
                                        e.printStackTrace();
                                    }
                                    //更新数据刷新界面
                                    if (mOnRefreshingPageListener != null)
                                        mOnRefreshingPageListener.refreshPage();
                                }

                                @Override
                                public void OnFailed(int ErrorCode, String error) {
                                    // Transport or server failure. It is logged and a "data error,
                                    // please try later" toast is shown, and no refresh is
                                    // requested, so the row keeps its current state.
                                    LogOut.debug("--redpacketSignAction--error" + error);
                                    Toast.makeText(QubaApplication.getContext(), "数据异常,请稍后尝试", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else
                    Toast.makeText(QubaApplication.getContext(), "今天已签到", Toast.LENGTH_SHORT).show();
            }
        });

        //处理第一天：
        SignedItem signedDay_1 = rewardList.get(0);
        // Day 1 block, reading rewardList index 0. Unlike days 2 to 7, its claimed-not-today label
        // uses the fixed text "Day 1" rather than getDay_num(), so the day_num value read next is
        // not shown for this cell.
        int red_pack_signed_item_1_currency_num_int = signedDay_1.getNum();
        int red_pack_signed_item_1_day_num_int = signedDay_1.getDay_num();
        boolean isToday1 = signedDay_1.isIfIsToday();
        // Any status other than "ongoing", including null if StringUtil.isEquals treats it as
        // unequal, counts as claimed and gets the signed_icon background.
        if (!StringUtil.isEquals("ongoing", signedDay_1.getStatus())) {//已领取
            red_pack_signed_item_1_bg.setBackgroundResource(R.drawable.signed_icon);
            // Claimed today: the text label is hidden, the coin image switches to the received
            // drawable, and the day label reads "received" in "#9296a0".
            if (isToday1) {
                red_pack_signed_item_1_receive_state.setText("已领");
                red_pack_signed_item_1_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_1_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_1_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_recevied_1);
                red_pack_signed_item_1_day_num.setText("已领取");
                red_pack_signed_item_1_day_num.setTextColor(Color.parseColor("#9296a0"));
            } else {
                // Claimed on an earlier day: the "claimed" text is shown in place of the coin
                // image, and the label goes back to the day name, both greyed with "#9296a0".
                red_pack_signed_item_1_receive_state.setText("已领");
                red_pack_signed_item_1_receive_state.setVisibility(View.VISIBLE);
                red_pack_signed_item_1_receive_gold_iv.setVisibility(View.GONE);
                red_pack_signed_item_1_day_num.setText("1天");
                red_pack_signed_item_1_day_num.setTextColor(Color.parseColor("#9296a0"));
            }
        } else {//未领取
            // Unclaimed cells get the unsign_icon background. In both sub-cases the coin image is
            // shown and the "claimed" text is set but stays GONE.
            red_pack_signed_item_1_bg.setBackgroundResource(R.drawable.unsign_icon);
            // Unclaimed and today: the label reads "claimable" in "#f09d41", marking the cell the
            // next successful sign-in will fill.
            if (isToday1) {
                red_pack_signed_item_1_receive_state.setText("已领");
                red_pack_signed_item_1_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_1_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_1_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_1);
                red_pack_signed_item_1_day_num.setText("可领取");
                red_pack_signed_item_1_day_num.setTextColor(Color.parseColor("#f09d41"));
                // Forces the day label visible. No branch hides it, so this only reasserts its
                // default state.
                red_pack_signed_item_1_day_num.setVisibility(View.VISIBLE);
            } else {
                // Unclaimed future day: plain "Day 1" label in "#14192d" with the level-1 coin
                // image.
                red_pack_signed_item_1_receive_state.setText("已领");
                red_pack_signed_item_1_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_1_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_1_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_1);
                red_pack_signed_item_1_day_num.setText("1天");
                red_pack_signed_item_1_day_num.setTextColor(Color.parseColor("#14192d"));
            }

        }
        // The reward amount is written after the branches, so every state shows getNum() for the
        // cell. For example, a value of 5 shows "5".
        red_pack_signed_item_1_currency_num.setText(String.valueOf(red_pack_signed_item_1_currency_num_int));

        // Day 2 block, index 1. It follows day 1's four-way pattern, except that the
        // claimed-not-today label is built from getDay_num(), while the unclaimed-not-today label
        // stays the fixed "Day 2".
        SignedItem signedDay_2 = rewardList.get(1);
        int red_pack_signed_item_2_currency_num_int = signedDay_2.getNum();
        int red_pack_signed_item_2_day_num_int = signedDay_2.getDay_num();
        boolean isToday2 = signedDay_2.isIfIsToday();
        if (!StringUtil.isEquals("ongoing", signedDay_2.getStatus())) {//已领取
            red_pack_signed_item_2_bg.setBackgroundResource(R.drawable.signed_icon);
            if (isToday2) {
                red_pack_signed_item_2_receive_state.setText("已领");
                red_pack_signed_item_2_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_2_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_2_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_recevied_2);
                red_pack_signed_item_2_day_num.setText("已领取");
                red_pack_signed_item_2_day_num.setTextColor(Color.parseColor("#9296a0"));
            } else {
                red_pack_signed_item_2_receive_state.setText("已领");
                red_pack_signed_item_2_receive_state.setVisibility(View.VISIBLE);
                red_pack_signed_item_2_receive_gold_iv.setVisibility(View.GONE);
                // For example, getDay_num() returning 2 gives the label "2天". The value comes from
                // the server entry, not from the cell position.
                red_pack_signed_item_2_day_num.setText(red_pack_signed_item_2_day_num_int + "天");
                red_pack_signed_item_2_day_num.setTextColor(Color.parseColor("#9296a0"));
            }
        } else {//未领取
            red_pack_signed_item_2_bg.setBackgroundResource(R.drawable.unsign_icon);
            if (isToday2) {
                red_pack_signed_item_2_receive_state.setText("已领");
                red_pack_signed_item_2_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_2_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_2_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_2);
                red_pack_signed_item_2_day_num.setText("可领取");
                red_pack_signed_item_2_day_num.setTextColor(Color.parseColor("#f09d41"));
                red_pack_signed_item_2_day_num.setVisibility(View.VISIBLE);
            } else {
                red_pack_signed_item_2_receive_state.setText("已领");
                red_pack_signed_item_2_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_2_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_2_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_2);
                // Unlike the claimed branch above, this label ignores getDay_num() and always
                // names the cell's position.
                red_pack_signed_item_2_day_num.setText("2天");
                red_pack_signed_item_2_day_num.setTextColor(Color.parseColor("#14192d"));
            }

        }
        red_pack_signed_item_2_currency_num.setText(String.valueOf(red_pack_signed_item_2_currency_num_int));

        // Day 3 block, index 2. Same rules as day 2, with the level-3 drawables.
        SignedItem signedDay_3 = rewardList.get(2);
        int red_pack_signed_item_3_currency_num_int = signedDay_3.getNum();
        int red_pack_signed_item_3_day_num_int = signedDay_3.getDay_num();
        boolean isToday3 = signedDay_3.isIfIsToday();
        if (!StringUtil.isEquals("ongoing", signedDay_3.getStatus())) {//已领取
            red_pack_signed_item_3_bg.setBackgroundResource(R.drawable.signed_icon);
            if (isToday3) {
                red_pack_signed_item_3_receive_state.setText("已领");
                red_pack_signed_item_3_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_3_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_3_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_recevied_3);
                red_pack_signed_item_3_day_num.setText("已领取");
                red_pack_signed_item_3_day_num.setTextColor(Color.parseColor("#9296a0"));
            } else {
                red_pack_signed_item_3_receive_state.setText("已领");
                red_pack_signed_item_3_receive_state.setVisibility(View.VISIBLE);
                red_pack_signed_item_3_receive_gold_iv.setVisibility(View.GONE);
                red_pack_signed_item_3_day_num.setText(red_pack_signed_item_3_day_num_int + "天");
                red_pack_signed_item_3_day_num.setTextColor(Color.parseColor("#9296a0"));
            }
        } else {//未领取
            red_pack_signed_item_3_bg.setBackgroundResource(R.drawable.unsign_icon);
            if (isToday3) {
                red_pack_signed_item_3_receive_state.setText("已领");
                red_pack_signed_item_3_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_3_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_3_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_3);
                red_pack_signed_item_3_day_num.setText("可领取");
                red_pack_signed_item_3_day_num.setTextColor(Color.parseColor("#f09d41"));
                red_pack_signed_item_3_day_num.setVisibility(View.VISIBLE);
            } else {
                red_pack_signed_item_3_receive_state.setText("已领");
                red_pack_signed_item_3_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_3_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_3_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_3);
                red_pack_signed_item_3_day_num.setText("3天");
                red_pack_signed_item_3_day_num.setTextColor(Color.parseColor("#14192d"));
            }
        }
        red_pack_signed_item_3_currency_num.setText(String.valueOf(red_pack_signed_item_3_currency_num_int));

        // Day 4 block, index 3. Same rules, with the level-4 drawables.
        SignedItem signedDay_4 = rewardList.get(3);
        int red_pack_signed_item_4_currency_num_int = signedDay_4.getNum();
        int red_pack_signed_item_4_day_num_int = signedDay_4.getDay_num();
        boolean isToday4 = signedDay_4.isIfIsToday();
        if (!StringUtil.isEquals("ongoing", signedDay_4.getStatus())) {//已领取
            red_pack_signed_item_4_bg.setBackgroundResource(R.drawable.signed_icon);
            if (isToday4) {
                red_pack_signed_item_4_receive_state.setText("已领");
                red_pack_signed_item_4_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_4_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_4_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_recevied_4);
                red_pack_signed_item_4_day_num.setText("已领取");
                red_pack_signed_item_4_day_num.setTextColor(Color.parseColor("#9296a0"));
            } else {
                red_pack_signed_item_4_receive_state.setText("已领");
                red_pack_signed_item_4_receive_state.setVisibility(View.VISIBLE);
                red_pack_signed_item_4_receive_gold_iv.setVisibility(View.GONE);
                red_pack_signed_item_4_day_num.setText(red_pack_signed_item_4_day_num_int + "天");
                red_pack_signed_item_4_day_num.setTextColor(Color.parseColor("#9296a0"));
            }
        } else {//未领取
            red_pack_signed_item_4_bg.setBackgroundResource(R.drawable.unsign_icon);
            if (isToday4) {
                red_pack_signed_item_4_receive_state.setText("已领");
                red_pack_signed_item_4_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_4_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_4_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_4);
                red_pack_signed_item_4_day_num.setText("可领取");
                red_pack_signed_item_4_day_num.setTextColor(Color.parseColor("#f09d41"));
                red_pack_signed_item_4_day_num.setVisibility(View.VISIBLE);
            } else {
                red_pack_signed_item_4_receive_state.setText("已领");
                red_pack_signed_item_4_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_4_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_4_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_4);
                red_pack_signed_item_4_day_num.setText("4天");
                red_pack_signed_item_4_day_num.setTextColor(Color.parseColor("#14192d"));
            }
        }
        red_pack_signed_item_4_currency_num.setText(String.valueOf(red_pack_signed_item_4_currency_num_int));

        // Day 5 block, index 4. Same rules, with the level-5 drawables.
        SignedItem signedDay_5 = rewardList.get(4);
        int red_pack_signed_item_5_currency_num_int = signedDay_5.getNum();
        int red_pack_signed_item_5_day_num_int = signedDay_5.getDay_num();
        boolean isToday5 = signedDay_5.isIfIsToday();
        if (!StringUtil.isEquals("ongoing", signedDay_5.getStatus())) {//已领取
            red_pack_signed_item_5_bg.setBackgroundResource(R.drawable.signed_icon);
            if (isToday5) {
                red_pack_signed_item_5_receive_state.setText("已领");
                red_pack_signed_item_5_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_5_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_5_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_recevied_5);
                red_pack_signed_item_5_day_num.setText("已领取");
                red_pack_signed_item_5_day_num.setTextColor(Color.parseColor("#9296a0"));
            } else {
                red_pack_signed_item_5_receive_state.setText("已领");
                red_pack_signed_item_5_receive_state.setVisibility(View.VISIBLE);
                red_pack_signed_item_5_receive_gold_iv.setVisibility(View.GONE);
                red_pack_signed_item_5_day_num.setText(red_pack_signed_item_5_day_num_int + "天");
                red_pack_signed_item_5_day_num.setTextColor(Color.parseColor("#9296a0"));
            }
        } else {//未领取
            red_pack_signed_item_5_bg.setBackgroundResource(R.drawable.unsign_icon);
            if (isToday5) {
                red_pack_signed_item_5_receive_state.setText("已领");
                red_pack_signed_item_5_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_5_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_5_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_5);
                red_pack_signed_item_5_day_num.setText("可领取");
                red_pack_signed_item_5_day_num.setTextColor(Color.parseColor("#f09d41"));
                red_pack_signed_item_5_day_num.setVisibility(View.VISIBLE);
            } else {
                red_pack_signed_item_5_receive_state.setText("已领");
                red_pack_signed_item_5_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_5_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_5_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_5);
                red_pack_signed_item_5_day_num.setText("5天");
                red_pack_signed_item_5_day_num.setTextColor(Color.parseColor("#14192d"));
            }

        }
        red_pack_signed_item_5_currency_num.setText(String.valueOf(red_pack_signed_item_5_currency_num_int));

        // Day 6 block, index 5. Same rules, with the level-6 drawables.
        SignedItem signedDay_6 = rewardList.get(5);
        int red_pack_signed_item_6_currency_num_int = signedDay_6.getNum();
        int red_pack_signed_item_6_day_num_int = signedDay_6.getDay_num();
        boolean isToday6 = signedDay_6.isIfIsToday();
        if (!StringUtil.isEquals("ongoing", signedDay_6.getStatus())) {//已领取
            red_pack_signed_item_6_bg.setBackgroundResource(R.drawable.signed_icon);
            if (isToday6) {
                red_pack_signed_item_6_receive_state.setText("已领");
                red_pack_signed_item_6_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_6_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_6_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_recevied_6);
                red_pack_signed_item_6_day_num.setText("已领取");
                red_pack_signed_item_6_day_num.setTextColor(Color.parseColor("#9296a0"));
            } else {
                red_pack_signed_item_6_receive_state.setText("已领");
                red_pack_signed_item_6_receive_state.setVisibility(View.VISIBLE);
                red_pack_signed_item_6_receive_gold_iv.setVisibility(View.GONE);
                red_pack_signed_item_6_day_num.setText(red_pack_signed_item_6_day_num_int + "天");
                red_pack_signed_item_6_day_num.setTextColor(Color.parseColor("#9296a0"));
            }
        } else {//未领取
            red_pack_signed_item_6_bg.setBackgroundResource(R.drawable.unsign_icon);
            if (isToday6) {
                red_pack_signed_item_6_receive_state.setText("已领");
                red_pack_signed_item_6_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_6_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_6_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_6);
                red_pack_signed_item_6_day_num.setText("可领取");
                red_pack_signed_item_6_day_num.setTextColor(Color.parseColor("#f09d41"));
                red_pack_signed_item_6_day_num.setVisibility(View.VISIBLE);
            } else {
                red_pack_signed_item_6_receive_state.setText("已领");
                red_pack_signed_item_6_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_6_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_6_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_6);
                red_pack_signed_item_6_day_num.setText("6天");
                red_pack_signed_item_6_day_num.setTextColor(Color.parseColor("#14192d"));
            }
        }
        red_pack_signed_item_6_currency_num.setText(String.valueOf(red_pack_signed_item_6_currency_num_int));

        // Day 7 block, index 6, the last index read. This read is what requires the list to hold
        // at least seven entries.
        SignedItem signedDay_7 = rewardList.get(6);
        int red_pack_signed_item_7_currency_num_int = signedDay_7.getNum();
        int red_pack_signed_item_7_day_num_int = signedDay_7.getDay_num();
        boolean isToday7 = signedDay_7.isIfIsToday();
        if (!StringUtil.isEquals("ongoing", signedDay_7.getStatus())) {//已领取
            red_pack_signed_item_7_bg.setBackgroundResource(R.drawable.signed_icon);
            if (isToday7) {
                red_pack_signed_item_7_receive_state.setText("已领");
                red_pack_signed_item_7_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_7_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_7_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_recevied_7);
                red_pack_signed_item_7_day_num.setText("已领取");
                red_pack_signed_item_7_day_num.setTextColor(Color.parseColor("#9296a0"));
            } else {
                red_pack_signed_item_7_receive_state.setText("已领");
                red_pack_signed_item_7_receive_state.setVisibility(View.VISIBLE);
                red_pack_signed_item_7_receive_gold_iv.setVisibility(View.GONE);
                red_pack_signed_item_7_day_num.setText(red_pack_signed_item_7_day_num_int + "天");
                red_pack_signed_item_7_day_num.setTextColor(Color.parseColor("#9296a0"));
            }
        } else {//未领取
            red_pack_signed_item_7_bg.setBackgroundResource(R.drawable.unsign_icon);
            if (isToday7) {
                red_pack_signed_item_7_receive_state.setText("已领");
                red_pack_signed_item_7_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_7_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_7_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_7);
                red_pack_signed_item_7_day_num.setText("可领取");
                red_pack_signed_item_7_day_num.setTextColor(Color.parseColor("#f09d41"));
                red_pack_signed_item_7_day_num.setVisibility(View.VISIBLE);
            } else {
                red_pack_signed_item_7_receive_state.setText("已领");
                red_pack_signed_item_7_receive_state.setVisibility(View.GONE);
                red_pack_signed_item_7_receive_gold_iv.setVisibility(View.VISIBLE);
                red_pack_signed_item_7_receive_gold_iv.setImageResource(R.drawable.gold_pole_level_7);
                red_pack_signed_item_7_day_num.setText("7天");
                red_pack_signed_item_7_day_num.setTextColor(Color.parseColor("#14192d"));
            }
        }
        // The last cell's amount is set before the lines are handled. The cell styling above does
        // not depend on rank, only on each entry's status and isIfIsToday().
        red_pack_signed_item_7_currency_num.setText(String.valueOf(red_pack_signed_item_7_currency_num_int));
        // Colours all fourteen connector lines by rank. Ranks outside 0 to 6 leave the colours
        // from the previous bind on a recycled holder.
        handleUnderLine(rank);
        // The outer ends of the strip are hidden after colouring, so whatever colour
        // handleUnderLine gave them is never seen. The view's own visibility state is then the
        // only thing that matters for these two lines.
        red_pack_signed_item_1_left_line.setVisibility(View.GONE);
        // Same for the right end of day 7, so the visible connector runs from day 1's right line
        // to day 7's left line.
        red_pack_signed_item_7_right_line.setVisibility(View.GONE);
    }

    /**
     * Colours the lines so that everything up to the left line of cell rank+1 gets "#d8d8d8" and
     * every later line gets "#ffc718". For example, rank 3 gives "#d8d8d8" to both lines of days 1
     * to 3 and to day 4's left line, then "#ffc718" from day 4's right line through day 7. Each
     * case writes all fourteen lines, so no colour from an earlier rank survives.
     */
    private void handleUnderLine(int rank) {
        switch (rank) {
            // Rank 0: only day 1's left line gets "#d8d8d8". Day 1's right line gets "#ffc000"
            // rather than the "#ffc718" used on all later lines.
            case 0:
                red_pack_signed_item_1_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_1_right_line.setBackgroundColor(Color.parseColor("#ffc000"));
                red_pack_signed_item_2_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_2_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_3_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_3_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_4_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_4_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_5_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_5_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_6_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_6_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_7_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_7_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                break;
            // Rank 1: both lines of day 1 and the left line of day 2 take "#d8d8d8", and from day
            // 2's right line onward every line takes "#ffc718".
            case 1:
                red_pack_signed_item_1_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_1_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_2_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_2_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_3_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_3_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_4_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_4_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_5_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_5_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_6_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_6_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_7_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_7_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                break;
            // Rank 2: the "#d8d8d8" run extends through day 3's left line.
            case 2:
                red_pack_signed_item_1_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_1_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_2_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_2_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_3_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_3_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_4_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_4_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_5_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_5_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_6_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_6_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_7_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_7_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                break;
            // Rank 3: the "#d8d8d8" run extends through day 4's left line.
            case 3:
                red_pack_signed_item_1_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_1_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_2_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_2_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_3_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_3_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_4_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_4_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_5_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_5_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_6_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_6_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_7_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_7_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                break;
            // Rank 4: the "#d8d8d8" run extends through day 5's left line.
            case 4:
                red_pack_signed_item_1_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_1_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_2_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_2_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_3_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_3_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_4_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_4_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_5_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_5_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_6_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_6_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_7_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_7_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                break;
            // Rank 5: the "#d8d8d8" run extends through day 6's left line, leaving day 6's right
            // line and both of day 7's lines as "#ffc718".
            case 5:
                red_pack_signed_item_1_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_1_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_2_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_2_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_3_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_3_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_4_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_4_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_5_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_5_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_6_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_6_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_7_left_line.setBackgroundColor(Color.parseColor("#ffc718"));
                red_pack_signed_item_7_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                break;
            // Rank 6: every line except day 7's right line takes "#d8d8d8". That last line is then
            // hidden by the caller, so every visible connector shows "#d8d8d8".
            case 6:
                red_pack_signed_item_1_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_1_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_2_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_2_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_3_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_3_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_4_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_4_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_5_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_5_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_6_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_6_right_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_7_left_line.setBackgroundColor(Color.parseColor("#d8d8d8"));
                red_pack_signed_item_7_right_line.setBackgroundColor(Color.parseColor("#ffc718"));
                break;
            // Any other rank leaves all fourteen lines with their current colours. The
            // claimed-state button branch has already read rewardList.get(rank + 1) before this
            // point.
            default:
                break;
        }
    }
}
