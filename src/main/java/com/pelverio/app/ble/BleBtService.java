/*
 * Keeps one GATT link to a bike lock for the screens that bind it through LocalBinder. A screen
 * calls initialize() and then connect(mac); the connection callback broadcasts
 * ACTION_GATT_CONNECTED and starts service discovery, and after ACTION_GATT_SERVICES_DISCOVERED
 * the screen takes the lock's service, turns on notifications and writes frames. Each notified
 * frame is routed by its third byte to one of four data actions. The gatt, connectStatus and
 * sendStatus fields are shared between the calls screens make and the GATT callback, which the
 * system runs on its own thread.
 */
package com.pelverio.app.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The bound service that talks GATT to one bike lock: it connects to the lock's MAC, discovers its
 * service, writes frames to the WRITE_READ characteristic and broadcasts each notification under
 * the action its command byte (frame byte 2) names, with the frame as EXTRA_DATA.
 */
public class BleBtService extends Service
{
    /**
     * broadcast() limits these actions to this app's package; the four data actions carry the raw
     * notified frame under EXTRA_DATA, while the connection actions carry no extra.
     */
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_STATUS_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_STATUS_DATA_AVAILABLE";
    public static final String ACTION_RANDOM_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_RANDOM_DATA_AVAILABLE";
    public static final String ACTION_UNLOCK_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_UNLOCK_DATA_AVAILABLE";
    public static final String ACTION_LOCK_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_LOCK_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    /**
     * Holds the last newState the callback reported; connect() sets CONNECTING at once, so callers
     * see CONNECTING between the call and the first callback.
     */
    private int connectStatus = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Cleared by each connect() and set only when a frame with command byte 0x01 arrives.
     */
    private boolean sendStatus;

    /**
     * Hands the service itself to the screens that bind it.
     */
    public class LocalBinder extends Binder
    {
        public BleBtService getService()
        {
            return BleBtService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    /**
     * Must succeed before connect(), which returns false while adapter is null; returns false when
     * the system offers no Bluetooth manager or adapter.
     */
    public boolean initialize()
    {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    /**
     * Returns false without an adapter or a MAC; autoConnect false makes this one direct attempt,
     * and getRemoteDevice throws IllegalArgumentException for a malformed address.
     */
    public boolean connect(String mac)
    {
        if (adapter == null || mac == null)
        {
            return false;
        }
        sendStatus = false;
        connectStatus = BluetoothProfile.STATE_CONNECTING;
        gatt = adapter.getRemoteDevice(mac).connectGatt(this, false, callback);
        return gatt != null;
    }

    /**
     * Drops the link; with close set, also releases the GATT client.
     */
    public void disconnect(boolean close)
    {
        // disconnect() only asks for the link to drop; the callback reports DISCONNECTED later and
        // broadcasts it.
        if (gatt != null)
        {
            gatt.disconnect();
        }
        if (close)
        {
            close();
        }
    }

    public void close()
    {
        if (gatt != null)
        {
            gatt.close();
            // With gatt null, writeCharacteristic returns false, setCharacteristicNotification
            // does nothing and getSupportedGattServices returns null until the next connect().
            gatt = null;
        }
    }

    /**
     * The lock's service, or null before discovery or when the device has none.
     */
    public BluetoothGattService getSupportedGattServices()
    {
        return gatt == null ? null : gatt.getService(GattUUIDAttributes.SERVICE);
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic)
    {
        // False both without a client and when the stack does not start the write.
        return gatt != null && gatt.writeCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled)
    {
        if (gatt == null)
        {
            return;
        }
        // This only routes notifications to onCharacteristicChanged on the phone; the lock sends
        // them after the client configuration descriptor below is written.
        gatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattUUIDAttributes.CLIENT_CONFIG);
        if (descriptor != null)
        {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * True once the lock has answered a status frame since the last connect.
     */
    public boolean isSendStatus()
    {
        return sendStatus;
    }

    public int getBleConnectStatus()
    {
        return connectStatus;
    }

    private void broadcast(String action, byte[] data)
    {
        // setPackage keeps the broadcast inside this app.
        Intent intent = new Intent(action).setPackage(getPackageName());
        if (data != null)
        {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState)
        {
            // Every newState is stored, CONNECTING and DISCONNECTING included; the status argument
            // is not checked.
            connectStatus = newState;
            if (newState == BluetoothProfile.STATE_CONNECTED)
            {
                broadcast(ACTION_GATT_CONNECTED, null);
                // Discovery starts on each connection, and its result arrives in
                // onServicesDiscovered.
                g.discoverServices();
            }
            else if (newState == BluetoothProfile.STATE_DISCONNECTED)
            {
                broadcast(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status)
        {
            // A failed discovery broadcasts nothing, so a screen waiting for SERVICES_DISCOVERED
            // gets no answer.
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic)
        {
            byte[] data = characteristic.getValue();
            // A frame needs at least three bytes to have a command byte; shorter ones are dropped.
            if (data == null || data.length < 3)
            {
                return;
            }
            // Byte 2 is the command: a frame such as {a, b, 0x11, ...} goes out as
            // ACTION_UNLOCK_DATA_AVAILABLE, and unknown commands are dropped without a broadcast.
            switch (data[2])
            {
                case 0x01:
                    // Set before the broadcast, so a receiver that calls isSendStatus() already
                    // reads true.
                    sendStatus = true;
                    broadcast(ACTION_STATUS_DATA_AVAILABLE, data);
                    break;
                case 0x02:
                    broadcast(ACTION_RANDOM_DATA_AVAILABLE, data);
                    break;
                case 0x11:
                    broadcast(ACTION_UNLOCK_DATA_AVAILABLE, data);
                    break;
                case 0x12:
                    broadcast(ACTION_LOCK_DATA_AVAILABLE, data);
                    break;
                default:
                    break;
            }
        }
    };
}
