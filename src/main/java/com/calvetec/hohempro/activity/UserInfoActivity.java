/*
 * Shows and edits the user's profile. It binds a UserInfoEntity into the name, introduction,
 * gender, country and avatar views, and offers a bottom menu for choosing an avatar by camera or
 * album, a gender picker dialog and a country dialog. The country-list and user-info requests are
 * sent only on the first onResume, and user data arrives through onUserInfo or an EventBus event,
 * both of which end in bindUserInfo. Camera output is written to a file under the app's external
 * "crop" directory. startCrop then passes that URI to a system crop activity whose output goes to
 * a second file in the same directory. Results come back through the three launchers registered in
 * initView.
 */
package com.calvetec.hohempro.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.RequestPresenter;
import androidx.core.content.FileProvider;

import com.google.android.gms.internal.measurement.LegacyApi;
import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.baselib.view.PubToolBar;
import com.calvetec.hohempro.entity.CountryEntity;
import com.calvetec.hohempro.entity.UserInfoEntity;
import com.calvetec.hohempro.http.bean.RequestMethod;
import com.calvetec.hohempro.view.CountrySelectDialog;
import com.calvetec.hohempro.baselib.view.RoundImageView;

import app.http.ApiClient;
import app.dialog.PermissionRequestDialog;
import app.nav.GlideUtils;
import app.nav.PickerButtonListener;
import app.nav.PickerDialogState;
import app.nav.PickerValueListener;
import app.nav.ToastHelper;
import debug.DebugLog;
import app.di.NtpTimeBase;
import app.config.ItemsCallback;
import app.config.ListCallbackWrapper;
import app.config.ResponseHandler;
import app.config.ResultCallback;
import app.config.UserAvatarView;
import app.config.UserInfoCallback;
import app.config.UserNameView;
import app.http2.HttpParams;
import math.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, ResultCallback, UserAvatarView, UserNameView, ItemsCallback, UserInfoCallback {


    public RelativeLayout bottomMenuLayout;
    public TextView takePhotoItem;
    public TextView pickAlbumItem;
    public TextView cancelItem;
    public EditText nameEdit;

    public PubToolBar toolBar;

    public RoundImageView avatarImage;

    public EditText phoneEdit;

    /**
     * genderIndex is an index into genderOptions. bindUserInfo sets it from getSex(), and the
     * gender picker opens at this value.
     */
    public int genderIndex;
    /**
     * initView replaces this with a string-array resource. bindUserInfo indexes the array with the
     * sex value, so that value must be inside the array's bounds.
     */
    public String[] genderOptions = new String[2];


    public CountrySelectDialog countryAdapter = null;
    public androidx.activity.result.ActivityResultLauncher takePhotoLauncher;
    public androidx.activity.result.ActivityResultLauncher pickImageLauncher;
    public androidx.activity.result.ActivityResultLauncher cropLauncher;

    public final ArrayList selectedList = new ArrayList<>();

    /**
     * countryList is handed to CountrySelectDialog when that dialog is built in initView.
     */
    public final ArrayList countryList = new ArrayList<>();

    /**
     * avatarUrl holds the avatar URL last bound from the server data.
     */
    public String avatarUrl = "";
    public String pendingAvatarUrl = "";
    /** Path of the image being uploaded as the new avatar (the crop file, or its recompressed copy). */
    public String tempFileName = "";

    /**
     * The camera writes its capture to cameraImageUri, and startCrop reads its source from it, so
     * startCamera must run first.
     */
    public Uri cameraImageUri;
    /**
     * startCrop sets cropImageUri and cropFilePath to the file the crop activity writes into.
     */
    public Uri cropImageUri;
    public String cropFilePath = "";

    public TextView nickNameText;
    public int memberLevel;

    /**
     * While initTask is null, onResume has not yet sent its one-time requests.
     */
    public RequestPresenter initTask = null;
    public RequestPresenter countryTask;
    public RequestPresenter pendingTask = null;
    public String countryCodee = null;
    public TextView  genderText;


    @Override
    public final void showMessage(String str) {
        ToastHelper.getInstance().showToast(currentActivity, str);
    }

    @Override
    public final int getLayoutId() {
        return 2131558500;
    }

    @Override
    public final void initView() {
        super.initView();

        //toolBar
        toolBar = findViewById(2131363322);

        RelativeLayout nickNameLayout = findViewById(2131363336);
        avatarImage = findViewById(2131362909);

        TextView countryLabel = findViewById(2131363211);

        nameEdit = findViewById(2131362372);
        RelativeLayout genderLayout = findViewById(2131363573);
        genderText = findViewById(2131364071);
        RelativeLayout countryLayout = findViewById(2131363408);
        nickNameText = findViewById(2131363940);

        TextView introLabel = findViewById(2131363985);
        phoneEdit = findViewById(2131362371);


        findViewById(2131362909).setOnClickListener(this);
        findViewById(2131363573).setOnClickListener(this);
        countryLayout.setOnClickListener(this);

        bottomMenuLayout = findViewById(2131363565);
        takePhotoItem = findViewById(2131363922);
        pickAlbumItem = findViewById(2131364034);
        cancelItem = findViewById(2131363923);


        takePhotoItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);
        pickAlbumItem.setOnClickListener(this);


        // registerForActivityResult must be called before the activity is STARTED. Each launcher
        // gets a callback with its own code: 0 for camera, 1 for album and 2 for crop, so results
        // can be told apart.
        takePhotoLauncher = (androidx.activity.result.ActivityResultLauncher) registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new UserInfoActivityResultCallback(this, 0));
        pickImageLauncher = (androidx.activity.result.ActivityResultLauncher) registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new UserInfoActivityResultCallback(this, 1));
        cropLauncher = (androidx.activity.result.ActivityResultLauncher) registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new UserInfoActivityResultCallback(this, 2));

        // The second entry of the array labels the album item, so the array needs at least two
        // entries.
        String[] pickerMenu = currentActivity.getResources().getStringArray(2130903052);
        pickAlbumItem.setText(pickerMenu[1]);


        countryAdapter = new CountrySelectDialog(currentActivity, countryList, new CameraActionDispatcher(this, 25));

        genderOptions = currentActivity.getResources().getStringArray(2130903055);


        toolBar.setTextTitle(2131952687);
        toolBar.setTextRight(2131952530);
        toolBar.setVisibilityTextRight(View.VISIBLE);
        toolBar.setPubToolBarLister(new DataHost(this, 1));
    }

    @Override
    public final void onGetMessage(List list) {
        super.onGetMessage(list);
    }

    @Override
    public final void onItemsLoaded(List list) {
        // This loop only logs. The toString() result is discarded.
        for (int i = 0; i < list.size(); i++) {
            DebugLog.log();
            ((CountryEntity) list.get(i)).toString();
        }
        // Clearing before addAll replaces the dialog's countries instead of appending to them.
        List items = countryAdapter.countries;
        items.clear();
        items.addAll(list);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // initTask is assigned at once, so this block runs only on the first onResume of this
        // instance, and later resumes do not refetch.
        if (initTask == null) {
            initTask = new RequestPresenter(this, 14);
            countryTask = new RequestPresenter(this, 12);
            pendingTask = new RequestPresenter(this, 11);
            String countryListUrl = LegacyApi.COUNTRY_LIST_URL;
            String userInfoUrl = LegacyApi.USER_INFO_URL;
            ListCallbackWrapper b = new ListCallbackWrapper(this);
            HttpParams c = new HttpParams();
            // loading is set before the request is sent, which marks this wrapper as busy while
            // the call is in flight.
            if (!b.loading) {
                b.loading = true;
                ApiClient.getInstance().request(RequestMethod.GET, countryListUrl, c, new ResponseHandler(b, 1));
            }

            // This second presenter (code 15) sends the user-info GET, with response handler code
            // 16.
            RequestPresenter countryFetcher = new RequestPresenter(this, 15);
            HttpParams paramsSecondary = new HttpParams();
            if (!countryFetcher.inFlight) {
                countryFetcher.inFlight = true;
                ApiClient.getInstance().request(RequestMethod.GET, userInfoUrl, paramsSecondary, new ResponseHandler(countryFetcher, 16));
            }
        }
    }

    @Override
    public final void onUserInfo(UserInfoEntity userInfo) {
        bindUserInfo(userInfo);
    }

    public final void hideMenu() {
        // The items are disabled first so that taps during the 400 ms slide-out do nothing. The
        // avatar branch enables them again when the menu is shown.
        takePhotoItem.setEnabled(false);
        cancelItem.setEnabled(false);
        pickAlbumItem.setEnabled(false);
        Animation hideAnim = new TranslateAnimation(
                1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        hideAnim.setDuration(400L);
        bottomMenuLayout.setVisibility(8);
        bottomMenuLayout.startAnimation(hideAnim);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 2131362909) {
            selectedList.clear();
            // 0 is View.VISIBLE. Tapping the avatar toggles the bottom menu.
            if (bottomMenuLayout.getVisibility() == 0) {
                hideMenu();
            } else {
                takePhotoItem.setEnabled(true);
                cancelItem.setEnabled(true);
                pickAlbumItem.setEnabled(true);
                Animation showAnim = new TranslateAnimation(
                        1, 0f, 1, 0f, 1, 1f, 1, 0f);
                showAnim.setDuration(400);
                bottomMenuLayout.setVisibility(View.VISIBLE);
                bottomMenuLayout.startAnimation(showAnim);
            }
        } else if (view.getId() == 2131363922) {
            hideMenu();
            NtpTimeBase.syncTime(currentActivity);
            // The camera starts only if NtpTimeBase.synced is true after syncTime. Otherwise a
            // PermissionRequestDialog opens, with a ServiceCallbackAdapter as its listener.
            if (NtpTimeBase.synced) {
                startCamera();
            } else {
                PermissionRequestDialog d = PermissionRequestDialog.create(2131951668, currentActivity);
                d.listener = new ServiceCallbackAdapter(this, 1);
                d.show();
            }
        } else if (view.getId() == 2131364034) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            // The album picker launches only when some activity can handle ACTION_PICK for images.
            // Otherwise the tap does nothing.
            if (pickIntent.resolveActivity(getPackageManager()) != null) {
                pickImageLauncher.launch(pickIntent);
            }
        } else if (view.getId() == 2131363923) {
            hideMenu();
        } else if (view.getId() == 2131363408) {
            countryAdapter.show();
        } else if (view.getId() == 2131363573) {
            Context ctx = currentActivity;
            String[] itemsArr = genderOptions;
            int idx = genderIndex;
            ScreenCallbacks provider = new ScreenCallbacks(this, 28);
            // PickerDialogState holds the dialog, its views, the picker and the current index that
            // the button and value listeners work on.
            PickerDialogState vm = new PickerDialogState();
            vm.selectedValue = DEFAULT_INDEX;


            Dialog dialog = new Dialog(ctx, 2132018354);
            vm.dialog = dialog;
            LayoutInflater f = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = f.inflate(2131558800, null, true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(rootView);

            Window window = dialog.getWindow();
            // Zero padding with setLayout(-1, -2) (MATCH_PARENT width, WRAP_CONTENT height) and
            // gravity 80 (Gravity.BOTTOM) gives a full-width sheet at the bottom of the screen.
            window.getDecorView().setPadding(DEFAULT_INDEX, DEFAULT_INDEX, DEFAULT_INDEX, DEFAULT_INDEX);
            window.setLayout(-1, -2);
            window.setGravity(80);


            vm.confirmView = (TextView) rootView.findViewById(2131363918);
            vm.cancelView = (TextView) rootView.findViewById(2131363919);

            vm.selectedValue = idx;

            NumberPicker number_picker = (NumberPicker) rootView.findViewById(2131363317);
            vm.numberPicker = number_picker;
            vm.container = provider;

            int currentValue = vm.selectedValue;
            number_picker.setDisplayedValues(itemsArr);
            number_picker.setMinValue(DEFAULT_INDEX);
            // The range 0 to length-1 matches the displayed values, one per entry in
            // genderOptions.
            number_picker.setMaxValue(itemsArr.length - 1);
            int selectedIndex = DEFAULT_INDEX;
            // The loop keeps the index equal to the current value. With two options and
            // genderIndex 1 the picker opens at 1. With genderIndex 5 no p matches, so it opens at
            // 0.
            for (int p = DEFAULT_INDEX; p < itemsArr.length; p++) {
                if (currentValue == p) {
                    selectedIndex = p;
                }
            }
            number_picker.setValue(selectedIndex);


            // The value listener records scroll changes in vm, which the confirm button's listener
            // then reads.
            PickerValueListener vl = new PickerValueListener(vm);
            vm.numberPicker.setOnValueChangedListener(vl);

            // Code 0 (confirm) applies the pick; code 1 (cancel) only closes.
            PickerButtonListener cl = new PickerButtonListener(vm, 1);
            vm.cancelView.setOnClickListener(cl);

            PickerButtonListener sl = new PickerButtonListener(vm, DEFAULT_INDEX);
            vm.confirmView.setOnClickListener(sl);

            if (vm.dialog != null) {
                vm.dialog.show();
            }


        }
    }

    public final void startCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named from the current time in milliseconds plus ".jpg" and placed in the
        // crop directory. Only its path is built here; no file is created.
        File imageFile = createCropFile(System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= 24) {
            BaseLibActivity fragment = currentActivity;
            Context contexta = getApplicationContext();
            cameraImageUri = FileProvider.getUriForFile(fragment, fragment.getPackageName() + ".fileprovider", imageFile);
        } else {
            cameraImageUri = Uri.fromFile(imageFile);
        }
        // "output" is MediaStore.EXTRA_OUTPUT, which tells the camera app to write the full image
        // to cameraImageUri.
        cameraIntent.putExtra("output", cameraImageUri);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            takePhotoLauncher.launch(cameraIntent);
        }
    }

    public final void startCrop() {
        if (Build.VERSION.SDK_INT >= 24) {
            // 1 | 2 is FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_WRITE_URI_PERMISSION. The crop
            // app needs both for the source URI.
            int flags = 1 | 2;
            grantUriPermission("com.android.camera", cameraImageUri, flags);

            Intent cropQueryIntent = new Intent("com.android.camera.action.CROP");
            cropQueryIntent.setDataAndType(cameraImageUri, "image/*");
            // Only the first activity that matches the CROP action is used. It receives grants on
            // both URIs and is pinned as the explicit component.
            List<ResolveInfo> resolveList = getPackageManager().queryIntentActivities(cropQueryIntent, DEFAULT_INDEX);
            if (resolveList != null && resolveList.size() != 0) {
                ResolveInfo resolveInfo = resolveList.get(DEFAULT_INDEX);
                String pkg = resolveInfo.activityInfo.packageName;
                grantUriPermission(pkg, cameraImageUri, flags);
                if (resolveList.size() != 0) {
                    cropQueryIntent.addFlags(1);
                    cropQueryIntent.addFlags(2);
                    cropQueryIntent.putExtra("crop", "true");
                    cropQueryIntent.putExtra("scale", true);
                    // A square 1:1 crop scaled to 300 by 300 pixels is requested.
                    cropQueryIntent.putExtra("aspectX", 1);
                    cropQueryIntent.putExtra("aspectY", 1);
                    cropQueryIntent.putExtra("outputX", 300);
                    cropQueryIntent.putExtra("outputY", 300);
                    File cropFile = createCropFile(System.currentTimeMillis() + "_CROP.jpg");
                    cropFilePath = cropFile.getAbsolutePath();
                    BaseLibActivity ctx = currentActivity;
                    Context contextd = getApplicationContext();
                    cropImageUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", cropFile);
                    // With return-data false and an output URI, the crop app writes the result to
                    // cropImageUri instead of returning a bitmap in the result intent.
                    cropQueryIntent.putExtra("return-data", false);
                    cropQueryIntent.putExtra("output", cropImageUri);
                    cropQueryIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    // The launched copy is made explicit for the same package that received the
                    // URI grants. This keeps another handler from getting the intent without those
                    // permissions.
                    Intent shareIntent = new Intent(cropQueryIntent);
                    ResolveInfo firstResolve = resolveList.get(DEFAULT_INDEX);
                    int flagsc = 1 | 2;
                    shareIntent.addFlags(flagsc);
                    grantUriPermission(firstResolve.activityInfo.packageName, cropImageUri, flagsc);
                    ActivityInfo info = firstResolve.activityInfo;
                    ComponentName cn = new ComponentName(info.packageName, info.name);
                    shareIntent.setComponent(cn);
                    cropLauncher.launch(shareIntent);
                    return;
                }
            }
            // The toast is reached only when no activity can handle the CROP action.
            Toast.makeText(this, "Error, wasn't taken image!", DEFAULT_INDEX).show();
        } else {
            // Before API 24 a file URI is passed, so no URI permission grants are made.
            File outputFile = createCropFile(System.currentTimeMillis() + "_CROP.jpg");
            cropFilePath = outputFile.getAbsolutePath();
            cropImageUri = Uri.fromFile(outputFile);
            Intent intentb = new Intent("com.android.camera.action.CROP");
            intentb.setFlags(2);
            intentb.setFlags(1);
            intentb.setDataAndType(cameraImageUri, "image/*");
            intentb.putExtra("crop", "true");
            intentb.putExtra("scale", true);
            intentb.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intentb.putExtra("noFaceDetection", true);
            intentb.putExtra("return-data", false);
            intentb.putExtra("output", cropImageUri);
            cropLauncher.launch(intentb);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = currentActivity.getResources();
        int colorValue = res.getColor(2131099780);
        setStatusBarColor(colorValue);
    }

    /**
     * The whole body sits in a try with an empty catch. A null getter result or an out-of-range
     * sex stops binding part-way: the views set before the failure keep their new values, and the
     * rest keep their old ones.
     */
    public final void bindUserInfo(UserInfoEntity data) {
        DebugLog.log();
        data.toString();
        try {
            // The country name is what goes into nickNameText.
            nickNameText.setText(data.getCountryName());
            EditText nameET = nameEdit;
            String name = data.getName().trim();
            nameET.setText(name);
            // Moving the selection to the end of the trimmed text puts the cursor after the last
            // character.
            nameET.setSelection(name.length());
            EditText phoneET = phoneEdit;
            String introduction = data.getIntroduction().trim();
            phoneET.setText(introduction);
            phoneET.setSelection(introduction.length());
            int gender = data.getSex();
            genderIndex = gender;
            genderText.setText(genderOptions[gender]);
            // memberLevel stores getCountry().
            memberLevel = data.getCountry();
            String avatar = data.getAvatar();
            avatarUrl = avatar;
            GlideUtils.getInstance().getClass();
            GlideUtils.displayRoundImage(avatarImage, avatar);
        } catch (Exception exception) {

        }
    }

    public final File createCropFile(String suffix) {
        // The files live under the app-specific external files directory in "crop". For a suffix
        // of "123.jpg" the path becomes <external files>/crop/123.jpg.
        File fileDir = new File(getExternalFilesDir(""), "crop");
        if (!fileDir.exists()) {
            // A failed mkdirs is only logged, and the File is returned anyway.
            if (!fileDir.mkdirs()) {
                Log.d("crop", "failed to create directory");
            }
        }
        String a = fileDir.getPath();
        String c = File.separator;
        String filePath = StringUtils.concat(new StringBuilder().append(a), c, suffix);
        return new File(filePath);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so bindUserInfo can update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UserInfoEntity entity) {
        bindUserInfo(entity);
    }


    /**
     * DEFAULT_INDEX (0) is used as a zero for indices, padding, query flags and the toast
     * duration, where 0 is Toast.LENGTH_SHORT.
     */
    public static final int DEFAULT_INDEX = 0;



}
