package selection;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.app.main.preferences.AppPreferencesActivity;
import com.calvetec.app.main.preferences.ClearCacheListener;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.OnlineServiceActivity;
import com.calvetec.hohempro.baselib.utils.FileUtils;
import com.calvetec.hohempro.view.DialogButtonListener;
import com.calvetec.hohempro.view.PermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.callback.ResultCallback;
import app.device.DialogResultListener;
import app.device.ui.DeviceListFragment;
import app.device.ui.ProductInfoFragment;
import ui.click.OnItemClickListener;

/**
 * One callback object for several screens; kind says which role it plays, target is the screen
 * and view the second object that role needs:
 * 21 flash popup of the camera (CameraActivity, the clicked flash button; the popup reads both),
 * 23 Bluetooth permission answer of the connection help (help-screen holder, the help activity),
 * 24 product click in the device list (DeviceListFragment, its product list),
 * 25 clear-cache dialog answer (AppPreferencesActivity, ClearCacheListener),
 * 26 file chooser dialog of the online service page (OnlineServiceActivity, FileChooserParams).
 * A method called for a kind that does not use it fails on the cast of target.
 */
public final class FlashSelectionTarget implements ResultCallback, OnItemClickListener, DialogResultListener,
        DialogButtonListener {
    /** Request codes OnlineServiceActivity answers in onActivityResult. */
    public static final int REQUEST_PICK_FILE = 128;
    public static final int REQUEST_CAPTURE = 129;

    public final int kind;
    public final Object target;
    public final Object view;

    public FlashSelectionTarget(int kind, Object target, Object view) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    /**
     * Kind 23: once the Bluetooth permissions are granted the help screen hands over to the
     * connection screen and closes; a refusal leaves it open.
     */
    @Override
    public void onResult(ArrayList permissions, boolean allGranted) {
        Activity helpActivity = (Activity) view;
        if (allGranted) {
            PermissionManager.startBleConnect(helpActivity);
            helpActivity.finish();
        }
    }

    /**
     * Kind 24: the clicked product opens its description page in place of the list, with the same
     * holder for the back and connect buttons; back returns to the list.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View clicked, int position) {
        DeviceListFragment listFragment = (DeviceListFragment) target;
        List<?> products = (List<?>) view;
        if (position < 0 || position >= products.size()) {
            return;
        }
        View listView = listFragment.getView();
        if (listView == null || !(listView.getParent() instanceof ViewGroup)) {
            return;
        }
        ProductInfoFragment infoFragment = new ProductInfoFragment();
        infoFragment.setViewModel(listFragment.getViewModel());
        infoFragment.setCenterAdapter(String.valueOf(products.get(position)));
        listFragment.getParentFragmentManager().beginTransaction()
                .replace(((ViewGroup) listView.getParent()).getId(), infoFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Kind 25: confirming empties the app's caches and shows the size left; cancelling keeps them.
     */
    @Override
    public void onResult(Dialog dialog, boolean confirmed) {
        AppPreferencesActivity activity = (AppPreferencesActivity) target;
        ClearCacheListener listener = (ClearCacheListener) view;
        if (confirmed) {
            FileUtils.clearCache(activity);
            listener.viewModel.cacheSize.postValue(FileUtils.getCacheSize(activity, null));
        }
    }

    /**
     * Kind 26: "picture" picks an existing file of the accepted type, "photo" captures a new one
     * with the camera into a file the activity keeps for its result. When no app can take the
     * request the page's chooser is answered with nothing.
     */
    @Override
    public void onButtonClick(View clicked) {
        OnlineServiceActivity activity = (OnlineServiceActivity) target;
        WebChromeClient.FileChooserParams params = (WebChromeClient.FileChooserParams) view;
        int id = clicked.getId();
        try {
            if (id == R.id.btn_picture) {
                activity.startActivityForResult(params.createIntent(), REQUEST_PICK_FILE);
            } else if (id == R.id.btn_photo) {
                String acceptType = acceptType(params);
                File file = activity.createMediaFile(acceptType);
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                Intent intent = new Intent("video/*".equals(acceptType)
                        ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
                Uri output = Build.VERSION.SDK_INT >= 24
                        ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                        : Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.cameraFile = file;
                activity.startActivityForResult(intent, REQUEST_CAPTURE);
            }
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            activity.cameraFile = null;
            activity.deliverFileChooserResult(null);
        }
    }

    /** The first type the page accepts, "image/*" when it names none. */
    private static String acceptType(WebChromeClient.FileChooserParams params) {
        String[] types = params.getAcceptTypes();
        if (types != null) {
            for (String type : types) {
                if (type != null && !type.isEmpty()) {
                    return type;
                }
            }
        }
        return "image/*";
    }
}
