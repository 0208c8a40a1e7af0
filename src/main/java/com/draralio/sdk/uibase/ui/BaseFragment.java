package com.draralio.sdk.uibase.ui;

import android.support.v4.app.Fragment;

/** The base of the SDK's screens that a host app embeds. */
public class BaseFragment extends Fragment {
}
