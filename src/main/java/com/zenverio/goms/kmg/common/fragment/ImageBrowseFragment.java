/*
 * Shows one full-size image in a zoomable PhotoView. newInstance turns the ImageBrowseModel into a
 * JSON string and stores it in the arguments Bundle. onViewCreated parses it back and loads the
 * original URL, hiding the progress bar when loading succeeds or fails. A tap on the photo
 * finishes the host activity.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zenverio.android.ui.BitmapLoader;
import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.kmg.model.json.ImageBrowseModel;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.pvg.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowseFragment extends FragmentBase {

    private static final String KEY_JSON = "key_json";
    private static final String KEY_SHARE_NAME = "key_share_name";

    public static ImageBrowseFragment newInstance(ImageBrowseModel imageBrowseModel, String shareName) {
        ImageBrowseFragment fragment = new ImageBrowseFragment();
        Bundle args = new Bundle();
        // The model travels as a JSON string and is parsed back by the same JsonHelper in
        // onViewCreated.
        String json = JsonHelper.getInstance().toJson(imageBrowseModel);
        args.putString(KEY_JSON, json);
        args.putString(KEY_SHARE_NAME, shareName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.item_browse_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final PhotoView imageView = view.findViewById(R.id.imgOriginal);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // Relies on the arguments set by newInstance; without them getArguments() returns null.
        Bundle args = getArguments();
        String json = args.getString(KEY_JSON);
        ImageBrowseModel imageBrowseModel = JsonHelper.getInstance().fromJson(json, ImageBrowseModel.class);
        String originalUrl = imageBrowseModel.getMOriginalUrl();
        // Both listener outcomes hide the progress bar, so it stops once loading ends either way.
        ImageLoader.loadImage(getContext(), imageView, originalUrl, new BitmapLoader.ImageLoadListener() {
            @Override
            public void onLoadFailed() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadComplete(Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // A single tap on the photo closes the whole host activity, not just this fragment.
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });

    }
}
