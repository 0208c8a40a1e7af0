// Stand-in for the Bytedance (Pangle) ad SDK: a full-screen draw (vertical video) feed ad.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);
}
