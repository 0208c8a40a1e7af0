package com.app.quba.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the app's WeChat API, registered once with the app id.
 */
public class WXUtils {

    /**
     * Read only when the first instance is built; changes made after the first getInstance have no
     * effect.
     */
    public static String wx_id = "YOUR_WX_APP_ID";
    private static WXUtils instance;
    private IWXAPI api;

    private WXUtils(Context context) {
        // The application context, so the long-lived instance never holds an Activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), wx_id, true);
        api.registerApp(wx_id);
    }

    /**
     * Only the first caller's context is used.
     */
    public static synchronized WXUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WXUtils(context);
        }
        return instance;
    }

    public IWXAPI getIWXApi() {
        return api;
    }

    /**
     * Shares a text to a WeChat chat (WXIntentShareUtils.SHARE_TO_WX_FRIEND) or to the timeline
     * (SHARE_TO_WX_PYQ).
     */
    public boolean shareToWxWithContent(int type, String content) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = content;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time stamp makes each transaction distinct; the prefix tells text and web page
        // requests apart.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        // Any type other than SHARE_TO_WX_PYQ goes to a chat.
        req.scene = type == WXIntentShareUtils.SHARE_TO_WX_PYQ
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The return value says whether the request was sent, not whether the user shared.
        return api.sendReq(req);
    }

    /**
     * Shares a web page, its link with a title, a description and a 150x150 thumbnail of the
     * picture, to a WeChat chat or to the timeline, as shareToWxWithContent does.
     */
    public boolean shareToWxWithWebpage(int type, String url, String title, String description, Bitmap thumb) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;
        // Stretched to 150x150 whatever its aspect ratio; the thumb passed in is left unchanged.
        msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 150, 150, true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = type == WXIntentShareUtils.SHARE_TO_WX_PYQ
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
