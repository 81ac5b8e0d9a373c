/*
 * Wraps one object and an int kind so a single class can stand in for many callback and wrapper
 * interfaces. Each interface method casts the value field to the type its role expects and
 * forwards the call or reads from it. The kind field picks the branch in onClick, toString and
 * run, and each constructor sets a matching kind and value pair. A method only works on an
 * instance whose value has the type that method casts to, so callers must pair each instance with
 * the methods of its role.
 */
package app.wrapper;

import math.StringUtils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.CanceledListener;
import androidx.appcompat.widget.ActionMenuView.OnMenuItemClickListener;
import androidx.appcompat.widget.ToolbarMenuCallback;
import androidx.core.provider.FontRequest;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.InsertedContent;

import analytics.FeatureFlags;
import analytics.Logger2;
import analytics.MeasurementManager;
import measurement.ServiceContext;
import analytics.SessionComponent;
import analytics.SessionSettings;

import api.ConnectionHandler;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.prefs.MaterialEditTextPreference;
import com.afollestad.materialdialogs.prefs.MaterialMultiSelectListPreference;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.SampleFormat;
import com.google.android.gms.common.ConnectionResult;

import compat.LegacyContentInfo;

import connection.ConnectionCallback;
import connection.ConnectionFailedListener;
import app.service.ServiceClient;

import app.datahandler.DeviceStore;

import dispatch.HomeViewListener;
import androidx.appcompat.view.menu.MenuBuilder;

import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.DefaultEmojiCompatConfig;

import com.google.android.exoplayer2.metadata.id3.Id3Decoder;


import input.BeautifulFaceViewListener;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import playback.PlayerException;
import playback.PlayerListener;

import styles.AdImageTarget;

import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

import work.FailureListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import work.SuccessListener;

public final class DelegateHolder implements android.support.v4.media.session.MediaControllerImpl, CanceledListener, ToolbarMenuCallback, HomeViewListener, AdImageTarget, InsertedContent,
        com.afollestad.materialdialogs.SingleButtonCallback, com.google.android.datatransport.runtime.dagger.internal.Provider, PlayerListener,
        ConnectionCallback, ConnectionFailedListener, MetadataOutput, SuccessListener, FailureListener {

    public static volatile DelegateHolder sInstance;
    // selects which role this instance plays
    public int kind;
    /**
     * The wrapped object for this instance's role. Every forwarding method casts it without
     * checking, so calling a method meant for another role fails with a ClassCastException.
     */
    public Object value;

    /**
     * General constructor. The PlayerListener and DrmSessionEventListener constructors delegate
     * here with kinds 20 and 18.
     */
    public DelegateHolder(java.lang.Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Passes decoded metadata on to the wrapped PlayerListener unchanged.
     */
    @Override
    public final void onMetadata(Metadata metadata) {
        ((PlayerListener) this.value).onMetadata(metadata);
    }

    @Override
    public final ClipData getClip() {
        return ((ContentInfo) this.value).getClip();
    }

    @Override
    public final void setEnabled(boolean z) throws PlayerException {
        ((PlayerListener) this.value).setEnabled(z);
    }

    @Override
    public final long getPosition() {
        return ((PlayerListener) this.value).getPosition();
    }

    @Override
    public final void writeSample(int i, ByteBuffer byteBuffer, long j, int i2) throws PlayerException {
        ((PlayerListener) this.value).writeSample(i, byteBuffer, j, i2);
    }

    /**
     * onCanceled, onSuccess and onFailure all count the latch down. With the count-of-one latch
     * built by the Object constructor, whichever outcome arrives first releases the thread blocked
     * in run's default branch.
     */
    @Override
    public final void onCanceled() {
        ((CountDownLatch) this.value).countDown();
    }

    @Override
    public final void onSuccess(Object obj) {
        ((CountDownLatch) this.value).countDown();
    }

    /**
     * Reads from the argument, not from value, so it works whatever this instance wraps; the
     * argument must be a FontInfo.
     */
    @Override
    public final int getWeight(Object obj) {
        return ((FontsContractCompat.FontInfo) obj).getWeight();
    }

    /**
     * Unwraps a Provider of Context and returns its package name. A null name is turned into a
     * NullPointerException, so callers never receive null.
     */
    @Override
    public final Object get() {
        String packageName = ((Context) ((com.google.android.datatransport.runtime.dagger.internal.Provider) this.value).get()).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) this.value).getFlags();
    }

    /**
     * Like getWeight, this uses only the argument, which must be a FontInfo.
     */
    @Override
    public final boolean isItalic(Object obj) {
        return ((FontsContractCompat.FontInfo) obj).isItalic();
    }

    @Override
    public final int getCapability(SampleFormat input) throws PlayerException {
        return ((PlayerListener) this.value).getCapability(input);
    }

    /**
     * Translates the dialog library's action into the platform DialogInterface button codes:
     * NEUTRAL gives -3, NEGATIVE gives -2, and POSITIVE or any other action gives -1. Kind 14
     * sends the code to an edit-text preference; every other kind sends it to a multi-select list
     * preference.
     */
    @Override
    public final void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, DialogAction dialogAction) {
        int i;
        switch (this.kind) {
            case 14:
                switch (dialogAction) {
                    case NEUTRAL:
                        i = -3;
                        break;
                    case NEGATIVE:
                        i = -2;
                        break;
                    default:
                        i = -1;
                        break;
                }
                ((MaterialEditTextPreference) this.value).onClick(dialog, i);
                return;
            default:
                switch (dialogAction) {
                    case NEUTRAL:
                        i = -3;
                        break;
                    case NEGATIVE:
                        i = -2;
                        break;
                    default:
                        i = -1;
                        break;
                }
                ((MaterialMultiSelectListPreference) this.value).onClick(dialog, i);
                return;
        }
    }

    /**
     * This callback is never meant to be reached through this wrapper; any call throws.
     */
    @Override
    public final boolean onItemSelected(MenuBuilder menu, MenuItem menuItem) {
        throw new UnsupportedOperationException("ActionMenuView runs this itself");
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        ((ConnectionHandler) this.value).onConnectionFailed(connectionResult);
    }

    @Override
    public final void onModeChanged(MenuBuilder menu) {
        // The view's menu tells the callback the view installed on it, which passes the change on
        // to the menu callbacks set on the view.
        ((MenuBuilder) ((ActionMenuView) this.value).getMenu()).changeMenuMode();
    }

    /**
     * Sends the key event over the binder by hand. The getClass call throws on a null session
     * before any parcel is obtained. The written 1 marks a non-null parcelable ahead of the
     * event's fields, and readException rethrows any exception reported by the remote side. A
     * RemoteException is logged and swallowed.
     */
    @Override
    public final boolean dispatchMediaButtonEvent(KeyEvent keyEvent) {
        try {
            // value is the session's binder interface (IMediaSession).
            android.os.IInterface session = (android.os.IInterface) this.value;
            session.getClass();
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                obtain.writeInt(1);
                keyEvent.writeToParcel(obtain, 0);
                session.asBinder().transact(2, obtain, obtain2, 0);
                obtain2.readException();
                obtain2.readInt();
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        } catch (RemoteException e) {
            Log.e("MediaControllerCompat", "Dead object in dispatchMediaButtonEvent.", e);
        }
        return false;
    }

    /**
     * On success, asks the client for the service with its own scopes. On any other code the
     * result goes to the client's failure listener, and it is dropped when no listener is set.
     */
    @Override
    public final void onConnectionResult(ConnectionResult connectionResult) {
        if (connectionResult.getErrorCode() == ConnectionResult.SUCCESS) {
            ((ServiceClient) this.value).requestService(null, ((ServiceClient) this.value).getScopes());
            return;
        }
        ConnectionFailedListener failedListener = ((ServiceClient) this.value).failedListener;
        if (failedListener != null) {
            failedListener.onConnectionFailed(connectionResult);
        }
    }

    /**
     * Returns the wrapped platform ContentInfo itself; kind 7 instances hold one.
     */
    @Override
    public final ContentInfo getWrapped() {
        return (ContentInfo) this.value;
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.value).getSource();
    }

    @Override
    public final void onFailure(Exception exc) {
        ((CountDownLatch) this.value).countDown();
    }

    /**
     * Builds the font query from the provider's authority and package. All signature byte arrays
     * go into one inner list, wrapped in a singleton list, so they form a single certificate set.
     * For example, two signatures S1 and S2 give [[S1, S2]].
     */
    public final FontRequest createFontRequest(ProviderInfo providerInfo, PackageManager packageManager) throws PackageManager.NameNotFoundException {
        String str = providerInfo.authority;
        String str2 = providerInfo.packageName;
        Signature[] signatures = ((DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper) this.value).getSigningSignatures(packageManager, str2);
        ArrayList arrayList = new ArrayList();
        for (Signature signature : signatures) {
            arrayList.add(signature.toByteArray());
        }
        return new FontRequest(str, str2, "emojicompat-emoji-font", Collections.singletonList(arrayList));
    }

    /**
     * Expects value to map an id to a map from names to float arrays, as for kinds 5 and 23. It
     * returns the first element of the array, or NaN when the id is absent, its inner map is null,
     * the name is absent, the array is null or the array is empty. For example, {a: {x: [2.5, 7]}}
     * with id a and name x gives 2.5.
     */
    public final float getFloatValue(String str, Object idK) {
        float f = Float.NaN;
        if (!((HashMap) this.value).containsKey(idK)) {
            return Float.NaN;
        }
        HashMap hashMap = (HashMap) ((HashMap) this.value).get(idK);
        if (hashMap == null || !hashMap.containsKey(str)) {
            return Float.NaN;
        }
        float[] fArr = (float[]) hashMap.get(str);
        if (fArr == null) {
            return Float.NaN;
        }
        if (fArr.length > 0) {
            f = fArr[0];
        }
        return f;
    }

    /**
     * Only kind 7, which wraps a ContentInfo, gets the compat-style description; other kinds use
     * Object's default.
     */
    public final String toString() {
        switch (this.kind) {
            case 7:
                return "ContentInfoCompat{" + this.value + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Locks on the set itself while creating the view. The returned set is a read-only view, so
     * later changes to the underlying set still show through it.
     */
    public final Set asUnmodifiableSet() {
        Set unmodifiableSet;
        synchronized (this.value) {
            unmodifiableSet = Collections.unmodifiableSet((Set) this.value);
        }
        return unmodifiableSet;
    }

    /**
     * Needs the 10-byte ParsableByteArray of kind 19 as scratch space for one ID3v2 header. Each
     * pass peeks a header and stops at end of input or when the marker is missing. Only the first
     * tag is decoded; later tags are skipped. Afterwards the peek position is reset and moved past
     * every tag found, and the read position is left unchanged.
     */
    public final Metadata readId3Metadata(ExtractorInput m, Id3Decoder.FramePredicate filter) throws IOException {
        int i = 0;
        Metadata metadata = null;
        while (true) {
            try {
                m.peekFully(((ParsableByteArray) this.value).getData(), 0, 10);
            } catch (EOFException e) {
                break;
            }
            ((ParsableByteArray) this.value).setPosition(0);
            // 4801587 is 0x494433, the "ID3" tag marker
            if (((ParsableByteArray) this.value).readUnsignedInt24() != 4801587) {
                break;
            }
            ((ParsableByteArray) this.value).skipBytes(3);
            int i3 = ((ParsableByteArray) this.value).readSynchSafeInt();
            // The size field leaves out the 10-byte header. A body of 100 bytes therefore spans
            // 110 bytes, and tags with bodies of 100 and 50 advance the peek position by 170 in
            // total.
            int i4 = i3 + 10;
            if (metadata == null) {
                byte[] bArr = new byte[i4];
                System.arraycopy(((ParsableByteArray) this.value).getData(), 0, bArr, 0, 10);
                m.peekFully(bArr, 10, i3);
                metadata = new Id3Decoder(filter).decode(bArr, i4);
            } else {
                m.advancePeekPosition(i3);
            }
            i += i4;
        }
        m.resetPeekPosition();
        m.advancePeekPosition(i);
        return metadata;
    }

    /**
     * Kind 25 checks whether the session has expired. Every other kind blocks on the latch until
     * one of the completion callbacks counts it down. Any throwable, including
     * InterruptedException from await, is rethrown as is.
     */
    public final void run() {
        try {
            switch (this.kind) {
                case 25:
                    ((SessionComponent) this.value).checkWorkerThread();
                    SessionSettings settings = ((MeasurementManager) ((SessionComponent) this.value).manager).settings;
                    MeasurementManager.checkSettings(settings);
                    ((MeasurementManager) ((SessionComponent) this.value).manager).clock.getClass();
                    // An expired session is only marked pending here. It starts at once only if
                    // the process is in the foreground. Otherwise the pending flag stays set for a
                    // later startSessionIfNeeded call to act on.
                    if (settings.isSessionExpired(System.currentTimeMillis())) {
                        SessionSettings settings2 = ((MeasurementManager) ((SessionComponent) this.value).manager).settings;
                        MeasurementManager.checkSettings(settings2);
                        settings2.sessionPending.set(true);
                        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
                        ActivityManager.getMyMemoryState(runningAppProcessInfo);
                        // 100 is IMPORTANCE_FOREGROUND
                        if (runningAppProcessInfo.importance == 100) {
                            Logger2 logger2 = ((MeasurementManager) ((SessionComponent) this.value).manager).logger;
                            MeasurementManager.checkLogger(logger2);
                            logger2.info.log("Detected application was in foreground");
                            ((MeasurementManager) ((SessionComponent) this.value).manager).clock.getClass();
                            // Passes false, so beginSession never adds the _aib parameter for a
                            // session started from here.
                            beginSession(System.currentTimeMillis(), false);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    ((CountDownLatch) this.value).await();
                    return;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Checks expiry against the stored state before lastActiveTime is overwritten with j. The
     * session starts whenever the pending flag is set, including when an earlier run call set it
     * and the session has not expired now.
     */
    public final void startSessionIfNeeded(long j, boolean z) {
        ((SessionComponent) this.value).checkWorkerThread();
        ((SessionComponent) this.value).checkInitialized();
        SessionSettings settings = ((MeasurementManager) ((SessionComponent) this.value).manager).settings;
        MeasurementManager.checkSettings(settings);
        if (settings.isSessionExpired(j)) {
            SessionSettings settings2 = ((MeasurementManager) ((SessionComponent) this.value).manager).settings;
            MeasurementManager.checkSettings(settings2);
            settings2.sessionPending.set(true);
            // The session store is reset only when a new session is due and the flag is on.
            if (((MeasurementManager) ((SessionComponent) this.value).manager).config.isFlagSet(null, FeatureFlags.resetOnNewSession)) {
                ((MeasurementManager) ((SessionComponent) this.value).manager).getSessionStore().reset();
            }
        }
        SessionSettings settings3 = ((MeasurementManager) ((SessionComponent) this.value).manager).settings;
        MeasurementManager.checkSettings(settings3);
        settings3.lastActiveTime.set(j);
        SessionSettings settings4 = ((MeasurementManager) ((SessionComponent) this.value).manager).settings;
        MeasurementManager.checkSettings(settings4);
        if (settings4.sessionPending.get()) {
            beginSession(j, z);
        }
    }

    /**
     * Returns before touching any state when measurement is disabled, so a pending flag stays set
     * for a later attempt.
     */
    public final void beginSession(long j, boolean z) {
        ((SessionComponent) this.value).checkWorkerThread();
        if (!((MeasurementManager) ((SessionComponent) this.value).manager).isEnabled()) {
            return;
        }
        SessionSettings settings = ((MeasurementManager) ((SessionComponent) this.value).manager).settings;
        MeasurementManager.checkSettings(settings);
        settings.lastActiveTime.set(j);
        ((MeasurementManager) ((SessionComponent) this.value).manager).clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Logger2 logger2 = ((MeasurementManager) ((SessionComponent) this.value).manager).logger;
        MeasurementManager.checkLogger(logger2);
        logger2.info.logValue(Long.valueOf(elapsedRealtime), "Session started, time");
        // The session id is the start time in whole seconds; for example, j = 5250 ms gives 5.
        long j2 = j / 1000;
        ServiceContext serviceContext = ((MeasurementManager) ((SessionComponent) this.value).manager).service;
        MeasurementManager.checkService(serviceContext);
        serviceContext.setUserProperty(j, Long.valueOf(j2), "auto", "_sid");
        SessionSettings settings2 = ((MeasurementManager) ((SessionComponent) this.value).manager).settings;
        MeasurementManager.checkSettings(settings2);
        settings2.sessionId.set(j2);
        SessionSettings settings3 = ((MeasurementManager) ((SessionComponent) this.value).manager).settings;
        MeasurementManager.checkSettings(settings3);
        // The pending flag is cleared only after the id has been stored, so a failure before this
        // point leaves the session marked pending.
        settings3.sessionPending.set(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", j2);
        // _aib is added only when both the feature flag and the caller's z argument are true.
        if (((MeasurementManager) ((SessionComponent) this.value).manager).config.isFlagSet(null, FeatureFlags.addAibParam) && z) {
            bundle.putLong("_aib", 1L);
        }
        ServiceContext serviceContext2 = ((MeasurementManager) ((SessionComponent) this.value).manager).service;
        MeasurementManager.checkService(serviceContext2);
        serviceContext2.logEvent(j, bundle, "auto", "_s");
        // A second event carrying the stored referrer is logged only when the flag is on and the
        // referrer is neither null nor empty.
        if (((MeasurementManager) ((SessionComponent) this.value).manager).config.isFlagSet(null, FeatureFlags.sendReferrer)) {
            SessionSettings settings4 = ((MeasurementManager) ((SessionComponent) this.value).manager).settings;
            MeasurementManager.checkSettings(settings4);
            String referrer = settings4.referrer.get();
            if (!TextUtils.isEmpty(referrer)) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("_ffr", referrer);
                ServiceContext serviceContext3 = ((MeasurementManager) ((SessionComponent) this.value).manager).service;
                MeasurementManager.checkService(serviceContext3);
                serviceContext3.logEvent(j, bundle2, "auto", "_ssr");
            }
        }
    }

    /**
     * The argument is ignored. The instance gets a fresh latch with count one, for the completion
     * callbacks and run's waiting branch.
     */
    public DelegateHolder(Object obj) {
        this.kind = 26;
        this.value = new CountDownLatch(1);
    }

    public DelegateHolder(int kind) {
        this.kind = kind;
        // Kinds 5 and 23 hold a HashMap, kind 19 a 10-byte ParsableByteArray, and every other
        // kind a HashSet.
        if (kind != 5) {
            if (kind != 19) {
                if (kind != 23) {
                    this.value = new HashSet<>();
                    return;
                }
                this.value = new HashMap<>();
                return;
            }
            // Ten bytes is exactly the header size that readId3Metadata peeks into this buffer.
            this.value = new ParsableByteArray(10);
            return;
        }
        this.value = new HashMap<>();
    }

    /**
     * Used with the forwarding methods that cast value to PlayerListener, such as getPosition and
     * writeSample.
     */
    public DelegateHolder(PlayerListener listener) {
        this(listener, 20);
    }

    public DelegateHolder(View view) {
        this.kind = 8;
        // The library picks the implementation by API level (the platform controller from 30 on).
        this.value = ViewCompat.getWindowInsetsController(view);
    }

    /**
     * Gives the same kind 8 role as the View constructor, but wraps a platform controller that is
     * already in hand.
     */
    public DelegateHolder(WindowInsetsController insetsController) {
        this.kind = 8;
        this.value = WindowInsetsControllerCompat.toWindowInsetsControllerCompat(insetsController);
    }

    public DelegateHolder(TextView view) {
        this.kind = 11;
        // Fails before a helper can be built around a null view.
        if (view == null) {
            throw new NullPointerException("textView cannot be null");
        }
        this.value = new EmojiTextViewHelper(view);
    }

    public DelegateHolder() {
        this.kind = 10;
        // The API 28 helper is chosen from SDK level 28 on; older levels get the API 19 helper.
        this.value = Build.VERSION.SDK_INT >= 28 ? new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28() : new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API19();
    }

    public DelegateHolder(Uri uri, ClipDescription description, Uri linkUri) {
        this.kind = 9;
        // From SDK level 25 on one implementation is used; below that the compat LegacyContentInfo
        // holds the same three values.
        if (Build.VERSION.SDK_INT >= 25) {
            this.value = new BeautifulFaceViewListener(uri, description, linkUri);
        } else {
            this.value = new LegacyContentInfo(uri, description, linkUri);
        }
    }

    public DelegateHolder(ContentInfo info) {
        this.kind = 7;
        // null check
        info.getClass();
        this.value = info;
    }

    /**
     * Stored under kind 18 through the general constructor.
     */
    public DelegateHolder(com.google.android.exoplayer2.drm.DrmSessionEventListener drmListener) {
        this(drmListener, 18);
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
