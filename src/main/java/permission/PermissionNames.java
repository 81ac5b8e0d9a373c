/*
 * Holds permission names as string constants and maps each to an API level through
 * getIntroducedSdk, a pure lookup with no device or context access, so a caller can compare its
 * result with the running SDK level.
 */
package permission;

/**
 * The dangerous and special permissions that a request may name, and the Android version that
 * brought each one in.
 */
public final class PermissionNames {
    /**
     * The values must match the system's permission strings exactly, since getIntroducedSdk
     * switches on them and a string switch is case-sensitive.
     */
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String ACCESS_BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    public static final String ACCESS_MEDIA_LOCATION = "android.permission.ACCESS_MEDIA_LOCATION";
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    public static final String READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO";
    public static final String READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO";
    public static final String READ_MEDIA_VISUAL_USER_SELECTED = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED";
    public static final String BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
    public static final String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";
    public static final String BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE";
    public static final String NEARBY_WIFI_DEVICES = "android.permission.NEARBY_WIFI_DEVICES";
    public static final String BODY_SENSORS = "android.permission.BODY_SENSORS";
    public static final String BODY_SENSORS_BACKGROUND = "android.permission.BODY_SENSORS_BACKGROUND";
    public static final String ACTIVITY_RECOGNITION = "android.permission.ACTIVITY_RECOGNITION";
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String READ_PHONE_NUMBERS = "android.permission.READ_PHONE_NUMBERS";
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    public static final String NOTIFICATION_SERVICE = "android.permission.NOTIFICATION_SERVICE";
    public static final String BIND_NOTIFICATION_LISTENER_SERVICE = "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE";
    public static final String BIND_VPN_SERVICE = "android.permission.BIND_VPN_SERVICE";
    public static final String PICTURE_IN_PICTURE = "android.permission.PICTURE_IN_PICTURE";
    /**
     * Unlike the others, this name sits outside the android.permission namespace; MathUtils checks
     * the MIUI app op that guards it.
     */
    public static final String GET_INSTALLED_APPS = "com.android.permission.GET_INSTALLED_APPS";

    /**
     * The class has only static members, so no instance is made.
     */
    private PermissionNames() {
    }

    /** The API level that brought the permission in; 23 (runtime permissions) for the older ones. */
    public static int getIntroducedSdk(String permission) {
        // A null name would throw in the string switch, so it is answered up front with the same
        // 23 as an unknown name.
        if (permission == null) {
            return 23;
        }
        switch (permission) {
            // Cases are grouped from the newest level down, and each name appears once, so their
            // order does not change the result; READ_MEDIA_VISUAL_USER_SELECTED, for example,
            // gives 34.
            case READ_MEDIA_VISUAL_USER_SELECTED:
                return 34;
            case READ_MEDIA_IMAGES:
            case READ_MEDIA_VIDEO:
            case READ_MEDIA_AUDIO:
            case NEARBY_WIFI_DEVICES:
            case BODY_SENSORS_BACKGROUND:
            case POST_NOTIFICATIONS:
                return 33;
            case BLUETOOTH_SCAN:
            case BLUETOOTH_CONNECT:
            case BLUETOOTH_ADVERTISE:
                return 31;
            case MANAGE_EXTERNAL_STORAGE:
                return 30;
            case ACCESS_BACKGROUND_LOCATION:
            case ACCESS_MEDIA_LOCATION:
            case ACTIVITY_RECOGNITION:
                return 29;
            case READ_PHONE_NUMBERS:
            case PICTURE_IN_PICTURE:
                return 26;
            // The names that fall through to here are CAMERA, RECORD_AUDIO, fine and coarse
            // location, storage read and write, BODY_SENSORS, READ_PHONE_STATE, the notification,
            // VPN and installed-apps names, and any string not listed.
            default:
                return 23;
        }
    }
}
