/*
 * Shows a swipeable gallery of images handed over by another screen, with a row of dots marking
 * the current page. Callers go through Companion.launchSingle or launchList, which put the image
 * list, as a JSON string from the shared Gson, and a start index into the Intent. onCreate
 * inflates the layout, and initView parses the list back and gives it to MyAdapter, which makes
 * one ImageBrowseFragment per page. initView also adds one CirclePointView per image to
 * mCirclePoints, which initCirclePointStatus recolours whenever the page changes.
 */
package com.zenverio.goms.kmg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.kmg.common.fragment.ImageBrowseFragment;
import com.zenverio.goms.kmg.model.json.ImageBrowseModel;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.view.HackyViewPager;
import com.zenverio.goms.kmg.view.custom.CirclePointView;
import com.zenverio.goms.pvg.R;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 类说明：图片浏览
 */
public final class ImageBrowseActivity extends ActivityBase {
	/**
	 * The Companion constructor is private, so this field holds its only instance.
	 */
	public static final Companion Companion = new Companion();

	/**
	 * The same as Companion.launchList, for Kotlin callers (which cannot reach the Companion field
	 * past the nested class of that name).
	 */
	public static void launchList(@NonNull Activity activity, View imageView, @NonNull ArrayList<ImageBrowseModel> imageList, @NonNull String sharedElementName, final int defaultPosition) {
		Companion.launchList(activity, imageView, imageList, sharedElementName, defaultPosition);
	}

	/**
	 * Filled once in initView with one dot per image, in page order, so index i here is the dot
	 * for page i.
	 */
	private final ArrayList<CirclePointView> mCirclePoints = new ArrayList();
	private static String EXTRA_IMAGE = "ImageBrowseActivity:image";
	/**
	 * Written by Companion.launchList and read back in initView, so both sides depend on these
	 * exact key strings.
	 */
	private static String KEY_JSON = "key_json";
	private static String KEY_DEFAULT_POSITION = "key_default_position";

	private void initView() {
		String json = getIntent().getStringExtra(KEY_JSON);

		// The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
		// ImageBrowseModel objects rather than maps.
		ArrayList<ImageBrowseModel> imageList = JsonHelper.getGson().
				fromJson(json, new TypeToken<ArrayList<ImageBrowseModel>>() {
				}.getType());
		// With a missing extra or an empty list the screen stays blank, with no pages, no dots and
		// no page listener.
		if(imageList==null||imageList.isEmpty()){
			return;
		}
		// Falls back to the first page when the caller gave no position.
		int defaultPosition = getIntent().getIntExtra(KEY_DEFAULT_POSITION, 0);
		final MyAdapter adapter = new MyAdapter(getSupportFragmentManager(),imageList);
		HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(adapter);
		// Keeps up to five pages on each side of the current one alive, so nearby images are not
		// rebuilt while the user swipes back and forth.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setCurrentItem(defaultPosition);
		CirclePointView circlePointView;
		int size = DensityUtil.dp2px(this, 7);
		int margin = DensityUtil.dp2px(this, 5);
		LinearLayout layoutCirclePoint = (LinearLayout) findViewById(R.id.layoutCirclePoint);
		for (int i = 0; i < imageList.size(); i++) {
			circlePointView = new CirclePointView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = margin;
			params.rightMargin = margin;
			layoutCirclePoint.addView(circlePointView, params);
			mCirclePoints.add(circlePointView);
		}
		// The first highlight is set by hand because the listener is only added after
		// setCurrentItem, so it does not report the start page.
		initCirclePointStatus(defaultPosition);
		// highlight the indicator dot of the selected page
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				initCirclePointStatus(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

	}

	public ArrayList<CirclePointView> getMCirclePoints() {
		return mCirclePoints;
	}

	/**
	 * Fragments are created on demand for each position, and the adapter keeps only their saved
	 * state once they leave the offscreen range.
	 */
	public static final class MyAdapter extends FragmentStatePagerAdapter {
		private final ArrayList<ImageBrowseModel> mImageList;

		public MyAdapter(FragmentManager fm,ArrayList<ImageBrowseModel> imageList) {
			super(fm);
			mImageList = imageList;
		}

		@Override
		public Fragment getItem(int position) {
			ImageBrowseModel imageModel = mImageList.get(position);
			// The fragment gets the whole model plus its original URL as a separate argument.
			return ImageBrowseFragment.newInstance(imageModel, imageModel.getMOriginalUrl());
		}

		@Override
		public int getCount() {
			return mImageList.size();
		}

	}

	/**
	 * The dot whose index equals position gets the lighter colour and every other dot the darker
	 * one; a position outside 0..size-1 leaves all dots dark.
	 */
	public void initCirclePointStatus(int position) {
		for (int i = 0; i < mCirclePoints.size(); i++) {
			CirclePointView circlePointView = mCirclePoints.get(i);
			if (i == position) {
				circlePointView.setColor(getResources().getColor(R.color.bg_d4d4d4));
			} else {
				circlePointView.setColor(getResources().getColor(R.color.bg_5b5d5f));
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already false while the base class runs its
		// own onCreate.
		mEnableWindowColor = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		// Must follow setContentView, because initView looks up viewPager and layoutCirclePoint in
		// that layout.
		initView();
	}

	public static final class Companion {
		private Companion() {
		}

		/**
		 * Wraps the one model in a one-element list and shares the launchList path.
		 */
		public final void launchSingle(@NonNull Activity activity, @NonNull View imageView, @NonNull ImageBrowseModel imageModel, @NonNull String sharedElementName, final int defaultPosition) {
			ArrayList<ImageBrowseModel> imageList  = new ArrayList<>();
			imageList.add(imageModel);
			launchList(activity, imageView, imageList, sharedElementName, defaultPosition);
		}

		public final void launchList(@NonNull Activity activity,  View imageView, @NonNull ArrayList<ImageBrowseModel> imageList, @NonNull String sharedElementName, final int defaultPosition) {
			Intent intent = new Intent(activity, ImageBrowseActivity.class);
			// The list travels as a JSON string, so ImageBrowseModel must round-trip through the
			// shared Gson for initView to rebuild it.
			intent.putExtra(KEY_JSON, JsonHelper.getGson().toJson(imageList));
			intent.putExtra(KEY_DEFAULT_POSITION, defaultPosition);
			activity.startActivity(intent);
		}
	}
}
