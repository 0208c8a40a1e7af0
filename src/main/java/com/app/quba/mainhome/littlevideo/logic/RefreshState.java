package com.app.quba.mainhome.littlevideo.logic;

/** Where a page's refresh comes from. */
public enum RefreshState {
    /** The page is first shown. */
    INIT,
    /** The user pulled the list down. */
    PULL,
    /** The tab was tapped again. */
    TAB
}
