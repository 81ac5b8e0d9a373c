/*
 * Rebuilds parcelled objects for Android's Parcelable machinery: createFromParcel reads one object
 * back field by field and newArray makes a typed array, both switching on the kind fixed at
 * construction.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvetec.ble.jieli.upgrade.ota.model.BleScanInfo;
import com.calvetec.upgrade.bean.EveryFrameMessage;

/**
 * The Parcelable.Creator of several parcelable classes; kind picks the class: 12 BleScanInfo,
 * 13 EveryFrameMessage. Each reads the fields in the order the class's writeToParcel writes them.
 */
public final class ParcelCreator implements Parcelable.Creator {
    private final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 12: {
                BleScanInfo info = new BleScanInfo(0);
                info.rawData = parcel.createByteArray();
                info.rssi = parcel.readInt();
                // The flag travels as one byte, and any non-zero byte reads as true.
                info.isEnableConnect = parcel.readByte() != 0;
                return info;
            }
            // Any kind other than 12, not only 13, lands here and builds an EveryFrameMessage.
            default: {
                EveryFrameMessage message = new EveryFrameMessage();
                message.num = parcel.readInt();
                message.bLength = parcel.readInt();
                message.flag = parcel.readInt();
                // The given class loader lets the unparcelling resolve the classes of the list's
                // elements.
                message.items = parcel.readArrayList(EveryFrameMessage.class.getClassLoader());
                return message;
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 12:
                return new BleScanInfo[size];
            // This mirrors createFromParcel, so every kind but 12 gets an EveryFrameMessage array.
            default:
                return new EveryFrameMessage[size];
        }
    }
}
