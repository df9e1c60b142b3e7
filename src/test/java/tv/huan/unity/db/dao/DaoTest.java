package tv.huan.unity.db.dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tv.huan.unity.App;
import tv.huan.unity.db.table.DetailsHistoryTable;
import tv.huan.unity.entity.MessBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private static MessBody message(String name) {
        MessBody body = new MessBody();
        body.setMsgType(MessBody.MESS_TYPE_INTERACT);
        body.setBusinessName(name);
        return body;
    }

    @Test
    public void messagesAreListedMarkedReadAndDeletedAndTheHistoryKeepsOneRowPerContent() {
        // The DAOs are singletons: their database outlives a test.
        MessageListDAO messages = MessageListDAO.getInstance(App.getContext());
        messages.deleteAll();
        messages.addMessageToDB(message("First"));
        messages.addMessageToDB(message("Second"));
        List<MessBody> list = messages.getMessageList();
        assertEquals("Second", list.get(0).getBusinessName());
        MessBody first = list.get(1);
        first.setOpen(true);
        assertEquals(1, messages.update(first));
        assertEquals(1, messages.delById(list.get(0).getDbId()));
        list = messages.getMessageList();
        assertEquals(1, list.size());
        assertEquals("First", list.get(0).getBusinessName());
        assertTrue(list.get(0).isOpen());
        messages.deleteAll();
        assertNull(messages.getMessageList());

        DetailsHistoryDao history = DetailsHistoryDao.getInstance(App.getContext());
        history.deleteAll();
        history.addHistoryToDB("v1", "Title", "pic", "poster", 1, 1, "", "url1");
        history.addHistoryToDB("v2", "Other", "pic2", "poster2", 1, 1, "", "url2");
        history.addHistoryToDB("v1", "Title again", "pic", "", 1, 1, "", "url3");
        List<DetailsHistoryTable> rows = history.getOrderHistoryList();
        assertEquals(2, rows.size());
        DetailsHistoryTable v1 = rows.get(1);
        assertEquals("v1", v1.getContentId());
        assertEquals("Title again", v1.getTitle());
        assertEquals("poster", v1.getPoster());
    }
}
