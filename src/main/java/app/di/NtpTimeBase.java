package app.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.google.gson.JsonElement;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.velronor.moudle.video.player.JCVideoPlayer;

import app.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.CoroutineScope;

/**
 * Process-wide state and small helpers that the app keeps in one static holder: the time bases
 * of the device sync (elapsed-realtime origins, packet sequence and time-base bytes), the cached
 * runtime-permission flags with the helpers that refresh and request them, the video player in
 * the foreground, and a few checks and conversions. PermissionManager extends it to share the
 * flags.
 */
public class NtpTimeBase {

    /** Elapsed-realtime origin of the packet timestamps; set by init. */
    public static long elapsedBase;
    /** Elapsed-realtime origin of the audio time sync; 0 until the first sync sets it. */
    public static long startTime;
    /** Audio offset of the current recording; cleared when the recording stops. */
    public static int offset;
    /** Rolling sequence number of the 9-byte frame header (0 to 255). */
    public static int sequence;
    /** Time-base byte stamped into the 9-byte frame header. */
    public static int timeBase;

    public static boolean initialized;
    /** Whether the home screen prompts when the gimbal reports no phone. */
    public static boolean phoneCheckEnabled = true;
    /** True when the last syncTime found the camera permission granted. */
    public static boolean synced;
    /** Set when the user closes a permission tip; attach then asks no more. */
    public static boolean cancelled;
    public static boolean permissionCancelled;

    public static boolean isCameraPermissionsGranted;
    public static boolean isAudioPermissionsGranted;
    public static boolean isLocationPermissionsGranted;
    public static boolean isBluetoothPermissionsGranted;
    public static boolean isGalleryPermissionsGranted;
    /** Read access to stored images (READ_MEDIA_IMAGES from API 33, else READ_EXTERNAL_STORAGE). */
    public static boolean storageGranted;
    /** Read access to stored videos (READ_MEDIA_VIDEO from API 33, else READ_EXTERNAL_STORAGE). */
    public static boolean mediaGranted;

    public static Context appContext;

    private static final AtomicInteger requestCounter = new AtomicInteger();

    protected NtpTimeBase() {
    }

    /** Remembers the application context, fixes the packet time base and reads the flags. */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        elapsedBase = SystemClock.elapsedRealtime();
        refreshPermissions(appContext);
        initialized = true;
    }

    /**
     * Reads the permission flags for the screen that comes to the front and, unless the user has
     * turned a tip down, asks at once for what the main features still miss (camera, microphone,
     * location and gallery).
     */
    public static void attach(Activity activity) {
        if (appContext == null) {
            appContext = activity.getApplicationContext();
        }
        refreshPermissions(activity);
        if (cancelled || permissionCancelled) {
            return;
        }
        ArrayList<String> permissions = new ArrayList<>();
        addCameraPermissions(permissions);
        addOptionalPermissions(permissions);
        addGalleryPermissions(permissions);
        ArrayList<String> denied = getDeniedPermissions(activity, permissions);
        if (!denied.isEmpty()) {
            launchRequest(activity, denied, null);
        }
    }

    /** Re-reads every permission flag from the system; synced tells whether the camera may open. */
    public static void syncTime(Context context) {
        refreshPermissions(context);
        synced = isCameraPermissionsGranted;
    }

    private static void refreshPermissions(Context context) {
        isCameraPermissionsGranted = isGranted(context, "android.permission.CAMERA");
        isAudioPermissionsGranted = isGranted(context, "android.permission.RECORD_AUDIO");
        ArrayList<String> location = new ArrayList<>();
        addOptionalPermissions(location);
        isLocationPermissionsGranted = getDeniedPermissions(context, location).isEmpty();
        ArrayList<String> bluetooth = new ArrayList<>();
        addBluetoothPermissions(bluetooth);
        isBluetoothPermissionsGranted = getDeniedPermissions(context, bluetooth).isEmpty();
        if (Build.VERSION.SDK_INT >= 33) {
            storageGranted = isGranted(context, "android.permission.READ_MEDIA_IMAGES");
            mediaGranted = isGranted(context, "android.permission.READ_MEDIA_VIDEO");
        } else {
            storageGranted = isGranted(context, "android.permission.READ_EXTERNAL_STORAGE");
            mediaGranted = storageGranted;
        }
        ArrayList<String> gallery = new ArrayList<>();
        addGalleryPermissions(gallery);
        isGalleryPermissionsGranted = getDeniedPermissions(context, gallery).isEmpty();
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permissions of the gallery: images and videos from API 33, external storage before. */
    public static void addGalleryPermissions(List<String> permissions) {
        if (Build.VERSION.SDK_INT >= 33) {
            addIfAbsent(permissions, "android.permission.READ_MEDIA_IMAGES");
            addIfAbsent(permissions, "android.permission.READ_MEDIA_VIDEO");
        } else {
            addIfAbsent(permissions, "android.permission.READ_EXTERNAL_STORAGE");
            if (Build.VERSION.SDK_INT < 29) {
                addIfAbsent(permissions, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }

    /** What recording needs besides camera and microphone: saving to the gallery. */
    public static void addRequiredPermissions(List<String> permissions) {
        addGalleryPermissions(permissions);
    }

    /** Location, used for the device scan and the location stamp; the app works without it. */
    public static void addOptionalPermissions(List<String> permissions) {
        addIfAbsent(permissions, "android.permission.ACCESS_FINE_LOCATION");
        addIfAbsent(permissions, "android.permission.ACCESS_COARSE_LOCATION");
    }

    private static void addCameraPermissions(List<String> permissions) {
        addIfAbsent(permissions, "android.permission.CAMERA");
        addIfAbsent(permissions, "android.permission.RECORD_AUDIO");
    }

    private static void addBluetoothPermissions(List<String> permissions) {
        addOptionalPermissions(permissions);
        if (Build.VERSION.SDK_INT >= 31) {
            addIfAbsent(permissions, "android.permission.BLUETOOTH_SCAN");
            addIfAbsent(permissions, "android.permission.BLUETOOTH_CONNECT");
            addIfAbsent(permissions, "android.permission.BLUETOOTH_ADVERTISE");
        } else {
            addIfAbsent(permissions, "android.permission.BLUETOOTH");
        }
    }

    private static void addIfAbsent(List<String> permissions, String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
    }

    /** The permissions of the list that are not granted, in list order. */
    public static ArrayList<String> getDeniedPermissions(Context context, List<String> permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static ArrayList<String> filterDenied(Context context, List<String> permissions) {
        return getDeniedPermissions(context, permissions);
    }

    /**
     * Asks the system for the permissions. The callback gets the ones still denied afterwards and
     * whether all are granted; at once with an empty list and true when nothing is missing.
     */
    public static void requestPermissions(Context context, List<String> permissions, ResultCallback callback) {
        cancelled = false;
        permissionCancelled = false;
        ArrayList<String> denied = getDeniedPermissions(context, permissions);
        if (denied.isEmpty()) {
            callback.onResult(denied, true);
            return;
        }
        launchRequest(context, denied, callback);
    }

    /**
     * Runs the system request through the activity's result registry. A context without a
     * ComponentActivity behind it cannot show the request, and the callback gets the denied list.
     */
    private static void launchRequest(Context context, ArrayList<String> denied, ResultCallback callback) {
        Activity activity = findActivity(context);
        if (!(activity instanceof ComponentActivity) || activity.isFinishing()) {
            if (callback != null) {
                callback.onResult(denied, false);
            }
            return;
        }
        ComponentActivity owner = (ComponentActivity) activity;
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        launcher.set(owner.getActivityResultRegistry().register(
                "NtpTimeBase.request#" + requestCounter.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher.get().unregister();
                    refreshPermissions(owner);
                    ArrayList<String> stillDenied = getDeniedPermissions(owner, denied);
                    if (callback != null) {
                        callback.onResult(stillDenied, stillDenied.isEmpty());
                    }
                }));
        launcher.get().launch(denied.toArray(new String[0]));
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /** Camera and microphone, as the camera screens need them. */
    public static void checkCameraPermissions(Context context, ResultCallback callback) {
        ArrayList<String> permissions = new ArrayList<>();
        addCameraPermissions(permissions);
        requestPermissions(context, permissions, callback);
    }

    /** The camera set for an activity that opens the camera once it is granted. */
    public static void request(Activity activity, ResultCallback callback) {
        checkCameraPermissions(activity, callback);
    }

    /** The Bluetooth set (location plus the scan/connect permissions of the API level). */
    public static void checkPermission(Context context, ResultCallback callback) {
        ArrayList<String> permissions = new ArrayList<>();
        addBluetoothPermissions(permissions);
        requestPermissions(context, permissions, callback);
    }

    /** The player that owns the shared surface (the player sets it when it takes the screen). */
    public static JCVideoPlayer getCurrentPlayer() {
        return JCVideoPlayer.currentPlayer;
    }

    /** The coroutine scope of the view model, cancelled when the model is cleared. */
    public static CoroutineScope scopeOf(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    /** One JSON value from the reader, as a tree. */
    public static JsonElement parseElement(JsonReader reader) {
        return Streams.parse(reader);
    }

    /** Seconds as "HH:MM:SS", e.g. 3600 gives "01:00:00". */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** The value as an int; throws when it does not fit. */
    public static int toInt(long value) {
        if (value > Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
            throw new ArithmeticException("Value does not fit in an int: " + value);
        }
        return (int) value;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
