/*
 * Starts the camera or the photo gallery for a result. The Activity camera path hands the work and
 * its callback to CameraHelper. The Fragment camera path builds CameraHelper's intent itself and
 * starts it under CameraHelper.REQUEST_CAMERA, so the fragment's onActivityResult receives the
 * photo. The gallery is started with request code 11. Failures to start are reported through
 * CameraHelper's callback or a toast instead of being thrown.
 */
package com.zenverio.goms.kmg.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * 打开相机或相册：拍照的 requestCode 为 10，相册为 11，结果用 {@link CameraHelper} 的 handle 方法处理。
 */
public class PhotoPicker {

    /** 相册的 requestCode */
    private static final int REQUEST_ALBUM = 11;

    private PhotoPicker() {
    }

    /** 拍照，照片存为 CameraHelper 照片目录下的 fileName */
    public static void takePhoto(Activity activity, String fileName) {
        // CameraHelper both starts the capture and reports through a CameraCallbackImpl bound to
        // this activity.
        CameraHelper.getInstance().takePhoto(activity, fileName, new CameraHelper.CameraCallbackImpl(activity));
    }

    /** 拍照，结果回到 fragment 的 onActivityResult */
    public static void takePhoto(Fragment fragment, String fileName) {
        CameraHelper helper = CameraHelper.getInstance();
        try {
            // requireContext throws IllegalStateException if the fragment is not attached, so this
            // must be called while the fragment is attached.
            fragment.startActivityForResult(helper.cameraIntent(fragment.requireContext(), fileName),
                    CameraHelper.REQUEST_CAMERA);
        } catch (ActivityNotFoundException | SecurityException e) {
            // No camera app or a missing permission is reported through the same callback that the
            // Activity path uses.
            new CameraHelper.CameraCallbackImpl(fragment.getContext()).onCameraUnavailable();
        }
    }

    /** 从相册选一张图，结果回到 fragment 的 onActivityResult */
    public static void pickFromAlbum(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            // Request code 11 tells the gallery result apart from the camera result in
            // onActivityResult.
            fragment.startActivityForResult(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            // The toast is shown only while the fragment still has a context.
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), "无法打开相册", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
