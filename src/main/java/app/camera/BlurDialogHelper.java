/*
 * Blurs bitmaps in place with RenderScript, interpolates between two floats, and handles a dialog
 * result that resets the connected gimbal to default settings. On a confirmed result, onResult
 * takes the shared SteadyDevice settings from BleServerHolder.server and locks it. It writes each
 * default field and sends the matching command to the device, so every send reads values set just
 * before it. The dialog is dismissed whether or not the reset ran. blur uses the static
 * renderScript, so that field must be set before blur is called.
 */
package app.camera;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.SteadyDevice;
import app.device.DialogCallback;
import codec.PacketCodec;

public final class BlurDialogHelper implements DialogCallback {
    /**
     * volatile, so a thread that reads a non-null value sees a fully constructed object under the
     * double-checked locking in getInstance.
     */
    public static volatile BlurDialogHelper instance;
    public static BlurDialogHelper defaultInstance;
    public static RenderScript renderScript;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two racing threads from each creating one.
     */
    public static BlurDialogHelper getInstance() {
        if (instance == null) {
            synchronized (BlurDialogHelper.class) {
                if (instance == null) {
                    instance = new BlurDialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * ScriptIntrinsicBlur accepts radii above 0 and up to 25, and the script works on 4-channel
     * 8-bit pixels, which matches ARGB_8888 bitmaps.
     */
    public static void blur(Bitmap bitmap, int radius) {
        Allocation allocation = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation createTyped = Allocation.createTyped(renderScript, allocation.getType());
        RenderScript renderScript2 = renderScript;
        ScriptIntrinsicBlur create = ScriptIntrinsicBlur.create(renderScript2, Element.U8_4(renderScript2));
        create.setRadius(radius);
        create.setInput(allocation);
        // The blur writes into a second allocation of the same type, and copyTo then overwrites
        // the caller's bitmap with the result.
        create.forEach(createTyped);
        createTyped.copyTo(bitmap);
        // Every call frees its script and both allocations, so nothing native is kept between
        // calls.
        create.destroy();
        allocation.destroy();
        createTyped.destroy();
    }

    /**
     * Returns start + (end - start) * fraction, for example 0.25 between 10 and 20 gives 12.5. The
     * fraction is not clamped, so values outside 0..1 extrapolate past the endpoints.
     */
    public Object interpolate(float lRValue, Float startX, Float endX) {
        float floatValue = startX.floatValue();
        return Float.valueOf(((endX.floatValue() - floatValue) * lRValue) + floatValue);
    }

    @Override // app.device.DialogCallback
    public void onResult(Dialog dialog, boolean isos) {
        // Only a confirmed result resets the device; otherwise the code goes straight to dismiss.
        if (isos) {
            BleServerManager server = BleServerHolder.server;
            SteadyDevice steadyDevice = server.settings;
            synchronized (steadyDevice) {
                // Both joystick axes get reserve 0 and speed 5, the same values passed to
                // sendCommand121 in the same order.
                steadyDevice.joystickLRReserve = 0;
                steadyDevice.joystickLRSpeed = 5;
                steadyDevice.joystickUDReserve = 0;
                steadyDevice.joystickUDSpeed = 5;
                SteadyDevice.sendCommand121((byte) 0, (byte) 5, (byte) 0, (byte) 5);
                if (steadyDevice.isModelIMT2()) {
                    steadyDevice.motorResponse = (byte) 61;
                    Integer.toBinaryString(steadyDevice.motorResponse);
                } else {
                    steadyDevice.motorResponse = (byte) 1;
                }
                steadyDevice.smartRollState = 0;
                steadyDevice.smartRollOpen = false;
                // Sends the motorResponse just chosen by model, so this call must stay after that
                // branch.
                SteadyDevice.sendCommand122(steadyDevice.normalMode, steadyDevice.motorResponse, steadyDevice.sceneMode, (byte) 0);
                steadyDevice.workMode = (byte) 0;
                // Newer gimbals default to follow mode 1 and others to 0, and sendFrame reads the
                // result right after.
                if (steadyDevice.isNewGimbal()) {
                    steadyDevice.followMode = (byte) 1;
                } else {
                    steadyDevice.followMode = (byte) 0;
                }
                SteadyDevice.sendFrame((byte) 0, (byte) 0, steadyDevice.workMode, steadyDevice.followMode);
                if (steadyDevice.supportsAdvancedMode()) {
                    steadyDevice.rollCorrection = 100;
                    steadyDevice.tiltCorrection = 100;
                    steadyDevice.panCorrection = 100;
                    steadyDevice.sendCorrections();
                }
                if (steadyDevice.supportsSmartRoll()) {
                    steadyDevice.tiltSpeed = 100;
                    steadyDevice.rollSpeed = 100;
                    // The 12-byte payload has only its first four bytes set and the rest left at
                    // zero; the three 100s match the speed values written above.
                    byte sequence = PacketCodec.nextSequence();
                    byte[] payload = new byte[12];
                    payload[0] = 4;
                    payload[1] = 100;
                    payload[2] = 100;
                    payload[3] = 100;
                    server.sendNormal(PacketCodec.buildFrame(sequence, (byte) -102, payload));
                }
                int i = steadyDevice.deviceType;
                // Only device types 67 and 82 get their duration reset to 0.
                if (i == 67 || i == 82) {
                    steadyDevice.setDuration(0);
                }
                if (steadyDevice.supportsFollowMode()) {
                    steadyDevice.setSpeedLimitBy50((byte) 50);
                }
            }
        }
        // Runs for both confirmed and cancelled results.
        dialog.dismiss();
    }
}
