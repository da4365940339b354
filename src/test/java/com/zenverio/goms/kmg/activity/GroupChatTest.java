package com.zenverio.goms.kmg.activity;

import static com.zenverio.goms.kmg.activity.LoginScreens.findText;
import static com.zenverio.goms.kmg.activity.LoginScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.service.ServiceBackground;
import com.zenverio.goms.kmg.database.dao.ExtensionDao;
import com.zenverio.goms.kmg.database.dao.MsgDatabase;
import com.zenverio.goms.kmg.model.json.ModelMsg;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.kmg.view.oldmsg.AdapterFlightGroupOld;
import com.zenverio.goms.kmg.view.oldmsg.ModelMsgOld;
import com.zenverio.goms.kmg.view.oldmsg.ServiceSendGroupImgOld;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;


/**
 * The flight group of FM9102, opened from its detail as lina (PVG, where flight groups run over
 * the chat socket): the messages posted while she was away arrive on joining; a text she sends
 * comes back from the stand-in through ServiceBackground, is shown and kept in MsgDatabase; so
 * does a picture chosen from the album, which the stand-in keeps and serves. At SHA the older
 * flight group fetches and sends the same messages, texts and pictures, over REST; a row of it reused
 * for another instruction shows and confirms only that one. A push of the airport group opens
 * that group. The list of flight groups shows each group's newest message.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    private static final String FID = "20261217FM9102PVG";

    private final Server server = new Server();
    private ServiceController<ServiceBackground> background;
    /** The chat screens opened, ended after the test so their receivers leave the shared LocalBroadcastManager. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        UserDataStore.getInstance().clearUserData();
        // The app's database outlives a test here: start with no stored chat, as after installing.
        MsgDatabase.clearAll();
        ExtensionDao.clearAll();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (background != null) {
            background.destroy();
        }
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void offlineMessagesArriveOnJoinAndASentTextComesBack() throws Exception {
        ActivityGroup group = openGroup();
        ListView chat = group.findViewById(R.id.list_view);

        // The two messages zhangwei posted before she joined.
        waitUntil("offline messages not shown", () -> chat.getAdapter() != null && chat.getAdapter().getCount() == 2);
        waitUntil("offline text not shown", () -> findText(chat, "配餐预计晚到十分钟") != null);
        assertEquals(2, MsgDatabase.queryMessages(FID).size());

        ((EditText) group.findViewById(R.id.et_content)).setText("行李已装载完毕");
        LoginScreens.tap(group.findViewById(R.id.btn_send));

        // Back from the stand-in with its id: kept in MsgDatabase under the same fake id.
        waitUntil("sent text not confirmed", () -> {
            List<ModelMsg> stored = MsgDatabase.queryMessages(FID);
            return stored.size() == 3 && stored.get(2).getInfo_id() > 0;
        });
        ModelMsg mine = MsgDatabase.queryMessages(FID).get(2);
        assertEquals("行李已装载完毕", mine.getMsg_content());
        assertEquals("10002", mine.getUid());
        assertNotNull(findText(chat, "行李已装载完毕"));
        assertEquals(3, chat.getAdapter().getCount());

        JsonObject kept = server.store().find("group_messages", "info_id", String.valueOf(mine.getInfo_id()));
        assertEquals(FID, kept.get("group_id").getAsString());
        assertEquals("行李已装载完毕", kept.get("msg_content").getAsString());
        assertEquals("10002", kept.get("uid").getAsString());
        assertEquals(mine.getFake_id(), kept.get("fake_id").getAsString());
        assertTrue(server.store().find("group_reads", "key", "10002:" + FID).get("info_id").getAsLong() >= 3);
    }

    @Test
    public void atAnOlderHubTheFlightGroupRunsOverRest() throws Exception {
        // SHA keeps the older flight group: its messages are fetched and sent over REST.
        ActivityMain main = LoginScreens.openMainAs("wangfang", "goms789");
        ActivityFlightDetails detail = DepartureDetail.open(main, "MU5137");
        LoginScreens.tap(detail.findViewById(R.id.iv_group_msg));
        OldFlightGroupActivity group = open(detail, OldFlightGroupActivity.class);
        ListView chat = group.findViewById(R.id.list_view);
        waitUntil("message not fetched", () -> findText(chat, "MU5137 改到35号机位") != null);
        assertEquals(1, ExtensionDao.queryMessages(group.getContentResolver(), "20261217MU5137SHA").size());

        int before = server.store().list("group_messages").size();
        ((EditText) group.findViewById(R.id.et_content)).setText("旅客已全部登机");
        LoginScreens.tap(group.findViewById(R.id.btn_send));
        waitUntil("text not sent", () -> server.store().list("group_messages").size() == before + 1);
        JsonObject kept = server.store().list("group_messages").get(before);
        assertEquals("20261217MU5137SHA", kept.get("group_id").getAsString());
        assertEquals("旅客已全部登机", kept.get("msg_content").getAsString());
        assertEquals("10004", kept.get("uid").getAsString());
        assertNotNull(findText(chat, "旅客已全部登机"));
        assertEquals(2, chat.getAdapter().getCount());

        // A picture from the album goes out through ServiceSendGroupImgOld, run as the system would.
        LoginScreens.tap(group.findViewById(R.id.iv_camera));
        LoginScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_photo));
        ShadowActivity.IntentForResult pick = shadowOf(group).getNextStartedActivityForResult();
        shadowOf(group).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(group))));
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("picture not handed to its service", service);
        } while (!ServiceSendGroupImgOld.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildIntentService(ServiceSendGroupImgOld.class, service).create().handleIntent();
        assertEquals(before + 2, server.store().list("group_messages").size());
        JsonObject picture = server.store().list("group_messages").get(before + 1);
        assertEquals(2, picture.get("msg_type").getAsInt());
        assertEquals("10004", picture.get("uid").getAsString());
        try (InputStream in = new URL(picture.get("msg_image").getAsString()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        assertEquals(3, chat.getAdapter().getCount());
    }

    @Test
    public void aRowReusedForAConfirmedInstructionShowsAndConfirmsOnlyThat() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AdapterFlightGroupOld adapter = new AdapterFlightGroupOld(screen);
        adapter.getList().add(new Gson().fromJson("{\"msg_type\": 3, \"msg_content\": \"MU5137 请加油\","
                + " \"extension_info\": {\"confirm_status\": 1, \"department_list\": [{\"department_cn\": \"地服部\","
                + " \"is_mine\": 1, \"confirmed_status\": 1, \"info_object_id\": 7}]}}", ModelMsgOld.class));
        adapter.getList().add(new Gson().fromJson("{\"msg_type\": 3, \"msg_content\": \"MU5137 请配餐\","
                + " \"extension_info\": {\"confirm_status\": 2}}", ModelMsgOld.class));
        // The list scrolls: the row of the instruction to confirm is reused for the confirmed one.
        ListView list = new ListView(screen);
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.GONE, row.findViewById(R.id.tv_task_receiver_department).getVisibility());
        TextView button = row.findViewById(R.id.btn_task);
        assertEquals("已确认", button.getText().toString());
        button.performClick();
        assertNull("the earlier instruction confirmed", ShadowDialog.getLatestDialog());
    }

    @Test
    public void thePushOfTheAirportGroupOpensIt() throws Exception {
        LoginScreens.openMainAs("lina", "goms456");
        background = Robolectric.buildService(ServiceBackground.class).create();
        waitUntil("chat not connected", () -> ServiceBackground.getConnectState() == 0);

        // A group push for PVG, lina's airport, as the push service delivers it; its tap opens the airport group.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.addCategory(app.getPackageName());
        push.setPackage(app.getPackageName());
        push.putExtra(JPushInterface.EXTRA_TITLE, "机场群");
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "今晚22点起西跑道关闭");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"action\":\"flight_group\",\"group_id\":\"PVG\"}");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent[] opened = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntents();
        Intent top = opened[opened.length - 1];
        assertEquals(ActivityGroup.class.getName(), top.getComponent().getClassName());
        ActivityController<ActivityGroup> screen = Robolectric.buildActivity(ActivityGroup.class, top).setup();
        screens.add(screen);
        ActivityGroup group = screen.get();

        ListView chat = group.findViewById(R.id.list_view);
        waitUntil("airport group's message not shown", () -> findText(chat, "今晚22点起西跑道关闭") != null);
        assertEquals(1, MsgDatabase.queryMessages("PVG").size());
        ((EditText) group.findViewById(R.id.et_content)).setText("收到");
        LoginScreens.tap(group.findViewById(R.id.btn_send));
        waitUntil("sent text not confirmed", () -> MsgDatabase.queryMessages("PVG").size() == 2
                && MsgDatabase.queryMessages("PVG").get(1).getInfo_id() > 0);
        JsonObject kept = server.store().find("group_messages", "info_id", String.valueOf(MsgDatabase.queryMessages("PVG").get(1).getInfo_id()));
        assertEquals("PVG", kept.get("group_id").getAsString());
        assertEquals("收到", kept.get("msg_content").getAsString());
    }

    @Test
    public void theFlightGroupsListShowsTheNewestMessageOfEach() throws Exception {
        // Nothing in the app opens the list of flight groups: it is built as the system would.
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        ActivityController<ActivityFlightGroup> screen = Robolectric.buildActivity(ActivityFlightGroup.class,
                ActivityFlightGroup.getIntent(main)).setup();
        screens.add(screen);
        ListView groups = screen.get().findViewById(R.id.list_view);

        // PVG's flight group FM9102, with zhangwei's two messages she was not sent yet.
        waitUntil("groups not listed", () -> findText(groups, "FM9102") != null);
        assertEquals(1, groups.getCount() - groups.getFooterViewsCount());
        View row = groups.getChildAt(0);
        assertNotNull(findText(row, "配餐预计晚到十分钟"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_unread_num).getVisibility());
    }

    /** Logs in as lina, runs the chat service and opens FM9102's group from its detail. */
    private ActivityGroup openGroup() throws InterruptedException {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        // The main screen starts the chat service; run it, as the system would.
        background = Robolectric.buildService(ServiceBackground.class).create();
        waitUntil("chat not connected", () -> ServiceBackground.getConnectState() == 0);

        ActivityFlightDetails detail = DepartureDetail.open(main, "FM9102");
        LoginScreens.tap(detail.findViewById(R.id.iv_group_msg));
        ActivityGroup group = open(detail, ActivityGroup.class);
        return group;
    }

    @Test
    public void aPictureFromTheAlbumIsSentAndComesBack() throws Exception {
        ActivityGroup group = openGroup();
        ListView chat = group.findViewById(R.id.list_view);
        waitUntil("offline messages not shown", () -> chat.getAdapter() != null && chat.getAdapter().getCount() == 2);

        // The camera button, then the album; the album gives back a JPEG.
        LoginScreens.tap(group.findViewById(R.id.iv_camera));
        LoginScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_photo));
        ShadowActivity.IntentForResult pick = shadowOf(group).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(group).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(group))));

        // Back from the stand-in with its id and the address of the picture it keeps.
        waitUntil("picture not confirmed", () -> {
            List<ModelMsg> stored = MsgDatabase.queryMessages(FID);
            return stored.size() == 3 && stored.get(2).getMsg_image() != null && stored.get(2).getMsg_image().startsWith("http");
        });
        ModelMsg mine = MsgDatabase.queryMessages(FID).get(2);
        assertEquals(2, mine.getMsg_type());
        assertEquals(3, chat.getAdapter().getCount());
        JsonObject kept = server.store().find("group_messages", "info_id", String.valueOf(mine.getInfo_id()));
        assertEquals(2, kept.get("msg_type").getAsInt());
        assertEquals(mine.getMsg_image(), kept.get("msg_image").getAsString());
        try (InputStream in = new URL(mine.getMsg_image()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /** The screen from opened last, of the class expected, built and shown; ended after the test. */
    private <T extends Activity> T open(Activity from, Class<T> expected) throws InterruptedException {
        Intent intent = LoginScreens.waitForNextScreen(from, 10000);
        assertNotNull(expected.getSimpleName() + " not opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** A small photo in the app's files, as the album would give it. */
    private static File jpeg(Activity activity) throws IOException {
        File jpg = new File(activity.getFilesDir(), "apron.jpg");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0x3366cc);
        ImageIO.write(image, "jpg", jpg);
        return jpg;
    }
}
