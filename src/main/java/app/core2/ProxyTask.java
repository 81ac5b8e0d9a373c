/*
 * Keeps state for several unrelated jobs in one class, with kind deciding how payload, owner, flag
 * and value are read. Each constructor fills these fields for one kind. sendTelemetry expects a
 * nested ProxyTask and sends its data over a binder. continueSettlingToState drives a bottom or
 * side sheet, and toString prints kind 5 as a parameter summary.
 */
package app.core2;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.core.view.ViewCompat;

import api.ApiClient;
import app.os.BinderProxy;
import app.datahandler.CallbackAction;
import app.work.NotificationCallback;

import com.google.android.gms.common.Feature;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

import telemetry.TelemetryClient;
import telemetry.TelemetryServiceProxy;

public final class ProxyTask {
    public int kind;
    public Object payload;
    public boolean flag;
    public int value;
    public Object owner;

    public ProxyTask(int i) {
        this.kind = 0;
        this.flag = true;
        this.value = 0;
    }

    public ProxyTask(ProxyTask parent, Feature[] featureArr, boolean z10, int i10) {
        this.kind = 1;
        this.payload = parent;
        this.owner = featureArr;
        // flag is true only when a feature array is given and z10 is true; a null array forces
        // false.
        this.flag = featureArr != null && z10;
        this.value = i10;
    }

    public ProxyTask(boolean z10, String str) {
        this.kind = 2;
        this.owner = "com.google.android.gms";
        this.payload = str;
        this.value = 4225;
        this.flag = z10;
    }

    public ProxyTask() {
        this.kind = 5;
        // Kind 5 leaves owner null, so toString prints null for it unless it is set later.
        this.payload = new com.google.gson.internal.DualTargetCallbacks(2);
    }

    public ProxyTask(SideSheetBehavior sideSheetBehavior) {
        this.kind = 4;
        this.owner = sideSheetBehavior;
        this.payload = new androidx.activity.SideSheetSettleRunnable(this, 25);
    }

    public ProxyTask(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = 3;
        this.owner = bottomSheetBehavior;
        this.payload = new androidx.activity.SharedRunnable(this, 24);
    }

    public ProxyTask(BottomSheetBehavior bottomSheetBehavior, int i) {
        this(bottomSheetBehavior);
    }

    /**
     * Only valid when payload is a ProxyTask whose payload is a CallbackAction; other kinds throw
     * ClassCastException.
     */
    public final void sendTelemetry(ApiClient client, NotificationCallback callback) {
        // The parcel holds the interface token, then either 1 followed by the parcelable, or just
        // 0 for null. Transaction 1 uses flag 1, IBinder.FLAG_ONEWAY, with no reply parcel, so it
        // returns without waiting for the remote side. The parcel is recycled even if transact
        // throws, and setResult runs only after a successful send.
        try {
            Parcelable parcelable = (Parcelable) ((CallbackAction) ((ProxyTask) this.payload).payload).data;
            BinderProxy proxy = (TelemetryServiceProxy) ((TelemetryClient) client).getService();
            Parcel parcelObtain = Parcel.obtain();
            parcelObtain.writeInterfaceToken(proxy.descriptor);
            if (parcelable == null) {
                parcelObtain.writeInt(0);
            } else {
                parcelObtain.writeInt(1);
                parcelable.writeToParcel(parcelObtain, 0);
            }
            try {
                proxy.remote.transact(1, parcelObtain, null, 1);
            } finally {
                parcelObtain.recycle();
            }
            callback.setResult(null);
        } catch (Throwable thrown) {
            // Checked exceptions such as RemoteException leave through rethrow without being
            // wrapped.
            throw rethrow(thrown);
        }
    }

    public final void continueSettlingToState(int targetState) {
        // The behaviours settle through their own public setState, which records the target and
        // posts the settling on the sheet's view.
        switch (this.kind) {
            case 3:
                ((BottomSheetBehavior) this.owner).setState(targetState);
                return;
            // Every kind other than 3 is treated as a side sheet, so owner must be a
            // SideSheetBehavior.
            default:
                ((SideSheetBehavior) this.owner).setState(targetState);
                return;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 5:
                // The boolean array prints as its type and identity hash, not its contents.
                return "PPSExt{transform_8x8_mode_flag=" + this.flag + ", scalindMatrix=" + (com.google.gson.internal.DualTargetCallbacks) this.payload
                        + ", second_chroma_qp_index_offset=" + this.value + ", pic_scaling_list_present_flag=" + (boolean[]) this.owner
                        + "}";
            default:
                return super.toString();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T erases to Throwable, so the cast never fails and the original throwable propagates
        // unchanged. The method never returns; its RuntimeException return type only lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }
}
