/*
 * Gives each subclassed screen its shared setup. onCreate locks portrait, tints the status bar
 * unless mEnableWindowColor is false, and logs the class. onResume and onPause report page and
 * session events to the analytics and push SDKs. onDestroy disposes whichever of the five
 * Disposable fields a subclass has filled. HttpErrorCallback is an inner observer bound to this
 * activity: its onFinished shows or hides a no-permission hint by response code, then ends the
 * loading UI its type names. Subclasses start requests and keep their Disposables in the fields,
 * and this class handles teardown.
 */
package com.zenverio.goms.appfmk.base;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.Disposable;

import cn.jpush.android.api.JPushInterface;

import com.zenverio.goms.appfmk.R;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.util.UiUtils;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * Common activity base: portrait only, status bar tint, analytics and push lifecycle hooks, and
 * cleanup of the subscriptions held in the mDisposable fields.
 */
public class ActivityBase extends AppCompatActivity {
	/**
	 * The runtime class's full name, so each subclass logs under its own name rather than
	 * ActivityBase.
	 */
	protected final String TAG = getClass().getName();
	protected RelativeLayout mLayoutLoading;
	protected MyPtrFrameLayout mPtrFrameLayout;
	protected FrameLayout mLayoutNoData;
	/**
	 * Extra request slots, disposed in onDestroy along with the named ones.
	 */
	protected Disposable mDisposable_1;
	protected Disposable mDisposable_2;
	/**
	 * The screen's main request, passed on to showLoadingDialog by subclasses.
	 */
	protected Disposable mDisposable;
	/**
	 * A user action's request (submit, sign in ...), kept apart from the main request.
	 */
	protected Disposable mActionDisposable;
	/**
	 * A list request that is replaced by the next one (refresh, paging).
	 */
	protected Disposable mRequestDisposable;
	/**
	 * When true, onResume and onPause skip page start and end, so page tracking is left to hosted
	 * fragments; FragmentBase reports its own pages.
	 */
	protected boolean mIncludeFragment = false;
	/**
	 * Read in onCreate right after super.onCreate, so a subclass must set it to false before
	 * calling super.onCreate to keep the default status bar.
	 */
	protected boolean mEnableWindowColor = true;
	private String mSimpleClassName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is requested for every subclass; a subclass wanting rotation must request
		// another orientation after this call.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		if (mEnableWindowColor) {
			setStatusBarColor(getResources().getColor(R.color.fmk_title_bg));
		}
		mSimpleClassName = getClass().getSimpleName();

		Logger.logInfo("currentActivity", getClass().getName());

	}

	@Override
	protected void onDestroy() {
		LoadingDialog.getInstance().release(this);
		super.onDestroy();
		// Each field is checked for null because a subclass may never start that request; already
		// disposed ones are left alone.
		if (mDisposable_1 != null) {
			if (!mDisposable_1.isDisposed()) {
				mDisposable_1.dispose();
			}
		}
		if (mDisposable_2 != null) {
			if (!mDisposable_2.isDisposed()) {
				mDisposable_2.dispose();
			}
		}
		if (mDisposable != null) {
			if (!mDisposable.isDisposed()) {
				mDisposable.dispose();
			}
		}
		if (mActionDisposable != null) {
			if (!mActionDisposable.isDisposed()) {
				mActionDisposable.dispose();
			}
		}
		if (mRequestDisposable != null) {
			if (!mRequestDisposable.isDisposed()) {
				mRequestDisposable.dispose();
			}
		}
		Logger.logInfo(TAG, "onDestory");
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Page names come from mSimpleClassName, set in onCreate, which always runs before the
		// first onResume.
		if (!mIncludeFragment) {
			MobclickAgent.onPageEnd(mSimpleClassName);
		}
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!mIncludeFragment) {
			MobclickAgent.onPageStart(mSimpleClassName);
		}
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	/**
	 * Its View parameter matches the android:onClick signature, so a layout's back button can call
	 * it directly.
	 */
	public void onBack(View v) {
		finish();
	}

	/**
	 * Makes the status bar transparent and lets the content draw behind it.
	 */
	protected void setStatusBar() {
		// From Lollipop the bar is drawn transparent with the layout running under it. KitKat only
		// gets the translucent-status flag, and older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			View decorView = getWindow().getDecorView();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
			localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
		}

	}

	/**
	 * Tints the status bar with the given color.
	 *
	 * @param statusColor
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setStatusBarColor(int statusColor) {
		com.jaeger.library.StatusBarUtil.setColor(this, statusColor);
	}

	/**
	 * Same as setStatusBarColor, but paints the bar with a drawable instead of a flat color.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setStatusBarDrawable(Drawable drawable) {
		com.jaeger.library.StatusBarUtil.setDrawable(this, drawable);
	}

	/**
	 * Fills the inherited context, type and showError from the constructor. Its onFinished reads
	 * the inherited code and msg to decide which hint and loading UI to change.
	 */
	public class HttpErrorCallback<ModelHttpResponse> extends HttpObserver<ModelHttpResponse> {
		final ActivityBase activity = ActivityBase.this;

		public HttpErrorCallback(int type, boolean showError) {
			context = activity;
			this.type = type;
			this.showError = showError;
		}

		/**
		 * Left empty; this callback only acts through onFinished.
		 */
		@Override
		public void onResult(Object result) {
		}

		@Override
		protected void onFinished() {
			// 406: no permission, show the inline hint if the layout has one
			if (code == 406) {
				// Both views are optional. With the hint layout present the text reads msg
				// followed by the code in brackets, for example msg(406). Without it the error
				// falls back to ErrorHandler.showErrorIfAny.
				FrameLayout layout_no_permission = activity.findViewById(R.id.layout_no_permission);
				TextView textView_no_permission = activity.findViewById(R.id.no_permission_text);
				if (layout_no_permission != null) {
					layout_no_permission.setVisibility(View.VISIBLE);
					if (textView_no_permission != null) {
						textView_no_permission.setText(msg + "(" + code + ")");
					}
				} else {
					ErrorHandler.showErrorIfAny(activity, new ApiException(code, msg));
				}
			} else {
				// Any other code hides a hint left visible by an earlier 406, so a later
				// successful request clears it.
				FrameLayout layout_no_permission = activity.findViewById(R.id.layout_no_permission);
				if (layout_no_permission != null) {
					if (layout_no_permission.isShown()) {
						layout_no_permission.setVisibility(View.GONE);
					}
				}
			}

			// Type 1 ends the full loading state (shared dialog plus the inline overlay). Type 2
			// ends a pull-to-refresh. Any other type leaves the loading UI alone.
			if (type == 1) {
				LoadingDialog.getInstance().dismiss();
				if (mLayoutLoading != null) {
					mLayoutLoading.setVisibility(View.GONE);
				}
			} else if (type == 2) {
				if (mPtrFrameLayout != null) {
					mPtrFrameLayout.refreshComplete();
				}
			}
		}

	}

	/**
	 * Hands the request's Disposable to the shared loading dialog, so the dialog can be tied to
	 * that request.
	 */
	protected void showLoadingDialog(Disposable disposable) {
		UiUtils.showLoadingDialog(this, disposable);
	}

}
