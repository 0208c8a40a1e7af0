/*
 * Drives the article screen with Robolectric against the local server. Each test opens an article
 * the way a news row does, waits for the content and recommendation lists to fill, then checks
 * their rows, the share bar and the next article a recommendation opens. The open helper starts
 * FeedDetailActivity from a bare activity and builds the FeedDetailSubActivity that this start
 * launched. A recommendation opened from there lands on FeedDetailActivity itself. Sharing is
 * checked by swapping the WeChat API held in WXUtils for a recording proxy, which is put back
 * afterwards, and by replaying a WeChat answer into WXEntryActivity.
 */
package com.app.quba.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.Looping;
import com.app.quba.R;
import com.app.quba.StandIn;
import com.app.quba.ad.AdManager;
import com.app.quba.feed.feeddetail.FeedDetailSubActivity;
import com.app.quba.wxapi.WXEntryActivity;
import com.app.quba.wxapi.WXUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The article screen a news row opens: the article, its share bar and its recommendations. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailActivityTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        // activity_sub is a static, so it outlives a test. The open helper asserts that a start
        // with it at zero lands on FeedDetailSubActivity.
        FeedDetailActivity.activity_sub = 0;
    }

    /** Opens an article as a news row does (its source and id), on the screen the row starts. */
    private FeedDetailActivity open(String source, String newsId) {
        // A bare activity plays the host of the news row. Its shadow records the intent that
        // startFeedDetailActivity fires instead of launching it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FeedDetailActivity.startFeedDetailActivity(from, source, newsId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(FeedDetailSubActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from that very intent, so the source and newsId reach it as a row
        // would pass them. setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(FeedDetailSubActivity.class, intent).setup().get();
    }

    /** Waits, letting time pass on the screen, until the condition holds. */
    private static void settle(Callable<Boolean> condition) throws Exception {
        // Each check first lets 20 ms pass, so conditions that change only through posted or
        // delayed work get time to become true between calls.
        Looping.until(() -> {
            Looping.pass(20);
            return condition.call();
        });
    }

    /**
     * Collects the text of each visible, non-empty TextView, depth first in child order, so rows
     * come out in list order. A view that is not VISIBLE is skipped together with its whole
     * subtree.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The visibility and type tests sit in the loop condition, so a hidden group or a plain
        // view contributes no children.
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void anArticleShowsWithItsShareBarAndRecommendationsWithAdsThatOpenTheNextArticle() throws Exception {
        // A start before this one saved the ad configuration, and the launcher reads it.
        AdManager.saveLocalAdConfig(new String(Files.readAllBytes(Paths.get("stubs/server/data/ad_conf.json")), "UTF-8"));
        AdManager.initLocalSplashConfig();
        FeedDetailActivity detail = open("生活周刊", "n002");
        RecyclerView content = (RecyclerView) detail.findViewById(R.id.feed_detail_content);
        // The content list fills once the detail request answers. The extra 100 ms gives its rows
        // time to lay out before texts and findViewByPosition read them.
        Looping.until(() -> content.getAdapter().getItemCount() > 0);
        Looping.pass(100);
        // The back label of the title bar carries the source passed to open.
        assertEquals("生活周刊", ((TextView) detail.findViewById(R.id.titlebar_back_desc)).getText().toString());
        List<String> article = texts(content);
        assertEquals("春季出游高峰来临，热门景区提前预约", article.get(0));
        assertEquals("生活周刊记者", article.get(1));
        // The time row is checked only for its shape, yyyy-MM-dd HH:mm, so the assertion does not
        // hang on the current clock.
        assertTrue(article.get(2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertTrue(article.get(3).startsWith("春季出游高峰来临，热门景区提前预约。记者从生活周刊"));
        // There are six texts against six rows: the picture row adds no text, while the author row
        // yields both the author and the time.
        assertEquals(6, article.size());
        // Title, author, three paragraphs and the picture after the first one.
        assertEquals(6, content.getAdapter().getItemCount());
        // Position 3 is the picture row, because title, author and first paragraph fill positions
        // 0 to 2.
        assertEquals(View.VISIBLE, content.getLayoutManager().findViewByPosition(3).findViewById(R.id.iv_img_feed_detail).getVisibility());

        View share = detail.findViewById(R.id.feed_share_view);
        RecyclerView recommend = (RecyclerView) detail.findViewById(R.id.recyclerview_recommend);
        // The share bar is still hidden at this point and is expected to show only after the
        // recommendation list has filled.
        assertEquals(View.GONE, share.getVisibility());
        // The list holds eight rows: five news rows and three ad rows, told apart below by whether
        // a row is a FeedbaseView.
        Looping.until(() -> recommend.getAdapter().getItemCount() == 8);
        Looping.pass(1000);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.recommend_top).getVisibility());
        assertEquals(View.VISIBLE, recommend.getVisibility());
        List<String> titles = new ArrayList<>();
        int ads = 0;
        for (int i = 0; i < recommend.getChildCount(); i++) {
            View row = recommend.getChildAt(i);
            // Any row that is not a FeedbaseView is counted as an ad.
            if (row instanceof FeedbaseView) {
                titles.add(((TextView) row.findViewById(R.id.tv_feed_title)).getText().toString());
            } else {
                ads++;
            }
        }
        assertEquals(5, titles.size());
        assertEquals(3, ads);
        assertEquals("城市夜跑成新风尚，年轻人爱上晚间运动", titles.get(0));
        // The open article must not appear among its own recommendations.
        assertFalse(titles.contains("春季出游高峰来临，热门景区提前预约"));

        // The first child is the news row whose title was checked first. Clicking it finishes this
        // screen and starts the next article.
        recommend.getChildAt(0).performClick();
        assertTrue(detail.isFinishing());
        Intent next = shadowOf(detail).getNextStartedActivity();
        // From the sub-activity, the next article opens on FeedDetailActivity itself and carries
        // the recommended id under the newsId extra.
        assertEquals(FeedDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n001", next.getStringExtra("newsId"));
        FeedDetailActivity nextDetail = Robolectric.buildActivity(FeedDetailActivity.class, next).setup().get();
        RecyclerView nextContent = (RecyclerView) nextDetail.findViewById(R.id.feed_detail_content);
        Looping.until(() -> nextContent.getAdapter().getItemCount() > 0);
        Looping.pass(100);
        assertEquals("城市夜跑成新风尚，年轻人爱上晚间运动", texts(nextContent).get(0));
    }

    @Test
    public void theArticleShowsEvenWhenItsRecommendationsFail() throws Exception {
        // The only news of its channel: nothing relates to it.
        FeedDetailActivity detail = open("本地新闻", "n040");
        RecyclerView content = (RecyclerView) detail.findViewById(R.id.feed_detail_content);
        Looping.until(() -> content.getAdapter().getItemCount() > 0);
        // 1500 ms is longer than the wait after which the first test found the share bar shown, so
        // both views would have appeared by now if they were going to.
        Looping.pass(1500);
        assertEquals("本市今起调整部分公交线路，请留意站牌", texts(content).get(0));
        // When no recommendations come back, the share bar and the recommendation list both stay
        // GONE, while the article text still shows.
        assertEquals(View.GONE, detail.findViewById(R.id.feed_share_view).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.recyclerview_recommend).getVisibility());
    }

    @Test
    public void theShareBarSendsTheArticleToAWeChatChatOrTheTimelineAndWeChatsAnswerToasts() throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        List<Object> answers = new ArrayList<>();
        // The returned object is the real API, kept so it can be restored at the end.
        IWXAPI sdk = recordWeChatRequests(sent, answers);
        FeedDetailActivity detail = open("生活周刊", "n002");
        View share = detail.findViewById(R.id.feed_share_view);
        settle(() -> share.getVisibility() == View.VISIBLE);

        // Each button first loads the article's picture for the share.
        share.findViewById(R.id.share_to_wx).performClick();
        // Each click is awaited before the next, so the two requests are recorded in button order,
        // chat first and then timeline, matching the scenes array.
        settle(() -> sent.size() == 1);
        share.findViewById(R.id.share_to_pyp).performClick();
        settle(() -> sent.size() == 2);
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < 2; i++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(i);
            assertEquals(scenes[i], req.scene);
            // The article's link, with its title, its source and a thumbnail of its picture.
            assertEquals(StandIn.start().url() + "/HttpService/get_news_detail?id=n002", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("春季出游高峰来临，热门景区提前预约", req.message.title);
            assertEquals("生活周刊", req.message.description);
            assertTrue(req.message.thumbData.length > 0);
            // checkArgs is the SDK's own validation of the request, so a request the SDK would
            // refuse fails here.
            assertTrue(req.checkArgs());
            // No WeChat app here: the SDK hands the request to nobody.
            assertEquals(false, answers.get(i));
        }

        // This is a success answer as WeChat would send it after a share. The entry activity built
        // from it is expected to toast and finish.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // The real API goes back into WXUtils so the recording proxy does not carry into later
        // tests.
        setApi(sdk);
    }

    /** Keeps each request the app gives the WeChat SDK, and what the SDK answers. */
    private static IWXAPI recordWeChatRequests(List<BaseReq> sent, List<Object> answers) throws Exception {
        IWXAPI sdk = WXUtils.getInstance(RuntimeEnvironment.getApplication()).getIWXApi();
        setApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            // Every call is first forwarded to the real API, so the app sees the SDK's true
            // answer.
            Object answer = method.invoke(sdk, args);
            // Only sendReq calls are recorded, each request with its answer at the same index, so
            // sent and answers stay aligned.
            if ("sendReq".equals(method.getName())) {
                sent.add((BaseReq) args[0]);
                answers.add(answer);
            }
            return answer;
        }));
        // The real API is returned rather than the proxy, so the caller can restore it with
        // setApi.
        return sdk;
    }

    private static void setApi(IWXAPI api) throws Exception {
        // Replaces the private api field on the instance that getInstance returns. Renaming that
        // field breaks these tests only at run time.
        Field field = WXUtils.class.getDeclaredField("api");
        field.setAccessible(true);
        field.set(WXUtils.getInstance(RuntimeEnvironment.getApplication()), api);
    }

    /** The intent WeChat sends back to the app's entry activity with its answer. */
    private static Intent fromWeChat(BaseResp resp) {
        Bundle answer = new Bundle();
        // The response is written into the Bundle by the SDK's own toBundle, so the extras carry
        // whatever keys the SDK reads back.
        resp.toBundle(answer);
        // The _mmessage extras mirror what WeChat attaches. The value under _mmessage_checksum is
        // derived from the same content, SDK version and package put beside it, so all four must
        // change together.
        String content = "weixin://sendresp?appid=" + WXUtils.wx_id;
        int sdkVersion = 638058496;
        String wechat = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, wechat));
    }
}
