/*
 * Holds the static device-model tables that AudioEngine consults, plus a singleton whose model
 * field is matched against them. modelsByType maps a command key to the models allowed to receive
 * it. extraModels lists models for which AudioEngine leaves the SDK noise-suppression level
 * unchanged on key 34.
 */
package app.audio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 物理设备属性
 */
public final class DeviceCompat {

    public static final DeviceCompat INSTANCE;//单例
    public static final HashMap modelsByType;//各命令支持的设备型号
    public static final ArrayList extraModels;//额外的设备类型

    /**
     * Starts empty, so until it is assigned it matches no listed model, and every key present in
     * modelsByType is rejected.
     */
    public String model = "";



    static {
        INSTANCE = new DeviceCompat();

        // modelsByType
        modelsByType = new HashMap<>(4);
        ArrayList list = new ArrayList<String>(4);
        extraModels = new ArrayList<String>(15);
        list.addAll(Arrays.asList("SmartMike+", "AudioWow", "Sabine SOLO", "小米K歌", "ARENA", "SmartMikeSilver"));
        // Keys 16, 100, 101 and 26 are the only gated keys; every other key goes to any model.
        modelsByType.put(16, Arrays.asList("Sabine SMIC", "Sabine SOLO", "小米K歌","漫步者美音W800K", "Edifier Karaoke W800K","AudioWow","ARENA"));
        modelsByType.put(100, Arrays.asList("Sabine SOLO", "小米K歌", "漫步者美音W800K", "Edifier Karaoke W800K","AudioWow","ARENA"));
        modelsByType.put(101, Arrays.asList("Sabine SOLO", "小米K歌", "漫步者美音W800K", "Edifier Karaoke W800K","AudioWow","ARENA"));
        modelsByType.put(26, Arrays.asList("Sabine SOLO", "小米K歌", "漫步者美音W800K", "Edifier Karaoke W800K","AudioWow","ARENA"));

        // extraModels
        extraModels.addAll(Arrays.asList("Sabine ALAYA", "Sabine ALAYA Pro", "Sabine SMIC", "Sabine SOLO", "小米K歌", "Edifier Karaoke W800K", "漫步者美音W800K", "AudioWow", "ARENA", "SmartMikeSilver","Velronor SmartMic","ARENA"));
    }


}
