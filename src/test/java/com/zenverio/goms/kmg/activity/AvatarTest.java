/*
 * Checks an avatar change against a local Server that serves both the login and the object-store
 * endpoint. After login the test taps the avatar in the Mine tab header and picks taking a photo.
 * It then writes a JPEG where the camera intent asked and feeds the camera result back by hand.
 * Finally it polls until an oss_objects entry exists, user uid 10002 has an image URL on the
 * server's base address, and UserDataStore's login holds that same URL. setUp resets OssStorage's
 * static instance so the client uses this test's endpoint.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.oss.OssStorage;
import com.zenverio.goms.kmg.util.CameraHelper;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * A new avatar for lina (uid 10002) from the Mine tab: tap the avatar, take a photo; the photo goes
 * to the stand-in's object store, its address to her profile there and to the login kept on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Same address as the login server, with one trailing slash removed by the regex.
        System.setProperty(OssStorage.PROPERTY_OSS_ENDPOINT, server.baseUrl().replaceAll("/$", ""));
        UserDataStore.getInstance().clearUserData();
        // The OSS client outlives a test: start it afresh.
        Field instance = OssStorage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Reflection is needed because the field is private static; set(null, null) passes no
        // target object, as for any static field.
        instance.set(null, null);
        // Granted before the screen opens, so permission checks on the camera path pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        System.clearProperty(OssStorage.PROPERTY_OSS_ENDPOINT);
        server.stop();
    }

    @Test
    public void changeTheAvatarWithAPhoto() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        LoginScreens.tap(main.findViewById(R.id.radio_mine));
        // The Mine list appears only once the tab switch has been handled, hence the wait.
        LoginScreens.waitUntil("no Mine tab list", () -> MineTab.mineList(main) != null);
        RecyclerView list = MineTab.mineList(main);
        // Position 0 is the header that holds the avatar.
        LoginScreens.waitUntil("no header shown", () -> list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);

        // The avatar opens the photo dialog; "take a photo" opens the camera.
        LoginScreens.tap(header.itemView.findViewById(R.id.iv_photo));
        // The photo dialog is the latest dialog Robolectric recorded; its take-photo entry starts
        // the camera for a result.
        LoginScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.take_pic_lin_photo));
        // No camera runs under Robolectric; the started request is taken from the shadow and
        // answered by hand below.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no camera", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The camera leaves its photo where it was asked to.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Rebuilds the target file from the photo directory and the last segment of the output
        // Uri, which assumes the Uri ends in a file name inside that directory.
        File photo = new File(CameraHelper.getInstance().getPhotoDir(main), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 64x64 bitmap saved as JPEG at quality 80 gives a real file to upload.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // A null data intent, as from a camera that wrote its photo to EXTRA_OUTPUT.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The three conditions are polled together because the upload and the profile update
        // finish asynchronously.
        LoginScreens.waitUntil("avatar not stored", () -> !server.store().list("oss_objects").isEmpty()
                && server.store().find("users", "uid", "10002").has("image")
                && server.store().find("users", "uid", "10002").get("image").getAsString().startsWith(server.baseUrl()));
        // Takes the first stored object, so the store is expected to hold only this upload.
        String key = server.store().list("oss_objects").get(0).get("key").getAsString();
        String url = server.baseUrl() + key;
        // The profile's image must be exactly the base URL followed by the object key.
        assertEquals(url, server.store().find("users", "uid", "10002").get("image").getAsString());
        // Polled because the login kept on the phone may update after the server does.
        LoginScreens.waitUntil("avatar not kept", () -> url.equals(UserDataStore.getInstance().getLoginModel().getHeadImage()));
    }
}
