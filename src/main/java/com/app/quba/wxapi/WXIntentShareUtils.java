/*
 * Downloads an image from a URL, saves it as a PNG on external storage and hands it to the WeChat
 * app through an explicit send intent for sharing to the timeline. A lazily created singleton
 * holds the application context, the pending caption and at most one background task.
 * shareBigPicToPYQ starts that task, its doInBackground calls saveImageToSdCard, and onPostExecute
 * either launches the share or reports failure. The task field doubles as a busy flag: while it is
 * set, further share calls are ignored. onDestroy clears the singleton and cancels any running
 * task.
 */
package com.app.quba.wxapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.quba.base.QubaApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.velmenex.tv.common.lib.utils.LogUtils;

/**
 * 微信intent分享
 */

public class WXIntentShareUtils {

    public static final int SHARE_TO_WX_PYQ = 0x00010001;
    public static final int SHARE_TO_WX_FRIEND = 0x00010002;
    private Context mContext;
    private static WXIntentShareUtils instance;
    private String Tag = "WXIntentShareUtils";

    /**
     * Fixed file name, so each download overwrites the previous one in the Pictures folder.
     */
    public static String IMAGE_NAME = "my_balance_share.png";

    private WXIntentShareUtils(Context mContext) {
        this.mContext = QubaApplication.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    /**
     * Not synchronized, so it is meant to be called from the main thread; after onDestroy the next
     * call builds a new instance.
     */
    public static WXIntentShareUtils getInstance(Context mContext) {
        if (instance == null) {
            instance = new WXIntentShareUtils(mContext);
        }
        return instance;
    }

    /**
     * Caption for the next share; it keeps its previous value when a call passes empty content.
     */
    private String mContent = "";

    public void shareBigPicToPYQ(String imgUrl, String content, String from) {
        if (!TextUtils.isEmpty(content)) {
            mContent = content;
        }
        // If a download is still running, the whole call is dropped, including its new URL and
        // from value.
        if (imgTask == null) {
            imgTask = new HandleImgTask();
            imgTask.mFrom = from;
            imgTask.execute(imgUrl);
            Toast.makeText(mContext, "请稍后", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A shareType of 0 targets the chat share screen and any other value targets the timeline. Any
     * exception, such as the one thrown when no activity matches the component because WeChat is
     * absent, is only printed.
     */
    private void shareImage(int shareType, File uri, String content, String from) {
        List<File> imageUris = new ArrayList<File>();
        try {
            imageUris.add(uri);
            Intent intentShareImage = new Intent();

            // 0 shares to a friend, anything else to the timeline
            ComponentName comp = shareType == 0 ?
                    new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI") :
                    new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");

            // The caption is sent in the Kdescription extra and only when it is non-empty.
            if (!TextUtils.isEmpty(content))
                intentShareImage.putExtra("Kdescription", content);
            intentShareImage.setComponent(comp);
            intentShareImage.setAction(Intent.ACTION_SEND);

            intentShareImage.setType("image/*");

            ArrayList<Uri> imageList = new ArrayList<Uri>();
            for (File f : imageUris) {
                imageList.add(Uri.fromFile(f));
            }
            intentShareImage.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(uri));
            // Needed because mContext is the application context, and starting an activity from a
            // context that is not an activity requires a new task.
            intentShareImage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intentShareImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HandleImgTask imgTask;

    /**
     * Runs the download off the main thread; mFrom carries the caller's value through to the share
     * step.
     */
    private class HandleImgTask extends AsyncTask<String, Void, File> {
        public String mFrom;

        public HandleImgTask() {
        }

        @Override
        protected File doInBackground(String... strings) {
            return saveImageToSdCard(strings[0]);
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // A null result from saveImageToSdCard means the download, decode or write failed.
            if (file != null) {
                shareImage(1, file, mContent, mFrom);
                // imgTask is cleared on every outcome, which lets shareBigPicToPYQ accept the next
                // request.
                imgTask = null;
            } else {
                imgTask = null;
                Toast.makeText(mContext, "分享资源获取失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Reached after cancel(true) in onDestroy. mContext is already null by then, so the
            // null check skips the toast.
            super.onCancelled();
            imgTask = null;
            if (mContext != null) {
                Toast.makeText(mContext, "分享资源获取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Blocking network and file I/O, so it must not run on the main thread. It returns the file
     * only when every step succeeds, and any exception is reported to Bugly and yields null. For
     * example, a URL that serves non-image data makes decodeStream return null, compress then
     * throws a NullPointerException, and the method returns null.
     */
    public static final File saveImageToSdCard(String url) {
        boolean res = false;
        LogUtils.d("bobge", "my_balance_share url" + url);
        File file = null;
        try {
            String mImgPath = Environment.getExternalStorageDirectory().toString() + "/Pictures";
            File dirs = new File(mImgPath);
            // The result of mkdirs is ignored; a failure shows up later as an exception when the
            // output stream is opened.
            if (!dirs.exists()) {
                dirs.mkdirs();
            }

            file = new File(mImgPath, IMAGE_NAME);
            // The old copy is removed before downloading, so a failed download leaves no file
            // behind.
            if (file.exists()) {
                LogUtils.d("WXIntentShareUtils", "图片已经存在");
                file.delete();
            }

            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            Bitmap saveBitmap;
            try (InputStream in = urlConnection.getInputStream()) {
                saveBitmap = BitmapFactory.decodeStream(in);
            } finally {
                // Done in finally so that the connection is released even when reading throws.
                urlConnection.disconnect();
            }

            try (FileOutputStream fileOs = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOs);
                fileOs.flush();
            }
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            LogUtils.d("saveImageToSdCard", "" + e);
        }
        LogUtils.d("saveImageToSdCard", "success" + res);
        if (res) {
            return file;
        } else {
            return null;
        }
    }


    /**
     * 回收资源
     */
    public void onDestroy() {
        // mContext is nulled before the task is cancelled so that onCancelled skips its toast.
        // Clearing instance makes the next getInstance build a fresh object, and any exception
        // here is swallowed.
        try {
            this.mContext = null;
            instance = null;
            if (imgTask != null) {
                imgTask.cancel(true);
            }
        } catch (Exception e) {

        }
    }
}
