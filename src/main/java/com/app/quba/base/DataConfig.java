package com.app.quba.base;

import com.app.quba.ad.entity.AdConfigs;

/**
 * Values fetched once per start and shared by the screens.
 */
public class DataConfig {
    /** The server's ad configuration; the lists insert their ads with it. */
    public static AdConfigs adConfigs;
}
