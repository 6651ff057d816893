/*
 * Tests DbHelper's save, search, update, delete and drop on UserEntity through a fresh helper for
 * each test. The freshHelper step clears DbHelper's static singleton by reflection and calls
 * getInstance again, so each test runs against the current test's application context. The tests
 * pin down the id order and column names that criteria searches use. They also cover partial
 * updates and how a missing id fails. The last test bumps the package's versionCode and reopens
 * the helper, showing that saved rows survive a newer app version.
 */
package com.renvedex.coach.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.renvedex.coach.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The app's local database: UserEntity rows kept in SmartCommunity.db through DbUtils. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    private Context context;
    private DbHelper db;

    /**
     * Runs before each test, so every test sees a helper opened on that test's application.
     */
    @Before
    public void freshHelper() throws Exception {
        context = RuntimeEnvironment.getApplication();
        db = reopen();
    }

    /** Forgets the singleton (it outlives each test's app), so the next getInstance opens the database anew. */
    private DbHelper reopen() throws Exception {
        // The helper is held in a private static field named dbHelper; nulling it makes
        // getInstance build a new one on the given context.
        Field instance = DbHelper.class.getDeclaredField("dbHelper");
        instance.setAccessible(true);
        instance.set(null, null);
        return DbHelper.getInstance(context);
    }

    private static UserEntity user(String mobile, String name, String sex) {
        UserEntity user = new UserEntity();
        user.setMobile(mobile);
        user.setName(name);
        user.setSex(sex);
        return user;
    }

    /**
     * Collects ids in list order, so the asserts check both which rows came back and their order.
     */
    private List<Integer> ids(List<UserEntity> users) {
        Integer[] ids = new Integer[users.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = users.get(i).getId();
        }
        return Arrays.asList(ids);
    }

    @Test
    public void savesUserAndFindsItById() {
        UserEntity user = user("13800000001", "王建国", "1");
        user.setLocusNum(3);
        // A successful save writes the generated id back into the object, which the lookups below
        // rely on.
        assertTrue(db.save(user));
        assertNotNull(user.getId());

        UserEntity found = (UserEntity) db.searchOne(UserEntity.class, user.getId());
        assertEquals("王建国", found.getName());
        assertEquals("13800000001", found.getMobile());
        assertEquals(Integer.valueOf(3), found.getLocusNum());
        // An id one past the only saved row finds nothing and gives null.
        assertNull(db.searchOne(UserEntity.class, user.getId() + 1));
    }

    @Test
    public void savingAnIdTwiceOrDeletingWithoutIdFails() {
        UserEntity user = user("13800000001", "王建国", "1");
        assertTrue(db.save(user));
        // The object already carries its id after the first save, so saving it again is refused.
        // Deleting an entity with no id also fails; the single row remains.
        assertFalse(db.save(user));
        assertFalse(db.delete(new UserEntity()));
        assertEquals(1, db.search(UserEntity.class).size());
    }

    @Test
    public void listsAllUsersAndNewestFirst() {
        assertTrue(db.search(UserEntity.class).isEmpty());
        assertTrue(db.saveAll(Arrays.asList(user("1", "甲", "1"), user("2", "乙", "2"), user("3", "丙", "1"))));

        List<UserEntity> all = db.search(UserEntity.class);
        // Rows inserted in one saveAll get ids 1, 2, 3 in list order; search returns them
        // ascending and searchDesc descending.
        assertEquals(Arrays.asList(1, 2, 3), ids(all));
        assertEquals("乙", all.get(1).getName());
        assertEquals(Arrays.asList(3, 2, 1), ids(db.searchDesc(UserEntity.class)));
    }

    @Test
    public void findsUsersByColumn() {
        db.saveAll(Arrays.asList(user("1", "甲", "1"), user("2", "乙", "2"), user("3", "丙", "1")));

        // Criteria name the column with a capital first letter ("Sex", "Mobile", "Name") and match
        // by equality; no match gives an empty list.
        assertEquals(Arrays.asList(1, 3), ids(db.searchCriteria(UserEntity.class, "Sex", "1")));
        assertEquals("乙", db.searchCriteria(UserEntity.class, "Mobile", "2").get(0).getName());
        assertTrue(db.searchCriteria(UserEntity.class, "Name", "丁").isEmpty());
    }

    @Test
    public void updatesUserWholeOrOnlyNamedFields() {
        UserEntity user = user("13800000001", "王建国", "1");
        db.save(user);

        user.setName("王建军");
        user.setMobile("13800000009");
        assertTrue(db.update(user));
        UserEntity found = (UserEntity) db.searchOne(UserEntity.class, user.getId());
        assertEquals("王建军", found.getName());
        assertEquals("13800000009", found.getMobile());

        user.setName("王小军");
        user.setMobile("13800000005");
        // With a column name given, only that column is written: Name changes while Mobile keeps
        // the earlier "13800000009".
        assertTrue(db.update(user, "Name"));
        found = (UserEntity) db.searchOne(UserEntity.class, user.getId());
        assertEquals("王小军", found.getName());
        assertEquals("13800000009", found.getMobile());

        UserEntity unsaved = user("2", "李红梅", "2");
        // Updating a user that was never saved still succeeds and adds it as a second row.
        assertTrue(db.update(unsaved));
        assertEquals(2, db.search(UserEntity.class).size());
    }

    @Test
    public void deletesUserAndAllMatchingCriteria() {
        UserEntity first = user("1", "甲", "1");
        db.saveAll(Arrays.asList(first, user("2", "乙", "2"), user("3", "丙", "2"), user("4", "丁", "1")));

        assertTrue(db.delete(first));
        assertNull(db.searchOne(UserEntity.class, first.getId()));
        // deleteCriteria removes every row with Sex "2", which with the first user deleted leaves
        // only id 4.
        assertTrue(db.deleteCriteria(UserEntity.class, "Sex", "2"));
        assertEquals(Arrays.asList(4), ids(db.search(UserEntity.class)));
    }

    @Test
    public void dropsTheTableAndSavesStartItAgain() {
        db.saveAll(Arrays.asList(user("1", "甲", "1"), user("2", "乙", "2")));

        assertTrue(db.drop(UserEntity.class));
        assertTrue(db.search(UserEntity.class).isEmpty());
        UserEntity user = user("3", "丙", "1");
        assertTrue(db.save(user));
        // After drop the next save starts the ids again at 1, so the table comes back empty.
        assertEquals(Integer.valueOf(1), user.getId());
    }

    @Test
    public void newerAppVersionKeepsSavedUsersAsTheyWere() throws Exception {
        db.saveAll(Arrays.asList(user("1", "甲", "2"), user("2", "乙", "1")));

        // Raises the installed versionCode in Robolectric's package info, so the reopened helper
        // sees a newer app version than the one that created the database.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode++;
        db = reopen();

        List<UserEntity> kept = db.search(UserEntity.class);
        // Ids, names and sexes of both rows come back unchanged after the version change.
        assertEquals(Arrays.asList(1, 2), ids(kept));
        assertEquals("甲", kept.get(0).getName());
        assertEquals("2", kept.get(0).getSex());
        assertEquals("1", kept.get(1).getSex());
    }
}
