/*
 * Static helpers around calls that exist only from Android API level 33: typed parcelable reads
 * from an Intent or Bundle by key and class, the long-based resolve flags, and registering a back
 * callback. The typed readers return Object, so callers must cast the result, and each returns
 * null when nothing is stored under its key.
 */
package androidx.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.velronor.network.bean.CommunityVideoInfo;
import com.calvetec.hohempro.entity.ProductTypeEntity;

public abstract class Api33Compat {

    /**
     * Wraps MATCH_DEFAULT_ONLY in the flags object that the API 33 PackageManager query overloads
     * take.
     */
    public static PackageManager.ResolveInfoFlags getDefaultOnlyResolveFlags() {
        return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * Throws ClassCastException when obj is not an OnBackInvokedCallback.
     */
    public static OnBackInvokedCallback toOnBackInvokedCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static Object getCommunityVideoInfoExtra(Intent intent) {
        return intent.getParcelableExtra("CommunityVideoDetail.DATA", CommunityVideoInfo.class);
    }

    public static Object getCommunityVideoInfo(Bundle bundle) {
        return bundle.getParcelable("CommunityVideoDetail.DATA", CommunityVideoInfo.class);
    }

    public static void registerOverlayCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback callback) {
        // PRIORITY_OVERLAY puts this callback ahead of those registered at the default priority 0.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static Object getSubIntentExtra(Intent intent) {
        return intent.getParcelableExtra("sub_intent_key", Intent.class);
    }

    public static Object getProductTypeEntity(Bundle bundle) {
        return bundle.getParcelable("productTypeEntityList", ProductTypeEntity.class);
    }
}
