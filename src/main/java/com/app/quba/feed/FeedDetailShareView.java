/*
 * Bar with two share buttons that post an article link to the "wx" or the "pyq" target of WXUtils.
 * setData binds both buttons to the given article. A click picks an image from the content, loads
 * it as a bitmap with Glide, then shares the original link with title, source and picture. When
 * there is no image or loading fails, the app logo is used instead.
 */
package com.app.quba.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.quba.R;
import com.app.quba.base.QubaApplication;
import com.app.quba.wxapi.WXIntentShareUtils;
import com.app.quba.wxapi.WXUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class FeedDetailShareView extends RelativeLayout {

    private View share_to_wx;
    private View share_to_pyp;
    private ShareClickListener mShareClickListener;
    private WXUtils wxUtils;

    /**
     * Created on first use with this view's context and reused afterwards.
     */
    public WXUtils getWxUtils() {
        if (wxUtils == null) {
            wxUtils = WXUtils.getInstance(getContext());
        }
        return wxUtils;
    }

    public FeedDetailShareView(Context context) {
        this(context, null);
    }

    public FeedDetailShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children directly to this
        // RelativeLayout, so the two buttons can be found below.
        LayoutInflater.from(getContext()).inflate(R.layout.feed_share_view, this);
        share_to_wx = findViewById(R.id.share_to_wx);
        share_to_pyp = findViewById(R.id.share_to_pyp);
    }

    public void setShareClickListener(ShareClickListener listener) {
        mShareClickListener = listener;
    }

    public interface ShareClickListener {
        void clickShare();
    }

    /**
     * Until this is called the buttons do nothing; each call rebinds both listeners to the new
     * model.
     */
    public void setData(final FeedDetailModel feedDetailModel) {
        share_to_wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToShare(feedDetailModel, "wx");
            }
        });
        share_to_pyp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToShare(feedDetailModel, "pyq");
            }
        });
    }

    private void clickToShare(final FeedDetailModel feedDetailModel, final String from) {
        String url = "";
        List<FeedDetailModel.FeedDetailItem> items = feedDetailModel.getContent();
        // The loop never breaks, so the last "img" item wins, compared ignoring case. Example:
        // images at positions 2 and 5 give the url of item 5.
        for (int i = 0; i < items.size(); i++) {
            if ("img".equalsIgnoreCase(items.get(i).getType())) {
                url = items.get(i).getData();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            // Glide delivers the result asynchronously; share runs later from either
            // onResourceReady or onLoadFailed.
            Glide.with(getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap nbitmap = null;
                    if (resource != null && !resource.isRecycled()) {
                        try {
                            // A copy of the loaded bitmap is shared rather than Glide's own
                            // instance; if copying throws, nbitmap stays null and share falls back
                            // to the logo.
                            nbitmap = resource.copy(resource.getConfig(), resource.isMutable());
                        } catch (Exception e) {
                        }
                    }
                    share(feedDetailModel.getNews_source(), feedDetailModel.getOrg_url(), feedDetailModel.getNews_title(), nbitmap, feedDetailModel, from);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    share(feedDetailModel.getNews_source(), feedDetailModel.getOrg_url(), feedDetailModel.getNews_title(), null, feedDetailModel, from);
                }
            });
        } else {
            share(feedDetailModel.getNews_source(), feedDetailModel.getOrg_url(), feedDetailModel.getNews_title(), null, feedDetailModel, from);
        }
    }

    /**
     * 开始分享
     *
     * @param source 新闻来源
     * @param url    原文链接
     * @param title  标题
     * @param bitmap 图片
     */
    private void share(String source, String url, String title, Bitmap bitmap, final FeedDetailModel data, String from) {
        // Without a bitmap the app logo is decoded. The article's link is shared as a web page
        // with its title, its source and the picture.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(QubaApplication.getContext().getResources(), R.mipmap.logo);
        }
        // A from value other than "wx" or "pyq" shares nothing.
        if ("wx".equalsIgnoreCase(from)) {
            getWxUtils().shareToWxWithWebpage(WXIntentShareUtils.SHARE_TO_WX_FRIEND, url, title, source, bitmap);
        } else if ("pyq".equalsIgnoreCase(from)) {
            getWxUtils().shareToWxWithWebpage(WXIntentShareUtils.SHARE_TO_WX_PYQ, url, title, source, bitmap);
        }
    }
}
