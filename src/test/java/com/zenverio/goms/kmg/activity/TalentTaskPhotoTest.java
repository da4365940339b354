/*
 * Checks that a photo taken from a task detail is uploaded to the server's object store and sent
 * with both the start and the end of the task. The camera app never runs: the test captures the
 * intent the detail starts for result, writes a JPEG at the location that intent names, and
 * returns RESULT_OK itself. The uploaded object's key, prefixed with the server URL, is then
 * expected as the only entry in the pics of the record's task_note after each slider moves.
 * tearDown clears both the login URL and the object store endpoint properties before stopping the
 * server.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.module.talent.data.model.MyTaskType;
import com.zenverio.goms.kmg.module.talent.ui.TaskDetailActivity;
import com.zenverio.goms.kmg.module.talent.ui.TaskListActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A task of lina's (PVG) opened from her tasks in the talent task centre: she takes a photo for it,
 * which goes to the stand-in's object store, then starts and ends the task; both records carry it.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentTaskPhotoTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        // The shared setup starts the server and prepares the camera path before any screen opens.
        LostReportTest.startWithCamera(server);
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        // The object store endpoint property is cleared as well as the login URL, so neither
        // outlives this test.
        System.clearProperty(OssStorage.PROPERTY_OSS_ENDPOINT);
        server.stop();
    }

    @Test
    public void photoTakenForHerTaskGoesWithItsStartAndEnd() throws Exception {
        TaskListActivity centre = TalentTaskTest.openCentreFromPush();
        // The right tab switches the centre to her own tasks, whose page is then found by the MY
        // type.
        LoginScreens.tap(centre.findViewById(R.id.mBtnTaskListRight));
        RecyclerView mine = TalentTaskTest.list(centre, MyTaskType.MY.getValue());
        LoginScreens.waitUntil("her tasks not listed", () -> TalentTaskTest.count(mine) == 1);
        LoginScreens.tap(TalentTaskTest.bind(mine, 0).findViewById(R.id.linearTaskItem));
        TaskDetailActivity detail = LoginScreens.openNext(centre, TaskDetailActivity.class);

        // The grid offers the add tile; its sheet's "take photo" opens the camera.
        RecyclerView photos = detail.findViewById(R.id.recycleTaskDetailPhoto);
        // Before any photo is taken the grid holds only the add tile.
        LoginScreens.waitUntil("photo grid not shown", () -> TalentTaskTest.count(photos) == 1);
        LoginScreens.tap(TalentTaskTest.bind(photos, 0).findViewById(R.id.ivLostImage));
        // The add tile opens a sheet dialog; its entry with the take_photo text is found in the
        // dialog's decor view.
        LoginScreens.tap(LoginScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                detail.getString(R.string.take_photo)));
        // The camera activity is never started; Robolectric only records the intent, which is read
        // here.
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertNotNull("no camera", camera);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The detail expects the photo at EXTRA_OUTPUT, so the file is written into CameraHelper's
        // photo directory under the last segment of that uri.
        File photo = new File(CameraHelper.getInstance().getPhotoDir(detail), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64 by 48 JPEG is written, so the detail has an image to read and upload.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Delivers RESULT_OK with no data intent; the detail picks the photo up from the file
        // written above.
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The grid grows from one tile to two: the photo plus the add tile.
        LoginScreens.waitUntil("photo not added", () -> TalentTaskTest.count(photos) == 2);
        LoginScreens.waitUntil("photo not uploaded", () -> !server.store().list("oss_objects").isEmpty());
        // The expected picture URL is the server's base URL followed by the uploaded object's key.
        String url = server.baseUrl() + server.store().list("oss_objects").get(0).get("key").getAsString();

        ViewPager start = detail.findViewById(R.id.layoutStartTask).findViewById(R.id.customerViewPager);
        ViewPager end = detail.findViewById(R.id.layoutEndTask).findViewById(R.id.customerViewPager);
        // Each slider has two pages, and moving it to page 1 starts or ends the task.
        LoginScreens.waitUntil("sliders not ready", () -> start.getAdapter().getCount() == 2);
        ((EditText) detail.findViewById(R.id.etTask)).setText("实操课场地已布置");
        start.setCurrentItem(1);
        // The store holds status "4" after the start and "5" after the end, as the waits below
        // show.
        LoginScreens.waitUntil("not started", () -> "4".equals(record().get("task_status").getAsString()));
        assertEquals("[\"" + url + "\"]", record().getAsJsonObject("task_note").get("pics").toString());
        // The start's reply, not the store, lets the end slider act.
        TextView startTime = detail.findViewById(R.id.layoutStartTask).findViewById(R.id.tvTaskTime);
        // The start time label shows an HH:MM time once the start reply has arrived, and only then
        // is the end slider moved.
        LoginScreens.waitUntil("start time not shown", () -> startTime.getText().toString().matches(".*\\d\\d:\\d\\d.*"));

        end.setCurrentItem(1);
        LoginScreens.waitUntil("not ended", () -> "5".equals(record().get("task_status").getAsString()));
        // Both the start and the end records carry exactly the one uploaded URL along with the
        // typed note.
        assertEquals("[\"" + url + "\"]", record().getAsJsonObject("task_note").get("pics").toString());
        assertEquals("实操课场地已布置", record().getAsJsonObject("task_note").get("note").getAsString());
    }

    /** Her record of task 504. */
    private JsonObject record() {
        // Looks the record up by its user_task_id each time, so every call sees the store's
        // current state.
        return server.store().find("talent_records", "user_task_id", "9003");
    }
}
