/*
 * A process-wide singleton that keeps one floating reading-progress window per activity key, the
 * activity's component name string, so instances of the same activity class share one entry.
 * addReadTimeView builds a ReadFloatWindow and routes its clicks to a global listener and then to
 * the activity's own listener. setParams attaches the window as a sub-panel on the activity's
 * window token and records it in readTimeHashMap. The setters and updateView find the window by
 * the same key and do nothing when none is registered. removeReadTimeView detaches it and always
 * clears the global listener and that activity's listener.
 */
package com.app.quba.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.mainhome.smallvideo.detail.YLSmallVideoActivity;
import com.app.quba.utils.LogOut;
import com.app.quba.view.RoundProgressView;

import java.util.HashMap;

public class FloatWindowManager {

	private WindowManager windowManager = null;
	/**
	 * Maps a component-name string to its attached window view; an entry is added only after
	 * windowManager.addView succeeds.
	 */
	private HashMap<String, View> readTimeHashMap = new HashMap<>();
	private static FloatWindowManager instance;

	/**
	 * Creates the instance lazily; the second null check inside the lock stops two threads that
	 * both passed the first check from each creating one.
	 */
	public static FloatWindowManager getInstance() {
		if (instance == null) {
			synchronized (FloatWindowManager.class) {
				if (instance == null) {
					instance = new FloatWindowManager();	
				}
			}
		}
		return instance;
	}

	public void addReadTimeView(final Context context, final Activity activity) {
		if (activity == null || (activity != null && activity.isDestroyed())) {
			return;
		}
		if (windowManager == null) {
			// Cached from the application, not an activity, and reused for every later add and
			// remove; each window's token still ties it to its activity.
			windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
		try {
			// An existing window under the same key is removed first. That also clears both click
			// listeners, so callers must register listeners after this call.
			if (readTimeHashMap.containsKey(activity.getComponentName().toString())) {
				removeReadTimeView(activity);
			}
			// Stays 0 if no window manager was obtained; setParams then places the window at minus
			// the bottom margin.
			int screenHeight = 0;
			if (windowManager != null) {
				screenHeight = windowManager.getDefaultDisplay().getHeight();
			}
			// Small-video activities get a window built with the first flag true, all others with
			// false; the click wiring is identical in both branches.
			if (activity instanceof YLSmallVideoActivity) {
				ReadFloatWindow readFloatWindow = new ReadFloatWindow(context, activity, true, true, "");
				readFloatWindow.setOnClickListener(new ReadFloatWindow.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The global listener runs first, then the activity's own. The
						// per-activity lookup happens at click time, so a listener added after the
						// window is built still fires.
						if (onFloatWindowClickListener != null) {
							onFloatWindowClickListener.onClick(v);
						}
						if (mListeners != null && mListeners.containsKey(activity.getComponentName().toString())) {
							mListeners.get(activity.getComponentName().toString()).onClick(v);
						}
					}
				});
				setParams(context, activity, readFloatWindow, screenHeight);
			} else {
				ReadFloatWindow readFloatWindow = new ReadFloatWindow(context, activity, false, true, "");
				readFloatWindow.setOnClickListener(new ReadFloatWindow.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onFloatWindowClickListener != null) {
							onFloatWindowClickListener.onClick(v);
						}
						if (mListeners != null && mListeners.containsKey(activity.getComponentName().toString())) {
							mListeners.get(activity.getComponentName().toString()).onClick(v);
						}
					}
				});
				setParams(context, activity, readFloatWindow, screenHeight);
			}
		} catch (Exception e) {
		}
	}

	public void setTextSize(Activity activity, float size) {
		if (activity == null || (activity != null && activity.isDestroyed())) {
			return;
		}
		// Silently does nothing when no window is registered for this activity or the view lacks
		// the text id.
		View view = readTimeHashMap.get(activity.getComponentName().toString());
		if (view != null) {
			TextView readTv = (TextView) view.findViewById(R.id.read_count);
			if (readTv != null) {
				readTv.setTextSize(size);
			}
		}
	}

	public void setTextColor(Activity activity, int color) {
		if (activity == null || (activity != null && activity.isDestroyed())) {
			return;
		}
		View view = readTimeHashMap.get(activity.getComponentName().toString());
		if (view != null) {
			TextView readTv = (TextView) view.findViewById(R.id.read_count);
			if (readTv != null) {
				readTv.setTextColor(color);
			}
		}
	}

	public void setProgressOutsideColor(Activity activity, int color) {
		if (activity == null || (activity != null && activity.isDestroyed())) {
			return;
		}
		View view = readTimeHashMap.get(activity.getComponentName().toString());
		if (view != null) {
			RoundProgressView roundProgressView = (RoundProgressView) view.findViewById(R.id.roundProgress);
			if (roundProgressView != null) {
				roundProgressView.setOutsideColor(color);
			}
		}
	}

	public void showTextOrImage(Activity activity, boolean isText, String content) {
		if (activity == null || (activity != null && activity.isDestroyed())) {
			return;
		}
		View view = readTimeHashMap.get(activity.getComponentName().toString());
		if (view != null) {
			TextView readTv = (TextView) view.findViewById(R.id.tv_flash_num);
			ImageView imgRedpacket = (ImageView) view.findViewById(R.id.img_redpacket);
			// isText false shows the red-packet image and hides the text; true sets and shows
			// content and hides the image.
			if (!isText) {
				readTv.setVisibility(View.GONE);
				imgRedpacket.setVisibility(View.VISIBLE);
			}else{
				readTv.setText(content);
				readTv.setVisibility(View.VISIBLE);
				imgRedpacket.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Example: currentTotal 3, total 5 shows "3/5" with currentText. currentTotal 5, total 5 shows
	 * the red-packet view instead. showRedReward true overrides both and shows the reward content.
	 */
	public void updateView(Activity activity, int currentTotal, int total, String currentText, int totalTime, int currentProcess, int reward, boolean showRedReward) {
		if (activity == null || (activity != null && activity.isDestroyed())) {
			return;
		}
		View view = readTimeHashMap.get(activity.getComponentName().toString());
		if (view != null) {
			RoundProgressView roundProgressView = (RoundProgressView) view.findViewById(R.id.roundProgress);
			if (roundProgressView != null) {
				// The period's time is the maximum and the time counted so far the current value of the ring.
				roundProgressView.setMaxProgress(totalTime);
				roundProgressView.setProgress(currentProcess);
			}

			TextView readTv = (TextView) view.findViewById(R.id.read_count);
			TextView rewardTextTv = (TextView) view.findViewById(R.id.reward_text);
			View readRedpacket = view.findViewById(R.id.read_redpacket);
			View readCountView = view.findViewById(R.id.read_count_view);
			View rewardContent = view.findViewById(R.id.reward_content);
			TextView readText = (TextView) view.findViewById(R.id.read_text);
			if (showRedReward) {
				if (rewardContent != null) {
					rewardContent.setVisibility(View.VISIBLE);
				}
				readRedpacket.setVisibility(View.GONE);
				readCountView.setVisibility(View.GONE);
			} else {
				if (rewardContent != null) {
					rewardContent.setVisibility(View.GONE);
				}
				if (currentTotal >= total) {
					readRedpacket.setVisibility(View.VISIBLE);
					readCountView.setVisibility(View.GONE);
				} else {
					readRedpacket.setVisibility(View.GONE);
					readCountView.setVisibility(View.VISIBLE);
					readTv.setText(currentTotal + "/" + total);
					readText.setText(currentText);
				}
			}
			if (rewardTextTv != null) {
				// Set whatever the branch above chose: reward 20 gives "+20".
				rewardTextTv.setText("+" + reward);
			}
			// A single 250 ms pulse from 100% to 110% around the view's center, attached to the
			// reward text and started immediately.
			ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(250);
			scaleAnim.setRepeatCount(0);
			if (rewardTextTv != null) {
				rewardTextTv.setAnimation(scaleAnim);
			}
			scaleAnim.start();
		}
	}

	/**
	 * One listener shared by all windows; any removal, for any activity, clears it.
	 */
	private OnFloatWindowClickListener onFloatWindowClickListener;
	/**
	 * Created on the first addOnFloatWindowClickListener; keyed like readTimeHashMap.
	 */
	private HashMap<String, OnFloatWindowClickListener> mListeners;

	private void setParams(Context context, Activity activity, View readTimeView, int screenHeight) {
		if (activity == null || (activity != null && activity.isDestroyed())) {
			return;
		}
		LayoutParams params = new LayoutParams();
		params.packageName = activity.getPackageName();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// NOT_FOCUSABLE keeps key focus on the activity, and NOT_TOUCH_MODAL lets touches outside
		// the window reach windows behind it. LAYOUT_IN_SCREEN measures position in whole-screen
		// coordinates.
		params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| LayoutParams.FLAG_LAYOUT_INSET_DECOR
				| LayoutParams.FLAG_ALT_FOCUSABLE_IM;

		params.format = PixelFormat.RGBA_8888;
		// 作为 gravity 的参考位置
		params.gravity = Gravity.LEFT | Gravity.TOP;
		
		// 位置大小设置
		ReadFloatWindow.markPosition(0, screenHeight - context.getResources().getDimensionPixelOffset(R.dimen.read_time_window_margin_bottom));
		params.x = ReadFloatWindow.x_pos;
		params.y = ReadFloatWindow.y_pos;
		// A sub-panel must use the activity window's token. If the decor view isn't attached yet
		// the token is null, addView throws, and the caller's catch drops the window with no map
		// entry.
		params.type = LayoutParams.TYPE_APPLICATION_SUB_PANEL;
		params.token = activity.getWindow().getDecorView().getWindowToken();
		windowManager.addView(readTimeView, params);
		((ReadFloatWindow)readTimeView).setParams(params);
		readTimeHashMap.put(activity.getComponentName().toString(), readTimeView);
	}

	public void removeReadTimeView(Activity activity) {
		if (activity == null) {
			// With no activity only the global listener is cleared; removeFloatWindowClickListener
			// returns at once for null.
			LogOut.debug("floatwin", "removeReadTimeView finally");
			onFloatWindowClickListener = null;
			removeFloatWindowClickListener(activity);
			return;
		}
		try {
			if (readTimeHashMap.containsKey(activity.getComponentName().toString())) {
				View readTimeView = readTimeHashMap.get(activity.getComponentName().toString());
				if (windowManager != null && readTimeView != null) {
					LogOut.debug("floatwin", "removeViewImmediate");
					// The view is detached synchronously, so an add that follows straight after in
					// addReadTimeView does not overlap the old window.
					windowManager.removeViewImmediate(readTimeView);
				}
				LogOut.debug("floatwin", "removeReadTimeView:" + activity.getComponentName().toString());
				readTimeHashMap.remove(activity.getComponentName().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			LogOut.debug("floatwin", "removeReadTimeView finally");
			// Runs even when no window was registered or removal threw, so every call drops both
			// listeners.
			onFloatWindowClickListener = null;
			removeFloatWindowClickListener(activity);
		}
	}

	public interface OnFloatWindowClickListener {
		void onClick(View parent);
	}

	public void setOnFloatWindowClickListener(OnFloatWindowClickListener listener) {
		this.onFloatWindowClickListener = listener;
	}

	public void addOnFloatWindowClickListener(Activity activity, OnFloatWindowClickListener listener) {
		if (activity == null) {
			return;
		}
		if (mListeners == null) {
			mListeners = new HashMap<>();
		}
		// One listener per component name; a later call for the same activity class replaces the
		// earlier one.
		mListeners.put(activity.getComponentName().toString(), listener);
	}
	 
	public void removeFloatWindowClickListener(Activity activity) {
		try {
			if (activity == null) {
				return;
			}
			if (mListeners == null) {
				return;
			}
			if (mListeners.containsKey(activity.getComponentName().toString())) {
				mListeners.remove(activity.getComponentName().toString());
			}
		} catch (Exception e) {
		}
	}

}
