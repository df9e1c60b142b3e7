package tv.huan.unity.api.net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.content.ContentServer;
import tv.huan.unity.api.Answer;
import tv.huan.unity.api.bean.hotlist.Hotlist;
import tv.huan.unity.api.bean.request.Device;
import tv.huan.unity.api.bean.request.Param;
import tv.huan.unity.api.bean.request.User;
import tv.huan.unity.api.bean.response.Category;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.tools.Constant;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilTest {

    @Test
    public void anHttpErrorAndATransportFailureBringTheCallsFixedText() throws Exception {
        User user = new User();
        Device device = new Device();
        Param page = new Param(0, 20);
        ContentServer server = ContentServer.start(Constant.DEFAULT_URL);
        try {
            // A module the server doesn't have answers HTTP 404.
            Answer<ResponseEntity<List<Hotlist>>> noModule = new Answer<>();
            RetrofitUtil.fetchHotList("hotlist", "list", user, device, page, noModule);
            assertEquals("1 热播榜获取失败", noModule.failure());
        } finally {
            server.stop();
        }
        Answer<ResponseEntity<List<Category>>> categories = new Answer<>();
        RetrofitUtil.fetchCategories("categories", "list", user, device, page, categories);
        assertEquals("1 获取分类失败", categories.failure());
    }
}
