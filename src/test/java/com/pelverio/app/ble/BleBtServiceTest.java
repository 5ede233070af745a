package com.pelverio.app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Looper;

import com.garrotra.des_lib.DesUtil;
import com.pelverio.host.BikeLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The GATT service connected to a lock broadcasts each notification under the action its command
 * byte names, and the lock opens only for the DES token of the challenge it gave.
 */
@RunWith(RobolectricTestRunner.class)
public class BleBtServiceTest
{
    private static final String MAC = "D4:36:39:00:00:01";
    private static final byte[] STATUS = {(byte) 0xFA, 0x01, 0x01, 0x01, 0x00, 0x01, (byte) 0xFD};
    private static final byte[] RANDOM = {(byte) 0xFA, 0x01, 0x02, 0x01, 0x00, 0x02, (byte) 0xFD};
    private static final byte[] LOCK = {(byte) 0xFA, 0x01, 0x12, 0x01, 0x00, 0x12, (byte) 0xFD};
    private BleBtService service;

    @Before
    public void connect()
    {
        new BikeLock(MAC).install();
        service = Robolectric.buildService(BleBtService.class).create().get();
        assertTrue(service.initialize());
        service.connect(MAC);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a frame as the screens do and returns the action and data of the last broadcast. */
    private Intent write(byte[] frame)
    {
        BluetoothGattCharacteristic characteristic = service.getSupportedGattServices()
                .getCharacteristic(GattUUIDAttributes.WRITE_READ);
        characteristic.setValue(frame);
        assertTrue(service.writeCharacteristic(characteristic));
        service.setCharacteristicNotification(characteristic, true);
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    private static byte[] data(Intent intent)
    {
        return intent.getByteArrayExtra(BleBtService.EXTRA_DATA);
    }

    @Test
    public void sortsEachReplyIntoItsAction()
    {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(BleBtService.ACTION_GATT_CONNECTED, sent.get(0).getAction());
        assertEquals(BleBtService.ACTION_GATT_SERVICES_DISCOVERED, sent.get(1).getAction());

        Intent status = write(STATUS);
        assertEquals(BleBtService.ACTION_STATUS_DATA_AVAILABLE, status.getAction());
        assertEquals(80, data(status)[5]);
        assertTrue(service.isSendStatus());

        Intent random = write(RANDOM);
        assertEquals(BleBtService.ACTION_RANDOM_DATA_AVAILABLE, random.getAction());
        assertEquals(14, data(random).length);

        Intent lock = write(LOCK);
        assertEquals(BleBtService.ACTION_LOCK_DATA_AVAILABLE, lock.getAction());
        assertEquals(0x00, data(lock)[5]);
    }

    /** The unlock frame as the unlocking screens build it: token at 4..11, XOR of bytes 1..12 at 13. */
    private static byte[] unlockFrame(byte[] token)
    {
        byte[] body = {0x01, 0x11, 0x09, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        System.arraycopy(token, 0, body, 3, 8);
        byte[] frame = new byte[15];
        frame[0] = (byte) 0xFA;
        System.arraycopy(body, 0, frame, 1, 12);
        frame[13] = DesUtil.xorSum(body);
        frame[14] = (byte) 0xFD;
        return frame;
    }

    @Test
    public void lockOpensOnlyForTheTokenOfItsChallenge()
    {
        byte[] challenge = Arrays.copyOfRange(data(write(RANDOM)), 4, 12);
        Intent refused = write(unlockFrame(challenge));
        assertEquals(BleBtService.ACTION_UNLOCK_DATA_AVAILABLE, refused.getAction());
        assertEquals(0x01, data(refused)[5]);

        challenge = Arrays.copyOfRange(data(write(RANDOM)), 4, 12);
        Intent accepted = write(unlockFrame(DesUtil.decryXor(challenge)));
        assertEquals(0x00, data(accepted)[5]);
    }
}
