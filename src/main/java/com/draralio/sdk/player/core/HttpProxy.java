package com.draralio.sdk.player.core;

import com.draralio.sdk.common.BaseApp;
import com.draralio.sdk.net.request.BaseRequest;

import net.velmenex.tv.common.lib.utils.PhoneUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * The video cache: preload fetches a video into the app's cache, and the player then opens the
 * cached copy instead of the address.
 */
public class HttpProxy {

    private static final HttpProxy INSTANCE = new HttpProxy();

    public static HttpProxy getInstance() {
        return INSTANCE;
    }

    /** The cached copy of the video when preload has fetched it, else the address itself. */
    public String get(String url) {
        // Only a finished file counts; a download still in progress exists only under the .part
        // name.
        File file = file(url);
        return file.isFile() ? file.getAbsolutePath() : url;
    }

    /** Fetches the video into the cache in the background, unless it is there already. */
    public void preload(String url) {
        final File file = file(url);
        // A video already cached is not fetched again.
        if (file.isFile()) return;
        BaseRequest.CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Written under another name first, so get() never gives a half-written copy.
                File part = new File(file.getPath() + ".part");
                try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                    // An unsuccessful reply returns before the rename, so nothing appears under
                    // the cached name.
                    if (!response.isSuccessful()) return;
                    sink.writeAll(response.body().source());
                } finally {
                    response.close();
                }
                part.renameTo(file);
            }
        });
    }

    private static File file(String url) {
        File dir = new File(BaseApp.get().getCacheDir(), "yl_video");
        // Created on every call, because the cache directory may have been cleared.
        dir.mkdirs();
        // The name is PhoneUtils.md5 of the address, so one address always maps to one file.
        return new File(dir, PhoneUtils.md5(url));
    }
}
