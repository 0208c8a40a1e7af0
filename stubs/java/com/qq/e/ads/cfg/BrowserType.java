// Stand-in for the GDT (Tencent) ad SDK: where an ad's landing page opens.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Default, Inner, Sys
}
