/*
 * Full-screen swipe viewer for the images of one post, passed in as JSON inside the launching
 * Intent. onCreate decodes the post, shows its text and poster name with time, and builds a row of
 * dot indicators, one per image. A pager adapter then creates a zoomable page per image. A tap on
 * any page closes the screen. A long press offers to save the image once storage permission is
 * granted. Page changes come back to this activity to move the focused dot.
 */
package com.zenverio.goms.kmg.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.functions.Consumer;

import com.zenverio.android.ui.BitmapLoader;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.ui.DialogHelper;
import com.zenverio.goms.appfmk.ui.MessageToaster;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.android.ui.DensityUtil;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.kmg.common.service.ServiceLoadSingleImage;
import com.zenverio.goms.kmg.model.json.ModelSuiPai;
import com.zenverio.goms.kmg.model.json.ModelSuiPaiImage;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.pvg.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The activity listens to its own pager so page changes can update the dots.
 */
public class ActivitySuiPaiPicPage extends ActivityBase implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    /**
     * Declared but never assigned; each page's view is created by the adapter instead.
     */
    private PhotoView[] mImageViews;
    /**
     * One dot per image, in page order; filled in onCreate.
     */
    private ImageView[] tips;
    private ModelSuiPai msg;
    private TextView content,nameAndTime;
    private ProgressBar mProgressBar;
    /**
     * Taken from the post's image list size in onCreate and used by onPageSelected.
     */
    private int imageCount;

    /**
     * The post is serialized to a JSON string so it fits in the Intent extras; index is the page
     * to open first.
     */
    public static Intent getIntent(Context mContext, int index, ModelSuiPai msg){
        Intent intent = new Intent(mContext, ActivitySuiPaiPicPage.class);
        intent.putExtra("msg", JsonHelper.getInstance().toJson(msg));
        intent.putExtra("index",index);
        return intent;
    }

    /**
     * Exactly one dot gets the focused image, the one whose position equals selectItems; an index
     * outside the array leaves every dot unfocused.
     */
    private void setImageBackground(int selectItems) {
        for(int i=0; i<tips.length; i++){
            if(i == selectItems){
                tips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
            }else{
                tips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEnableWindowColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suipai_viewpage);

        ViewGroup group = (ViewGroup)findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        content =  findViewById(R.id.content);
        nameAndTime =  findViewById(R.id.name_and_time);
        mProgressBar = findViewById(R.id.progress_bar);

        // Without extras, msg stays null and index stays 0.
        Bundle bundle = getIntent().getExtras();
        int index = 0;
        if (bundle != null){
            msg = JsonHelper.getInstance().fromJson(bundle.getString("msg"),ModelSuiPai.class);
            index = bundle.getInt("index",0);
        }

        // With no post decoded, the screen stays with empty views and no pager adapter.
        if (msg == null)
            return;

        content.setText(msg.getText());

        String nameTime = "";

        // Times are stored in seconds and scaled to milliseconds, e.g. 90 s becomes 90,000 ms.
        // create_time wins, and upload_time is used only when create_time is not positive.
        if (msg.getCreate_time() > 0){
            long create_time = msg.getCreate_time()*1000;
            nameTime = DateUtils.formatMillis("MM/dd HH:mm", create_time);
        }else if (msg.getUpload_time() > 0){
            long create_time = msg.getUpload_time()*1000;
            nameTime = DateUtils.formatMillis("MM/dd HH:mm", create_time);
        }

        // The name and time are joined with no separator; with neither time positive only the name
        // shows.
        nameAndTime.setText(msg.getUsername()+nameTime);
        imageCount = msg.getImage_data().size();
        tips = new ImageView[imageCount];
        for(int i=0; i<tips.length; i++){
            ImageView imageView = new ImageView(this);
            // Each dot is 5 dp square.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dpToPx(this,5),DensityUtil.dpToPx(this,5)));
            tips[i] = imageView;

            if(i == 0){
                tips[i].setBackgroundResource(R.mipmap.page_indicator_focused);
            }else{
                tips[i].setBackgroundResource(R.mipmap.page_indicator_unfocused);
            }

            // These margins are raw pixel values, not dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            group.addView(imageView, layoutParams);
        }

        // The adapter reads the same post, so its page count matches the number of dots.
        SamplePagerAdapter adapter = new SamplePagerAdapter(this, msg);

        viewPager.setAdapter(adapter);
        // The listener is added before setCurrentItem so that the jump to the start index also
        // reaches onPageSelected and moves the focused dot.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(index);
    }

    /**
     * Static nested adapter that holds the activity itself, which it uses to finish it, reach its
     * progress bar and start the save service.
     */
    static class SamplePagerAdapter extends PagerAdapter {

        private PhotoViewAttacher.OnViewTapListener tapListener;

        private Activity activity;

        private ModelSuiPai suiPai ;

        public SamplePagerAdapter(Activity _activity, ModelSuiPai suiPai) {
            this.activity = _activity;
            this.suiPai = suiPai;
            // A single tap listener shared by every page; a tap anywhere closes the viewer.
            tapListener = new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    activity.finish();
                }
            };
        }

        @Override
        public int getCount() {
            // A missing post or image list yields zero pages rather than an exception.
            return suiPai != null && suiPai.getImage_data() != null ? suiPai.getImage_data().size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned view doubles as the page key, which isViewFromObject and destroyItem
            // rely on.
            return createPage(container, position);
        }

        public View createPage(ViewGroup container, int position) {

            // A fresh zoomable view is built for each position and added at full size.
            PhotoView imageView = new PhotoView(container.getContext());
            PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ModelSuiPaiImage strImage = suiPai.getImage_data().get(position);

            final String url ;
            // The full image is preferred, and the thumbnail is used only when the full URL is
            // empty.
            if (!TextUtils.isEmpty(strImage.getImg())){
                url = strImage.getImg();
            }else {
                url = strImage.getThumb();
            }

            mAttacher.setOnViewTapListener(tapListener);
            // Both load callbacks hide the activity's single progress bar.
            ImageLoader.display(activity, imageView, ImageLoader.toImageUrl(url), new BitmapLoader.ImageLoadListener() {
                @Override
                public void onLoadFailed() {
                    // Both outcomes hide the progress bar. It is a single view shared by
                    // every page, so any page finishing its load hides it.
                    ((ActivitySuiPaiPicPage) activity).mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    ((ActivitySuiPaiPicPage) activity).mProgressBar.setVisibility(View.GONE);
                }
            });

            mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Runs only when the user confirms the save dialog.
                    DialogInterface.OnClickListener mOkListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            com.tbruyelle.rxpermissions2.RxPermissions rxPermissions =  new com.tbruyelle.rxpermissions2.RxPermissions(activity);
                            // Permission is asked at save time; when it is granted, the service
                            // downloads the same URL this page displays.
                            rxPermissions.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        Intent intent = ServiceLoadSingleImage.createIntent(activity, ImageLoader.toImageUrl(url));
                                        activity.startService(intent);
                                    } else {
                                        new MessageToaster().show(activity, activity.getString(R.string.no_storage_permission));
                                    }
                                }
                            });
                        }
                    };

                    DialogHelper.getInstance().showDialogFull(activity, null, activity.getString(R.string.save_image), activity.getString(R.string.confirm), mOkListener, null, null, true, true);
                    // Returning true consumes the long press so it does not also count as a tap.
                    return true;
                }
            });


            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are matched by identity, because instantiateItem returns the view itself.
            return view == o;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // For any page index below imageCount the modulo keeps the index unchanged, so the dot for
        // that page is focused.
        setImageBackground(index % imageCount);
    }
}
