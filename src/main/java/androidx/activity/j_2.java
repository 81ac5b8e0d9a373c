package androidx.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.velronor.network.bean.CommunityVideoInfo;
import com.calvetec.hohempro.entity.ProductTypeEntity;

/**
 * Calls that need API 33: typed parcelable reads and back-callback registration.
 */
public abstract class j_2 {

    public static PackageManager.ResolveInfoFlags I() {
        return PackageManager.ResolveInfoFlags.of(65536L);
    }

    public static OnBackInvokedCallback b(Object obj) {
        // Unchecked cast: anything other than an OnBackInvokedCallback or null throws
        // ClassCastException.
        return (OnBackInvokedCallback) obj;
    }

    public static Object g(Intent intent) {
        // Returns null when the key is absent.
        return intent.getParcelableExtra("CommunityVideoDetail.DATA", CommunityVideoInfo.class);
    }

    public static Object h(Bundle bundle) {
        return bundle.getParcelable("CommunityVideoDetail.DATA", CommunityVideoInfo.class);
    }

    public static void m(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback callback) {
        // Priority 1000000 puts this callback ahead of those registered at the default priority 0.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static Object n(Intent intent) {
        return intent.getParcelableExtra("sub_intent_key", Intent.class);
    }

    public static Object p(Bundle bundle) {
        return bundle.getParcelable("productTypeEntityList", ProductTypeEntity.class);
    }
}
