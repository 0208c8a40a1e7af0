/*
 * Calls a content provider's call() method for a URI and always returns a non-null Bundle. It
 * first acquires an unstable provider client, so if the provider's process dies the failure
 * arrives as an exception here. When no client can be acquired, it falls back to
 * ContentResolver.call. Exceptions are printed and swallowed.
 */
package com.app.quba.provider;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public class ContentResolverCompat {

    public static Bundle call(ContentResolver contentResolver, Uri uri, String method, String value, Bundle arg) {
        Bundle bundle = null;
        ContentProviderClient contentProviderClient = null;
        try {
            contentProviderClient = contentResolver.acquireUnstableContentProviderClient(uri);
            if (contentProviderClient != null) {
                bundle = contentProviderClient.call(method, value, arg);
            } else {
                bundle = contentResolver.call(uri, method, value, arg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (contentProviderClient != null) {
                    // ContentProviderClient.close() exists only from API 24 (N); older releases
                    // free the client with release().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentProviderClient.close();
                    } else {
                        contentProviderClient.release();
                    }
                }
            } catch (Exception e2) {
            }
        }
        // Failure or a null result gives an empty Bundle, whose getters return their defaults.
        return bundle != null ? bundle : new Bundle();
    }
}
