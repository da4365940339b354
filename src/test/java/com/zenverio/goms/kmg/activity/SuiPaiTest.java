/*
 * Exercises the photo-post screens against a local Server, checking both what the app shows and
 * what the server's store records. The first test opens the post centre from the mine tab and
 * waits for the feed and the news flag. It then opens a post, sends a comment and checks the
 * stored comment's fields. Last, it opens the about-me screen and checks that the comment was
 * marked read. The second test grants storage permissions, picks one generated JPEG through the
 * album dialog and sends the post. It runs the upload service by hand from the started-service
 * queue, then waits for the server to mark the post complete, the draft to be deleted and the feed
 * to show the new post first.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.SuiPaiAdapter;
import com.zenverio.goms.kmg.common.service.ServiceSuiPaiUploadTask;
import com.zenverio.goms.kmg.database.dao.SuiPaiDao;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.kmg.view.photo.select.photoselector.model.PhotoModel;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Photo posts after a real login as lina: the feed lists everyone's posts, a post opens its detail
 * where she comments and the comment is listed, "about me" shows zhangwei's comment on her post; and a post she sends with
 * one photo goes from the draft through the upload task to the top of the feed, where its photo
 * opens the image viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class SuiPaiTest {
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        // The property set next takes this server's baseUrl, so the server has to be started
        // first.
        server.start(0);
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // Clears the UserDataStore singleton, so a login from an earlier test cannot carry over.
        UserDataStore.getInstance().clearUserData();
        // Drafts left in the app's database by earlier tests would show first in the feed.
        SuiPaiDao.clearAll();
    }

    @After
    public void tearDown() {
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void feedDetailCommentAndAboutMe() throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        ActivitySuiPaiCenter center = MineTab.openMenu(main, main.getString(R.string.mine_suipai), ActivitySuiPaiCenter.class);
        RecyclerView list = center.findViewById(R.id.recycler_view);
        String zhangweis = "今天西区机坪的除冰作业顺利完成";
        // The feed loads asynchronously, so the test polls until a known post's text is in the
        // list before tapping it.
        LoginScreens.waitUntil("feed not shown", () -> LoginScreens.findText(list, zhangweis) != null);
        assertNotNull(LoginScreens.findText(list, "205机位廊桥靠接演练"));
        // zhangwei's comment on her post is news.
        View newFlag = center.findViewById(R.id.iv_about_me_new_message);
        LoginScreens.waitUntil("no news flag", () -> newFlag.getVisibility() == View.VISIBLE);

        // findContainingItemView maps the matching TextView to its row, so the tap lands on the
        // whole row rather than on the text alone.
        LoginScreens.tap(list.findContainingItemView(LoginScreens.findText(list, zhangweis)));
        ActivitySuiPaiDetail detail = LoginScreens.openNext(center, ActivitySuiPaiDetail.class);
        RecyclerView detailList = detail.findViewById(R.id.recycler_view);
        LoginScreens.waitUntil("detail not shown", () -> LoginScreens.findText(detailList, zhangweis) != null);
        // The comment control sits on the detail list's first row. It is tapped before the text is
        // entered and sent.
        LoginScreens.tap(detailList.getChildAt(0).findViewById(R.id.tv_comment));
        ((EditText) detail.findViewById(R.id.et_comment)).setText("辛苦了");
        LoginScreens.tap(detail.findViewById(R.id.btn_send));
        // Waits on the server's store instead of the screen, because the send runs asynchronously.
        // find returns null until a comment with this content is stored.
        LoginScreens.waitUntil("comment not sent", () -> server.store().find("suipai_comments", "content", "辛苦了") != null);
        JsonObject comment = server.store().find("suipai_comments", "content", "辛苦了");
        // The stored comment must point at post id 1 and carry the logged-in user's uid.
        assertEquals(1, comment.get("text_id").getAsInt());
        assertEquals(10002, comment.get("uid").getAsInt());
        LoginScreens.waitUntil("comment not listed in the detail", () -> LoginScreens.findText(detailList, "辛苦了") != null);

        LoginScreens.tap(center.findViewById(R.id.layout_about_me));
        ActivitySuiPaiAboutMe aboutMe = LoginScreens.openNext(center, ActivitySuiPaiAboutMe.class);
        RecyclerView aboutList = aboutMe.findViewById(R.id.recycler_view);
        LoginScreens.waitUntil("about me not shown", () -> LoginScreens.findText(aboutList, "演练很规范") != null);
        // Opening the about-me screen must have marked comment id 1 read on the server. Here find
        // takes the id as a string.
        assertTrue("comment not marked read", server.store().find("suipai_comments", "id", "1").get("read").getAsBoolean());
    }

    @Test
    public void sentPostAppearsInTheFeed() throws Exception {
        // Storage permissions are granted before login, so the album and upload steps later in the
        // flow pass their permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        ActivitySuiPaiCenter center = MineTab.openMenu(main, main.getString(R.string.mine_suipai), ActivitySuiPaiCenter.class);
        RecyclerView list = center.findViewById(R.id.recycler_view);
        LoginScreens.waitUntil("feed not shown", () -> list.getAdapter().getItemCount() > 0);

        // The add button, then "from the album" in the dialog.
        LoginScreens.tap(center.findViewById(R.id.iv_add_sui_pai));
        // getLatestDialog returns the most recently shown dialog, here the one that the add button
        // just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no photo dialog", dialog);
        LoginScreens.tap(dialog.findViewById(R.id.take_pic_lin_photo_album));
        ActivitySuiPaiSend send = LoginScreens.openNext(center, ActivitySuiPaiSend.class);

        // The album returns one photo.
        Intent album = LoginScreens.waitForNextScreen(send, 10000);
        // The album intent is kept because receiveResult below matches it to the request code the
        // send screen used.
        assertNotNull("album not opened", album);
        File photo = new File(send.getCacheDir(), "apron.jpg");
        // Writes a real 64 by 48 JPEG to the cache directory, so the upload has image bytes to
        // send.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(new PhotoModel(photo.getAbsolutePath()));
        // Delivers RESULT_OK with the list of one PhotoModel under the photos extra, as the album
        // would.
        shadowOf(send).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("photos", photos));

        ((EditText) send.findViewById(R.id.edit)).setText("夜间机坪灯光巡检");
        LoginScreens.tap(send.findViewById(R.id.title_text_right));
        // Sending must finish the screen at once and leave exactly one draft in the local database
        // for the upload task.
        assertTrue("send screen not closed", send.isFinishing());
        List<com.zenverio.goms.kmg.model.json.ModelSuiPai> drafts = SuiPaiDao.getSendingList();
        assertEquals("draft saved", 1, drafts.size());

        // The upload task the screen started: text, the photo, then complete.
        Intent upload;
        // Started services are queued in order. Intents for other services are skipped until the
        // upload task's intent turns up; the assert fails if the queue runs out first.
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("upload task not started", upload);
        } while (!ServiceSuiPaiUploadTask.class.getName().equals(upload.getComponent().getClassName()));
        // Robolectric does not run started services by itself, so the test creates the service and
        // calls onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(ServiceSuiPaiUploadTask.class, upload).create().startCommand(0, 1);
        LoginScreens.waitUntil("post not completed", () -> {
            JsonObject post = server.store().find("suipai_posts", "text", "夜间机坪灯光巡检");
            return post != null && post.get("complete").getAsBoolean();
        });
        JsonObject post = server.store().find("suipai_posts", "text", "夜间机坪灯光巡检");
        assertEquals(10002, post.get("uid").getAsInt());
        assertEquals(1, post.getAsJsonArray("image_data").size());
        // A byte count above zero shows that the image content reached the server, not only an
        // empty entry.
        assertTrue(post.getAsJsonArray("image_data").get(0).getAsJsonObject().get("bytes").getAsInt() > 0);
        LoginScreens.waitUntil("draft not removed", () -> SuiPaiDao.getSendingList().isEmpty());

        // The finished broadcast reloads the feed; a tap on the title goes to its top: the new post.
        SuiPaiAdapter adapter = (SuiPaiAdapter) list.getAdapter();
        // The feed reaching three items shows that the reload has brought in the new post.
        LoginScreens.waitUntil("feed not reloaded", () -> adapter.getItemCount() == 3);
        LoginScreens.tap(center.findViewById(R.id.layout_title));
        LoginScreens.waitUntil("new post not first in the feed", () -> {
            // Lets the list's next frame come, which lays out its top rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            return first != null && LoginScreens.findText(first.itemView, "夜间机坪灯光巡检") != null;
        });

        // Its photo opens the image viewer on that photo.
        RecyclerView grid = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_images);
        // The nested image grid lays out its own children later than the feed row, so its single
        // cell is waited for.
        LoginScreens.waitUntil("photo not shown", () -> grid.getChildCount() == 1);
        LoginScreens.tap(grid.getChildAt(0).findViewById(R.id.iv_image));
        ImageBrowseActivity viewer = LoginScreens.openNext(center, ImageBrowseActivity.class);
        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(R.id.viewPager);
        // One page, matching the single photo that was sent.
        assertEquals("pages", 1, pager.getAdapter().getCount());
    }
}
