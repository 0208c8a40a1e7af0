/*
 * Wraps Glide's generated GlideApp builder so callers can load an image into an ImageView with one
 * call per style: plain, cached or uncached, blurred, rounded, GIF, or a video frame. Most
 * ImageView loaders follow one shape. They check that the view and its context exist and start a
 * request from that context. They set defId as placeholder, fallback and error image, turn off the
 * crossfade, pick a disk cache strategy and an optional transformation, then call into(); a
 * missing view or context only produces a debug log. getUrl adds a User-Agent header to a url and
 * feeds loadCacheImg and loadAdImage. The static sIsScrolling flag is shared by every call to
 * handleScrollStateImg, which pauses and resumes requests as a list scrolls.
 */
package com.app.quba.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.quba.utils.glideprofile.BlurTransformation;
import com.app.quba.utils.glideprofile.GlideApp;
import com.app.quba.utils.glideprofile.GlideCircleTransform;
import com.app.quba.utils.glideprofile.GlideRoundTransform;
import com.app.quba.utils.glideprofile.RoundCornersTransformation;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.security.MessageDigest;
import java.util.concurrent.ExecutionException;

/**
 * @Desc 功能：统一glide图片框架调用封装
 */
public class ImageLoaderUtil {
    private static final String TAG = "ImageLoaderUtil";

    /**
     * Last scroll state seen by handleScrollStateImg: true between a non-idle state and the next
     * idle one. It is public and static, so it is one flag for every list and context in the
     * process, and an outside write changes whether the next state change pauses or resumes.
     */
    public static boolean sIsScrolling = false;

    /**
     * 加载圆形图片
     *
     * @param imageView
     * @param url
     */
    public static void loadCircleImg(ImageView imageView, String url, int defId) {
        // Glide shows the placeholder while loading, the fallback when url is null and the error
        // image when the load fails. RESOURCE keeps the transformed bitmap on disk, so the cached
        // entry is the GlideCircleTransform output and a request with another transformation gets
        // its own entry.
        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .placeholder(defId)
                    .fallback(defId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new GlideCircleTransform(imageView.getContext()))
                    .error(defId)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }

    /**
     * 加载圆角图片。
     *
     * @param imageView
     * @param defId
     */
    public static void loadRoundImg(ImageView imageView, String url, int defId) {
        // Same request as loadCircleImg except for GlideRoundTransform; both build a new
        // transformation from the view's context on every call.
        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .placeholder(defId)
                    .fallback(defId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new GlideRoundTransform(imageView.getContext()))
                    .error(defId)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }

    /**
     * MultiTransformation applies its members in order: the base transformation (CenterCrop when
     * bitmapTransformation is null) runs first, and RoundCornersTransformation then cuts corners
     * of the given radius and type from the already cropped bitmap.
     */
    public static void loadRoundImg(ImageView imageView, String url, int defId,int radius, RoundCornersTransformation.CornerType type,final BitmapTransformation bitmapTransformation) {
        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .placeholder(defId)
                    .fallback(defId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new MultiTransformation(bitmapTransformation==null ? new CenterCrop() : bitmapTransformation, new RoundCornersTransformation(imageView.getContext(), radius, type)))
                    .error(defId)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }

    /**
     * 按指定变换加载图片，未指定变换时使用CenterCrop
     * @param imageView
     * @param url
     * @param defId
     * @param radius
     * @param transformation
     */
    public static void loadImgFortransform(ImageView imageView, String url, int defId,int radius,final BitmapTransformation transformation) {
        // A null transformation is replaced by CenterCrop, so transform() always receives a real
        // transformation.
        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .placeholder(defId)
                    .fallback(defId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(transformation == null ? new CenterCrop() : transformation)
                    .error(defId)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }


    /**
     * 通用加载圆角图片方法
     * 已支持自定义圆角半径和可选的默认图片资源。
     *
     * @param imageView     要加载图片的ImageView
     * @param url           图片的URL
     * @param radiusPx      圆角的像素半径
     * @param defaultResId  可选的默认图片资源ID，如果图片加载失败或URL为空时显示
     */
    public static void loadRoundImg(ImageView imageView, String url, int radiusPx, int defaultResId) {

        // Here radius comes third and the default id fourth, while the three-argument loadRoundImg
        // takes defId third. Both are plain ints, so swapped arguments still compile and the
        // resource id would be used as a radius. transforms() runs CenterCrop and then
        // RoundedCorners; for example, a radiusPx of 16 rounds the cropped bitmap's corners by 16
        // pixels.
        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .centerCrop()
                    .placeholder(defaultResId)
                    .fallback(defaultResId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 缓存策略：只缓存变换后的图片
                    .transforms(new CenterCrop(), new RoundedCorners(radiusPx)) // 设置裁剪及圆角变换

                    .error(defaultResId)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }

    /**
     * The model is an in-memory Drawable rather than a url, and only RoundedCorners is applied,
     * with no crop before it; a null drawable shows the fallback.
     */
    public static void loadRoundImgLocal(ImageView imageView, Drawable drawable, int radiusPx, int defaultResId) {

        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(drawable)
                    .placeholder(defaultResId)
                    .fallback(defaultResId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA) // 缓存策略：只缓存原始数据
                    .transforms(new RoundedCorners(radiusPx)) // 设置圆角变换
                    .error(defaultResId)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }

    /**
     * 通用加载圆角图片方法
     * 已支持自定义圆角半径和可选的默认图片资源。
     *
     * @param imageView     要加载图片的ImageView
     * @param url           图片的URL
     * @param radiusPx      圆角的像素半径
     * @param defaultResId  可选的默认图片资源ID，如果图片加载失败或URL为空时显示
     */
    public static void loadCacheRoundImg(ImageView imageView, String url, int radiusPx, int defaultResId) {
        // Unlike loadRoundImg with the same parameters, no CenterCrop runs and the disk cache
        // keeps the downloaded source (DATA). Rounding is therefore redone from the cached
        // original on each decode, and one cached source serves any radius.
        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .placeholder(defaultResId)
                    .fallback(defaultResId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transforms(new RoundedCorners(radiusPx))
                    .error(defaultResId)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }

    /**
     * 直接加载静态图片，不用变换。
     *
     * @param imageView
     * @param defId
     */
    public static void loadCacheImg(ImageView imageView, String url, int defId) {
        // url goes through getUrl, so the request carries the User-Agent header, and an empty url
        // becomes a null model that Glide answers with the fallback defId.
        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(getUrl(url))
                    .placeholder(defId)
                    .fallback(defId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(defId)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }

    /**
     * 直接加载静态图片，不用变换。
     *
     * @param imageView
     * @param url
     */
    public static void loadCacheImg(ImageView imageView, String url) {
        // No placeholder, fallback or error image is set, so nothing from this method fills the
        // view while loading or when getUrl returns null for an empty url.
        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(getUrl(url))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }

    /**
     * Call it from a RecyclerView scroll listener with the new state. Glide refuses to start work
     * for a destroyed Activity, so a null context or a destroyed Activity is ignored and the flag
     * is left unchanged.
     */
    public static void handleScrollStateImg(Context context, int state) {
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        // 0 表示列表已停止滚动
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // The flag makes pause and resume run once per transition. For example, DRAGGING (1)
            // with the flag false pauses and sets it, a following SETTLING (2) sees true and does
            // nothing, and IDLE (0) then resumes once and clears it.
            if (sIsScrolling) {
                GlideApp.with(context).resumeRequests();
            }
            sIsScrolling = false;
        } else {
            if (!sIsScrolling) {
                GlideApp.with(context).pauseRequests();
            }
            sIsScrolling = true;
        }
    }


    /**
     * Clears only Glide's memory cache, not its disk cache; Glide requires clearMemory to run on
     * the main thread.
     */
    public static void clearCache(Context context) {
        GlideApp.get(context).clearMemory();
    }

    /**
     * 直接加载静态图片，不用变换。
     *
     * @param imageView
     * @param defId
     */
    public static void loadCacheImg(ImageView imageView, String url, int defId, int width, int height) {
        // A width or height below 1 returns before any other check, with no log and no change to
        // the view, so the view keeps whatever it showed.
        if(width < 1 || height < 1){
            return;
        }
        if (imageView != null && imageView.getContext() != null) {
            // override makes Glide decode to exactly this size instead of the view's measured
            // size. With RESOURCE caching, each size of one url is stored as a separate entry.
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .placeholder(defId)
                    .fallback(defId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(defId)
                    .override(width,height)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }

    /**
     * 加载图片，不缓存
     *
     * @param imageView
     * @param defId
     */
    public static void loadNoCacheImg(ImageView imageView, String url, int defId) {
        if (imageView != null && imageView.getContext() != null) {
            // skipMemoryCache together with NONE means every call fetches and decodes url again
            // and leaves nothing in either cache.
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .placeholder(defId)
                    .fallback(defId)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(defId)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }

    /**
     * 加载图片，不缓存
     *
     * @param imageView
     * @param defId
     */
    public static void loadNoCacheImg(ImageView imageView, String url, int defId, int width, int height) {
        // Unlike the sized loadCacheImg, width and height are not checked here and go straight to
        // override.
        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .placeholder(defId)
                    .fallback(defId)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(defId)
                    .override(width,height)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }


    /**
     * When blurTransformation is null, a new BlurTransformation is built from the view's context
     * with its own defaults.
     */
    public static void loadBlurImg(ImageView imageView, String url, int defId, final BlurTransformation blurTransformation) {
        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .placeholder(defId)
                    .fallback(defId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(blurTransformation == null ? new BlurTransformation(imageView.getContext()) : blurTransformation)
                    .error(defId)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }
    /**
     * 加载图片，模糊变换
     *
     * @param imageView
     * @param defId
     */
    public static void loadBlurImg(ImageView imageView, String url, int defId, int radius,final BlurTransformation blurTransformation,RoundCornersTransformation.CornerType type) {
        // The MultiTransformation order is blur, then CenterCrop, then RoundCornersTransformation
        // with radius and type, so corners are cut after the blurred image has been cropped to the
        // target size.
        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(url)
                    .placeholder(defId)
                    .fallback(defId)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new MultiTransformation(blurTransformation == null ? new BlurTransformation(imageView.getContext()) : blurTransformation,new CenterCrop(),new RoundCornersTransformation(imageView.getContext(), radius, type)))
                    .error(defId)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }


    /**
     * 加载gif
     *
     * @param imageView
     * @param resId
     */
    public static void loadGifImg(ImageView imageView, int resId) {
        // Without asGif, Glide picks the decoder from the resource's data. No placeholder or error
        // image is set.
        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext())
                    .load(resId)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }


    /**
     * 加载gif网络路径
     *
     * @param imageView
     */
    public static void loadGifImg(ImageView imageView, String url) {
        if (imageView != null && imageView.getContext() != null) {
            // asGif forces GIF decoding, so a url that does not return GIF data ends in a failed
            // load, and no error image is set to cover it.
            GlideApp.with(imageView.getContext()).asGif()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }

    /**
     * clear cancels any pending request on the view and releases its resource before defId is set.
     * Clearing resets the view's drawable, so setting defId first would lose the default image.
     */
    public static void clearImageView(ImageView imageView,int defId){
        if (imageView != null && imageView.getContext() != null) {
            GlideApp.with(imageView.getContext()).clear(imageView);
            imageView.setImageResource(defId);
        } else {
            LogOut.debug(TAG, "check v is null");
        }
    }
    /**
     * Ties the clear to the fragment's request manager. Glide cannot take a fragment that is not
     * attached, so the isAdded check returns early with a log instead.
     */
    public static void clearImageView(Fragment fragment,ImageView imageView,int defId){
        if (fragment == null || imageView == null || !fragment.isAdded()) {
            LogOut.debug(TAG, "check v is null or fragment is not added");
            return;
        }
        GlideApp.with(fragment).clear(imageView);
        imageView.setImageResource(defId);
    }
    /**
     * 获取广告图片Bitmap
     *
     * @param picUrl
     * @return
     */
    public static Bitmap loadAdImage(Context context, String picUrl) throws ExecutionException, InterruptedException {
        // Blocks until the bitmap requested at 500x500 is ready: submit starts the request and get
        // waits for it, and Glide rejects get on the main thread. Load failures, including an
        // empty picUrl turned into a null model by getUrl, arrive as ExecutionException. ALL keeps
        // both the source and the resized bitmap on disk.
        return GlideApp.with(context)
                .asBitmap()
                .load(getUrl(picUrl))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .submit(500, 500)
                .get();
    }


    /**
     * Returns null for null or empty input, so callers pass a null model to Glide and get its
     * fallback handling. Otherwise the url is wrapped in a GlideUrl that carries a User-Agent
     * header on the network fetch.
     */
    public static GlideUrl getUrl(String pictureUrl) {
        if (TextUtils.isEmpty(pictureUrl)) {
            return null;
        }
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        // 请求头带上User-Agent
        GlobalConfig.instance();
        builder.addHeader("User-Agent", GlobalConfig.userAgent);
        LazyHeaders lazyHeaders = builder.build();
        // GlideUrl's cache key is the url string alone, so the header does not split cache entries
        // for the same url.
        return new GlideUrl(pictureUrl, lazyHeaders);
    }


    /**
     * Issues two independent requests for uri: one into a SimpleTarget only to size the view, and
     * one into the view with the frame at frameTimeMicros; their completion order is not fixed.
     * context must be non-null because its resources are read first. The view's parent must accept
     * RelativeLayout.LayoutParams, since the size callback replaces the view's params with that
     * type.
     */
    public static void loadVideoScreenshot(final Context context, String uri, final ImageView imageView, long frameTimeMicros) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final int MAX_WIDTH = displayMetrics.widthPixels;
        final int MAX_HEIGHT = displayMetrics.heightPixels;
        RequestOptions requestOptions = RequestOptions.frameOf(frameTimeMicros);
        // 取最接近指定时间的帧
        requestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        // This transformation returns its input bitmap unchanged; its only effect is adding the
        // package name plus "RotateTransform" to the disk cache key of the frame request.
        requestOptions.transform(new BitmapTransformation() {
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }
        });

        // This request decodes uri without frameOf, and only the intrinsic size of the result is
        // used; the SimpleTarget is not bound to the view, so Glide does not clear it with the
        // view.
        GlideApp.with(context).load(uri).dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                final int width = resource.getIntrinsicWidth();
                final int height = resource.getIntrinsicHeight();
                int finalWidth;
                int finalHeight;
                // Scales the frame to the screen while keeping the aspect ratio, using integer
                // division. On a 1080x1920 screen, a 1920x1080 frame takes the width branch and
                // becomes 1080x607, and 1000x2000 takes the height branch and becomes 960x1920. A
                // 720x1280 frame fits both bounds and falls to the last branch, which still widens
                // it to 1080x1920.
                if (width >= MAX_WIDTH) {
                    finalWidth = MAX_WIDTH;
                    finalHeight = height * finalWidth / width;
                } else if (height >= MAX_HEIGHT) {
                    finalHeight = MAX_HEIGHT;
                    finalWidth = width * finalHeight / height;
                } else {
                    finalWidth = MAX_WIDTH;
                    finalHeight = height * finalWidth / width;
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
                // Centers the view vertically in its RelativeLayout parent; rules and margins from
                // the old params are dropped along with them.
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageView.setLayoutParams(layoutParams);
            }
        });

        // apply merges requestOptions (frame time, frame option and the cache-key transformation)
        // into this request before dontAnimate and the DATA strategy are set.
        GlideApp.with(context)
                .asBitmap()
                .load(uri)
                .apply(requestOptions)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }
}
