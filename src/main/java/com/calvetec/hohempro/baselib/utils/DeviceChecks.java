/*
 * Reads the device model and maker once, when the class loads, and answers feature questions about
 * that device. The static block uppercases Build.MODEL and Build.MANUFACTURER and builds
 * brandModel from them. It also fills blockedModels and restrictedModels with exact model strings.
 * The predicates compare the stored values with uppercased constants, by equality or by prefix.
 * isModelAllowed also asks the LimitedFunctions object for a support list keyed by brandModel.
 * Fields declared below the static block are set after it runs, in the order they appear.
 */
package com.calvetec.hohempro.baselib.utils;

import android.os.Build;

import com.calvetec.hohempro.baselib.bean.LimitedFunctions;

import java.util.HashSet;
import java.util.List;

public abstract class DeviceChecks {
    public static final String OPPO_COMPANY_NAME = "OPPO".toUpperCase();
    public static final String SAMSUNG_COMPANY_NAME = "SAMSUNG".toUpperCase();
    public static final String SONY_COMPANY_NAME = "SONY".toUpperCase();
    public static final String XIAOMI_COMPANY_NAME = "XIAOMI".toUpperCase();
    public static final String HONOR_COMPANY_NAME = "HONOR".toUpperCase();
    public static final String HUAWEI_COMPANY_NAME = "HUAWEI".toUpperCase();
    public static final String VIVO_COMPANY_NAME = "VIVO".toUpperCase();
    public static final String IQOO_COMPANY_NAME = "IQOO".toUpperCase();

    public static final String modelCodeA = "2203121C".toUpperCase();
    public static final String modelCodeB = "MI 9".toUpperCase();
    public static final String modelCodeC = "2304FPN6DC".toUpperCase();
    public static final String modelCodeD = "M2102K1AC".toUpperCase();
    public static final String modelCodeE = "2308CPXD0C".toUpperCase();
    public static final String modelCodeF = "V2220A".toUpperCase();
    public static final String modelCodeG = "SH-M15".toUpperCase();


    /**
     * Raw sets of exact model strings, filled only by the static block below; membership is an
     * exact, case-sensitive match against the uppercased model.
     */
    public static final HashSet blockedModels = new HashSet();
    public static final HashSet restrictedModels = new HashSet();

    public static final String SM_S901 = "SM-S901".toUpperCase();
    public static final String SM_S906 = "SM-S906".toUpperCase();
    public static final String SM_S908 = "SM-S908".toUpperCase();
    public static final String SM_S918 = "SM-S918".toUpperCase();
    public static final String SM_S916 = "SM-S916".toUpperCase();
    public static final String SM_S911 = "SM-S911".toUpperCase();
    public static final String SM_F936 = "SM-F936".toUpperCase();

    public static final String SM_G998 = "SM-G998".toUpperCase();
    public static final String SM_G996 = "SM-G996".toUpperCase();
    public static final String SM_G990 = "SM-G990".toUpperCase();

    public static final String PCAM_MODEL = "PCAM10".toUpperCase();
    public static final String V2020A_MODEL = "V2020A".toUpperCase();
    public static final String V2072A_MODEL = "V2072A".toUpperCase();
    /**
     * Holds the same string as V2020A_MODEL, so comparing with either gives the same result.
     */
    public static final String V2020A_ALT_MODEL = "V2020A".toUpperCase();
    public static final String NOKIA_72_MODEL = "Nokia 7.2".toUpperCase();
    public static final String modelCode2201116SC = "2201116SC".toUpperCase();
    public static final String PIXEL_8 = "Pixel 8".toUpperCase();

    /**
     * Set to the empty string first and then overwritten by the static block, which comes later in
     * the file; moving the block above these lines would let these initializers reset the values
     * to empty.
     */
    public static String model="";
    public static String manufacturer="";
    public static String brandModel="";
    public static LimitedFunctions limitedFunctions;



    /**
     * Exact match on the uppercased maker, so a reported "vivo" or "iqoo" also matches.
     */
    public static boolean isVivoFamily() {
        return VIVO_COMPANY_NAME.equals(manufacturer) || IQOO_COMPANY_NAME.equals(manufacturer);
    }

    // True for Sony, and for Samsung when the model is one of the listed series or on Android 13+.
    public static boolean isSonyOrSupportedSamsung() {
        boolean is = false;
        if (SAMSUNG_COMPANY_NAME.equals(manufacturer)) {
                // Prefix match, so "SM-S908B" matches SM_S908, while "SM-S90" matches nothing; on
                // API 33 or higher every Samsung model returns true whatever its model string.
                is=model.startsWith(SM_S908) || model.startsWith(SM_S906) || model.startsWith(SM_S901)
                    || model.startsWith(SM_S918) || model.startsWith(SM_S916) || model.startsWith(SM_S911)
                    || model.startsWith(SM_G998) || model.startsWith(SM_G996) || model.startsWith(SM_G990)
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU);
        } else if (SONY_COMPANY_NAME.equals(manufacturer)) {
            is=true;
        }
        return is;
    }

    /**
     * Models outside restrictedModels are always allowed. A restricted model is allowed only if
     * the support list exactly contains its brandModel, e.g. "SAMSUNG-SM-N986B". A null list
     * counts as no support.
     */
    public static boolean isModelAllowed() {
        if (restrictedModels.contains(model)) {
            // limitedFunctions is created in the static block, so it is set by the time any static
            // method runs, unless other code replaces the public field.
            List<String> supportList = limitedFunctions.getSupportHfrEx();
            return supportList != null && supportList.contains(brandModel);
        } else {
            return true;
        }
    }

    public static boolean isPcamModel() {
        // PCAM10 must match exactly, but any model beginning with "SM-F936" matches, e.g.
        // "SM-F936B".
        return PCAM_MODEL.equals(model) || model.startsWith(SM_F936);
    }

    static {

        String modelCode2211133C = "2211133C".toUpperCase();
        // Refers to restrictedModels, so entries added here fill it.
        HashSet localModels = restrictedModels;
        String deviceName = Build.DEVICE;
        String hardwareName = Build.HARDWARE;
        limitedFunctions=new LimitedFunctions();
        // Uppercasing here is what lets every comparison against the uppercased constants ignore
        // the case the device reports.
        model = Build.MODEL.toUpperCase();
        manufacturer = Build.MANUFACTURER.toUpperCase();
        // Example: maker "samsung" with model "SM-N986B" gives "SAMSUNG-SM-N986B", the key
        // isModelAllowed looks up.
        brandModel = manufacturer + "-" + model;
        blockedModels.add("PFCM00");
        blockedModels.add("SM-G960W");
        blockedModels.add("SM-A505U1");


        blockedModels.add("SM-981N");
        blockedModels.add("SM-N986B");
        blockedModels.add("SM-N986U");
        blockedModels.add("SM-N986U1");
        blockedModels.add("SM-N986W");
        blockedModels.add("SM-N9860");
        blockedModels.add("SM-N986N");
        blockedModels.add("SM-N985F");

        blockedModels.add("LE2121");
        blockedModels.add("LE2125");
        blockedModels.add("LE2123");
        blockedModels.add("LE2120");
        blockedModels.add("LE2127");

        blockedModels.add("PD2242");
        blockedModels.add("PD2241");
        blockedModels.add("PD2227");
        blockedModels.add("V2170A");


        // Several of these models are also in blockedModels, so one model can be in both sets.
        localModels.add("SM-981N");
        localModels.add("SM-N986B");
        localModels.add("SM-N986U");
        localModels.add("SM-N986U1");
        localModels.add("SM-N986W");
        localModels.add("SM-N9860");
        localModels.add("SM-N986N");
        localModels.add("SM-N985F");

        localModels.add("2201116TG");
        localModels.add("2201116TI");
        localModels.add("PGEM10");

        localModels.add("LE2121");
        localModels.add("LE2125");
        localModels.add("LE2123");
        localModels.add("LE2120");
        localModels.add("LE2127");

        localModels.add("V2170A");
        localModels.add("MI 9 SE");

        localModels.add("SM-G980");
        localModels.add("SM-G980F");

        // This model goes into both sets, like the shared entries above.
        localModels.add(modelCode2211133C);
        blockedModels.add(modelCode2211133C);
        blockedModels.add("22127RK46C");

        // Of the lettered model constants, only modelCodeE is placed in a set here; the others are
        // only available as constants.
        blockedModels.add(modelCodeE);

    }

    /**
     * Single-model quirks of the camera code (60 fps back camera, an excluded model of one
     * maker, a 1080p60 pixel-rate cap, slow motion keeping its record surface, the preview
     * template instead of the record one, the ultra-wide id of one model). The tree names no
     * model or maker for them, so they are empty and match no device until one is set.
     */
    public static String HIGH_FPS_MODEL = "";
    public static String MODEL_EXCLUSION_MANUFACTURER = "";
    public static String EXCLUDED_MODEL = "";
    public static String PIXEL_RATE_LIMITED_MODEL = "";
    public static String PIXEL_RATE_LIMITED_MANUFACTURER = "";
    public static String slowMotionModel = "";
    public static String previewTemplateManufacturer = "";
    public static String previewTemplateModel = "";
    public static String MODEL_MATE_20X_PRO = "";
}
