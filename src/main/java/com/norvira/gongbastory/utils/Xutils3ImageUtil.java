/*
 * Loads network images into ImageViews through xUtils, with one placeholder for the loading and
 * failure states and an optional round crop.
 */
package com.norvira.gongbastory.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Xutils3ImageUtil {

    /**
     * Loads url into the view through xUtils' image loader (cached on disk); defaultResId shows
     * while loading, on failure and for an empty url. isCircle crops the image round.
     */
    public static void displayImage(ImageView imageView, String url, int defaultResId, boolean isCircle) {
        // TextUtils.isEmpty treats null as empty too, so no request is ever made without a url.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultResId);
            return;
        }
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(isCircle)
                .setLoadingDrawableId(defaultResId)
                .setFailureDrawableId(defaultResId)
                .build();
        x.image().bind(imageView, url, options);
    }
}
