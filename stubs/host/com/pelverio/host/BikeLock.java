/*
 * Stand-in for a bike's Bluetooth lock (a device), through Robolectric's Bluetooth shadows.
 */
package com.pelverio.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrotra.des_lib.DesUtil;
import com.pelverio.app.ble.GattUUIDAttributes;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A lock with a MAC. Installed, it switches the phone's Bluetooth on, advertises to every running
 * LE scan each half second, accepts a GATT connection with the lock service and its WRITE_READ
 * characteristic, and answers each frame written there (FA 01 CMD LEN payload XOR FD, XOR over the
 * bytes between FA and itself) with a notification of the same form, posted to the main looper:
 * status 0x01 gives (state, battery), so the battery is byte 5; random 0x02 gives a new 8-byte
 * challenge (bytes 4..11); unlock 0x11 gives (state, 0x00) only when bytes 4..11 are the challenge
 * decrypted with DES under its key (DesUtil.KEY, the setting both sides read, unless a test gives it
 * another), else (state, 0x01), and each challenge is good for one try; lock 0x12 closes it and
 * gives (state, 0x00). A frame with a wrong length or checksum gets no answer.
 */
public class BikeLock
{
    public final String mac;
    public int battery = 80;
    public byte[] key = DesUtil.KEY;
    public boolean open;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private byte[] challenge;

    public BikeLock(String mac)
    {
        this.mac = mac;
    }

    public BikeLock install()
    {
        Context context = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        main.post(advertise);
        return this;
    }

    private final Runnable advertise = new Runnable()
    {
        @Override
        public void run()
        {
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks()))
            {
                scan.onLeScan(device, -60, new byte[0]);
            }
            main.postDelayed(this, 500);
        }
    };

    private void accept(final BluetoothGatt gatt)
    {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        final BluetoothGattCallback app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(GattUUIDAttributes.SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(GattUUIDAttributes.WRITE_READ,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(GattUUIDAttributes.CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(characteristic);
        shadow.setGattCallback(new BluetoothGattCallback()
        {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState)
            {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status)
            {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status)
            {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic ch, int status)
            {
                app.onCharacteristicWrite(g, ch, status);
                final byte[] reply = answer(ch.getValue());
                if (reply != null)
                {
                    main.post(() ->
                    {
                        ch.setValue(reply);
                        app.onCharacteristicChanged(g, ch, reply);
                    });
                }
            }
        });
        main.post(gatt::connect);
    }

    private byte[] answer(byte[] f)
    {
        if (f == null || f.length < 6 || f[0] != (byte) 0xFA || f[f.length - 1] != (byte) 0xFD
                || f[3] != f.length - 6 || xor(Arrays.copyOfRange(f, 1, f.length - 2)) != f[f.length - 2])
        {
            return null;
        }
        switch (f[2])
        {
            case 0x01:
                return frame(f[1], 0x01, state(), (byte) battery);
            case 0x02:
                challenge = new byte[8];
                random.nextBytes(challenge);
                return frame(f[1], 0x02, challenge);
            case 0x11:
                boolean ok = challenge != null && Arrays.equals(Arrays.copyOfRange(f, 4, 12), des(challenge));
                challenge = null;
                open |= ok;
                return frame(f[1], 0x11, state(), ok ? (byte) 0x00 : (byte) 0x01);
            case 0x12:
                open = false;
                return frame(f[1], 0x12, state(), (byte) 0x00);
            default:
                return null;
        }
    }

    private byte state()
    {
        return open ? (byte) 0x01 : (byte) 0x00;
    }

    private static byte[] frame(byte address, int command, byte... payload)
    {
        byte[] f = new byte[payload.length + 6];
        f[0] = (byte) 0xFA;
        f[1] = address;
        f[2] = (byte) command;
        f[3] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 4, payload.length);
        f[f.length - 2] = xor(Arrays.copyOfRange(f, 1, f.length - 2));
        f[f.length - 1] = (byte) 0xFD;
        return f;
    }

    private static byte xor(byte[] bytes)
    {
        byte sum = 0;
        for (byte b : bytes)
        {
            sum ^= b;
        }
        return sum;
    }

    private byte[] des(byte[] challenge)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
            return cipher.doFinal(challenge);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
