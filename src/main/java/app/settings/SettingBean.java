/*
 * Holds one settings row as a plain mutable record. Each static factory sets a type code and only
 * the fields that kind of row uses, and leaves the rest at their defaults. The codes set here are
 * createPlaceholder 0, createList 2, createSwitch 3, createSection 9, createRange 10, createText
 * 12 and createProgress 17. toString prints every field, and also prints fixed values for several
 * keys that have no field in this class.
 */
package app.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SettingBean {
    public int type;
    public Object enumType;
    public String title;
    public String valueString;
    public int value;
    public List options;
    public List subOptions;
    /**
     * Stays -1 unless createList supplies a position.
     */
    public int position = -1;

    public boolean booleanValue;

    public boolean visible = true;
    public boolean enabled;
    public float progress;

    /**
     * The defaults are 0 and 100; only createRange replaces them, along with step.
     */
    public float min = 0;
    public float max = 100;
    public float step;

    public static SettingBean createText(String str, String str2) {
        SettingBean settingModel = new SettingBean();
        settingModel.type = 12;
        settingModel.title = str;
        settingModel.value = 0;
        settingModel.valueString = str2;
        settingModel.options = null;
        return settingModel;
    }


    /**
     * @param progress 进度值
     * @param title    标题字符串
     * @return 设置项对象
     */
    public static SettingBean createProgress(int progress, String title) {
        SettingBean settingBean = new SettingBean();
        // The int progress is widened to the float field.
        settingBean.type = 17;
        settingBean.title = title;
        settingBean.progress = progress;
        settingBean.options = null;
        return settingBean;
    }

    public static SettingBean createList(ArrayList list, String title, int position) {
        SettingBean settingBean = new SettingBean();
        settingBean.type = 2;
        settingBean.title = title;
        settingBean.position = position;
        // The list goes into subOptions, not options, and the reference is stored as given rather
        // than copied.
        settingBean.subOptions = list;
        return settingBean;
    }

    public static SettingBean createSwitch(String title, boolean value) {
        SettingBean settingBean = new SettingBean();
        settingBean.type = 3;
        settingBean.title = title;
        settingBean.booleanValue = value;
        settingBean.options = null;
        return settingBean;
    }

    public static SettingBean createSection(String str) {
        SettingBean settingModel = new SettingBean();
        settingModel.type = 9;
        settingModel.title = str;
        settingModel.value = 0;
        settingModel.valueString = null;
        settingModel.options = null;
        return settingModel;
    }

    public static SettingBean createRange(String str, float f, float f2, float f3, float f4) {
        SettingBean settingModel = new SettingBean();
        settingModel.type = 10;
        settingModel.title = str;
        settingModel.min = f;
        settingModel.max = f2;
        settingModel.step = f3;
        settingModel.progress = f4;
        settingModel.options = null;
        return settingModel;
    }

    public static SettingBean createPlaceholder(String str) {
        SettingBean settingModel = new SettingBean();
        settingModel.type = 0;
        settingModel.title = str;
        settingModel.value = 0;
        // This is a one-element immutable list that holds null, so options has size 1 here, while
        // the other factories either leave it null or set it to null.
        settingModel.options = Collections.singletonList(null);
        return settingModel;
    }

    @Override
    public final String toString() {
        // Keys such as descriptionRes, descriptionString and isEnableDescription have no backing
        // field and always print the literals 0, null or false.
        return "SettingBean{" +
                "type=" + type +
                ", enumType=" + enumType +
                ", titleString='" + title + '\'' +
                ", descriptionRes=" + 0 +
                ", descriptionString='" + null + '\'' +
                ", isEnableDescription=" + false +
                ", isVisibility=" + visible +
                ", isEnable=" + enabled +
                ", disableDescriptionRes=" + 0 +
                ", disableDescriptionString=" + 0 +
                ", value=" + value +
                ", valueString='" + valueString + '\'' +
                ", position=" + position +
                ", options=" + options +
                ", subOptions=" + subOptions +
                ", min=" + min +
                ", max=" + max +
                ", step=" + step +
                ", progress=" + progress +
                '}';
    }
}
