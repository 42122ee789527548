/*
 * Round-trips data through the SQLite managers: system values with their version, the login and
 * English profiles, cached JSON per key, and queued uploads. LoginManager and EnglishManager hold
 * a static in-memory profile in a field named userAllInfo. setUp clears that field by reflection
 * so each test reads from its own fresh database. Several checks read back through a new manager
 * or through the DB manager directly, which shows the value reached the table and not only the
 * in-memory copy.
 */
package com.dorraria.r2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorraria.r2.DB.CaCheManager;
import com.dorraria.r2.DB.EnglishDBManager;
import com.dorraria.r2.DB.EnglishManager;
import com.dorraria.r2.DB.FileUpDBManager;
import com.dorraria.r2.DB.LoginDBManager;
import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.DB.SystemDBManager;
import com.dorraria.r2.bean.UserAllInfo;
import com.dorraria.r2.service.FileUpbean;
import com.dorraria.r2.utils.AppInit;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SQLite managers keep what the screens hand them, and give it back. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Before
    public void clearCaches() throws Exception {
        // the managers' in-memory copy lives for the process; each test has a fresh database
        for (Class<?> c : new Class<?>[] {LoginManager.class, EnglishManager.class}) {
            // getDeclaredField throws if the field is missing, so setUp fails rather than letting
            // a test read a profile cached by an earlier one.
            Field f = c.getDeclaredField("userAllInfo");
            f.setAccessible(true);
            // The receiver is null because the field is static.
            f.set(null, null);
        }
    }

    @Test
    public void systemValuesAreStoredThenReplaced() {
        SystemDBManager db = new SystemDBManager(AppInit.getContext());
        // An empty database gives version 0 and a null value; 0 is the version a first fetch
        // sends.
        assertEquals(0, db.getSystemValueVersion());
        assertNull(db.getSystemValue());

        db.saveSystemValue("{\"v\":1}", 3);
        // Saves version 3, then updates to version 4. A new manager must then see only the updated
        // pair.
        db.UpdateSystemValue("{\"v\":2}", 4);

        SystemDBManager again = new SystemDBManager(AppInit.getContext());
        assertEquals("{\"v\":2}", again.getSystemValue());
        assertEquals(4, again.getSystemValueVersion());
    }

    @Test
    public void loginProfileIsSavedAndEditsPersist() {
        assertFalse(LoginManager.isExists());
        UserAllInfo info = new UserAllInfo();
        info.setUserName("13800000000");
        info.setSchool1("北大");
        // On an empty table saveOrUpdate creates the row that isExists then finds.
        LoginManager.saveOrUpdate(info);
        assertTrue(LoginManager.isExists());

        UserAllInfo cached = LoginManager.getUserAllInfo();
        assertEquals("北大", cached.getSchool1());
        cached.setSchool1("清华");
        // The cached object is edited and written back. Reading it through a new LoginDBManager
        // checks that the edit reached the table, and the user name set earlier must still be
        // there.
        LoginManager.modifyUserAllInfo(cached);

        assertEquals("清华", new LoginDBManager(AppInit.getContext()).getUserAllInfo().getSchool1());
        assertEquals("13800000000", LoginManager.getUserAllInfo().getUserName());
    }

    @Test
    public void englishProfileKeepsItsIndex() {
        UserAllInfo info = new UserAllInfo();
        info.setUserName("Ann");
        info.setIndex("0");
        EnglishManager.saveOrUpdate(info);

        UserAllInfo cached = EnglishManager.getUserAllInfo();
        // The English profile takes the same path: the index goes from "0" to "2", and the stored
        // row must carry both the name and the new index.
        cached.setIndex("2");
        EnglishManager.modifyUserAllInfo(cached);

        UserAllInfo stored = new EnglishDBManager(AppInit.getContext()).getUserAllInfo();
        assertEquals("Ann", stored.getUserName());
        assertEquals("2", stored.getIndex());
    }

    @Test
    public void cacheIsKeptPerKeyAndUpdated() {
        assertFalse(CaCheManager.isExists("k1"));
        CaCheManager.saveCaChe("k1", "{\"a\":1}");
        CaCheManager.saveCaChe("k2", "{\"b\":1}");
        // Updating k1 must leave k2 as it was, so each key keeps its own entry.
        CaCheManager.UpdateCachebyUrl("k1", "{\"a\":2}");

        assertTrue(CaCheManager.isExists("k1"));
        assertEquals("{\"a\":2}", CaCheManager.getCachebyJson("k1"));
        assertEquals("{\"b\":1}", CaCheManager.getCachebyJson("k2"));
    }

    @Test
    public void queuedUploadIsStoredFoundAndDeleted() {
        FileUpDBManager db = new FileUpDBManager(AppInit.getContext());
        FileUpbean bean = new FileUpbean();
        bean.setUesrId("7");
        bean.setUri("http://media.example/1_a.jpg");
        bean.setFilePath("/sdcard/a.jpg");
        bean.setFileType(1);
        bean.setPercent(true);
        db.saveFileUp(bean);

        // Uploads are looked up by URI. File type 1 and the percent flag must come back as they
        // were stored.
        FileUpbean found = db.getFileUp("http://media.example/1_a.jpg");
        assertEquals("/sdcard/a.jpg", found.getFilePath());
        assertEquals(1, found.getFileType());
        assertTrue(found.isPercent());

        db.deleteFileUp(found);
        Set<FileUpbean> left = new HashSet<FileUpbean>();
        // getFileUpDBList fills the set passed in. An empty set after the delete means the row is
        // gone.
        db.getFileUpDBList(left);
        assertTrue(left.isEmpty());
    }
}
