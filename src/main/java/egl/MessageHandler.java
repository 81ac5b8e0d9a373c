/*
 * Routes Android Handler messages to one target object, whose type is chosen by the what field
 * fixed at construction, and then acts on each message's own code. Mode 0 completes pending IPC
 * requests, and mode 1 releases idle service connections or times them out. Mode 3 drives a GATT
 * connection manager through scanning, connecting, MTU and service discovery, and mode 4 handles
 * OTA command, MTU, SPP and reconnect timeouts on an error sink. Mode 5 retries or fails device
 * authentication, and modes outside 0 to 5 stop a connection task on one code. Several cases post
 * or remove delayed messages on the target's handlers, so later steps depend on which messages are
 * still queued. The returned boolean tells the Handler whether the message was consumed, and false
 * lets the Handler's own handleMessage run as well.
 */
package egl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import logging.AppLog;
import util.BleUtils;

import app.datahandler.ConnectionTask;

import com.google.android.exoplayer2.OtaError;
import com.google.firebase.messaging.FourSlotHolder;
import com.jieli.jl_bt_ota.impl.RcspAuth;

import preconditions.TimelapseActions;

import java.util.ArrayList;
import java.util.List;

import app.work.SwitchTask;

import bluetooth.ErrorSink;
import bluetooth.AuthTask;

import model.ServiceInfo2;

import ota.OtaListener;

import service.ServiceKey;
import service.ConnectionState;
import service.ConnectionSupervisor;

import math.StringUtils;

import gatt.GattConnectionManager;

public final class MessageHandler implements Handler.Callback {
    // Selects which kind of target this callback serves.
    public final int what;
    /**
     * handleMessage casts this to the type that belongs to what, so pairing a target with the
     * wrong what throws ClassCastException on the first message.
     */
    public final Object target;

    /**
     * Neither argument is checked; the caller must pass a target that matches the chosen mode.
     */
    public MessageHandler(Object target, int what) {
        this.what = what;
        this.target = target;
    }

    /**
     * Fixes mode 1, so every message goes to handleServiceMessage.
     */
    public MessageHandler(ConnectionSupervisor connectionSupervisor) {
        this.what = 1;
        this.target = connectionSupervisor;
    }

    /**
     * Code 0 removes an entry that has no clients left, and code 1 handles a connection still
     * waiting in state 3. Both run under the lock on the connections map, so the lookup and the
     * change happen together. Any other code returns false, so the Handler handles it itself.
     */
    private final boolean handleServiceMessage(Message message) {
        int code = message.what;
        if (code != 0) {
            if (code != 1) {
                return false;
            }
            synchronized (((ConnectionSupervisor) this.target).connections) {
                ServiceKey serviceKey = (ServiceKey) message.obj;
                ConnectionState connectionState = (ConnectionState) ((ConnectionSupervisor) this.target).connections.get(serviceKey);
                if (connectionState != null) {
                    // Only state 3 counts as timed out; entries in other states ignore a late code
                    // 1 message.
                    if (connectionState.state == 3) {
                        String keyText = String.valueOf(serviceKey);
                        // The exception is created only to attach a stack trace to the log entry
                        // and is never thrown.
                        Exception exception = new Exception();
                        Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback ".concat(keyText), exception);
                        ComponentName componentName = connectionState.componentName;
                        if (componentName == null) {
                            serviceKey.getClass();
                            componentName = null;
                        }
                        // With no component name known, a name is built from the key's package and
                        // the class name "unknown" so the disconnect callback still gets a
                        // non-null value.
                        if (componentName == null) {
                            String packageName = serviceKey.packageName;
                            TimelapseActions.checkNotEmpty(packageName);
                            componentName = new ComponentName(packageName, "unknown");
                        }
                        connectionState.onServiceDisconnected(componentName);
                    }
                }
            }
            return true;
        }
        synchronized (((ConnectionSupervisor) this.target).connections) {
            ServiceKey serviceKey2 = (ServiceKey) message.obj;
            ConnectionState connectionState2 = (ConnectionState) ((ConnectionSupervisor) this.target).connections.get(serviceKey2);
            // Entries that still have clients are left untouched even though the release message
            // arrived.
            if (connectionState2 != null && connectionState2.clients.isEmpty()) {
                if (connectionState2.bound) {
                    // The code 1 message carries the ServiceKey as obj (see the code 1 branch), so
                    // removing code 1 with this key cancels that key's pending timeout before
                    // unbinding.
                    connectionState2.supervisor.handler.removeMessages(1, connectionState2.key);
                    ConnectionSupervisor connectionSupervisor = connectionState2.supervisor;
                    connectionSupervisor.tracker.unbind(connectionSupervisor.context, connectionState2);
                    connectionState2.bound = false;
                    // After unbinding, the entry is marked unbound with state 2. It is then
                    // removed from the map whether or not it was bound.
                    connectionState2.state = 2;
                }
                ((ConnectionSupervisor) this.target).connections.remove(serviceKey2);
            }
        }
        return true;
    }

    /**
     * Matches the reply to a pending request by arg1 and removes that request under the client's
     * lock, calling checkIdle while still holding it. The request is then completed or failed
     * outside the lock. Ids with no pending request are logged and dropped.
     */
    private final void handleResponse(Message message) {
        IpcRequest oneWayRequest;
        IpcClient ipcClient = (IpcClient) this.target;
        int requestId = message.arg1;
        // Level 3 is Log.DEBUG, so the message is only built when debug logging is enabled for
        // this tag.
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            StringBuilder sb = new StringBuilder(41);
            sb.append("Received response to request: ");
            sb.append(requestId);
            Log.d("MessengerIpcClient", sb.toString());
        }
        synchronized (ipcClient) {
            oneWayRequest = (IpcRequest) ipcClient.pendingRequests.get(requestId);
            if (oneWayRequest == null) {
                StringBuilder sb2 = new StringBuilder(50);
                sb2.append("Received response for unknown request: ");
                sb2.append(requestId);
                Log.w("MessengerIpcClient", sb2.toString());
                return;
            }
            // The request is removed before checkIdle so the idle check no longer counts it.
            ipcClient.pendingRequests.remove(requestId);
            ipcClient.checkIdle();
        }
        Bundle data = message.getData();
        // The "unsupported" flag fails any request, whatever its mode.
        if (data.getBoolean("unsupported", false)) {
            oneWayRequest.fail(new ClientException("Not supported by GmsCore", null));
            return;
        }
        // Every request that reaches this point is cast to OneWayRequest, so any other IpcRequest
        // subclass would throw ClassCastException.
        OneWayRequest oneWayRequest2 = (OneWayRequest) oneWayRequest;
        // Mode 0 succeeds only when the reply has ack set to true. Every other mode completes with
        // the "data" bundle, or with Bundle.EMPTY when it is absent, so completion never gets
        // null.
        switch (oneWayRequest2.mode) {
            case 0:
                if (data.getBoolean("ack", false)) {
                    oneWayRequest2.complete(null);
                    return;
                } else {
                    oneWayRequest2.fail(new ClientException("Invalid response to one way request", null));
                    return;
                }
            default:
                Bundle bundle = data.getBundle("data");
                oneWayRequest2.complete(bundle == null ? Bundle.EMPTY : bundle);
                return;
        }
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int type = this.what;
        // Only code 4663 in mode 4 sets this.
        String address = null;
        switch (type) {
            case 0:
                handleResponse(message);
                return true;
            case 1:
                return handleServiceMessage(message);
            case 2:
                // Only message code 0 is handled in this mode; other codes return false.
                if (message.what != 0) {
                    return false;
                }
                FourSlotHolder holder = (FourSlotHolder) this.target;
                StringUtils.checkNotNull(message.obj);
                synchronized (holder.first) {
                    StringUtils.checkNotNull(holder.third);
                    throw null;
                }
            case 3:
                switch (message.what) {
                    case 4112:
                        // Code 4112 scans again only while scanEnabled is set.
                        if (((GattConnectionManager) this.target).scanEnabled) {
                            ((GattConnectionManager) this.target).scan();
                        }
                        break;
                    case 4113:
                        GattConnectionManager gattConnectionManager = (GattConnectionManager) this.target;
                        // Code 4113 acts only when nothing is connected yet: it reports the
                        // connecting device with state 0 and then clears it.
                        if (gattConnectionManager.connectedDevice == null) {
                            gattConnectionManager.onConnectionChanged(gattConnectionManager.connectingDevice, 0);
                            ((GattConnectionManager) this.target).connectingDevice = null;
                            break;
                        }
                        break;
                    case 4114:
                        // Code 4114 connects each connected device that is bonded (12 is
                        // BOND_BONDED) and not classic-only (type 1 is DEVICE_TYPE_CLASSIC). It
                        // then posts itself again after 1000 ms, even when the list is null, so
                        // polling goes on until 4114 is removed from the handler.
                        ArrayList<BluetoothDevice> devices = BleUtils.getConnectedDevices();
                        if (devices != null) {
                            for (BluetoothDevice bluetoothDevice : devices) {
                                if (bluetoothDevice.getType() != 1 && bluetoothDevice.getBondState() == 12) {
                                    GattConnectionManager gattConnectionManager2 = (GattConnectionManager) this.target;
                                    GattConnectionManager instance = GattConnectionManager.instance;
                                    gattConnectionManager2.connect(bluetoothDevice, null);
                                }
                            }
                        }
                        ((GattConnectionManager) this.target).handler.sendEmptyMessageDelayed(4114, 1000);
                        break;
                    case 4115:
                        GattConnectionManager gattConnectionManager3 = (GattConnectionManager) this.target;
                        // Code 4115 disconnects the connecting device only when no device is
                        // connected.
                        if (gattConnectionManager3.connectedDevice == null) {
                            gattConnectionManager3.disconnect(gattConnectionManager3.connectingDevice);
                            break;
                        }
                        break;
                    case 4116:
                        BluetoothDevice bluetoothDevice2 = (BluetoothDevice) message.obj;
                        GattConnectionManager instance2 = GattConnectionManager.instance;
                        AppLog.w("j", "-MSG_CHANGE_BLE_MTU_TIMEOUT- request mtu timeout, device : " + BleUtils.describe(bluetoothDevice2));
                        // Code 4116 handles an MTU request timeout. A device other than the
                        // connected one is reported with state 0, while the connected device goes
                        // on through onMtuReady despite the timeout.
                        if (!BleUtils.isSameDevice(bluetoothDevice2, ((GattConnectionManager) this.target).connectedDevice)) {
                            ((GattConnectionManager) this.target).onConnectionChanged(bluetoothDevice2, 0);
                            break;
                        } else {
                            ((GattConnectionManager) this.target).onMtuReady(bluetoothDevice2);
                            break;
                        }
                    case 4117:
                        Object obj = message.obj;
                        if (obj instanceof BluetoothDevice) {
                            BluetoothDevice bluetoothDevice3 = (BluetoothDevice) obj;
                            // Code 4117 applies only to the connected device. If the gatt already
                            // lists services, onServicesDiscovered is called directly with status
                            // 0 (GATT_SUCCESS). Otherwise the device is disconnected and its
                            // connection attempt is stopped by address. Other devices, or an obj
                            // that is not a device, are ignored.
                            if (BleUtils.isSameDevice(bluetoothDevice3, ((GattConnectionManager) this.target).connectedDevice)) {
                                if (((GattConnectionManager) this.target).gatt != null) {
                                    List<BluetoothGattService> services = ((GattConnectionManager) this.target).gatt.getServices();
                                    if (services != null && services.size() > 0) {
                                        GattConnectionManager gattConnectionManager4 = (GattConnectionManager) this.target;
                                        gattConnectionManager4.gattCallback.onServicesDiscovered(gattConnectionManager4.gatt, 0);
                                        break;
                                    }
                                }
                                GattConnectionManager instance3 = GattConnectionManager.instance;
                                AppLog.e("j", "discover services timeout.");
                                ((GattConnectionManager) this.target).disconnect(bluetoothDevice3);
                                ((GattConnectionManager) this.target).stopConnecting(bluetoothDevice3.getAddress());
                                break;
                            }
                        }
                        break;
                    case 4118:
                        Object obj2 = message.obj;
                        if (obj2 instanceof BluetoothDevice) {
                            BluetoothDevice bluetoothDevice4 = (BluetoothDevice) obj2;
                            GattConnectionManager gattConnectionManager5 = (GattConnectionManager) this.target;
                            GattConnectionManager instance4 = GattConnectionManager.instance;
                            // Code 4118 stops connecting only when the message's device is the one
                            // being connected.
                            if (gattConnectionManager5.isConnectingDevice(bluetoothDevice4)) {
                                ((GattConnectionManager) this.target).stopConnecting(null);
                                break;
                            }
                        }
                        break;
                }
                // Mode 3 returns false for every code, so the Handler also processes these
                // messages itself.
                return false;
            case 4:
                switch (message.what) {
                    case 4660:
                        ((ErrorSink) this.target).reportError(new OtaError(12295, "receive cmd timeout."));
                        break;
                    case 4661:
                        // Code 4661 handles an MTU request timeout: it cancels the pending
                        // operation and then reports the device with state 2.
                        BluetoothDevice bluetoothDevice5 = (BluetoothDevice) message.obj;
                        ErrorSink errorSink = (ErrorSink) this.target;
                        AppLog.w(errorSink.tag, "-MSG_CHANGE_BLE_MTU_TIMEOUT- request mtu timeout, device : " + BleUtils.describe(bluetoothDevice5));
                        ((ErrorSink) this.target).cancelPending();
                        ((ErrorSink) this.target).notifyConnectionState(bluetoothDevice5, 2);
                        break;
                    case 4662:
                        BluetoothDevice bluetoothDevice6 = ((ErrorSink) this.target).pendingDevice;
                        // Code 4662 does nothing unless a pending device is set. With a device
                        // connected it cancels the pending operation and reports state 1,
                        // otherwise it reports state 2. onSppChangeFinished runs in both branches.
                        if (bluetoothDevice6 != null) {
                            ErrorSink errorSink2 = (ErrorSink) this.target;
                            AppLog.w(errorSink2.tag, "-MSG_CHANGE_SPP_TIMEOUT- change spp timeout, device : " + BleUtils.describe(errorSink2.pendingDevice));
                            ErrorSink errorSink3 = (ErrorSink) this.target;
                            BluetoothDevice bluetoothDevice7 = errorSink3.pendingDevice;
                            if (errorSink3.getConnectedDevice() != null) {
                                ((ErrorSink) this.target).cancelPending();
                                ((ErrorSink) this.target).notifyConnectionState(((ErrorSink) this.target).pendingDevice, 1);
                            } else {
                                ((ErrorSink) this.target).notifyConnectionState(((ErrorSink) this.target).pendingDevice, 2);
                            }
                            ((ErrorSink) this.target).onSppChangeFinished();
                            break;
                        }
                        break;
                    case 4663:
                        // Code 4663 acts only while the reconnect task runs. It posts a SwitchTask
                        // with the target's address when a static callback and an address both
                        // exist, then retries unless retries are disabled in the config.
                        if (((ErrorSink) this.target).reconnectTask.isRunning()) {
                            ErrorSink errorSink4 = (ErrorSink) this.target;
                            ServiceInfo2 currentTarget = errorSink4.reconnectTask.getCurrentTarget();
                            if (currentTarget != null) {
                                address = currentTarget.address;
                            }
                            if (!(ErrorSink.callback == null || address == null)) {
                                errorSink4.handler.post(new SwitchTask(20, errorSink4, address));
                            }
                            if (!((ErrorSink) this.target).config.retryDisabled) {
                                ((ErrorSink) this.target).reconnectTask.retry();
                                break;
                            }
                        }
                        break;
                    case 4664:
                        Object obj3 = message.obj;
                        OtaListener otaListener;
                        // Code 4664 takes an optional OtaListener in obj; any other obj is treated
                        // as no listener.
                        if (obj3 instanceof OtaListener) {
                            otaListener = (OtaListener) obj3;
                        } else {
                            otaListener = null;
                        }
                        ErrorSink errorSink5 = (ErrorSink) this.target;
                        AppLog.i(errorSink5.tag, "OTAReConnectTimeout  is start.");
                        ConnectionTask connectionTask = ((ErrorSink) this.target).reconnectTask;
                        // The task's listener is cleared before stop is called.
                        if (connectionTask.isRunning()) {
                            connectionTask.setListener(null);
                            connectionTask.stop();
                        }
                        // The error goes to the listener when one was given, and then to the error
                        // sink.
                        OtaError error = new OtaError(4, 16385, "OTA update timeout");
                        if (otaListener != null) {
                            otaListener.onError(error);
                        }
                        ((ErrorSink) this.target).onError(error);
                        ((ErrorSink) this.target).connectHandler.removeMessages(4663);
                        ((ErrorSink) this.target).connectHandler.removeMessages(4664);
                        break;
                }
                return true;
            case 5:
                int authWhat = message.what;
                if (authWhat == 17) {
                    BluetoothDevice bluetoothDevice8 = (BluetoothDevice) message.obj;
                    RcspAuth rcspAuth = (RcspAuth) this.target;
                    AuthTask authTask2 = (AuthTask) rcspAuth.mAuthTaskMap.get(bluetoothDevice8.getAddress());
                    // retryNum is checked before it is incremented, so values 0, 1 and 2 each
                    // allow one more resend. The code 17 message that finds it at 3, or finds no
                    // task for the address, fails authentication.
                    if (authTask2 == null || authTask2.retryNum >= 3) {
                        rcspAuth.onAuthFailed(bluetoothDevice8, 40976, "The number of retries exceeded.");
                    } else {
                        authTask2.retryNum++;
                        rcspAuth.sendAuthDataToDevice(authTask2.device, authTask2.randomData);
                        // Removes the pending code 18 message for this device, then starts a new
                        // 2000 ms auth timeout for this device.
                        rcspAuth.mHandler.removeMessages(18, bluetoothDevice8);
                        rcspAuth.mHandler.sendMessageDelayed(rcspAuth.mHandler.obtainMessage(18, bluetoothDevice8), 2000);
                    }
                } else if (authWhat == 18) {
                    BluetoothDevice bluetoothDevice9 = (BluetoothDevice) message.obj;
                    RcspAuth rcspAuth2 = (RcspAuth) this.target;
                    AuthTask authTask3 = (AuthTask) rcspAuth2.mAuthTaskMap.get(bluetoothDevice9.getAddress());
                    // Code 18 fails authentication only for a task that exists and has not set
                    // authDevice.
                    if (authTask3 != null && !authTask3.authDevice) {
                        rcspAuth2.onAuthFailed(bluetoothDevice9, 40977, "Auth device timeout.");
                    }
                }
                return false;
            default:
                // Mode values other than 0 to 5 stop the ConnectionTask on code 37974 and return
                // false for every code.
                if (message.what == 37974) {
                    ((ConnectionTask) this.target).stop();
                }
                return false;
        }
    }
}
