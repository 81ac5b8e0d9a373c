/*
 * Release screen for a recorded video: it shows a thumbnail of the path from the "videoPath" extra
 * and sets up category and type tag layouts with label adapters. On each resume it requests a type
 * list through ProductTypeRequester and a tag list through ApiClient. Results come back through
 * the callbacks, with showTypes filling the type tags. Tapping the thumbnail opens
 * LookVideoActivity on the same path.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.google.android.gms.internal.measurement.LegacyApi;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.utils.ThumbnailCacheHolder;
import com.calvetec.hohempro.baselib.utils.ThumbnailLoadTask;
import com.calvetec.hohempro.baselib.view.PubToolBar;
import com.calvetec.hohempro.entity.ProductTypeEntity;
import com.calvetec.hohempro.http.bean.RequestMethod;
import com.calvetec.hohempro.view.FlowTagLayout;

import app.cache.BitmapLruCache;
import app.config.DataCallback;
import app.config.ProductTypeCallback;
import app.config.ProductTypeRequester;
import app.config.ResponseHandler;
import app.config.ResultHolder;
import debug.DebugLog;
import app.http.ApiClient;
import app.http2.HttpParams;
import app.nav.GlideUtils;
import app.ui.list.LabelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReleaseActivity extends BaseActivity implements View.OnClickListener, ProductTypeCallback, DataCallback {


    public PubToolBar toolBar;
    public String videoPath = "";
    public ImageView videoThumb;
    public LabelAdapter categoryAdapter = null;
    public LabelAdapter typeAdapter = null;
    public final ArrayList<ProductTypeEntity> selectedTypes;

    //获取分类信息
    public ProductTypeRequester typePresenter;
    /**
     * Holder whose loading flag guards the tag-list request and whose callback is this activity.
     */
    public ResultHolder typeRequest;
    public FlowTagLayout categoryTags;
    public FlowTagLayout typeTags;

    public ReleaseActivity() {
        new ArrayList<>();
        selectedTypes = new ArrayList<>();
    }

    @Override
    public final int getLayoutId() {
        return 2131558482;
    }

    @Override
    public final void initView() {
        super.initView();

        videoPath = getIntent().getStringExtra("videoPath");
        toolBar = findViewById(R.id.toolBar);

        EditText productName = findViewById(R.id.productName);
        videoThumb = findViewById(R.id.videoThumb);
        videoThumb.setOnClickListener(this);

        categoryTags = findViewById(R.id.categoryTags);
        typeTags = findViewById(R.id.typeTags);

        // lazily create the shared thumbnail cache, sized to a quarter of the max heap
        if (ThumbnailCacheHolder.instance == null) {
            synchronized (ThumbnailCacheHolder.class) {
                if (ThumbnailCacheHolder.instance == null) {
                    ThumbnailCacheHolder newHolder = new ThumbnailCacheHolder();
                    // With a 256 MiB max heap (268435456 bytes) the limit becomes 67108864.
                    int maxSize = (int) Runtime.getRuntime().maxMemory() / 4;
                    newHolder.cache = new BitmapLruCache(maxSize);
                    ThumbnailCacheHolder.instance = newHolder;
                }
            }
        }
        ThumbnailCacheHolder holder = ThumbnailCacheHolder.instance;
        String path = videoPath;
        ImageView thumbView = videoThumb;
        LruCache cache = holder.cache;
        // A cached bitmap is shown at once; on a miss ThumbnailLoadTask runs with the shared
        // holder, the view and the path as the key.
        if ((Bitmap) cache.get(path) == null) {
            new ThumbnailLoadTask(holder, thumbView, path).execute(new String[]{path});
        } else {
            thumbView.setImageBitmap((Bitmap) cache.get(path));
        }

        toolBar.setVisibilityTextRight(View.VISIBLE);
        toolBar.setTextRight(2131952496);
        toolBar.setTextTitle(2131952496);

        // Type 0 is the category adapter and type 1 the type adapter; showTypes switches on this
        // value.
        categoryAdapter = new LabelAdapter(currentActivity, 0);
        typeAdapter = new LabelAdapter(currentActivity, 1);

        typeTags.setTagCheckedMode(2);
        typeTags.setAdapter(typeAdapter);

        categoryTags.setTagCheckedMode(2);
        categoryTags.setAdapter(categoryAdapter);

        // Category tag selections are routed through a CameraActionDispatcher built with this
        // activity.
        categoryTags.setOnTagSelectListener(new CameraActionDispatcher(this, 21));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.videoThumb) {
            Intent intent = new Intent(this, LookVideoActivity.class);
            // Passes the same path so the player opens the video whose thumbnail was tapped.
            intent.putExtra("videoPath", this.videoPath);

            GlideUtils.getInstanceUnsafe();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A new requester and holder are made on every resume, so both lists are fetched again
        // each time the screen returns; the fresh holder starts with loading false.
        typePresenter = new ProductTypeRequester(this);
        ResultHolder rs = new ResultHolder();
        rs.loading = false;
        rs.callback = this;
        typeRequest = rs;

        HttpParams params = new HttpParams();
        // The same empty params object is used for both requests.
        typePresenter.request(params, LegacyApi.RELEASE_TYPE_LIST_URL);
        ResultHolder rp = typeRequest;
        String url = LegacyApi.RELEASE_TAG_LIST_URL;
        if (rp.loading) {
            return;
        }

        // loading is set before posting so a repeat call while it is true returns early.
        rp.loading = true;

        ApiClient.getInstance().request(
                RequestMethod.GET,
                url,
                params,
                new ResponseHandler(rp, 2)
        );
    }


    @Override
    public final void onError(String message) {

    }

    @Override
    public final void showTypes(List types) {
        // The loop only logs; each item is cast to ProductTypeEntity.
        for (int i = 0; i < types.size(); i++) {
            DebugLog.log();
            ((ProductTypeEntity) types.get(i)).toString();
        }
        LabelAdapter adapter = typeAdapter;
        ArrayList data = adapter.items;
        // Both branches append and refresh alike. Data is cleared first, so each call replaces
        // what is there.
        data.clear();
        switch (adapter.type) {
            case 0:
                {
                    data.addAll(types);
                    adapter.notifyDataSetChanged();
                    break;
                }
            default:
                {
                    data.addAll(types);
                    adapter.notifyDataSetChanged();
                    break;
                }
        }
        typeAdapter.notifyDataSetChanged();
    }

}
