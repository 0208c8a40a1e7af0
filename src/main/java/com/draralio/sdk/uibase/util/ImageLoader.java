package com.draralio.sdk.uibase.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/** The SDK's image loads, through Glide. */
public class ImageLoader {

    /**
     * Loads the image and hands it to the callback with its size, which shows it; a new load into
     * the same view cancels the one before.
     */
    public static void load(ImageView view, String url, final Callback callback) {
        // The target is bound to the view, so a later load into the same view replaces this one.
        Glide.with(view.getContext()).load(url).into(new CustomViewTarget<ImageView, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // Intrinsic sizes are -1 for a drawable without one, such as a color.
                callback.ready(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }

            // On failure the callback is never called and nothing is shown.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            // There is nothing to clear here: the drawable went to the callback and was not set on
            // the view by this target.
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Shows the image, and the given drawable while it loads or when it fails. */
    public static void loadWithDefault(ImageView view, String url, int placeholder) {
        Glide.with(view.getContext()).load(url)
                .apply(RequestOptions.placeholderOf(placeholder).error(placeholder))
                .into(view);
    }

    public interface Callback {
        void ready(Drawable drawable, int width, int height);
    }
}
