package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.player.message.IMessageController;

/**
 * The player's controls over the video. They show what the controller sets and send the user's
 * actions back as messages (IMessageController).
 */
public interface IViewController {

    /** Puts the controls into the host (replacing what it holds). */
    void init(ViewGroup host);

    /**
     * The controls send every tap and seek here without a null check, so it must be set before the
     * user can touch them.
     */
    void setMessageController(IMessageController messageController);

    void setRelateListener(IBusiness.RelateListener listener);

    /** The play's title, position, duration and buffered share. */
    void setData(PlayData data);

    /** 100 full screen, 101 small. */
    void setLayoutState(int layoutState);

    /** The player's state (see UserCallback). */
    void setPlayerState(int state);

    /**
     * Shows the tap-toggled controls; hideController hides them, and isShowingController reports
     * which was last.
     */
    void showController();

    void hideController();

    boolean isShowingController();
}
