package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.oss.OssStorage;
import com.zenverio.goms.kmg.util.CameraHelper;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import de.greenrobot.event.EventBus;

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
import java.util.List;

/**
 * Reporting a found item as lina (uid 10002) from the lost-and-found screen: "+", camera, a photo
 * that goes to the stand-in's object store, category, place, submit; the report then shows in her
 * own list and in the stand-in's "lost_articles".
 */
@RunWith(RobolectricTestRunner.class)
public class LostReportTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        startWithCamera(server);
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        System.clearProperty(OssStorage.PROPERTY_OSS_ENDPOINT);
        server.stop();
    }

    @Test
    public void reportAFoundItemWithAPhoto() throws Exception {
        LostItemsActivity lost = LostItemsTest.openLostItems();
        RecyclerView list = lost.findViewById(R.id.mLostTypeList);
        LostItemsTest.waitForNames(list, "[手机, 双肩包]");

        LoginScreens.tap(lost.findViewById(R.id.mIvAddLost));
        LoginScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvCamera));
        ActivityLostReportDetailOrSend send = LoginScreens.openNext(lost, ActivityLostReportDetailOrSend.class);

        // The camera opens at once; it leaves its photo where it was asked to.
        ShadowActivity.IntentForResult camera = shadowOf(send).getNextStartedActivityForResult();
        assertNotNull("no camera", camera);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(CameraHelper.getInstance().getPhotoDir(send), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(send).receiveResult(camera.intent, Activity.RESULT_OK, null);
        LoginScreens.waitUntil("photo not uploaded", () -> !server.store().list("oss_objects").isEmpty());

        // Category 电子产品 / 手机 from the pickers, a place; name, phone and date come filled in.
        LoginScreens.tap(send.findViewById(R.id.mTvLostType));
        LoginScreens.waitUntil("no category picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit) != null);
        LoginScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        assertEquals("电子产品", ((TextView) send.findViewById(R.id.mTvLostType)).getText().toString());
        LoginScreens.tap(send.findViewById(R.id.mTvLostTypeDetail));
        Dialog detailPicker = ShadowDialog.getLatestDialog();
        LoginScreens.tap(detailPicker.findViewById(R.id.btnSubmit));
        assertEquals("手机", ((TextView) send.findViewById(R.id.mTvLostTypeDetail)).getText().toString());
        ((EditText) send.findViewById(R.id.mEtPlace)).setText("T2到达大厅");

        LoginScreens.tap(send.findViewById(R.id.title_text_right));
        LoginScreens.waitUntil("not submitted", send::isFinishing);

        List<JsonObject> mine = server.store().list("lost_articles");
        JsonObject added = mine.get(mine.size() - 1);
        assertEquals("10002", added.get("uid").getAsString());
        assertEquals("T2到达大厅", added.get("pickup_place").getAsString());
        assertEquals("10", added.get("p_id").getAsString());
        assertEquals("1003", added.get("cate_id").getAsString());
        String key = server.store().list("oss_objects").get(0).get("key").getAsString();
        assertEquals("[\"" + server.baseUrl() + key + "\"]", added.get("pic_url").toString());

        // The found items refresh with the new one; her own reports then list it first.
        LostItemsTest.waitForNames(list, "[手机, 手机, 双肩包]");
        LoginScreens.tap(lost.findViewById(R.id.mIvAddLost));
        LoginScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvMyLost));
        LostItemsTest.waitForNames(list, "[手机, 双肩包]");
        assertEquals("拾获地点：T2到达大厅", LostItemsTest.text(LostItemsTest.row(list, "手机"), R.id.mTvLostPlace));
    }

    /**
     * Starts the stand-in for a test that takes photos: the app's servers and OSS endpoint point
     * at it, and the camera and storage are granted.
     */
    static void startWithCamera(Server server) throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        System.setProperty(OssStorage.PROPERTY_OSS_ENDPOINT, server.baseUrl().replaceAll("/$", ""));
        UserDataStore.getInstance().clearUserData();
        // The OSS client and the bus outlive a test: start both afresh.
        reset(OssStorage.class, "instance");
        reset(EventBus.class, "defaultInstance");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
