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
        n8.e_2 romInfo = kd.e_2.t;
        if (romInfo == null) {
            kd.e_2.t = new n8.e_2(9);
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
            if (kd.e_2.f(brand, manufacturer, kd.e_2.l)) {
                kd.e_2.t.I = kd.e_2.l[0];
                String version = kd.e_2.e("ro.build.version.emui");
                String[] parts = version.split("_");
                if (parts.length > 1) {
                    kd.e_2.t.o = parts[1];
                } else {
                    kd.e_2.t.o = version;
                }
            } else if (kd.e_2.f(brand, manufacturer, kd.e_2.I)) {
                kd.e_2.t.I = kd.e_2.I[0];
                kd.e_2.t.o = kd.e_2.e("ro.vivo.os.build.display.id");
            } else if (kd.e_2.f(brand, manufacturer, kd.e_2.o)) {
                kd.e_2.t.I = kd.e_2.o[0];
                kd.e_2.t.o = kd.e_2.e("ro.build.version.incremental");
            } else if (kd.e_2.f(brand, manufacturer, kd.e_2.a_5)) {
                kd.e_2.t.I = kd.e_2.a_5[0];
                kd.e_2.t.o = kd.e_2.e("ro.build.version.opporom");
            } else if (kd.e_2.f(brand, manufacturer, kd.e_2.b)) {
                kd.e_2.t.I = kd.e_2.b[0];
                kd.e_2.t.o = kd.e_2.e("ro.letv.release.version");
            } else if (kd.e_2.f(brand, manufacturer, kd.e_2.c)) {
                kd.e_2.t.I = kd.e_2.c[0];
                kd.e_2.t.o = kd.e_2.e("ro.build.uiversion");
            } else if (kd.e_2.f(brand, manufacturer, kd.e_2.d)) {
                kd.e_2.t.I = kd.e_2.d[0];
                kd.e_2.t.o = kd.e_2.e("ro.build.MiFavor_version");
            } else if (kd.e_2.f(brand, manufacturer, kd.e_2.e)) {
                kd.e_2.t.I = kd.e_2.e[0];
                kd.e_2.t.o = kd.e_2.e("ro.rom.version");
            } else if (kd.e_2.f(brand, manufacturer, kd.e_2.f)) {
                kd.e_2.t.I = kd.e_2.f[0];
                kd.e_2.t.o = kd.e_2.e("ro.build.rom.id");
            } else {
                if (kd.e_2.f(brand, manufacturer, kd.e_2.g)) {
                    kd.e_2.t.I = kd.e_2.g[0];
                } else if (kd.e_2.f(brand, manufacturer, kd.e_2.h)) {
                    kd.e_2.t.I = kd.e_2.h[0];
                } else if (kd.e_2.f(brand, manufacturer, kd.e_2.i)) {
                    kd.e_2.t.I = kd.e_2.i[0];
                } else if (kd.e_2.f(brand, manufacturer, kd.e_2.j)) {
                    kd.e_2.t.I = kd.e_2.j[0];
                } else if (kd.e_2.f(brand, manufacturer, kd.e_2.k)) {
                    kd.e_2.t.I = kd.e_2.k[0];
                } else if (kd.e_2.f(brand, manufacturer, kd.e_2.m)) {
                    kd.e_2.t.I = kd.e_2.m[0];
                } else if (kd.e_2.f(brand, manufacturer, kd.e_2.n)) {
                    kd.e_2.t.I = kd.e_2.n[0];
                } else if (kd.e_2.f(brand, manufacturer, kd.e_2.p)) {
                    kd.e_2.t.I = kd.e_2.p[0];
                } else if (kd.e_2.f(brand, manufacturer, kd.e_2.q_3)) {
                    kd.e_2.t.I = kd.e_2.q_3[0];
                } else if (kd.e_2.f(brand, manufacturer, kd.e_2.r)) {
                    kd.e_2.t.I = kd.e_2.r[0];
                } else if (kd.e_2.f(brand, manufacturer, kd.e_2.s)) {
                    kd.e_2.t.I = kd.e_2.s[0];
                } else {
                    kd.e_2.t.I = manufacturer;
                }
                kd.e_2.t.o = kd.e_2.e("");
            }
            romInfo = kd.e_2.t;
        }
        mobilePhoneMap.put(getString(R.string.name_rom_name),(String) romInfo.o + "(" + Build.VERSION.RELEASE + ")");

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
