/*
 * Contract for the player's controller: it is also the core's PlayerCallback, so it receives the
 * IMediaPlayer events directly, and it is wired to a player, a view controller, a reporter and
 * user callbacks through the setters.
 */
package com.draralio.sdk.player.controller;

import com.draralio.sdk.player.ShowMobileStrategy;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.core.IMediaPlayer;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.player.message.IMessageController;
import com.draralio.sdk.player.report.PlayerReporter;
import com.draralio.sdk.player.views.IViewController;

/** The player's logic: owns the media player and is its callback. */
public interface IPlayerController extends IMediaPlayer.PlayerCallback {

    void init();

    void setPlayer(IMediaPlayer player);

    void setViewController(IViewController controller);

    void setPlayerReporter(PlayerReporter reporter);

    void addUserCallback(UserCallback callback);

    void setShowMobileStrategy(ShowMobileStrategy strategy);

    /**
     * View controllers send their message ids through this object.
     */
    IMessageController getMessageController();

    void prepare();

    void setSource(PlayData data);

    void resume();

    void pause();

    void release();

    void reset();

    /** @return true when the controller used the back press */
    boolean onBackBtnPress();
}
