/*
 * Checks the photo-post draft DAO against Robolectric's database: a draft is saved and read back,
 * the sending list is filtered by the logged-in user's uid, and status and upload index are
 * updated until the draft is deleted. Each test logs in by storing a login model that holds only a
 * uid, which is what the DAO's list filters on.
 */
package com.zenverio.goms.kmg.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.database.dao.SuiPaiDao;
import com.zenverio.goms.kmg.model.json.ModelSuiPai;
import com.zenverio.goms.kmg.model.json.ModelSuiPaiImage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Photo-post drafts kept in the local database until they are uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class SuiPaiDaoTest {

    @Before
    public void setUp() {
        // As GOMSApplication.clearDatabase does at logout: the database helper outlives one test.
        SuiPaiDao.clearAll();
    }

    /**
     * Only the uid is set, since that is all the DAO's user filtering uses here.
     */
    private static void logIn(int uid) {
        AcdmLoginModel user = new AcdmLoginModel();
        user.setUid(uid);
        UserDataStore.getInstance().setLoginModel(user);
    }

    /** As ActivitySuiPaiSend fills a draft before saving it. */
    private static ModelSuiPai draft(int uid, long databaseId, String text) {
        ModelSuiPai suiPai = new ModelSuiPai();
        suiPai.setUid(uid);
        suiPai.setText(text);
        ModelSuiPaiImage image = new ModelSuiPaiImage();
        image.setImg("/sdcard/DCIM/apron.jpg");
        List<ModelSuiPaiImage> images = new ArrayList<>();
        images.add(image);
        suiPai.setImage_data(images);
        // Status 1 is the value the read-back test expects from a fresh draft.
        suiPai.setStatus(1);
        // create_time is the database id in seconds, for example 1700000000123 / 1000 = 1700000000
        // by integer division.
        suiPai.setCreate_time(databaseId / 1000);
        suiPai.setDatabase_id(databaseId);
        return suiPai;
    }

    @Test
    public void draftIsSavedAndReadBack() {
        logIn(10002);
        // save returns true when the draft is stored.
        assertTrue(SuiPaiDao.save(draft(10002, 1700000000123L, "机坪积水")));

        List<ModelSuiPai> sending = SuiPaiDao.getSendingList();
        assertEquals(1, sending.size());
        ModelSuiPai read = sending.get(0);
        assertEquals("机坪积水", read.getText());
        assertEquals(1, read.getStatus());
        assertEquals("/sdcard/DCIM/apron.jpg", read.getImage_data().get(0).getImg());
    }

    @Test
    public void draftsOfOtherUsersAreNotListed() {
        logIn(10001);
        SuiPaiDao.save(draft(10001, 1700000000001L, "张伟的草稿"));
        logIn(10002);
        SuiPaiDao.save(draft(10002, 1700000000002L, "李娜的草稿"));

        List<ModelSuiPai> sending = SuiPaiDao.getSendingList();
        // Only the second user's draft is listed, even though both drafts were saved.
        assertEquals(1, sending.size());
        assertEquals("李娜的草稿", sending.get(0).getText());
    }

    @Test
    public void uploadStepsUpdateTheDraftUntilItIsDeleted() {
        logIn(10002);
        long id = 1700000000456L;
        SuiPaiDao.save(draft(10002, id, "跑道巡查"));

        // Status and upload index are both updated by database id, then read back together.
        SuiPaiDao.updateStatus(id, 2);
        SuiPaiDao.updateUploadingIndex(id, 1);
        ModelSuiPai read = SuiPaiDao.getByDatabaseId(id);
        assertEquals(2, read.getStatus());
        assertEquals(1, read.getImg_uploading_index());

        SuiPaiDao.delete(id);
        // After the delete, the lookup returns null instead of throwing.
        assertNull(SuiPaiDao.getByDatabaseId(id));
    }
}
