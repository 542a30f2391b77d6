/*
 * Exercises the request classes against the server started in setUp, and the cache on disk. send
 * turns each asynchronous request into a blocking call by collecting whatever the callback
 * delivers. One test checks the category tree and the paged recipe search. Another checks that a
 * missing recipe and an unreachable host both count as errors. The last checks that a saved list
 * can be read back through a new CacheManager.
 */
package com.cynelin.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.cynelin.cookbook.bean.Responses.CategoryResponse;
import com.cynelin.cookbook.bean.response.ApiResponse;
import com.cynelin.cookbook.classify.model.ClassifyItem;
import com.cynelin.cookbook.classify.request.ClassifyRequest;
import com.cynelin.cookbook.db.CacheManager;
import com.cynelin.cookbook.detail.model.CollectionItem;
import com.cynelin.cookbook.detail.request.DetailRequest;
import com.cynelin.cookbook.home.model.RecipeItem;
import com.cynelin.cookbook.home.model.RecipeListResult;
import com.cynelin.cookbook.home.request.RecipeListRequest;
import com.cynelin.net.callback.ResponseCallback;
import com.cynelin.net.data.response.newsapi.BaseResponse;
import com.cynelin.net.http.BaseRequest;
import com.cynelin.net.http.error.ApiError;
import com.cynelin.net.utils.ResponseUtils;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every request has a server to reach.
        TestSupport.startServer();
    }

    /** The response, or the ApiError given to onError. */
    @SuppressWarnings("unchecked")
    private static <T extends BaseResponse<?>, R> R send(BaseRequest<T> request) throws Exception {
        // Collects whichever callback fires; the first entry is the result returned.
        List<Object> out = new ArrayList<>();
        request.execute(new ResponseCallback<T>() {
            public void onSuccess(T response) {
                out.add(response);
            }

            public void onError(ApiError error) {
                out.add(error);
            }
        });
        // Blocks until one of the callbacks has added something.
        TestSupport.waitFor(() -> !out.isEmpty());
        // The unchecked cast lets the caller choose the type. If an ApiError comes back where a
        // response was expected, the caller's assignment fails with ClassCastException.
        return (R) out.get(0);
    }

    @Test
    public void categoryTreeAndRecipeSearch() throws Exception {
        CategoryResponse tree = send(new ClassifyRequest());
        assertFalse(ResponseUtils.isError(tree));
        List<ClassifyItem> groups = tree.getResult().getChilds();
        assertEquals(3, groups.size());
        ClassifyItem cuisine = groups.get(1);
        assertEquals("0010001003", cuisine.getCategoryInfo().getCtgId());
        assertEquals("川菜", cuisine.getChilds().get(2).getCategoryInfo().getName());

        // Category 0010001014 has 12 recipes, 10 on page 1 and 2 on page 2, so page 2 reports
        // curPage 2 and getTotal returns 2.
        RecipeListResult page1 = ((ApiResponse) send(new RecipeListRequest(1, "0010001014", ""))).getResult();
        RecipeListResult page2 = ((ApiResponse) send(new RecipeListRequest(2, "0010001014", ""))).getResult();
        assertEquals(10, page1.getList().size());
        assertEquals(2, page2.getList().size());
        assertEquals(2, page2.getCurPage());
        assertEquals(2, page2.getTotal());
        // Different first ids show that page 2 is not page 1 again.
        assertFalse(page1.getList().get(0).getMenuId().equals(page2.getList().get(0).getMenuId()));

        // With an empty category and a keyword, the list holds only recipes whose names contain
        // the keyword: five of them.
        List<RecipeItem> eggs = ((ApiResponse) send(new RecipeListRequest(1, "", "鸡蛋"))).getResult().getList();
        assertEquals(5, eggs.size());
        for (RecipeItem item : eggs) {
            assertTrue(item.getName().contains("鸡蛋"));
        }
    }

    @Test
    public void unknownRecipeAndDeadServerAreErrors() throws Exception {
        assertFalse(ResponseUtils.isError((BaseResponse<?>) send(new DetailRequest("1001"))));
        BaseResponse<?> missing = send(new DetailRequest("9999"));
        // A missing recipe comes back as a response with code 404, not as an ApiError, and isError
        // counts it as an error, as it does null.
        assertEquals(404, missing.getCode());
        assertTrue(ResponseUtils.isError(missing));
        assertTrue(ResponseUtils.isError(null));

        int port;
        // Port 0 asks the system for a free port; closing the socket leaves nothing listening
        // there, so the request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BaseRequest.setBaseUrl("http://127.0.0.1:" + port + "/");
        try {
            assertTrue(send(new ClassifyRequest()) instanceof ApiError);
        } finally {
            // Restored in finally, so a failed assertion doesn't leave later requests aimed at the
            // dead port.
            BaseRequest.setBaseUrl(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        }
    }

    @Test
    public void savedListReadsBackFromNewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        CollectionItem item = new CollectionItem();
        item.setMenuId("1001");
        item.setName("name");
        // Written through the shared instance and read through a new one, so the read cannot rely
        // on the writing instance's own state.
        CacheManager.getInstance().saveList("HISTORY_LIST", Collections.singletonList(item));
        List<CollectionItem> read = new CacheManager(context).getList("HISTORY_LIST", CollectionItem.class);
        assertEquals(1, read.size());
        assertEquals("1001", read.get(0).getMenuId());
        assertEquals("name", read.get(0).getName());
        // A key not written in this test reads back as null, not as an empty list.
        assertNull(new CacheManager(context).getList("COLLECTION_LIST", CollectionItem.class));
    }
}
