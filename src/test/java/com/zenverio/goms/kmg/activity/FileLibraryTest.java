/*
 * Drives the document library end to end under Robolectric against an in-process Server whose base
 * URL reaches the app through LoginInitializer's login server property. Each test logs in and
 * opens the library through tapMineMenu and openLibrary, then waits for a tab's RecyclerView to
 * show the expected names. It then taps rows or buttons and polls either the server's store or the
 * UI until the change appears. Lists are compared as the toString of the names read from attached
 * child rows, so expected strings depend on row order. The static helpers are package-visible
 * rather than private.
 */
package com.zenverio.goms.kmg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.fragment.FragmentMine;
import com.zenverio.goms.kmg.util.LoginInitializer;
import com.zenverio.goms.pvg.R;
import com.zenverio.goms.server.Server;

import kmg.goms.zenverio.com.file.DownloadFileService;
import kmg.goms.zenverio.com.file.FileMainActivity;
import kmg.goms.zenverio.com.file.data.FileDisplayActivity;
import kmg.goms.zenverio.com.file.ui.AllFileFragment;
import kmg.goms.zenverio.com.file.ui.CollectFileFragment;
import kmg.goms.zenverio.com.file.ui.FileSearchActivity;
import kmg.goms.zenverio.com.file.ui.MyFileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The document library, opened from the Mine tab's menu as lina (PVG, uid 10002): its three tabs
 * and directory filter, collecting, uncollecting and deleting, and the search screen, each read
 * from and written to the stand-in's "files" and "file_collects".
 */
@RunWith(RobolectricTestRunner.class)
public class FileLibraryTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Server
     * object.
     */
    private final Server server = new Server();

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free port, so the URL has to be read back through baseUrl after
        // start rather than fixed in advance.
        server.start(0);
        // Set before any screen is opened, because the login each test performs reads this
        // property to find the server.
        System.setProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL, server.baseUrl());
        // UserDataStore is a singleton that outlives the test instance, so a session left by an
        // earlier test is cleared here.
        UserDataStore.getInstance().clearUserData();
    }

    @After
    public void tearDown() {
        // Cleared before the server stops so a later test in the same JVM never sees the URL of a
        // server that is gone.
        System.clearProperty(LoginInitializer.PROPERTY_LOGIN_SERVER_URL);
        server.stop();
    }

    @Test
    public void tabsAndDirectoryFilterListTheFiles() throws Exception {
        FileMainActivity library = openLibrary();
        RecyclerView all = list(library, AllFileFragment.class);
        // The All tab starts with all four files in this order; on timeout waitForNames fails with
        // expected against actual names.
        waitForNames(all, "[新员工培训手册, 月度运行统计, 航班保障流程, 机坪安全管理规定]");
        assertEquals("上传人：李娜", text(row(all, "新员工培训手册"), R.id.tvUploader));

        // Directory: the dialog lists the directories with their counts; pick 运行手册.
        LoginScreens.tap(fragmentView(library, AllFileFragment.class).findViewById(R.id.btnDirectory));
        // A one-element array lets the polling lambda record the found view, since captured locals
        // must be effectively final.
        View[] dialogRow = new View[1];
        LoginScreens.waitUntil("no directory dialog", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only dialogs still showing are searched, because getShownDialogs also keeps
                // dialogs that were shown earlier.
                View found = dialog.isShowing() ? LoginScreens.findText(dialog.getWindow().getDecorView(), "运行手册") : null;
                if (found != null) {
                    dialogRow[0] = found;
                }
            }
            return dialogRow[0] != null;
        });
        // findText returns the text view itself; rowOf climbs to the RecyclerView row so the tap
        // reaches the row's own click handling.
        LoginScreens.tap(rowOf(dialogRow[0]));
        // Choosing that directory narrows the list to the two files in it, keeping their relative
        // order.
        waitForNames(all, "[月度运行统计, 航班保障流程]");

        // Tab positions pair with the fragments the lists are looked up from: 0 all files, 1
        // collection, 2 my uploads.
        selectTab(library, 1);
        waitForNames(list(library, CollectFileFragment.class), "[机坪安全管理规定]");
        selectTab(library, 2);
        waitForNames(list(library, MyFileFragment.class), "[新员工培训手册, 航班保障流程]");
    }

    @Test
    public void collectUncollectAndDelete() throws Exception {
        FileMainActivity library = openLibrary();
        RecyclerView all = list(library, AllFileFragment.class);
        waitForNames(all, "[新员工培训手册, 月度运行统计, 航班保障流程, 机坪安全管理规定]");

        // Collect one from all files: my collection shows it when its tab is chosen.
        LoginScreens.tap(row(all, "航班保障流程").findViewById(R.id.clickPlaceholder));
        // The collect key is the user id and file id joined by a colon, so 10002:2 is this user
        // with the file whose id is 2.
        LoginScreens.waitUntil("not collected", () -> server.store().find("file_collects", "key", "10002:2") != null);
        // The reply, not the store, marks the collection tab for a reload.
        LoginScreens.waitUntil("no reply", () -> library.getString(R.string.file_collect_success).equals(ShadowToast.getTextOfLatestToast()));
        selectTab(library, 1);
        RecyclerView collected = list(library, CollectFileFragment.class);
        // The collection now shows the file just collected together with the one that was
        // collected before the test began.
        waitForNames(collected, "[航班保障流程, 机坪安全管理规定]");

        // Several at once: multi-select both, then the action button uncollects them.
        View collectTab = fragmentView(library, CollectFileFragment.class);
        ((CompoundButton) collectTab.findViewById(R.id.btnMany)).setChecked(true);
        // Waiting for the row checkbox to become visible confirms the multi-select switch has
        // reached the rows before they are tapped.
        LoginScreens.waitUntil("no checkboxes", () -> row(collected, "航班保障流程").findViewById(R.id.selectCheckbox).getVisibility() == View.VISIBLE);
        LoginScreens.tap(row(collected, "航班保障流程"));
        LoginScreens.tap(row(collected, "机坪安全管理规定"));
        LoginScreens.tap(collectTab.findViewById(R.id.btnAction));
        // Both collect records must be removed, so the whole file_collects list ends up empty.
        LoginScreens.waitUntil("still collected", () -> server.store().list("file_collects").isEmpty());
        // names returns an empty list for a hidden RecyclerView as well as for one with no rows,
        // so either state matches "[]".
        waitForNames(collected, "[]");

        // Delete one of my uploads.
        selectTab(library, 2);
        RecyclerView mine = list(library, MyFileFragment.class);
        waitForNames(mine, "[新员工培训手册, 航班保障流程]");
        // On the My uploads tab the row's clickPlaceholder deletes the file, whereas on the All
        // and search lists it collects.
        LoginScreens.tap(row(mine, "新员工培训手册").findViewById(R.id.clickPlaceholder));
        // The first upload is file 4 in the store; the check at the end confirms the other upload,
        // file 2, is still there.
        LoginScreens.waitUntil("not deleted", () -> server.store().find("files", "id", "4") == null);
        waitForNames(mine, "[航班保障流程]");
        assertNotNull(server.store().find("files", "id", "2"));
    }

    @Test
    public void searchFindsByNameAndCollects() throws Exception {
        FileMainActivity library = openLibrary();
        waitForNames(list(library, AllFileFragment.class), "[新员工培训手册, 月度运行统计, 航班保障流程, 机坪安全管理规定]");
        LoginScreens.tap(fragmentView(library, AllFileFragment.class).findViewById(R.id.btnSearch));
        FileSearchActivity search = LoginScreens.openNext(library, FileSearchActivity.class);

        ((EditText) search.findViewById(R.id.editSearch)).setText("不存在");
        LoginScreens.tap(search.findViewById(R.id.btnSearch));
        TextView hint = search.findViewById(R.id.tvSearchHint);
        // A query with no match shows the hint in place of results, and the hint text includes the
        // query.
        LoginScreens.waitUntil("no empty hint", () -> hint.getVisibility() == View.VISIBLE);
        assertTrue(hint.getText().toString(), hint.getText().toString().contains("不存在"));

        ((EditText) search.findViewById(R.id.editSearch)).setText("流程");
        LoginScreens.tap(search.findViewById(R.id.btnSearch));
        RecyclerView results = search.findViewById(R.id.searchRecyclerView);
        waitForNames(results, "[航班保障流程]");
        // A matching search hides the hint again, so the empty state from the previous search must
        // not stick.
        assertEquals(View.GONE, hint.getVisibility());
        LoginScreens.tap(row(results, "航班保障流程").findViewById(R.id.clickPlaceholder));
        // Collecting from a search result writes the same user:file key as collecting from the All
        // tab.
        LoginScreens.waitUntil("not collected", () -> server.store().find("file_collects", "key", "10002:2") != null);
        // Only the tapped file is collected; file 3, which was not tapped, gets no record.
        assertNull(server.store().find("file_collects", "key", "10002:3"));
    }

    @Test
    public void previewDownloadsOnceThenOpensTheCachedCopy() throws Exception {
        FileMainActivity library = openLibrary();
        RecyclerView all = list(library, AllFileFragment.class);
        waitForNames(all, "[新员工培训手册, 月度运行统计, 航班保障流程, 机坪安全管理规定]");

        LoginScreens.tap(row(all, "航班保障流程"));
        FileDisplayActivity display = LoginScreens.openNext(library, FileDisplayActivity.class);
        assertEquals("航班保障流程", ((TextView) display.findViewById(R.id.titleName)).getText().toString());
        // The waiting layout stays visible until the downloaded file is ready to show.
        assertEquals(View.VISIBLE, display.findViewById(R.id.waitingLayout).getVisibility());
        // Robolectric records started services without running them, so the download intent is
        // fetched here and run by hand.
        Intent download = nextService(DownloadFileService.class);
        assertNotNull("no download started", download);
        // handleIntent runs the IntentService body synchronously on the test thread, fetching the
        // file from the server.
        Robolectric.buildIntentService(DownloadFileService.class, download).create().handleIntent();
        TextView hint = display.findViewById(R.id.tvDownloadHint);
        try {
            LoginScreens.waitUntil("not shown", () -> display.findViewById(R.id.waitingLayout).getVisibility() == View.GONE);
        } catch (AssertionError e) {
            // On timeout the download hint's text is added to the failure, since that text reports
            // why the file did not open.
            throw new AssertionError("not shown: " + hint.getText(), e);
        }
        // The download lands in the display screen's cache directory under file/, named
        // turnaround.ppt.
        File copy = new File(display.getCacheDir(), "file/turnaround.ppt");
        // The file view shows the name and the formatted size on two lines; size uses the platform
        // Formatter so the expected text follows the same formatting rules.
        assertNotNull(LoginScreens.findText(display.findViewById(R.id.tbsFileView), "turnaround.ppt\n" + size(display, copy.length())));
        // The cached bytes, decoded as UTF-8, must equal the content field stored for file 2.
        assertEquals(server.store().find("files", "id", "2").get("content").getAsString(),
                new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

        // Again: the cached copy opens at once, nothing is downloaded.
        LoginScreens.tap(row(all, "航班保障流程"));
        FileDisplayActivity again = LoginScreens.openNext(library, FileDisplayActivity.class);
        // The second open finds the cached copy, so the waiting layout is already hidden.
        assertEquals(View.GONE, again.findViewById(R.id.waitingLayout).getVisibility());
        // Null means no further DownloadFileService start was queued after the one consumed
        // earlier.
        assertNull("downloaded again", nextService(DownloadFileService.class));
    }

    /**
     * Drains the application's queue of started services until an intent for type appears,
     * discarding starts of other services on the way. It returns null once the queue runs out, and
     * each call consumes what it reads.
     */
    private static Intent nextService(Class<?> type) {
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service != null && !type.getName().equals(service.getComponent().getClassName()));
        return service;
    }

    private static String size(Context context, long bytes) {
        return android.text.format.Formatter.formatFileSize(context, bytes);
    }

    /** Logs in, opens the Mine tab and taps its 文档库 row. */
    static FileMainActivity openLibrary() throws Exception {
        return LoginScreens.openNext(tapMineMenu("文档库"), FileMainActivity.class);
    }

    /** Logs in as lina, opens the Mine tab and taps the menu row titled title; returns the main screen. */
    static ActivityMain tapMineMenu(String title) throws Exception {
        ActivityMain main = LoginScreens.openMainAs("lina", "goms456");
        LoginScreens.tap(main.findViewById(R.id.radio_mine));
        // row holds the matching menu row and next the next adapter position to scroll to; both
        // are arrays so the polling lambda can update them.
        View[] row = new View[1];
        int[] next = new int[1];
        LoginScreens.waitUntil("no " + title + " in the Mine tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentMine && f.getView() != null) {
                    RecyclerView menu = f.getView().findViewById(R.id.recycler_view);
                    View found = LoginScreens.findText(menu, title);
                    // Reset on every poll, so a row seen earlier but no longer attached is not
                    // tapped.
                    row[0] = found == null ? null : rowOf(found);
                    // When the title is not among the attached rows, each poll scrolls one
                    // position further until next reaches the item count.
                    if (found == null && menu.getAdapter() != null && next[0] < menu.getAdapter().getItemCount()) {
                        menu.scrollToPosition(next[0]++);
                    }
                }
            }
            return row[0] != null;
        });
        LoginScreens.tap(row[0]);
        return main;
    }

    private static void selectTab(FileMainActivity library, int position) {
        TabLayout tabs = library.findViewById(R.id.fileTabLayout);
        // getTabAt returns null for a position past the last tab, so an out-of-range position
        // throws here.
        tabs.getTabAt(position).select();
    }

    private static View fragmentView(Activity activity, Class<? extends Fragment> type) {
        // The activity is cast to FileMainActivity, so any other activity throws. The method
        // returns the view of the first fragment of that type, which is null before the view is
        // created.
        for (Fragment f : ((FileMainActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(FileMainActivity library, Class<? extends Fragment> type) {
        // Every library tab's fragment holds its list under the same fileRecyclerView id.
        return fragmentView(library, type).findViewById(R.id.fileRecyclerView);
    }

    /** Runs the main looper until the list shows exactly these file names. */
    static void waitForNames(RecyclerView list, String expected) throws InterruptedException {
        try {
            LoginScreens.waitUntil("rows", () -> expected.equals(names(list).toString()));
        } catch (AssertionError e) {
            // Repeats the comparison on timeout so the failure shows expected against actual names
            // instead of only the timeout message.
            assertEquals(expected, names(list).toString());
        }
    }

    /**
     * Names are read from attached child views rather than the adapter, so only rows that have
     * been laid out count, and a hidden list reads as empty.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) {
            return names;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tvFileName));
        }
        return names;
    }

    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tvFileName))) {
                return list.getChildAt(i);
            }
        }
        // When the name is absent, the failure lists the names currently shown.
        throw new AssertionError("no row " + name + " in " + names(list));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of a RecyclerView that holds view. */
    static View rowOf(View view) {
        // When the view has no RecyclerView ancestor, the climb ends in an exception instead of
        // returning.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
