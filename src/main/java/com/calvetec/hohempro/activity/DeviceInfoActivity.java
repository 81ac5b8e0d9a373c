package com.calvetec.hohempro.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.base.BaseActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.entity.DeviceInfoBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui.list.DeviceInfoSectionAdapter;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.BleSession;
import app.ble2.SteadyDevice;

public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public final int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    public final void initViews() {
        super.initViews();

        RecyclerView rvInfo = findViewById(R.id.rv_info);

        findViewById(R.id.iv_back).setOnClickListener(this);

        List<DeviceInfoBean> sections = new ArrayList<>();

        String title = getString(R.string.title_mobile);
        Map<String,String> mobilePhoneMap = new LinkedHashMap<>();

        // Marketing name if the system exposes one, otherwise the model property
        String modelName = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getProperty = systemProperties.getDeclaredMethod("get", String.class, String.class);
            modelName = (String) getProperty.invoke(systemProperties, "ro.product.marketname", "");
            if (TextUtils.isEmpty(modelName)) {
                modelName = (String) getProperty.invoke(systemProperties, "ro.product.model", "");
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        mobilePhoneMap.put(getString(R.string.name_model_name),Build.MANUFACTURER + " " + modelName + "(" + Build.MODEL + ")");

        // ROM name and version, detected once and cached
        n8.RomInfo romInfo = kd.RomUtils.romInfo;
        if (romInfo == null) {
            kd.RomUtils.romInfo = new n8.RomInfo(9);
            String brand;
            try {
                String value = Build.BRAND;
                if (!TextUtils.isEmpty(value)) {
                    brand = value.toLowerCase();
                } else {
                    brand = "unknown";
                }
            } catch (Throwable e) {
                brand = "unknown";
            }
            String manufacturer = "unknown";
            try {
                String value = Build.MANUFACTURER;
                if (!TextUtils.isEmpty(value)) {
                    manufacturer = value.toLowerCase();
                }
            } catch (Throwable e) {
                // keep "unknown"
            }
            if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_HUAWEI)) {
                kd.RomUtils.romInfo.name = kd.RomUtils.ROM_HUAWEI[0];
                String version = kd.RomUtils.getSystemProperty("ro.build.version.emui");
                String[] parts = version.split("_");
                if (parts.length > 1) {
                    kd.RomUtils.romInfo.version = parts[1];
                } else {
                    kd.RomUtils.romInfo.version = version;
                }
            } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_VIVO)) {
                kd.RomUtils.romInfo.name = kd.RomUtils.ROM_VIVO[0];
                kd.RomUtils.romInfo.version = kd.RomUtils.getSystemProperty("ro.vivo.os.build.display.id");
            } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_XIAOMI)) {
                kd.RomUtils.romInfo.name = kd.RomUtils.ROM_XIAOMI[0];
                kd.RomUtils.romInfo.version = kd.RomUtils.getSystemProperty("ro.build.version.incremental");
            } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_OPPO)) {
                kd.RomUtils.romInfo.name = kd.RomUtils.ROM_OPPO[0];
                kd.RomUtils.romInfo.version = kd.RomUtils.getSystemProperty("ro.build.version.opporom");
            } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_LEECO)) {
                kd.RomUtils.romInfo.name = kd.RomUtils.ROM_LEECO[0];
                kd.RomUtils.romInfo.version = kd.RomUtils.getSystemProperty("ro.letv.release.version");
            } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_360)) {
                kd.RomUtils.romInfo.name = kd.RomUtils.ROM_360[0];
                kd.RomUtils.romInfo.version = kd.RomUtils.getSystemProperty("ro.build.uiversion");
            } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_ZTE)) {
                kd.RomUtils.romInfo.name = kd.RomUtils.ROM_ZTE[0];
                kd.RomUtils.romInfo.version = kd.RomUtils.getSystemProperty("ro.build.MiFavor_version");
            } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_ONEPLUS)) {
                kd.RomUtils.romInfo.name = kd.RomUtils.ROM_ONEPLUS[0];
                kd.RomUtils.romInfo.version = kd.RomUtils.getSystemProperty("ro.rom.version");
            } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_NUBIA)) {
                kd.RomUtils.romInfo.name = kd.RomUtils.ROM_NUBIA[0];
                kd.RomUtils.romInfo.version = kd.RomUtils.getSystemProperty("ro.build.rom.id");
            } else {
                if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_COOLPAD)) {
                    kd.RomUtils.romInfo.name = kd.RomUtils.ROM_COOLPAD[0];
                } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_LG)) {
                    kd.RomUtils.romInfo.name = kd.RomUtils.ROM_LG[0];
                } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_GOOGLE)) {
                    kd.RomUtils.romInfo.name = kd.RomUtils.ROM_GOOGLE[0];
                } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_SAMSUNG)) {
                    kd.RomUtils.romInfo.name = kd.RomUtils.ROM_SAMSUNG[0];
                } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_MEIZU)) {
                    kd.RomUtils.romInfo.name = kd.RomUtils.ROM_MEIZU[0];
                } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_LENOVO)) {
                    kd.RomUtils.romInfo.name = kd.RomUtils.ROM_LENOVO[0];
                } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_SMARTISAN)) {
                    kd.RomUtils.romInfo.name = kd.RomUtils.ROM_SMARTISAN[0];
                } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_HTC)) {
                    kd.RomUtils.romInfo.name = kd.RomUtils.ROM_HTC[0];
                } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_SONY)) {
                    kd.RomUtils.romInfo.name = kd.RomUtils.ROM_SONY[0];
                } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_GIONEE)) {
                    kd.RomUtils.romInfo.name = kd.RomUtils.ROM_GIONEE[0];
                } else if (kd.RomUtils.isRom(brand, manufacturer, kd.RomUtils.ROM_MOTOROLA)) {
                    kd.RomUtils.romInfo.name = kd.RomUtils.ROM_MOTOROLA[0];
                } else {
                    kd.RomUtils.romInfo.name = manufacturer;
                }
                kd.RomUtils.romInfo.version = kd.RomUtils.getSystemProperty("");
            }
            romInfo = kd.RomUtils.romInfo;
        }
        mobilePhoneMap.put(getString(R.string.name_rom_name),(String) romInfo.version + "(" + Build.VERSION.RELEASE + ")");

        sections.add(new DeviceInfoBean(title,mobilePhoneMap));

        title = getString(R.string.app_title);
        Map<String,String> appMap = new LinkedHashMap<>();
        appMap.put(getString(R.string.name_app_name),"Gimbal Studio");
        appMap.put(getString(R.string.name_app_version),AudioDisplayUtils.getInstance().getVersionNameAndCode(currentActivity));
        sections.add(new DeviceInfoBean(title,appMap));

        title = getString(R.string.ble_name_device);
        Map<String,String> deviceMap = new LinkedHashMap<>();
        BleServerManager manager = BleServerHolder.server;
        SteadyDevice settings = manager.settings;
        BleSession session = BleSession.getInstance();
        String firmwareVersion = session.deviceInfo.getBleVersion();
        String structVersion = session.deviceInfo.getPtzVersion();
        if (!manager.isConnected() && firmwareVersion.equals("1.0")){
            firmwareVersion = "";
            structVersion = "";
        }

        deviceMap.put(getString(R.string.device_name),settings.bluetoothName);
        deviceMap.put(getString(R.string.serial),(settings.serialNumber + settings.productDate).replace("\u00FF","\u0000"));
        deviceMap.put(getString(R.string.firmware_version),firmwareVersion);
        deviceMap.put(getString(R.string.structure_version),structVersion);

        sections.add(new DeviceInfoBean(title,deviceMap));

        DeviceInfoSectionAdapter infoAdapter = new DeviceInfoSectionAdapter();
        infoAdapter.sectionList = sections;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvInfo.setLayoutManager(layoutManager);
        rvInfo.setAdapter(infoAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setNavigationBarColor(Color.parseColor("#000000"));
    }
}
