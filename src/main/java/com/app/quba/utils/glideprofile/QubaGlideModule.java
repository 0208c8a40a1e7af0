package com.app.quba.utils.glideprofile;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp, GlideRequests,
 * GlideRequest and GlideOptions in this package from it.
 */
@GlideModule
public final class QubaGlideModule extends AppGlideModule {

    /**
     * No Glide v3 modules are declared in any manifest, so skip the manifest scan.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning true makes Glide scan manifest meta-data at startup for nothing.
        return false;
    }
}
