/*
 * Application subclass that keeps the font scale at 1.0 whatever the system setting. In onCreate
 * it hands the application to shared singletons: ApiClient, AppUtils, FilePathUtils, TaskQueue and
 * ApplicationHolder. It builds the BLE and gimbal upgraders around BleUpgradeManager's shared
 * handlerCallback and registers that manager on the EventBus. It then registers and starts the BLE
 * server and installs the activity lifecycle callbacks.
 */
package com.calvetec.hohempro.baselib.base;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble3.BleManager;
import app.gimbal.upgrade.GimbalUpgradeHandler;
import app.http.ApiClient;
import app.utils.AppUtils;
import common.ApplicationHolder;
import com.google.android.gms.internal.measurement.ActivityLifecycleDispatcher;
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.calvetec.hohempro.baselib.utils.TaskQueue;
import org.greenrobot.eventbus.EventBus;
import common.AppInfo;
import app.common2.CommonUtils;

import java.io.File;
import java.util.Objects;

public class BaseApplication extends MultiDexApplication {

    /**
     * Set in onCreate and null before it runs.
     */
    public static BaseApplication instance;

    public int activeCount = 0;

    /*
     * 处理 Activity 生命周期
     * */
    public final ActivityLifecycleDispatcher activityLifecycleCallbacks = new ActivityLifecycleDispatcher(this, 2);

    @Override
    public final ApplicationInfo getApplicationInfo() {
        return super.getApplicationInfo();
    }

    @Override
    public final Resources getResources() {
        // Whenever the font scale is not 1.0, the base resources are reset to a default
        // configuration before they are returned. setToDefaults replaces the whole configuration,
        // fontScale 1.0 included, not just the scale.
        Resources resources = super.getResources();
        float fontScale = resources.getConfiguration().fontScale;
        if (fontScale != 1.0f) {
            android.content.res.Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the reset before the framework handles the change, for example after the user
        // sets the system font size to 1.3.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // 不受系统“显示字体”设置影响
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        float fontScale = configuration.fontScale; // 保存（用于调试）
        // Unlike getResources, this path changes only fontScale and keeps the rest of the current
        // configuration. The logged value is the one read before forcing.
        if (fontScale != 1.0f) {
            // 采用默认缩放 1.0f
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        Log.d("BaseApplication", "onCreate: application created -> " + this + ", " + fontScale);
        instance = this;
        AppUtils.updateLocale(getApplicationContext());
        // The ApiClient instance is created here if none exists yet, before appContext is assigned
        // to it.
        if (ApiClient.instance == null) {
            synchronized (ApiClient.class) {
                ApiClient.instance = new ApiClient();
            }
        }
        ApiClient.appContext = this;
        AppUtils.appContext = this;
        CommonUtils.density = getResources().getDisplayMetrics().density;
        AppInfo.instance.init(this);
        FilePathUtils filePathUtils = FilePathUtils.getInstance();
        filePathUtils.context = getApplicationContext();
        // Each space becomes an underscore, so a two-word name becomes word_word.
        FilePathUtils.albumName = "Acme Studio".replace(" ", "_");
        // The root is the app files directory with an empty subdirectory name.
        filePathUtils.rootDir = FilePathUtils.getAppFilesDir(this, "").getAbsolutePath();
        try {
            File[] files = FilePathUtils.getAppFilesDir(this, "").listFiles();
            if (files != null && files.length > 1) {
                Objects.toString(files[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TaskQueue.getInstance().application = this;
        // Umeng 推送未启用
        Log.w("PushHelper", "initUmengSdk: this app isn't support pushing.");

        // 初始化Ble升级参数
        BleUpgradeManager upgradeManager = BleUpgradeManager.getInstance();
        upgradeManager.bleUpgrader = new app.camera2.OtaController();
        // The BLE upgrader and the gimbal upgrader both report through the same handlerCallback.
        // Both kinds of upgrade progress therefore reach the upgrade manager by one path.
        upgradeManager.bleUpgrader.patternType = upgradeManager.handlerCallback;
        upgradeManager.bleUpgrader.countDownTimer = new app.video.render.CallbackAdapter(upgradeManager.bleUpgrader, 0);
        upgradeManager.gimbalUpgrader = new GimbalUpgradeHandler(upgradeManager.handlerCallback);
        upgradeManager.bleService = BleManager.getInstance();
        // Registered here so the upgrade manager gets bus events from application start,
        // independent of any activity.
        EventBus.getDefault().register(upgradeManager);

        BleServerManager bleServerManager = BleServerHolder.server;
        // Registered with and started on the application itself, so it does not depend on an
        // activity's lifetime. BaseHomeActivity.startPeriodicCheck starts it again with the
        // application context.
        bleServerManager.register(this);
        bleServerManager.start(this);
        ApplicationHolder.INSTANCE.application = this;
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }
}
