/*
 * Binds one FeedAdDataEntity's VideoAdEntity media info to a pager page: the title, the author's
 * name and avatar, the cover and the player's URL. The adapter marks the page to autoplay through
 * setInitPosition, and setData starts it only for that position, after clearing the adapter's own
 * initial position. The player's first-start time is written back into the VideoAdEntity through a
 * listener. Any exception while binding is logged, and the steps done before it stay in effect.
 */
package com.app.quba.feed.feedholder.itemholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.app.quba.R;
import com.app.quba.ad.entity.FeedAdDataEntity;
import com.app.quba.base.BaseViewHolder;
import com.app.quba.mainhome.smallvideo.bean.VideoAdEntity;
import com.app.quba.mainhome.smallvideo.detail.YLSmallVideoPlayer;
import com.app.quba.mainhome.smallvideo.detail.adapter.YLListVideoAdapter;
import com.app.quba.utils.ImageLoaderUtil;
import com.app.quba.utils.LogOut;
import com.app.quba.view.CircleImageView;
import com.draralio.sdk.entity.MediaInfo;

import net.velmenex.tv.common.lib.utils.NetworkUtils;

/**
 * A full-screen page of the small-video pager: the player with the video's cover, the author and
 * the title, and the close button. The page at the pager's initial position starts by itself, on
 * Wi-Fi or once mobile data was allowed; otherwise it asks first.
 */
public class SmallVideoHolder extends BaseViewHolder<FeedAdDataEntity> {
    private static final String TAG = "SmallVideoHolder";
    public YLSmallVideoPlayer small_video_player;
    public View icon_finish_layout;
    public CircleImageView iv_head_icon;
    public TextView user_nick_name;
    public TextView tv_desc;
    /**
     * Position whose bind starts playback; -1 matches no adapter position, so nothing autoplays
     * until setInitPosition is called.
     */
    private int mInitPosition = -1;

    public SmallVideoHolder(View itemView) {
        super(itemView);
        small_video_player = itemView.findViewById(R.id.small_video_player);
        icon_finish_layout = itemView.findViewById(R.id.icon_finish_layout);
        iv_head_icon = itemView.findViewById(R.id.iv_head_icon);
        user_nick_name = itemView.findViewById(R.id.user_nick_name);
        tv_desc = itemView.findViewById(R.id.tv_desc);
    }

    public void setInitPosition(int initPosition) {
        mInitPosition = initPosition;
    }

    @Override
    public void setData(FeedAdDataEntity data, int position, RecyclerView.Adapter adapter) {
        try {
            final VideoAdEntity videoAdEntity = data.videoAdEntity;
            MediaInfo mediaInfo = videoAdEntity.mediaInfo;
            tv_desc.setText(mediaInfo.getTitle());
            // Without a provider, the name and avatar views are left untouched.
            if (mediaInfo.getProvider() != null) {
                user_nick_name.setText(mediaInfo.getProvider().getName());
                ImageLoaderUtil.loadCacheImg(iv_head_icon, mediaInfo.getProvider().getAvatar(), R.drawable.avatar_default_icon);
            }
            small_video_player.setUp(mediaInfo.getPlay_url(), JZVideoPlayer.SCREEN_WINDOW_NORMAL);
            small_video_player.positionInList = position;
            ImageLoaderUtil.loadCacheImg(small_video_player.thumbImageView, mediaInfo.getImage(), R.drawable.feed_default_bg);
            small_video_player.setDataSourceEntity(mediaInfo);
            // videoAdEntity is final so the anonymous listener can capture it; the start time
            // lands on the entity the adapter holds.
            small_video_player.setOnVideoFirstStartPlay(new YLSmallVideoPlayer.OnVideoFirstStartPlay() {
                @Override
                public void onVideoStartPlay(long startPlayTime) {
                    videoAdEntity.startPlayTime = startPlayTime;
                }
            });
            if (position == mInitPosition) {
                // The initial page plays once; later binds of it (after a page is appended) leave
                // it as the user has it.
                if (adapter instanceof YLListVideoAdapter) {
                    ((YLListVideoAdapter) adapter).setInitPosition(-1);
                }
                // Plays at once on Wi-Fi or when JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED is set;
                // otherwise showWifiDialog asks before anything plays.
                if (NetworkUtils.isWifiConnected(itemView.getContext()) || JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
                    small_video_player.startVideo();
                } else {
                    small_video_player.showWifiDialog();
                }
            }
        } catch (Exception e) {
            // Also catches a null videoAdEntity or mediaInfo; only the message is logged.
            LogOut.e(TAG, "SmallVideoHolder error:" + e.getMessage());
        }
    }
}
