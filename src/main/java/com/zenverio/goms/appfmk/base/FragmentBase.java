/*
 * Gives fragments their shared setup. onCreate records the class name for logging and page
 * analytics, and onViewCreated looks up the shared loading and no-data views in the inflated
 * layout. onResume and onPause report page start and end, and onDestroyView disposes up to three
 * held subscriptions. FragmentHttpErrorCallback is an inner observer bound to this fragment. When
 * its onFinished runs, it toggles the no-permission hint inside the fragment's view by response
 * code and ends the loading UI named by its type.
 */
package com.zenverio.goms.appfmk.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.Disposable;

import com.zenverio.goms.appfmk.R;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.util.UiUtils;
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.umeng.analytics.MobclickAgent;

public class FragmentBase extends Fragment {
	public final String TAG = getClass().getName();
	protected Action mOnLoadMoreListenerOld;
	protected RelativeLayout mLayoutLoading;
	public FrameLayout mLayoutNoData;
	public String startDate;
	public String endDate;
	protected MyPtrFrameLayout mPtrFrameLayout;
	protected Disposable mDisposable_1;
	protected Disposable mDisposable_2;
	/**
	 * The fragment's main request, passed on to showLoadingDialog by subclasses.
	 */
	protected Disposable mDisposable;

	private String mSimpleClassName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSimpleClassName = getClass().getSimpleName();
		Logger.logInfo("current_fragment",TAG);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Both lookups give null when the subclass layout lacks these ids, so code using them must
		// null-check.
		mLayoutLoading = view.findViewById(R.id.fmk_layout_loading);
		mLayoutNoData = view.findViewById(R.id.layout_no_data);
	}

	@Override
	public void onPause() {
		super.onPause();
		//umeng
		MobclickAgent.onPageEnd(mSimpleClassName);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page names are set in onCreate, which always precedes onResume.
		MobclickAgent.onPageStart(mSimpleClassName);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.logInfo(TAG,"onDestroyView");
		// Disposal is tied to the view, not the fragment, so a request started for one view is cut
		// off when that view is torn down even if the fragment stays on the back stack.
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

	}





	protected void showLoadingDialog(Disposable disposable) {
		UiUtils.showLoadingDialog(getActivity(), disposable);
	}

	/**
	 * The type picks how the loading UI ends: 1 for the loading dialog and overlay, 2 for
	 * pull-to-refresh. showError is stored on the observer.
	 */
	public class FragmentHttpErrorCallback<ModelHttpResponse> extends HttpObserver<ModelHttpResponse> {
		public FragmentHttpErrorCallback(int type, boolean showError) {
			// Taken at construction, so the context is null if the fragment was not attached when
			// the callback was built.
			context = getActivity();
			this.type = type;
			this.showError = showError;
		}


		@Override
		public void onResult(Object result) {
		}

		@Override
		protected void onFinished() {
			TextView textView_no_permission = null;
			FrameLayout layout_no_permission = null;
			// 406: no permission, show the inline hint if the layout has one
			if (code == 406) {
				// After onDestroyView getView is null, so a 406 then skips the hint and falls back
				// to showErrorIfAny on the activity.
				if (getView() != null) {
					layout_no_permission = getView().findViewById(R.id.layout_no_permission);
					textView_no_permission = getView().findViewById(R.id.no_permission_text);
				}
				if (layout_no_permission != null) {
					layout_no_permission.setVisibility(View.VISIBLE);
					if (textView_no_permission != null) {
						textView_no_permission.setText(msg + "(" + code + ")");
					}
				} else {
					ErrorHandler.showErrorIfAny(getActivity(), new ApiException(code, msg));
				}
			} else {
				if (getView() != null) {
					layout_no_permission = getView().findViewById(R.id.layout_no_permission);
					if (layout_no_permission != null) {
						if (layout_no_permission.isShown()) {
							layout_no_permission.setVisibility(View.GONE);
						}
					}
				}
			}


			// mPtrFrameLayout is only completed if a subclass has set it; FragmentBase never
			// assigns it.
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
}
