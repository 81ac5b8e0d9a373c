/*
 * Describes, per page, which runtime permissions it needs and whether they are granted or were
 * refused. A page name is matched by substring to a list of function keys such as FN_CAMERA.
 * buildPermissionItem turns each key into Android permission names, checks them through
 * PackageManager, reads a stored refusal list, and attaches a title and description.
 * getCachedPermissions builds the items for seven fixed pages once into the singleton's
 * permissionCache and serves them from there afterwards. Bluetooth needs differ by Android
 * version: from API 31 the scan key carries the Bluetooth permissions and the location key none,
 * and below it the reverse.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calvetec.hohempro.entity.PermissionsBean;
import com.calvetec.hohempro.entity.PermissionsBeanItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能：权限管理类（单例）——缓存权限状态、构建权限项、判断权限是否拒绝
 */
public final class PermissionManager {
    public static volatile PermissionManager sInstance;
    public HashMap permissionCache;

    /**
     * Double-checked locking on the volatile field. The second check inside the lock returns an
     * instance that another thread made while this one waited, so only one instance is created.
     */
    public static PermissionManager getInstance() {
        if (sInstance == null) {
            synchronized (PermissionManager.class) {
                if (sInstance != null) {
                    return sInstance;
                }
                PermissionManager tmp = new PermissionManager();
                tmp.permissionCache = null;
                sInstance = tmp;
            }
        }
        return sInstance;
    }

    /**
     * Matching uses contains and the first match wins, so "CameraActivityKt" takes the
     * CameraActivity list and "HomeProActivity" the home list. A name matching none returns a bean
     * with neither page name nor items set.
     */
    public static PermissionsBean getPagePermissions(Context context, String pageName) {
        PermissionsBean pageBean = new PermissionsBean();
        ArrayList<PermissionsBeanItem> permissionList = new ArrayList<>();
        // All three home pages share the file, location and scan items, in that order.
        if (pageName.contains("HomeActivity") || pageName.contains("HomeBricaActivity") || pageName.contains("HomeProActivity")) {
            PermissionsBeanItem fileItem = buildPermissionItem(context, "FN_FILE_WR");
            permissionList.add(fileItem);
            PermissionsBeanItem locationItem = buildPermissionItem(context, "FN_BLE_LOCATION");
            permissionList.add(locationItem);
            PermissionsBeanItem scanItem = buildPermissionItem(context, "FN_BLE_SCAN");
            permissionList.add(scanItem);
            pageBean.setPageName(pageName);
            pageBean.setPermissionItems(permissionList);
        } else if (pageName.contains("BleConnectActivity")) {
            PermissionsBeanItem scanItem1 = buildPermissionItem(context, "FN_BLE_SCAN");
            permissionList.add(scanItem1);
            PermissionsBeanItem locationItem1 = buildPermissionItem(context, "FN_BLE_LOCATION");
            permissionList.add(locationItem1);
            pageBean.setPageName(pageName);
            pageBean.setPermissionItems(permissionList);
        } else if (pageName.contains("CameraActivity")) {
            PermissionsBeanItem cameraItem = buildPermissionItem(context, "FN_CAMERA");
            permissionList.add(cameraItem);
            PermissionsBeanItem audioItem = buildPermissionItem(context, "FN_AUDIO");
            permissionList.add(audioItem);
            PermissionsBeanItem fileItem1 = buildPermissionItem(context, "FN_FILE_WR");
            permissionList.add(fileItem1);
            pageBean.setPageName(pageName);
            pageBean.setPermissionItems(permissionList);
        } else if (pageName.contains("UserInfoActivity")) {
            PermissionsBeanItem cameraItem1 = buildPermissionItem(context, "FN_CAMERA");
            permissionList.add(cameraItem1);
            pageBean.setPageName(pageName);
            pageBean.setPermissionItems(permissionList);
        } else if (pageName.contains("GalleryActivity")) {
            PermissionsBeanItem fileItem2 = buildPermissionItem(context, "FN_FILE_WR");
            permissionList.add(fileItem2);
            pageBean.setPageName(pageName);
            pageBean.setPermissionItems(permissionList);
        }
        return pageBean;
    }

    public static boolean isPermissionRefused(Context context, String functionName) {
        // The stored value is a JSON array of strings; an empty or absent value means nothing was
        // refused.
        String refuseStr = context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE).getString("FUNCTION_REFUSE_KEY", "");
        if (refuseStr.length() == 0) return false;
        boolean isRefused = false;
        try {
            JSONArray refuseArr = new JSONArray(refuseStr);
            boolean found = false;
            for (int i = 0; i < refuseArr.length(); i++) {
                // Any element that contains functionName as a substring counts, and the loop runs
                // to the end even after a hit.
                if (refuseArr.getString(i).contains(functionName)) {
                    found = true;
                }
            }
            isRefused = found;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isRefused;
    }

    public static PermissionsBeanItem buildPermissionItem(Context context, String pageName) {
        PermissionsBeanItem pageItem = new PermissionsBeanItem();
        String[] permissionArr = null;

        // Keys are matched by contains here but by equals in getPermissionDescription. A longer
        // key that holds FN_CAMERA therefore gets the camera permission but the fallback
        // description.
        if (pageName.contains("FN_FILE_WR")) {
            permissionArr = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        } else if (pageName.contains("FN_BLE_SCAN")) {
            if (Build.VERSION.SDK_INT >= 31) {
                permissionArr = new String[]{
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_ADVERTISE
                };
            }
        } else if (pageName.contains("FN_BLE_LOCATION")) {
            if (Build.VERSION.SDK_INT < 31) {
                permissionArr = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
            }
        } else if (pageName.contains("FN_CAMERA")) {
            permissionArr = new String[]{Manifest.permission.CAMERA};
        } else if (pageName.contains("FN_AUDIO")) {
            permissionArr = new String[]{Manifest.permission.RECORD_AUDIO};
        }
        boolean isGranted = false;
        // A null array means the key asks for nothing on this Android version or is unknown; the
        // else branch then marks the item granted with no permissions.
        if (permissionArr != null) {
            pageItem.setFunctionName(pageName);
            pageItem.setPermissions(permissionArr);
            pageItem.setRefused(isPermissionRefused(context, pageName));
            PackageManager pm = context.getPackageManager();
            boolean allGranted = false;
            int i = 0;
            // allGranted becomes true only when the loop runs past the end with the last check
            // granted; the first denied permission breaks out and leaves it false. For FN_FILE_WR
            // with write denied, the loop stops at i = 0; with both granted, it ends at i = 2 and
            // sets true.
            while (true) {
                if (i >= permissionArr.length) {
                    allGranted = isGranted;
                    break;
                }
                if (pm.checkPermission(permissionArr[i], context.getPackageName()) == 0) {
                    isGranted = true;
                } else {
                    isGranted = false;
                }
                if (!isGranted) break;
                i++;
            }
            pageItem.setGranted(allGranted);
            // Both branches use the same title resource for every key.
            pageItem.setTitle(context.getResources().getString(2131952458));
            String desc = getPermissionDescription(pageName);
            pageItem.setDescription(desc);
            return pageItem;
        } else {
            pageItem.setFunctionName(pageName);
            pageItem.setPermissions(null);
            pageItem.setRefused(isPermissionRefused(context, pageName));
            pageItem.setGranted(true);
            pageItem.setTitle(context.getResources().getString(2131952458));
            String desc2 = getPermissionDescription(pageName);
            pageItem.setDescription(desc2);
            return pageItem;
        }
    }

    public final PermissionsBean getCachedPermissions(Context context, String cacheKey) {
        HashMap cache = this.permissionCache;
        // The cache is built on the first call, or whenever it is null or empty. Afterwards the
        // stored items are returned as built, so their granted and refused flags stay as they were
        // at build time.
        if (cache == null || cache.size() == 0) {
            HashMap cacheMap = new HashMap();
            cacheMap.put("HomeProActivity", PermissionManager.getPagePermissions(context, "HomeProActivity"));
            cacheMap.put("HomeActivity", PermissionManager.getPagePermissions(context, "HomeActivity"));
            cacheMap.put("BleConnectActivity", PermissionManager.getPagePermissions(context, "BleConnectActivity"));
            cacheMap.put("CameraActivityKt", PermissionManager.getPagePermissions(context, "CameraActivityKt"));
            cacheMap.put("UserInfoActivity", PermissionManager.getPagePermissions(context, "UserInfoActivity"));
            cacheMap.put("HomeBricaActivity", PermissionManager.getPagePermissions(context, "HomeBricaActivity"));
            cacheMap.put("GalleryActivity", PermissionManager.getPagePermissions(context, "GalleryActivity"));
            this.permissionCache = cacheMap;
        }
        // A key outside the seven fixed names returns null.
        return (PermissionsBean) this.permissionCache.get(cacheKey);
    }

    public static String getPermissionDescription(String pageName) {
        StringBuilder sb;
        // Both Bluetooth keys share one description.
        if (pageName.equals("FN_FILE_WR")) {
            return "允许应用存储照片与视频文件";
        } else if (pageName.equals("FN_BLE_LOCATION")) {
            return "允许应用使用手机蓝牙,使用蓝牙服务需要开启定位权限";
        } else if (pageName.equals("FN_BLE_SCAN")) {
            return "允许应用使用手机蓝牙,使用蓝牙服务需要开启定位权限";
        } else if (pageName.equals("FN_CAMERA")) {
            return "允许应用访问摄像头进行拍照录像,允许应用访问麦克风录制声音";
        } else if (pageName.equals("FN_AUDIO")) {
            return "允许应用访问麦克风录制声音";
        } else {
            // An unknown key gets the key itself followed by a fixed suffix rather than an error.
            sb = new StringBuilder();
            sb.append(pageName);
            sb.append("未定义功能,权限说明");
            return sb.toString();
        }
    }
}
