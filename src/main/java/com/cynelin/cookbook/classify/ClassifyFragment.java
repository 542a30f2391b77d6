/*
 * Shows a two-level category picker: a RecyclerView of top-level categories and a GridView of the
 * children of the checked one. initView builds both views and adapters, then loadClassifies fills
 * them. It first shows any list cached under "CLASSIFY_LIST", marking item 0 checked and showing
 * its children in the grid. It then requests fresh data, and a non-error response replaces both
 * views and is saved back to the cache. getInstance hands out one shared fragment held in a static
 * field.
 */
package com.cynelin.cookbook.classify;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.solrovia.commonlib.base.BaseMainFragment;
import com.cynelin.net.http.error.ApiError;
import com.cynelin.net.callback.ResponseCallback;
import com.cynelin.net.utils.ResponseUtils;
import com.cynelin.cookbook.R;
import com.cynelin.cookbook.bean.Responses.CategoryResponse;
import com.cynelin.cookbook.classify.model.ClassifyItem;
import com.cynelin.cookbook.classify.model.ClassifyResult;
import com.cynelin.cookbook.classify.adapter.Classify1Adapter;
import com.cynelin.cookbook.classify.adapter.ClassifyGridAdapter;
import com.cynelin.cookbook.classify.request.ClassifyRequest;
import com.cynelin.cookbook.db.CacheManager;

import java.util.List;

public class ClassifyFragment extends BaseMainFragment implements View.OnClickListener {

    /**
     * Created lazily by getInstance; every later call returns this same object.
     */
    private static BaseMainFragment instance;
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Classify1Adapter classifyAdapter;
    private GridView gridView;
    private ClassifyGridAdapter gridAdapter;

    public static BaseMainFragment getInstance() {
        if (instance == null) {
            instance = new ClassifyFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.classify_fragment;
    }

    @Override
    public void initView(View view) {
        // Order matters: loadClassifies writes to classifyAdapter and gridAdapter, which initViews
        // creates, so running it first would hit null adapters.
        initViews();
        loadClassifies();
    }

    private void initViews() {
        context = getActivity();
        recyclerView = rootView.findViewById(R.id.recyclerview1);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The fragment passes itself, a View.OnClickListener, to the category adapter.
        classifyAdapter = new Classify1Adapter(context, this);
        recyclerView.setAdapter(classifyAdapter);
        gridView = rootView.findViewById(R.id.grid_view);
        gridAdapter = new ClassifyGridAdapter(context);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * The grid only ever shows the children of one top-level item.
     */
    public void showClassifies(final List<ClassifyItem> items) {
        gridAdapter.setItems(items);
    }

    public void loadClassifies() {
        // The cache is read first so a list appears before the network replies; a null or empty
        // cached list leaves both views untouched.
        List<ClassifyItem> cacheClassifies = CacheManager.getInstance().getList("CLASSIFY_LIST", ClassifyItem.class);
        if (cacheClassifies != null && cacheClassifies.size() > 0) {
            // Checking item 0 and showing its children keeps the list's selection and the grid in
            // step.
            cacheClassifies.get(0).setChecked(true);
            showClassifies(cacheClassifies.get(0).getChilds());
            classifyAdapter.updateItems(cacheClassifies);
        }
        ClassifyRequest request = new ClassifyRequest();
        request.execute(new ResponseCallback<CategoryResponse>() {
            @Override
            public void onSuccess(CategoryResponse response) {
                // On an error response the cached display stays as it was.
                if (!ResponseUtils.isError(response)) {
                    ClassifyResult result = response.getResult();
                    List<ClassifyItem> categories = result.getChilds();
                    if (categories != null && categories.size() > 0) {
                        categories.get(0).setChecked(true);
                        showClassifies(categories.get(0).getChilds());
                    }
                    // Runs whatever categories holds; only a non-empty list changes the grid
                    // above.
                    classifyAdapter.updateItems(categories);
                    // The next loadClassifies reads this list back from the cache and shows it at
                    // once.
                    CacheManager.getInstance().saveList("CLASSIFY_LIST", result.getChilds());
                }
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
