/*
 * Exercises the flight handling-process screens end to end under Robolectric, against the local
 * Server and its store. Each test logs in, opens a flight's detail through DepartureDetail, and
 * then steps to the next screen with LoginScreens.openNext. The camera is simulated: the test
 * writes a small JPEG to the file named by the intent's EXTRA_OUTPUT and delivers RESULT_OK.
 * Results are checked in the store's oss_objects, process_node_data and process_nodes collections,
 * and then on screen. Setup is shared with LostReportTest, and tearDown clears both system
 * properties it relies on.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.model.json.ProcessNodeModel;
import com.zenverio.goms.kmg.module.process.ui.FlightProcessNewActivity;
import com.zenverio.goms.kmg.module.process.view.FlightProcessNodeView;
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
import java.util.ArrayList;
import java.util.List;

/**
 * The handling process of FM9102 as lina (PVG, ground service): from its detail the process screen
 * lists the nodes her department handles; she enters 客舱清洁完成 with the time picker and a photo
 * that goes to the stand-in's object store, sees it listed with its time, then deletes the entry.
 * At a main airport (wangfang, SHA) the process list takes a photo for a node from its long-press
 * menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightProcessTest {
    static final String FID = "20261217FM9102PVG";

    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        // Shared with LostReportTest; tearDown below clears the login URL and object-store
        // endpoint properties and stops the server.
        LostReportTest.startWithCamera(server);
    }

    @After
    public void tearDown() {
        // Both properties are cleared so a later test cannot reach this stopped server.
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        System.clearProperty(OssStorage.PROPERTY_OSS_ENDPOINT);
        server.stop();
    }

    @Test
    public void enterANodeWithAPhotoThenDeleteIt() throws Exception {
        // Opens FM9102's detail screen from the main screen after logging in.
        ActivityFlightDetails detail = DepartureDetail.open(LoginScreens.openMainAs("lina", "goms456"), "FM9102");
        // Taps the label inside the process layout rather than the layout itself, unlike the
        // main-airport test.
        LoginScreens.tap(findText(detail.findViewById(R.id.layout_process), detail.getString(R.string.flight_process)));
        FlightProcessNewActivity process = LoginScreens.openNext(detail, FlightProcessNewActivity.class);

        // Her tab: the two nodes of her department, none entered by her yet.
        waitUntil("nodes not listed", () -> findText(root(process), "客舱清洁完成") != null);
        // One node of her department must be listed, and a node outside it must not be.
        assertNotNull(findText(root(process), "开始登机"));
        assertNull(findText(root(process), "关闭舱门"));
        assertEquals("1/", ((TextView) process.findViewById(R.id.tvCompleteCount)).getText().toString());
        assertEquals("2", ((TextView) process.findViewById(R.id.tvTotalCount)).getText().toString());
        LoginScreens.tap(nodeView(process, "客舱清洁完成").findViewById(R.id.nodeViewPager));
        FlightProcessNodeEditActivity edit = LoginScreens.openNext(process, FlightProcessNodeEditActivity.class);

        // The time: the picker starts now, confirmed as it stands.
        waitUntil("no node row", () -> edit.findViewById(R.id.layout_edit) != null);
        // Epoch seconds taken around the confirm. The stored node_time must fall in this window,
        // with one second of slack below.
        long before = System.currentTimeMillis() / 1000;
        LoginScreens.tap(edit.findViewById(R.id.layout_edit));
        Dialog picker = ShadowDialog.getLatestDialog();
        LoginScreens.tap(findText(picker.getWindow().getDecorView(), "确定"));
        long after = System.currentTimeMillis() / 1000;

        // The photo: the empty cell opens the camera, which leaves its photo where it was asked to.
        View cell = edit.findViewById(R.id.img_node_placeholder);
        // Climbs to the RecyclerView's direct child, so the tap lands on the whole cell rather
        // than the placeholder image.
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        LoginScreens.tap(cell);
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertNotNull("no camera", camera);
        // The file must sit in CameraHelper's photo directory, under the last path segment of the
        // output URI, for the editor to find it.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(CameraHelper.getInstance().getPhotoDir(edit), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Any decodable image is enough here: a blank 64 by 48 bitmap, compressed to JPEG at
            // quality 80.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The result data is null, as from a real camera that wrote its photo to EXTRA_OUTPUT.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil("photo not uploaded", () -> !server.store().list("oss_objects").isEmpty());
        String url = server.baseUrl() + server.store().list("oss_objects").get(0).get("key").getAsString();

        LoginScreens.tap(edit.findViewById(R.id.btn_submit));
        waitUntil("not sent", edit::isFinishing);
        // Node 5012 is the store's record for this node, as the process_nodes lookup below
        // confirms.
        JsonObject entered = entry(5012);
        assertNotNull("no entry kept", entered);
        // 10002 is the uid the entry is expected to carry for the logged-in user.
        assertEquals(10002, entered.get("uid").getAsInt());
        long time = entered.get("node_time").getAsLong();
        assertTrue("time " + time, time >= before - 1 && time <= after);
        JsonObject node = server.store().find("process_nodes", "node_id", "5012");
        assertEquals(1, node.getAsJsonArray("pics").size());
        assertEquals(url, node.getAsJsonArray("pics").get(0).getAsJsonObject().get("url").getAsString());

        // Back on the process screen the node shows its time.
        shadowOf(process).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // node_time is in seconds, so it is multiplied by 1000 to give the milliseconds passed to
        // the formatter.
        String shown = DateUtils.formatTimeOrDefault(time * 1000, process).toString();
        waitUntil("time not shown", () -> shown.contentEquals(
                ((TextView) nodeView(process, "客舱清洁完成").findViewById(R.id.tvNodeTime)).getText()));
        assertEquals("2/", ((TextView) process.findViewById(R.id.tvCompleteCount)).getText().toString());

        // Her entry can be deleted again; with no entry left the editor closes.
        LoginScreens.tap(nodeView(process, "客舱清洁完成").findViewById(R.id.nodeViewPager));
        // Reopening the same node, which now has her entry, should show the delete row.
        FlightProcessNodeEditActivity again = LoginScreens.openNext(process, FlightProcessNodeEditActivity.class);
        waitUntil("no delete", () -> again.findViewById(R.id.layout_delete) != null
                && again.findViewById(R.id.layout_delete).getVisibility() == View.VISIBLE);
        LoginScreens.tap(again.findViewById(R.id.layout_delete));
        // Delete asks for confirmation; the tap goes to the dialog's confirm button.
        LoginScreens.tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), again.getString(R.string.confirm)));
        waitUntil("not deleted", again::isFinishing);
        assertNull(entry(5012));
    }

    @Test
    public void firstPhotoOfANodeOpensThatPhoto() throws Exception {
        // 客舱清洁完成 has two photos; its first thumbnail opens the viewer on the first one.
        JsonArray pics = new JsonArray();
        // Two pictures with ids 901 and 902 and URLs ending node-1.jpg and node-2.jpg, on the
        // server's base URL.
        for (int i = 1; i <= 2; i++) {
            JsonObject pic = new JsonObject();
            pic.addProperty("node_pic_id", 900 + i);
            pic.addProperty("url", server.baseUrl() + "gomsfile/PVG/image/node-" + i + ".jpg");
            pics.add(pic);
        }
        JsonObject changes = new JsonObject();
        changes.add("pics", pics);
        // Updated before login so that the process screen loads the node with these pictures.
        server.store().update("process_nodes", "node_id", "5012", changes);
        ActivityFlightDetails detail = DepartureDetail.open(LoginScreens.openMainAs("lina", "goms456"), "FM9102");
        LoginScreens.tap(findText(detail.findViewById(R.id.layout_process), detail.getString(R.string.flight_process)));
        FlightProcessNewActivity process = LoginScreens.openNext(detail, FlightProcessNewActivity.class);
        waitUntil("nodes not listed", () -> findText(root(process), "客舱清洁完成") != null);

        LoginScreens.tap(nodeView(process, "客舱清洁完成").findViewById(R.id.firstImage));
        ImageBrowseActivity viewer = LoginScreens.openNext(process, ImageBrowseActivity.class);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals("pages", 2, pager.getAdapter().getCount());
        // getItem is called for the current page and its arguments are read. Every value is
        // scanned, so no argument key is assumed.
        Bundle shown = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getArguments();
        List<Object> values = new ArrayList<>();
        for (String key : shown.keySet()) {
            values.add(shown.get(key));
        }
        assertTrue("opened on " + values, values.contains(server.baseUrl() + "gomsfile/PVG/image/node-1.jpg"));
    }

    @Test
    public void photoOnANodeAtAMainAirport() throws Exception {
        // SHA is one of the main airports: the detail opens the process list with its modes.
        ActivityFlightDetails detail = DepartureDetail.open(LoginScreens.openMainAs("wangfang", "goms789"), "MU5137");
        LoginScreens.tap(detail.findViewById(R.id.layout_process));
        FlightProcessActivity process = LoginScreens.openNext(detail, FlightProcessActivity.class);
        waitUntil("nodes not listed", () -> findText(root(process), "值机开放") != null);
        List<String> names = new ArrayList<>();
        // Keeps only ProcessNodeModel items, skipping any other item types the adapter holds.
        for (Object item : process.getMAdapter().getItems()) {
            if (item instanceof ProcessNodeModel) {
                names.add(((ProcessNodeModel) item).getNode_name());
            }
        }
        assertEquals("[值机开放, 行李装载]", names.toString());
        assertEquals("MU5137", ((TextView) process.findViewById(R.id.tvFlightNum)).getText().toString());

        // A long press on 值机开放 offers the camera; its photo goes to the object store.
        View row = findText(root(process), "值机开放");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The long press goes to the list-mode layout inside the row, not to the row itself.
        row.findViewById(R.id.layout_list_mode).performLongClick();
        // The popup is read from the application's shadow as the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        LoginScreens.tap(popup.getContentView().findViewById(R.id.btnCamera));
        ShadowActivity.IntentForResult camera = shadowOf(process).getNextStartedActivityForResult();
        assertNotNull("no camera", camera);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(CameraHelper.getInstance().getPhotoDir(process), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(process).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil("photo not uploaded", () -> !server.store().list("oss_objects").isEmpty());
        String url = server.baseUrl() + server.store().list("oss_objects").get(0).get("key").getAsString();
        // Node 5021 is the store's record for this node, and its first picture must be the
        // uploaded object.
        JsonObject node = server.store().find("process_nodes", "node_id", "5021");
        assertEquals(url, node.getAsJsonArray("pics").get(0).getAsJsonObject().get("url").getAsString());

        // The browsing mode shows the node with its one picture.
        LoginScreens.tap(process.findViewById(R.id.btnSwitchMode));
        // The row is searched for again on each poll, because switching mode can rebind or replace
        // the views. It passes once the count reads "1" and is visible.
        waitUntil("no picture count", () -> {
            View name = findText(root(process), "值机开放");
            while (name != null && !(name.getParent() instanceof RecyclerView)) {
                name = (View) name.getParent();
            }
            return name != null && "1".contentEquals(((TextView) name.findViewById(R.id.tv_image_count)).getText())
                    && name.findViewById(R.id.tv_image_count).getVisibility() == View.VISIBLE;
        });
    }

    /**
     * Scans process_node_data and returns the first item whose integer node_id matches, or null.
     */
    private JsonObject entry(int nodeId) {
        for (JsonObject item : server.store().list("process_node_data")) {
            if (item.get("node_id").getAsInt() == nodeId) {
                return item;
            }
        }
        return null;
    }

    /**
     * The decor view, so that searches cover the whole window.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The row of the node named name. */
    private static FlightProcessNodeView nodeView(Activity process, String name) {
        View view = findText(root(process), name);
        // Fails with the node's name before the parent climb, which expects a
        // FlightProcessNodeView above the label.
        assertNotNull(name + " not listed", view);
        ViewParent parent = view.getParent();
        while (!(parent instanceof FlightProcessNodeView)) {
            parent = parent.getParent();
        }
        return (FlightProcessNodeView) parent;
    }
}
