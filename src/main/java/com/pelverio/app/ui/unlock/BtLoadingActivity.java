/*
 * Runs one Bluetooth LE lock or unlock exchange with the device whose MAC address arrives in the
 * launching intent, then reports the outcome to the caller through setResult before finishing.
 * onCreate binds BleBtService and registers a receiver, first asking the user to enable Bluetooth
 * if it is off. Once the service is bound, the activity scans for up to ten seconds and connects
 * to the matching device. Service broadcasts then drive the steps in order: services discovered,
 * status query, then either the lock command or a random-string request followed by an unlock
 * command built from that string. Most writes get five attempts, and several failure paths fall
 * back to an HTTP lock or unlock request, with the intent flags mLock, mTempLock and mTempOpen
 * choosing the branch and the result code.
 */
package com.pelverio.app.ui.unlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.ble.BleBtService;
import com.pelverio.app.ble.GattUUIDAttributes;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.util.Constants;
import com.pelverio.arad.error.AradException;
import com.pelverio.arad.utils.MessageUtils;
import com.google.gson.JsonObject;
import com.garrotra.des_lib.DesUtil;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import rx.Subscriber;

public class BtLoadingActivity extends Activity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null until setContentView and bind have
     * both run.
     */
    @BindView(R.id.tv_message)
    TextView tvMessage;

    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    /**
     * Cleared once a valid status reply arrives, so onKeyDown swallows Back while a lock or unlock
     * command is in flight; only onDestroy sets it back to true.
     */
    private boolean canUseBack = true;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Request code matched in onActivityResult for the system enable-Bluetooth prompt.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * True between startLeScan and the first stop; the scan callback checks it so that only the
     * first matching advertisement calls scanLeDevice(false) and connects.
     */
    private boolean mScanning;
    private static final long SCAN_PERIOD = 10000;// 10 seconds
    /**
     * Set by the scan callback and read by the scan timeout to choose between connecting and the
     * HTTP fallback.
     */
    private boolean isFindBlDevice;// 是否找到蓝牙设备

    private BleBtService mBleBtService;// 蓝牙连接管理的service
    private boolean mBleBtServiceState = false;// 蓝牙连接管理的service的连接状态
    private boolean mBleConnected = false; // 蓝牙的连接状态
    /**
     * Set by registerGattReceiver; onPause clears it after unregistering, so onDestroy does not
     * unregister or unbind a second time.
     */
    private boolean mBleRegistered = false; // 广播已注册、service已绑定

    private static final byte[] COM_LOGIN = new byte[]{0x08, 0x00, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31 };//登陆
    private static final byte[] COM_GET_CODE_1 = new byte[]{(byte)0xFA, 0x01, 0x02, 0x01, 0x00, 0x02, (byte)0xFD};
    private static final byte[] COM_GET_STATUS_1 = new byte[]{(byte)0xFA, 0x01, 0x01, 0x01, 0x00, 0x01, (byte)0xFD};
    private static final byte[] COM_LOCK_PUSH = new byte[]{(byte)0xFA, 0x01, 0x12, 0x01, 0x00, 0x12, (byte)0xFD};
    /**
     * Chosen by setCommand from whichCommand and written by bleGetRandom; it is empty when
     * whichCommand is neither 1 nor 3.
     */
    private byte[] COM_GET_COMMAND = {};// 发送指令获取随机串
    private byte[] COM_GET_STATUS = {};
    private int bleLoginCount = 0;

    /**
     * Stays null until services are discovered; if several characteristics carry the
     * GattUUIDAttributes.WRITE_READ UUID, the last one wins, and every command is written through
     * it.
     */
    private BluetoothGattCharacteristic wrCharacteristic = null;// 读写特征码
    /**
     * Read from the "whichcommand" extra (default 0); it selects payloads in setCommand and the
     * 12-byte template in getUnlockingCommand.
     */
    private int whichCommand;// 判断读卡命令是1 2 还是3

    /**
     * Each of these counters tracks attempts for one command and is never reset, and reaching
     * exactly 5 triggers that command's failure toast and HTTP fallback.
     */
    private int bleStatusCount = 0;// 发送状态命令次数
    private int blerandomCount = 0;// 发送获得随机串命令次数
    private int bleUnlockCount = 0;// 发送解锁命令次数
    private int bleLockCount = 0;// 发送锁车命令次数
    /**
     * Compared with each scanned device's address; a null value matches nothing, so the scan ends
     * in the timeout fallback.
     */
    private String mBtMacAddress;//记录门锁的蓝牙地址

    /**
     * Drives up to three status-query resends after a successful login: what 0 runs 3 s after
     * login and schedules 1 two seconds later, which schedules 2, so resends happen at about 3, 5
     * and 7 s. Each step first returns when the service is gone or isSendStatus() is true, and
     * because the next message is scheduled only inside a case, that early return ends the chain.
     */
    @SuppressLint("HandlerLeak")
    Handler statusHandler = new Handler() {

        @Override
        public void handleMessage(Message mMessage) {
            if (mBleBtService == null || mBleBtService.isSendStatus()) {
                return;
            }

            switch (mMessage.what) {
                case 0:
                    reSendGetStatus(wrCharacteristic);
                    statusHandler.sendEmptyMessageDelayed(1, 2000);
                    break;
                case 1:
                    reSendGetStatus(wrCharacteristic);
                    statusHandler.sendEmptyMessageDelayed(2, 2000);
                    break;
                case 2:
                    reSendGetStatus(wrCharacteristic);
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * Holds the scan timeout and the delayed HTTP result posts; scanLeDevice(false) and onDestroy
     * clear all of them with removeCallbacksAndMessages(null).
     */
    private Handler mHandler = new Handler();
    /**
     * These three flags come from intent extras in onCreate: mLock or mTempLock sends the lock
     * command after the status reply, otherwise mTempOpen requests a random string.
     */
    private boolean mLock;// true为车锁还车
    private boolean mTempLock;// true为车桩还车
    private boolean mTempOpen;// true锁停车桩取车
    /**
     * Scanning starts only from here because the found-device path calls mBleBtService.connect, so
     * the service must be bound and initialized first.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            mBleBtService = ((BleBtService.LocalBinder) service)
                    .getService();
            // A failed initialize finishes without any setResult call, so the caller receives the
            // default canceled result.
            if (!mBleBtService.initialize()) {
                MessageUtils.showShortToast(BtLoadingActivity.this,
                        getString(R.string.bt_service_ini_fail));
                finish();
                return;
            }
            mBleBtServiceState = true;
            scanLeDevice(true);// 自动连接蓝牙设备
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBleBtServiceState = false;
            mBleBtService = null;
        }
    };

    /**
     * Each action advances the exchange one step; an action is delivered only if
     * makeGattUpdateIntentFilter lists the same string.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {// 蓝牙已经连接
                mBleConnected = true;

            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED" // 蓝牙已经断开
                    .equals(action)) {
                // A disconnect at any stage finishes without setting a result here.
                mBleConnected = false;
                closeActivity();
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED" // 蓝牙读取到服务
                    .equals(action)) {
                BluetoothGattService mService = mBleBtService
                        .getSupportedGattServices();
                // Without a supported service there is no characteristic to write, so the activity
                // ends.
                if (mService == null) {
                    closeActivity();
                } else {
                    List<BluetoothGattCharacteristic> gattCharacteristic = mService
                            .getCharacteristics(); // 获取所有的特征码
                    for (BluetoothGattCharacteristic gattCharacterisic : gattCharacteristic) {
                        UUID uuid = gattCharacterisic.getUuid();
                        if (GattUUIDAttributes.WRITE_READ.equals(uuid)) {// 获取读写特征码
                            wrCharacteristic = gattCharacterisic;
                        }

                    }
                    // If no characteristic matched, wrCharacteristic stays null and bleLogin
                    // writes nothing.
                    bleLogin();// 蓝牙登陆
                }
            } else if ("com.example.bluetooth.le.ACTION_STATUS_DATA_AVAILABLE" // 判断车辆状态
                    .equals(action)) {
                byte[] status = intent
                        .getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                // A reply longer than 5 bytes counts as valid status; a shorter or missing payload
                // closes the activity. From here on Back is disabled, and if none of the three
                // flags is set, nothing more is sent.
                if (status != null && status.length > 5) {
                    canUseBack = false;
                    if (mLock || mTempLock) {// 判断是否是还车操作
                        bleLock();
                    } else {
                        if (mTempOpen) {
                            bleGetRandom();
                        }
                    }
                } else {
                    closeActivity();
                }
            } else if ("com.example.bluetooth.le.ACTION_RANDOM_DATA_AVAILABLE" // 获取随机串
                    .equals(action)) {
                byte[] randomData = intent
                        .getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                // The unlock command reads bytes 4 to 11, so at least 9 bytes are required;
                // Arrays.copyOfRange zero-fills positions past the end, e.g. a 9-byte reply gives
                // 5 real bytes followed by 3 zeros.
                if (randomData != null && randomData.length > 8) {
                    bleUnlock(randomData);

                } else {
                    MessageUtils.showShortToast(BtLoadingActivity.this,
                            getString(R.string.bt_radom_fail));
                    closeActivity();
                }
            } else if ("com.example.bluetooth.le.ACTION_UNLOCK_DATA_AVAILABLE" // 判断是否解锁成功
                    .equals(action)) {
                byte[] unLockData = intent
                        .getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");

                // Success means byte 5 of the reply is 0x00; any other value, a short reply or no
                // reply sets TEMP_UNLOCK_FAIL.
                if (unLockData != null && unLockData.length > 5 && unLockData[5] == 0x00) {
                    BtLoadingActivity.this.setResult(Constants.TEMP_UNLOCK_OK);
                } else {
                    BtLoadingActivity.this.setResult(Constants.TEMP_UNLOCK_FAIL);
                }
                finish();
            } else if ("com.example.bluetooth.le.ACTION_LOCK_DATA_AVAILABLE" // 判断是否还车成功
                    .equals(action)) {
                byte[] lockData = intent
                        .getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                // Byte 5 equal to 0x00 is success, 0x01 gives LOCK_FAIL2 whatever the flags, and
                // anything else gives the flag-specific failure. mLock is checked before
                // mTempLock, and with neither set, no result is set on success or on a generic
                // failure.
                if (lockData != null && lockData.length > 5 && lockData[5] == 0x00) {
                    Intent returnIntent = new Intent();
                    if (mLock) {
                        BtLoadingActivity.this.setResult(Constants.LOCK_OK, returnIntent);
                    } else if (mTempLock) {
                        BtLoadingActivity.this.setResult(Constants.TEMP_LOCK_OK, returnIntent);
                    }

                } else if (lockData != null && lockData.length > 5 && lockData[5] == 0x01) {
                    BtLoadingActivity.this.setResult(Constants.LOCK_FAIL2);
                } else {
                    if (mLock) {
                        BtLoadingActivity.this.setResult(Constants.LOCK_FAIL);
                    } else if (mTempLock) {
                        BtLoadingActivity.this.setResult(Constants.TEMP_LOCK_FAIL);
                    }

                }
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_loading);
        ButterKnife.bind(this);
        // 获取蓝牙设备
        final BluetoothManager bltManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bltManager.getAdapter();
        // When Bluetooth is off, binding and receiver registration wait for onActivityResult.
        if (!mBluetoothAdapter.isEnabled()) {//判断蓝牙设备是否开启
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            Intent gattServiceIntent = new Intent(BtLoadingActivity.this,
                    BleBtService.class);
            bindService(gattServiceIntent, mServiceConnection,
                    BIND_AUTO_CREATE);
            registerGattReceiver();
        }
        // Extras are read after bindService returns but before any connection or broadcast
        // callback runs, since those arrive on the main thread after onCreate.
        whichCommand = getIntent().getIntExtra("whichcommand", 0);
        setCommand(whichCommand);
        mBtMacAddress = getIntent().getStringExtra("macAddr");
        mLock = getIntent().getBooleanExtra("mLock", false);
        mTempLock = getIntent().getBooleanExtra("mTempLock", false);
        mTempOpen = getIntent().getBooleanExtra("mTempOpen", false);
        initLoadingView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                Intent gattServiceIntent = new Intent(BtLoadingActivity.this,
                        BleBtService.class);
                bindService(gattServiceIntent, mServiceConnection,
                        BIND_AUTO_CREATE);
                registerGattReceiver();
            } else if (resultCode == RESULT_CANCELED) {
                if (mTempOpen) {
                    httpunlock();
                } else {
                    httplock();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disconnects only when a link exists; unregistering and unbinding here also require a
        // live connection, otherwise they are left to onDestroy.
        if (mBleBtService != null) {
            if (mBleConnected) {
                mBleBtService.disconnect(false);
                mBleBtService.close();
            }
        }
        if (mBleConnected && mBleRegistered) {
            unregisterReceiver(mGattUpdateReceiver);
            unbindService(mServiceConnection);
            mBleRegistered = false;
            mBleBtService = null;
        }
    }

    /**
     * 注册蓝牙广播：只接收本应用发出的广播（RECEIVER_NOT_EXPORTED 自 API 33 起）
     */
    private void registerGattReceiver() {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        mBleRegistered = true;
    }

    @Override
    protected void onDestroy() {
        canUseBack = true;
        // 未在onPause中释放的广播、service、扫描和延时任务在此释放
        if (mBleRegistered) {
            unregisterReceiver(mGattUpdateReceiver);
            unbindService(mServiceConnection);
        }
        // stopLeScan is called even when no scan is running; clearing mHandler cancels the scan
        // timeout and any pending delayed HTTP result.
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back once canUseBack is false, so a command in progress is not abandoned.
        if (keyCode == KeyEvent.KEYCODE_BACK && !canUseBack) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initLoadingView() {
        tvMessage.setText("Loading...");
        // The ImageView's background must be an AnimationDrawable or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading
                .getBackground();
        animationDrawable.start();
    }

    // 对返回Intent处理
    private static IntentFilter makeGattUpdateIntentFilter() {
        // The seven actions must stay in step with the string comparisons in mGattUpdateReceiver.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");// 蓝牙已经连接
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");// 蓝牙已经断开
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");// 蓝牙读取到服务
        intentFilter.addAction("com.example.bluetooth.le.ACTION_RANDOM_DATA_AVAILABLE");// 读到随机串
        intentFilter.addAction("com.example.bluetooth.le.ACTION_STATUS_DATA_AVAILABLE");// 车辆状态
        intentFilter.addAction("com.example.bluetooth.le.ACTION_UNLOCK_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_LOCK_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * Maps whichCommand to the random-request and status payloads: 1 selects the code request, 3
     * the lock push, and any other value, including 2, leaves both empty.
     */
    private void setCommand(int command) {
        if (command == 1) {
            COM_GET_COMMAND = COM_GET_CODE_1;
            COM_GET_STATUS = COM_GET_STATUS_1;
        } else if (command == 3) {
            COM_GET_COMMAND = COM_LOCK_PUSH;
            COM_GET_STATUS = COM_GET_STATUS_1;

        } else {
            COM_GET_COMMAND = new byte[]{};
            COM_GET_STATUS = new byte[]{};
        }

    }

    /**
     * 蓝牙登陆：发送状态查询命令并开启通知，失败时重试
     */
    private void bleLogin() {
        // Writes COM_GET_STATUS_1 directly rather than COM_GET_STATUS. On success it enables
        // notifications and starts the statusHandler chain. On failure it retries at once by
        // recursion while the service and link are up, so attempts 1 to 5 run back to back and the
        // fifth failure toasts and falls back to HTTP; if the link drops earlier, no further
        // attempt is made.
        if (wrCharacteristic != null) {
            wrCharacteristic.setValue(COM_GET_STATUS_1);
            boolean success = mBleBtService.writeCharacteristic(wrCharacteristic);
            bleStatusCount++;
            if (success) {
                mBleBtService.setCharacteristicNotification(wrCharacteristic, true);
                statusHandler.sendEmptyMessageDelayed(0, 3000);
            } else {
                if (mBleBtServiceState && mBleConnected && bleStatusCount < 5) {
                    bleLogin();
                } else if (bleStatusCount == 5) {
                    MessageUtils.showShortToast(this, R.string.bt_status_fail);
                    if (mTempOpen) {
                        httpunlock();
                    } else {
                        httplock();
                    }
                }
            }
        }
    }

    /**
     * Reached only through statusHandler after bleLogin succeeded, so wrCharacteristic is set;
     * failures are not retried here because the handler supplies the next attempt.
     */
    private void reSendGetStatus(BluetoothGattCharacteristic characteristic) {
        wrCharacteristic.setValue(COM_GET_STATUS_1);
        boolean success = mBleBtService
                .writeCharacteristic(wrCharacteristic);
        if (success) {
            mBleBtService.setCharacteristicNotification(characteristic, true);
        }
    }

    /**
     * Sends the payload chosen by setCommand, and the reply arrives as the random-data broadcast;
     * failures follow the same five-attempt rule as bleLogin.
     */
    private void bleGetRandom() {
        if (wrCharacteristic != null) {
            wrCharacteristic.setValue(COM_GET_COMMAND);
            boolean success = mBleBtService
                    .writeCharacteristic(wrCharacteristic);
            blerandomCount++;
            if (!success) {
                if (mBleBtServiceState && mBleConnected
                        && blerandomCount < 5) {
                    bleGetRandom();
                } else if (blerandomCount == 5) {
                    MessageUtils.showShortToast(this,
                            R.string.bt_radom_fail);
                    if (mTempOpen) {
                        httpunlock();
                    } else {
                        httplock();
                    }
                }
            }
        }
    }

    private void bleUnlock(byte[] randomData) {
        // Bytes 4 to 11 of the reply form the 8-byte input, and the command is rebuilt from it on
        // every retry.
        byte[] sendUnLock = getUnlockingCommand(Arrays.copyOfRange(randomData, 4, 12));
        if (wrCharacteristic != null) {
            wrCharacteristic.setValue(sendUnLock);
            boolean success = mBleBtService
                    .writeCharacteristic(wrCharacteristic);
            bleUnlockCount++;
            if (!success) {
                if (mBleBtServiceState && mBleConnected
                        && bleUnlockCount < 5) {
                    bleUnlock(randomData);
                } else if (bleUnlockCount == 5) {
                    MessageUtils.showShortToast(this,
                            R.string.bt_unlock_fail);
                    if (mTempOpen) {
                        httpunlock();
                    } else {
                        httplock();
                    }
                }
            }
        }
    }

    /**
     * 将解锁绑车命令转化为自己的蓝牙协议格式
     *
     * @param randomData
     */
    private byte[] getUnlockingCommand(byte[] randomData) {
        // Builds a 15-byte frame. decryXor of the 8 input bytes is copied into a 12-byte template
        // from index 3, so an 8-byte result fills indices 3 to 10, and memcpy never writes past
        // index 11. DesUtil.xorSum of the template becomes frame byte 13, and the whole template
        // is copied into frame indices 1 to 12, leaving the first and last frame bytes fixed.
        byte[] command_card_1 = {(byte)0x01, (byte)0x11, (byte)0x09, (byte)0x00, (byte)0x00,
                (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
        byte[] command_card_2 = {(byte)0x02, (byte)0x11, (byte)0x09, (byte)0x00, (byte)0x00,
                (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
        // With whichCommand other than 1 or 2 the template stays empty: memcpy returns because 3
        // exceeds length 0, frame bytes 1 to 12 keep their initial values, and the checksum is
        // computed over an empty array.
        byte[] tempUnLock = new byte[]{};
        if (whichCommand == 1) {
            tempUnLock = command_card_1;
        } else if (whichCommand == 2) {
            tempUnLock = command_card_2;
        }
        memcpy(tempUnLock, DesUtil.decryXor(randomData), 3);
        byte check = DesUtil.xorSum(tempUnLock);// 由DesUtil类计算异或校验和
        byte[] unLockCommand = {(byte)0xFA, (byte)0x01, (byte)0x11, (byte)0x09, (byte)0x00, (byte)0x00,
                (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
                (byte)0xFD};
        memcpy(unLockCommand, tempUnLock, 1);
        // Index 13 sits between the copied template at 1 to 12 and the fixed end byte at 14.
        unLockCommand[13] = check;

        return unLockCommand;
    }

    /**
     * 车锁还车命令
     */
    public void bleLock() {
        // Unlike the other senders, the retry check asks the service for its GATT connection state
        // instead of the local flags, and the fifth failure always falls back to the HTTP lock.
        if (wrCharacteristic != null) {
            wrCharacteristic.setValue(COM_LOCK_PUSH);
            boolean success = mBleBtService
                    .writeCharacteristic(wrCharacteristic);
            bleLockCount++;
            if (!success) {
                if (mBleBtService.getBleConnectStatus() == BluetoothGatt.STATE_CONNECTED
                        && bleLockCount < 5) {
                    bleLock();
                } else if (bleLockCount == 5) {
                    MessageUtils.showShortToast(this, R.string.bt_lock_fail);
                    httplock();
                }
            }

        }

    }

    // 按首地址拷贝一段数据到另一段数组中
    private void memcpy(byte[] bytesDest, byte[] bytesSource, int start) {

        // Copies min(dest.length - start, source.length) bytes, e.g. dest length 12, start 3 and
        // source length 8 write indices 3 to 10. A start equal to dest.length copies nothing; null
        // arrays or a start outside 0 to length return silently.
        if (bytesDest == null || bytesSource == null) {
            return;
        } else if ((start < 0) || (start > bytesDest.length)) {
            return;
        }
        int i = 0;
        int j = start;
        while ((j < bytesDest.length) && (i < bytesSource.length)) {
            bytesDest[j++] = bytesSource[i++];
        }
    }

    // 扫描蓝牙
    private void scanLeDevice(final boolean enable) {

        // With enable true it arms a 10 s timeout and starts scanning; the timeout connects if the
        // device was seen, otherwise it toasts and falls back to HTTP. With enable false, called
        // from the scan callback, it stops the scan, cancels the timeout and connects at once.
        if (enable) {

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    if (isFindBlDevice) {
                        mBleBtService.connect(mBtMacAddress);
                    } else {
                        MessageUtils.showShortToast(BtLoadingActivity.this,
                                getString(R.string.bt_scan_fail));
                        if (mTempOpen) {
                            httpunlock();
                        } else {
                            httplock();
                        }
                    }
                }

            }, SCAN_PERIOD);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);// 开始扫描蓝牙设备

        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            // Removing every mHandler task drops the pending timeout, so it cannot connect a
            // second time or run the fallback.
            mHandler.removeCallbacksAndMessages(null);
            mBleBtService.connect(mBtMacAddress);
        }

    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            // TextUtils.equals tolerates a null mBtMacAddress, which simply never matches.
            if (TextUtils.equals(mBtMacAddress, device.getAddress())) {
                isFindBlDevice = true;
                // Advertisements can keep arriving until the scan stops; since scanLeDevice(false)
                // clears mScanning first, only the first match connects.
                if (mScanning) {
                    scanLeDevice(false);// 找到设备停止扫描
                }

            }
        }
    };

    private void closeActivity() {
        // Only finishes; the caller sees whatever result was set earlier, or the default.
        finish();
    }

    private void httpunlock() {
        // HTTP fallback for unlocking. An error toasts the AradException message or a network
        // string and finishes with TEMP_UNLOCK_FAIL; success waits 2 s on mHandler before
        // TEMP_UNLOCK_OK, and onDestroy cancels that wait if it runs first.
        APIFactory.getApiInstance().reqLockstrgle("unlock").compose(RxHelper.<JsonObject>handleResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(BtLoadingActivity.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(BtLoadingActivity.this, getString(R.string.check_out_network));
                        }
                        setResult(Constants.TEMP_UNLOCK_FAIL);
                        closeActivity();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(Constants.TEMP_UNLOCK_OK);
                                closeActivity();
                            }
                        }, 2000);
                    }
                });
    }

    private void httplock() {
        // Follows the same pattern as httpunlock for locking. The result depends on mLock, then
        // mTempLock, and with neither set, the activity finishes without a result set here.
        APIFactory.getApiInstance().reqLockstrgle("lock").compose(RxHelper.<JsonObject>handleResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(BtLoadingActivity.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(BtLoadingActivity.this, getString(R.string.check_out_network));
                        }
                        if (mLock) {
                            setResult(Constants.LOCK_FAIL);
                        } else if (mTempLock) {
                            setResult(Constants.TEMP_LOCK_FAIL);
                        }
                        closeActivity();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mLock) {
                                    setResult(Constants.LOCK_OK);
                                } else if (mTempLock) {
                                    setResult(Constants.TEMP_LOCK_OK);
                                }
                                closeActivity();
                            }
                        }, 2000);
                    }
                });
    }
}
