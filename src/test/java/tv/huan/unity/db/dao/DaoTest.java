/*
 * Checks that the details history keeps one row per content id. A second add of v1 replaces its
 * title but keeps the earlier poster, since the new poster is empty.
 */
package tv.huan.unity.db.dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.db.table.DetailsHistoryTable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void theHistoryKeepsOneRowPerContentAndItsStoredPosterWhenTheNewOneIsEmpty() {
        // The DAO is a singleton: its database outlives a test.
        DetailsHistoryDao history = DetailsHistoryDao.getInstance(App.getContext());
        // Starting from an empty table makes the row count below exact.
        history.deleteAll();
        history.addHistoryToDB("v1", "Title", "pic", "poster", 1, 1, "", "url1");
        history.addHistoryToDB("v2", "Other", "pic2", "poster2", 1, 1, "", "url2");
        history.addHistoryToDB("v1", "Title again", "pic", "", 1, 1, "", "url3");
        List<DetailsHistoryTable> rows = history.getOrderHistoryList();
        assertEquals(2, rows.size());
        // In the ordered list the re-added v1 comes second, after v2.
        DetailsHistoryTable v1 = rows.get(1);
        assertEquals("v1", v1.getContentId());
        assertEquals("Title again", v1.getTitle());
        assertEquals("poster", v1.getPoster());
    }
}
