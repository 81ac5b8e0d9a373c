/*
 * Shows a vertical list of course groups for one product type passed in the fragment arguments.
 * onCreate reads the parcelable product type. onCreateView reuses or inflates the root view and
 * builds a fresh adapter with an empty group list and a ProductItemListener. When a product type
 * is present, it also posts a JSON request keyed by that type's id, and a ResponseHandler wrapping
 * a DeviceEventRouter bound to this fragment receives the response.
 */
package com.calvetec.hohempro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ble.ui.PageLayoutFragment;

import app.config.ConfigHolder;
import app.config.ResponseHandler;
import catalog.CourseGroupAdapter;
import app.device.DeviceEventRouter;
import app.http.ApiClient;

import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.entity.ProductTypeEntity;
import com.calvetec.hohempro.http.bean.RequestMethod;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListFragment extends PageLayoutFragment {

    public ProductTypeEntity productType;
    public View rootView;
    public RecyclerView recyclerView;
    public CourseGroupAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取到传递的参数
        Bundle arguments = getArguments();
        // Without arguments productType stays null, so onCreateView shows an empty list and sends
        // no request.
        if(arguments != null)
        {
            productType = arguments.getParcelable("productTypeEntity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view recreations. If it is still attached to an old
        // parent it must be detached first, or adding it to the new container throws.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_product_list, null);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        recyclerView = rootView.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // A new adapter is made on every onCreateView call, replacing the previous one in the
        // field along with its groups.
        CourseGroupAdapter adapter = new CourseGroupAdapter();
        adapter.groups = new ArrayList<>();
        this.adapter = adapter;

        adapter.listener = new ProductItemListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        if(productType != null)
        {
            // The adapter gets the product type before the request goes out, so the type is
            // already set whenever the response is handled.
            adapter.productType = productType;
            String productId = productType.getId();
            DeviceEventRouter router = new DeviceEventRouter(this,3);
            ConfigHolder holder = new ConfigHolder();
            holder.config = router;
            String url = LegacyApi.PRODUCT_LIST_URL;
            JSONObject params = new JSONObject();
            try {
                // If put throws, the exception is only printed and the request is still sent
                // without the id.
                params.put("productId", productId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiClient.getInstance().request(RequestMethod.POST_JSON, url, params, new ResponseHandler(holder, 6));
            productType.toString();
        }

        return rootView;
    }
}
