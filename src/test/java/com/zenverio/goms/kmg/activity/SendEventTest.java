/*
 * Exercises event messages about a departure: sending them from the flight's detail screen and
 * confirming one received there, with each step checked against the server's info_feedback store.
 * The send screen starts its child screens for a result, so each one is built from the recorded
 * intent and its result handed back with receiveResult. The department picker gets its list from
 * an intent service it starts, and pickDepartment runs that service by hand while polling. Taking
 * the record count before sending shows that a refused send stores nothing and an accepted one
 * stores exactly one record.
 */
package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.service.ServiceDepartmentList;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * lina (PVG) sends an event message about FM9102 from its detail: without a department the send
 * screen refuses; she picks the operations centre, adds a phrase to the flight's text and sends
 * it, asking for a confirmation. The stand-in keeps it for the centre's staff. A message about
 * the flight sent to her, not yet confirmed, pops up in its detail, where she confirms it. Sent to
 * 全部, a message reaches the staff of every department of the airport.
 */
@RunWith(RobolectricTestRunner.class)
public class SendEventTest {
    /**
     * The flight line the send screen shows as its description and fills in as the initial
     * content.
     */
    private static final String FLIGHT_TEXT = "FM9102/B-1789/PVG-WUH/机位108";

    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void eventMessageIsSentToThePickedDepartment() throws Exception {
        ActivityFlightDetails detail = DepartureDetail.open(LoginScreens.openMainAs("lina", "goms456"), "FM9102");
        // Counted before any send, so later checks compare against it rather than a fixed number.
        int before = server.store().list("info_feedback").size();

        // The send button is found by its label inside send_event.
        LoginScreens.tap(findText(detail.findViewById(R.id.send_event), "发送事件"));
        ActivitySendTask send = LoginScreens.openNext(detail, ActivitySendTask.class);
        assertEquals(FLIGHT_TEXT, ((TextView) send.findViewById(R.id.tv_description_2)).getText().toString());
        TextView content = send.findViewById(R.id.tv_content);
        assertEquals(FLIGHT_TEXT, content.getText().toString());

        // No department yet: nothing is sent.
        LoginScreens.tap(send.findViewById(R.id.btn_submit));
        // The refusal shows only as a toast; the record count stays the same.
        assertEquals(send.getString(R.string.no_send_department), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store().list("info_feedback").size());

        pickDepartment(send, "运行指挥中心");
        assertEquals("运行指挥中心", ((TextView) send.findViewById(R.id.tv_department)).getText().toString());

        // The text: the flight's, then a phrase found by typing part of it.
        LoginScreens.tap(content);
        // Tapping the content starts the phrase editor for a result.
        ShadowActivity.IntentForResult edit = shadowOf(send).getNextStartedActivityForResult();
        assertNotNull("no content screen", edit);
        ReflexConditionSearchActivity phrases = Robolectric.buildActivity(ReflexConditionSearchActivity.class, edit.intent).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog may never have been shown or may already be closed; both count as
        // loaded.
        waitUntil("phrases not loaded", () -> loading == null || !loading.isShowing());
        EditText text = phrases.findViewById(R.id.et_content);
        assertEquals(FLIGHT_TEXT, text.getText().toString());
        // Typing part of a phrase leaves one suggestion; picking it replaces the typed part, so
        // FLIGHT_TEXT + " 登机" becomes FLIGHT_TEXT + " 旅客已全部登机".
        text.append(" 登机");
        ListView found = phrases.findViewById(R.id.result_list_view);
        assertEquals(1, found.getAdapter().getCount());
        shadowOf(found).performItemClick(0);
        assertEquals(FLIGHT_TEXT + " 旅客已全部登机", text.getText().toString());
        // The right title button finishes the editor and returns its text as the result.
        LoginScreens.tap(phrases.findViewById(R.id.title_text_right));
        assertTrue(phrases.isFinishing());
        shadowOf(send).receiveResult(edit.intent, shadowOf(phrases).getResultCode(), shadowOf(phrases).getResultIntent());
        assertEquals(FLIGHT_TEXT + " 旅客已全部登机", content.getText().toString());

        // Confirmation asked, then sent: the screen closes and the centre's staff have it.
        LoginScreens.tap(send.findViewById(R.id.btn_message_feedback));
        LoginScreens.tap(send.findViewById(R.id.btn_submit));
        // Sending is asynchronous; the screen finishing marks the send as done.
        waitUntil("not sent", send::isFinishing);
        assertEquals(send.getString(R.string.send_succeed), ShadowToast.getTextOfLatestToast());
        List<JsonObject> messages = server.store().list("info_feedback");
        assertEquals(before + 1, messages.size());
        // The newest record is the last one in the list.
        JsonObject sent = messages.get(messages.size() - 1);
        assertEquals(FLIGHT_TEXT + " 旅客已全部登机", sent.get("content").getAsString());
        assertEquals("20261217FM9102PVG", sent.get("fid").getAsString());
        assertEquals(1, sent.get("need_confirm").getAsInt());
        assertEquals("李娜", sent.getAsJsonObject("from_department_confirm_info").get("truename").getAsString());
        JsonArray to = sent.getAsJsonArray("to_department_confirm_info");
        // The picked department yields a single receiver, uid 10001.
        assertEquals(1, to.size());
        assertEquals(10001, to.get(0).getAsJsonObject().get("uid").getAsInt());
    }

    @Test
    public void eventMessageToAllDepartmentsReachesTheAirportsStaff() throws Exception {
        ActivityFlightDetails detail = DepartureDetail.open(LoginScreens.openMainAs("lina", "goms456"), "FM9102");
        LoginScreens.tap(detail.findViewById(R.id.send_event));
        ActivitySendTask send = LoginScreens.openNext(detail, ActivitySendTask.class);

        pickDepartment(send, "全部");
        // The flight's text, taken as it is.
        LoginScreens.tap(send.findViewById(R.id.tv_content));
        ShadowActivity.IntentForResult edit = shadowOf(send).getNextStartedActivityForResult();
        ReflexConditionSearchActivity phrases = Robolectric.buildActivity(ReflexConditionSearchActivity.class, edit.intent).setup().get();
        // The editor is closed unchanged, so the content stays the flight line.
        LoginScreens.tap(phrases.findViewById(R.id.title_text_right));
        shadowOf(send).receiveResult(edit.intent, shadowOf(phrases).getResultCode(), shadowOf(phrases).getResultIntent());
        LoginScreens.tap(send.findViewById(R.id.btn_submit));
        waitUntil("not sent", send::isFinishing);
        List<JsonObject> messages = server.store().list("info_feedback");
        JsonArray to = messages.get(messages.size() - 1).getAsJsonArray("to_department_confirm_info");
        // Sending to all departments lists the airport's staff as two receivers, in the order
        // 10001 then 10002.
        assertEquals(2, to.size());
        assertEquals(10001, to.get(0).getAsJsonObject().get("uid").getAsInt());
        assertEquals(10002, to.get(1).getAsJsonObject().get("uid").getAsInt());
    }

    /** Picks the department named so in the picker the send screen opens, which loads the airport's departments through its service. */
    private static void pickDepartment(ActivitySendTask send, String name) throws Exception {
        // The department row opens the picker for a result.
        LoginScreens.tap(send.findViewById(R.id.layout_department));
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        assertNotNull("no department picker", pick);
        ActivitySelectDepartment picker = Robolectric.buildActivity(ActivitySelectDepartment.class, pick.intent).setup().get();
        RecyclerView departments = picker.findViewById(R.id.recyclerView);
        waitUntil("no departments", () -> {
            // Each poll takes the next started service; when it is the department-list service it
            // is run here, because Robolectric does not run services, and the rows appear once it
            // has delivered.
            Intent started = shadowOf(picker).getNextStartedService();
            if (started != null && ServiceDepartmentList.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(ServiceDepartmentList.class, started).create().handleIntent();
            }
            return findText(departments, name) != null;
        });
        // Each row has its own select button; confirm then returns the selection to the send
        // screen.
        LoginScreens.tap(departments.findContainingItemView(findText(departments, name)).findViewById(R.id.btnSelect));
        LoginScreens.tap(picker.findViewById(R.id.btnConfirm));
        assertTrue(picker.isFinishing());
        shadowOf(send).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void pendingMessageAboutTheFlightIsConfirmedInItsDetail() throws Exception {
        // The operations centre asked lina's department about FM9102.
        JsonObject message = new JsonObject();
        message.addProperty("airport_iata", "PVG");
        message.addProperty("content", "FM9102 请地服人员提前到108机位");
        message.addProperty("send_time", 1797456000L);
        message.addProperty("need_confirm", 1);
        message.addProperty("fid", "20261217FM9102PVG");
        JsonObject from = new JsonObject();
        from.addProperty("uid", 10001);
        from.addProperty("department", "运行指挥中心");
        from.addProperty("truename", "张伟");
        message.add("from_department_confirm_info", from);
        JsonObject to = new JsonObject();
        to.addProperty("uid", 10002);
        to.addProperty("department", "地面服务部");
        to.addProperty("truename", "李娜");
        // 1 marks this receiver as pending; confirming in the detail must change it to 2.
        to.addProperty("confirmed_status", 1);
        to.addProperty("info_object_id", 21);
        JsonArray receivers = new JsonArray();
        receivers.add(to);
        message.add("to_department_confirm_info", receivers);
        // insert returns the stored object with its id, which is used later to look the record up.
        long id = server.store().insert("info_feedback", "id", message).get("id").getAsLong();

        // The message is stored before the login, so the detail screen finds it pending when it
        // opens.
        ActivityFlightDetails detail = DepartureDetail.open(LoginScreens.openMainAs("lina", "goms456"), "FM9102");
        Dialog[] shown = new Dialog[1];
        // Any showing dialog whose content matches is taken; other dialogs are skipped.
        waitUntil("message not shown", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.tv_content) != null
                        && "FM9102 请地服人员提前到108机位".contentEquals(((TextView) d.findViewById(R.id.tv_content)).getText())) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        assertEquals("运行指挥中心", ((TextView) shown[0].findViewById(R.id.tv_department)).getText().toString());

        // Confirming must close the dialog, show the confirmed toast and update the stored status.
        LoginScreens.tap(shown[0].findViewById(R.id.confirm));
        waitUntil("not confirmed", () -> !shown[0].isShowing());
        assertEquals(detail.getString(R.string.confirmed), ShadowToast.getTextOfLatestToast());
        // find takes the id as a string, so the long id is converted.
        JsonObject stored = server.store().find("info_feedback", "id", String.valueOf(id));
        assertEquals(2, stored.getAsJsonArray("to_department_confirm_info").get(0).getAsJsonObject()
                .get("confirmed_status").getAsInt());
    }
}
