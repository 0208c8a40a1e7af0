package com.draralio.sdk.player;

/** How the host wants the mobile-data prompt shown (handed to the controller). */
public interface ShowMobileStrategy {
}
