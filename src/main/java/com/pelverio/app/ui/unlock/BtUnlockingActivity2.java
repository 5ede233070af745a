/*
 * Drives one unlock attempt for the device number passed as "dev_no": it binds BleBtService, asks
 * the server for the device's Bluetooth MAC, IMEI and key, scans for that MAC, connects, and
 * exchanges status, random-number and unlock frames over one write/read characteristic, with
 * server calls between the steps. Replies from the service arrive as broadcasts to
 * mGattUpdateReceiver, which advances the sequence. A scan miss switches to httpdataunlock, and a
 * failed random or unlock reply switches to httptempunlock. Each success path ends in
 * httpInquiryLock, which calls goToMain once the server reports a trip, and a 15-second progress
 * timer ends in that same check.
 */
package com.pelverio.app.ui.unlock;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.ble.BleBtService;
import com.pelverio.app.ble.GattUUIDAttributes;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.UserUse;
import com.pelverio.app.ui.main.GMapFragment;
import com.pelverio.app.ui.main.MapFragment;
import com.pelverio.app.util.CoordChanger;
import com.pelverio.app.util.JsonHelper;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.error.AradException;
import com.pelverio.arad.utils.MessageUtils;
import com.google.gson.JsonObject;
import com.garrotra.des_lib.DesUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;

/**
 * The activity stays registered on Arad.bus from onCreate to onDestroy, so SuccessUnlock and
 * NotUnlock events posted elsewhere can end the attempt at any stage.
 */
public class BtUnlockingActivity2 extends ToolBarActivity {

    @BindView(R.id.pro_unlocking_hor_bt)
    ProgressBar proUnlockingHor;
    @BindView(R.id.tv_unlocking_bt)
    TextView    tvUnlocking;
    @BindView(R.id.iv_unlocking_bt)
    ImageView   ivUnlocking;

    /**
     * Set on every success path and when the 15 s timer ends; onDestroy posts UserUnlockEsc only
     * while it is still false, so leaving before either case counts as a cancelled unlock.
     */
    private boolean       progressOk      = false;    //读条完成的标志
    /**
     * Cleared once the status reply arrives and set again only by the closing countdown; onKeyDown
     * and the toolbar button both read it.
     */
    private boolean       canUseBack      = true;    //返回键是否可用
    private CountDownTimer mCountDownTimer;
    private CountDownTimer mCountDownTimer2;
    /**
     * Ticks left on the progress bar; startTimer decrements it from 200 and shows 200 minus it, so
     * the bar rises by one per tick.
     */
    private int            mCurrTime       = 200;

    /**
     * Sent to every server call that needs the device and saved to preferences again in goToMain.
     */
    private String mDevNo;
    private String mBtMacAddress; //车辆蓝牙MAC
    /**
     * Stays null when neither map fragment had a fix in onCreate; httpUnlock and httpdataunlock
     * then close the activity.
     */
    private LatLng mLatLng; //当前位置经纬度

    //蓝牙操作
    private static final long SCAN_PERIOD = 5000;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean          mScanning;
    private BleBtService     mBleBtService;
    /**
     * True only after initialize() succeeded in onServiceConnected; the write-retry loops require
     * it together with mBleConnected.
     */
    private boolean          mBleBtServiceState = false;
    /**
     * Follows the connected and disconnected broadcasts; onPause disconnects the service only
     * while it is true.
     */
    private boolean          mBleConnected      = false;
    /**
     * Found at service discovery by matching GattUUIDAttributes.WRITE_READ; every frame is written
     * to it, and bleLogin, bleGetRandom and bleUnlock do nothing while it is null.
     */
    private BluetoothGattCharacteristic wrCharacteristic = null;
    /************************ 指令数据 *******************************/
    private final static byte[] COM_LOGIN = {0x08, 0x00, 0x31, 0x31, 0x31, 0x31, 0x31, 0x31};
    /**
     * Written unchanged by bleGetRandom.
     */
    private final static byte[] COM_GET_CODE_1     = {(byte) 0xfa, (byte) 0x01, (byte) 0x02,
                                                      (byte) 0x01, (byte) 0x00, (byte) 0x02,
                                                      (byte) 0xfd};
    /**
     * Written unchanged by bleLogin and by each status resend in reSendGetStatus.
     */
    private final static byte[] COM_GET_STATUS_1   = {(byte) 0xfa, (byte) 0x01, (byte) 0x01,
                                                      (byte) 0x01, (byte) 0x00, (byte) 0x01,
                                                      (byte) 0xfd};
    private final static byte[] COM_LOCK_PUSH      = {(byte) 0xfa, (byte) 0x01, (byte) 0x12,
                                                      (byte) 0x01, (byte) 0x00, (byte) 0x12,
                                                      (byte) 0xfd};
    private String              mSecretKey;    //服务器返回的密钥
    private String              mImei;
    /**
     * Only the MAC lookup is held, so onPause can cancel it; the other requests are not tracked.
     */
    private Subscription        mSubscription; //MAC查询
    /**
     * Binding happens from each onResume, so every connection here restarts the sequence at the
     * MAC lookup; a failed initialize() closes the activity instead.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mBleBtService = ((BleBtService.LocalBinder) iBinder).getService();
            if (!mBleBtService.initialize()) {
                MessageUtils.showShortToast(BtUnlockingActivity2.this,
                        getString(R.string.bt_service_ini_fail));
                finish();
                return;
            }
            mBleBtServiceState = true;
            //1、根据车牌号获取MAC地址
            obtainBtMacAddress(mDevNo);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBleBtServiceState = false;
            mBleBtService = null;
        }
    };
    /**
     * Advances the unlock sequence from broadcasts sent by BleBtService; it is registered only
     * between onResume and onPause, so replies arriving while paused are not seen.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                mBleConnected = true;
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                mBleConnected = false;
                // Losing the link closes the activity at any stage of the exchange.
                closeActivity();
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                BluetoothGattService gattServices = mBleBtService.getSupportedGattServices();
                if (gattServices == null) {
                    MessageUtils.showShortToast(BtUnlockingActivity2.this,
                            getString(R.string.bt_gatt_service_fail));
                    closeActivity();
                } else {
                    List<BluetoothGattCharacteristic> gattCharacteristicList = gattServices
                            .getCharacteristics();
                    // If no characteristic matches WRITE_READ, wrCharacteristic keeps its earlier
                    // value (null on first discovery) and bleLogin then writes nothing; when
                    // several match, the last one wins.
                    for (BluetoothGattCharacteristic gattCharacteristic :
                            gattCharacteristicList) {
                        if (GattUUIDAttributes.WRITE_READ.equals(gattCharacteristic.getUuid())) {
                            wrCharacteristic = gattCharacteristic;
                        }
                    }
                    bleLogin();
                }
            } else if ("com.example.bluetooth.le.ACTION_STATUS_DATA_AVAILABLE".equals(action)) {
                final byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                // Byte 5 of the status reply becomes the battery value sent to the server, e.g. 80
                // gives 0.8, then 80.0, then 80; a reply of five bytes or fewer has no byte 5, so
                // it closes the activity with a toast.
                if (data != null && data.length > 5) {
                    //1、获取车辆当前电量信息
                    canUseBack = false;
                    //发送http请求获取开锁数据
                    httpUnlock((int) (data[5] / 100f * 100.0f));
                } else {
                    MessageUtils.showShortToast(BtUnlockingActivity2.this,
                            getString(R.string.bt_status_fail));
                    closeActivity();
                }
            } else if ("com.example.bluetooth.le.ACTION_RANDOM_DATA_AVAILABLE".equals(action)) {
                final byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                // At least nine bytes are required; bleUnlock reads indices 4 to 11, and
                // Arrays.copyOfRange pads with zeros past the end, so a 9-byte reply gives five
                // real bytes and three zeros.
                if (data != null && data.length > 8) {
                    bleUnlock(data);
                } else {
                    MessageUtils.showShortToast(BtUnlockingActivity2.this,
                            getString(R.string.bt_radom_fail));
                    // A short or missing random reply does not close the activity but hands over
                    // to the server-side unlock.
                    httptempunlock();
                }
            } else if ("com.example.bluetooth.le.ACTION_UNLOCK_DATA_AVAILABLE".equals(action)) {
                final byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                // Byte 5 equal to 0x00 counts as success; any other value, or no data, falls back
                // to httptempunlock.
                if (data != null && data[5] == 0x00) {
                    progressOk = true;
                    MessageUtils.showShortToast(BtUnlockingActivity2.this,
                            getString(R.string.bt_unlock_success));
                    // unlockData here is the reply httpUnlock stored before the random request;
                    // its unlock_lat, unlock_lng and id are kept in preferences, id under the key
                    // trip_id.
                    JsonHelper jsonHelper = new JsonHelper(unlockData);
                    Arad.preferences
                            .putString("unlock_lat", jsonHelper.getString("unlock_lat"))
                            .putString("unlock_lng", jsonHelper.getString("unlock_lng"))
                            .putString("trip_id", jsonHelper.getString("id"))
                            .flush();
                    // Parsing both coordinates means a value that is not a number throws
                    // NumberFormatException here, before httpInquiryLock runs.
                    Double.valueOf(jsonHelper.getString("unlock_lat"));
                    Double.valueOf(jsonHelper.getString("unlock_lng"));
                    httpInquiryLock();
                } else {
                    MessageUtils.showShortToast(BtUnlockingActivity2.this,
                            getString(R.string.bt_unlock_fail));
                    httptempunlock();
                }
            }
        }
    };

    /**
     * Set by httpUnlock or httpdataunlock; the success paths copy its coordinates and id into
     * preferences.
     */
    public JsonObject unlockData;


    private int bleLoginCount     = 0;
    /**
     * bleStatusCount, blerandomCount and bleUnlockCount count write attempts and each helper stops
     * retrying at 5; only increments appear in this class, so counts carry across repeated calls
     * within one activity instance.
     */
    private int bleStatusCount    = 0;
    private int blerandomCount    = 0;
    private int bleUnlockCount    = 0;


    /**
     * Resends the status frame up to three times after a successful first write: bleLogin posts
     * what=0 after 3 s, which schedules 1 after 2 s more, which schedules 2, so resends fall near
     * 3, 5 and 7 s. Each step runs, and schedules the next, only while the service is bound and
     * isSendStatus() returns false, so one skipped step ends the chain.
     */
    @SuppressLint("HandlerLeak")
    Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mBleBtService != null && !mBleBtService.isSendStatus()) {
                switch (msg.what) {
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
                }
            }
        }
    };
    /**
     * Carries the scan timeout and the 2 s delayed success steps; scanLeDevice(false), and onPause
     * while scanning, remove every pending callback on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Set when the scan callback sees the MAC; the scan timeout reads it to choose between
     * connecting and httpdataunlock.
     */
    private boolean isFindBlDevice = false;

    /**
     * 蓝牙扫描回调
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            //找到指定MAC
            if (TextUtils.equals(mBtMacAddress, device.getAddress())) {
                isFindBlDevice = true;
                // Checking mScanning means only the first matching result stops the scan and
                // connects; later results for the same MAC do nothing.
                if (mScanning) {
                    scanLeDevice(false);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_unlocking);
        ButterKnife.bind(this);
        Arad.bus.register(this);

        mDevNo = getIntent().getStringExtra("dev_no");
        //获取location信息
        if (MapFragment.mCurrentLocation != null) {
            // The MapFragment fix is converted with CoordChanger.changeAMAP2GPS before use; with
            // neither fix mLatLng stays null and the later server steps close the activity.
            mLatLng = CoordChanger.changeAMAP2GPS(MapFragment.mCurrentLocation.latitude,
                    MapFragment.mCurrentLocation.longitude);
        } else if (GMapFragment.mCurrLocation != null) {
            // The Google map's fix is GPS already.
            mLatLng = new LatLng(GMapFragment.mCurrLocation.latitude,
                    GMapFragment.mCurrLocation.longitude);
        }
        //获取蓝牙适配器
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(
                Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // The timer starts before any Bluetooth work, so it bounds the whole attempt, including
        // the MAC lookup and scan.
        startTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, BleBtService.class);
        // BIND_AUTO_CREATE creates the service when needed; onServiceConnected then starts the MAC
        // lookup.
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
        // The overload taking RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from
        // other apps out; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disconnect and close only while a link exists; the receiver and binding are released
        // every time, since onResume registers and binds again.
        if (mBleBtService != null && mBleConnected) {
            mBleBtService.disconnect(false);
            mBleBtService.close();
        }
        unregisterReceiver(mGattUpdateReceiver);
        unbindService(mServiceConnection);
        // With the service null, statusHandler skips any resend still pending while paused.
        mBleBtService = null;
        // The MAC lookup, the scan and its timeout stop too; onResume binds again, which looks the
        // MAC up and scans anew.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mScanning) {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Arad.bus.unregister(this);
        // Cancelling both timers keeps their onFinish from calling the server or finish() after
        // the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mCountDownTimer2 != null) {
            mCountDownTimer2.cancel();
        }
        if (!progressOk) {
            Arad.bus.post(new EventModel.UserUnlockEsc());
        }
    }

    /**
     * 根据车牌号获取MAC
     */
    private void obtainBtMacAddress(final String devNo) {
        // Any error closes the activity, with a toast only for AradException; on success the
        // reply's mac, secretkey and imei are kept and dev_no saved before scanning starts.
        showProgress();
        mSubscription = APIFactory.getApiInstance().getImeiAndMacByDevno(devNo)
                .compose(RxHelper.<JsonObject>handleResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(BtUnlockingActivity2.this, e.getMessage());
                        }
                        finish();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        hideProgress();
                        JsonHelper jsonHelper = JsonHelper.from(jsonObject);
                        mBtMacAddress = jsonHelper.getString("mac");
                        mSecretKey = jsonHelper.getString("secretkey");
                        mImei = jsonHelper.getString("imei");
                        Arad.preferences.putString("dev_no", devNo).flush();
                        // The scan starts only once the MAC is known, since the scan callback
                        // compares each result with mBtMacAddress.
                        scanLeDevice(true);
                    }
                });
    }

    /**
     * 请求是否可以开锁
     */
    private void httpUnlock(int unlockingBattery) {
        // Without a position the server check cannot be made, so the activity closes with a toast.
        if (mLatLng == null) {
            MessageUtils.showShortToast(this, R.string.nowangluo);
            finish();
            return;
        }
        // The battery value from the status reply goes to reqCanUnlock with the device number,
        // position and a fixed string; a refusal or network failure closes the activity.
        APIFactory.getApiInstance()
                .reqCanUnlock(mDevNo, mLatLng.latitude, mLatLng.longitude, "fbffffff",
                        unlockingBattery)
                .compose(RxHelper.<JsonObject>handleResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(BtUnlockingActivity2.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(BtUnlockingActivity2.this,
                                    getString(R.string.check_out_network));
                        }
                        e.printStackTrace();
                        finish();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The reply is kept for the success path, and only then is the random
                        // number requested, so the Bluetooth unlock follows the server's consent.
                        unlockData = jsonObject;
                        bleGetRandom();
                    }
                });
    }

    /**
     * Used when the scan did not see the device: the unlock is requested from the server alone,
     * and 2 s after its reply the attempt is treated as success, saved like the Bluetooth path,
     * and followed by the trip check.
     */
    private void httpdataunlock() {
        if (mLatLng == null) {
            MessageUtils.showShortToast(this, R.string.nowangluo);
            finish();
            return;
        }
        APIFactory.getApiInstance()
                .reqDataUnlock(mDevNo, mLatLng.latitude, mLatLng.longitude)
                .compose(RxHelper.<JsonObject>handleResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(BtUnlockingActivity2.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(BtUnlockingActivity2.this,
                                    getString(R.string.check_out_network));
                        }
                        e.printStackTrace();
                        finish();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        unlockData = jsonObject;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressOk = true;
                                MessageUtils.showShortToast(BtUnlockingActivity2.this,
                                        getString(R.string.bt_unlock_success));
                                JsonHelper jsonHelper = new JsonHelper(unlockData);
                                Arad.preferences
                                        .putString("unlock_lat", jsonHelper.getString("unlock_lat"))
                                        .putString("unlock_lng", jsonHelper.getString("unlock_lng"))
                                        .putString("trip_id", jsonHelper.getString("id"))
                                        .flush();
                                httpInquiryLock();
                            }
                        }, 2000);
                    }
                });
    }

    /**
     * Fallback after a failed random or unlock step: it calls reqLockstrgle with "unlock", ignores
     * the reply body, and after 2 s saves the fields of the unlockData that httpUnlock stored,
     * then checks for a trip.
     */
    private void httptempunlock() {
        APIFactory.getApiInstance()
                .reqLockstrgle("unlock")
                .compose(RxHelper.<JsonObject>handleResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(BtUnlockingActivity2.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(BtUnlockingActivity2.this,
                                    getString(R.string.check_out_network));
                        }
                        e.printStackTrace();
                        finish();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressOk = true;
                                MessageUtils.showShortToast(BtUnlockingActivity2.this,
                                        getString(R.string.bt_unlock_success));
                                JsonHelper jsonHelper = new JsonHelper(unlockData);
                                Arad.preferences
                                        .putString("unlock_lat", jsonHelper.getString("unlock_lat"))
                                        .putString("unlock_lng", jsonHelper.getString("unlock_lng"))
                                        .putString("trip_id", jsonHelper.getString("id"))
                                        .flush();
                                httpInquiryLock();
                            }
                        }, 2000);
                    }
                });
    }

    /**
     * 发送开锁临时密钥
     */
    public void unlockPush(String devNo, String mImei, double lat, double lng, String secretKey) {
        // Sends the device number, IMEI, fixed string, position and key to the server; success
        // goes straight to the trip check and any error closes the activity.
        APIFactory.getApiInstance()
                .unlockPush(devNo, mImei, "fbffffff", lat, lng, secretKey)
                .compose(RxHelper.<JsonObject>handleResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(BtUnlockingActivity2.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(BtUnlockingActivity2.this,
                                    getString(R.string.check_out_network));
                        }
                        e.printStackTrace();
                        finish();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        httpInquiryLock();
                    }
                });
    }

    /**
     * 判断用户是否有行程
     */
    private void httpInquiryLock() {
        // Asks the server for the user's current trip: a non-empty id moves on to goToMain, an
        // empty id does nothing here, and an error closes the activity with the unlockbad toast.
        APIFactory.getApiInstance()
                .userUse(null)
                .compose(RxHelper.<UserUse>handleResult())
                .subscribe(new Subscriber<UserUse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageUtils.showShortToast(BtUnlockingActivity2.this, R.string.unlockbad);
                        finish();
                    }

                    @Override
                    public void onNext(UserUse useBike) {
                        if (!TextUtils.isEmpty(useBike.getId())) {
                            goToMain();
                        }
                    }
                });
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.unlock);
    }

    @Override
    public boolean setupToolBarLeftButton(View leftButton) {
        ((ImageView) leftButton).setImageResource(R.drawable.icon_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back button is ignored while canUseBack is false, the same rule
                // onKeyDown applies to the back key.
                if (canUseBack) {
                    BtUnlockingActivity2.this.onBackPressed();
                }
            }
        });
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity cannot be left during the
        // exchange.
        if (keyCode == KeyEvent.KEYCODE_BACK && !canUseBack) {
            //返回键是否可用
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startTimer() {
        // 15000 ms at 75 ms per tick is 200 ticks, matching mCurrTime's start, so the bar
        // approaches 200 as the time runs out.
        mCountDownTimer = new CountDownTimer(15 * 1000, 75) {
            @Override
            public void onTick(long l) {
                mCurrTime--;
                proUnlockingHor.setProgress(200 - mCurrTime);
            }

            @Override
            public void onFinish() {
                // At the timeout the outcome is checked with the server rather than failing
                // outright; progressOk is set first so a later close does not post UserUnlockEsc.
                progressOk = true;
                httpInquiryLock();
            }
        };
        mCountDownTimer.start();
    }


    private void goToMain() {
        // Reached from the trip check and from a SuccessUnlock event; cancelling the first timer
        // keeps its onFinish from running the trip check again.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        progressOk = true;
        proUnlockingHor.setProgress(200);
        tvUnlocking.setText(R.string.enjoy);
        ivUnlocking.setVisibility(View.VISIBLE);
        getmTitle().setText(R.string.unlockok);
        // The device number, the IMEI as useImei and the MAC as bm are saved for use after this
        // activity closes.
        Arad.preferences.putString("dev_no", mDevNo)
                .putString("useImei", mImei)
                .putString("bm", mBtMacAddress)
                .flush();
        startTimerSuc();
    }

    private void startTimerSuc() {
        // Cancelling an earlier countdown means repeated goToMain calls still finish only once, 2
        // s after the last call.
        if (mCountDownTimer2 != null) {
            mCountDownTimer2.cancel();
        }
        mCountDownTimer2 = new CountDownTimer(2 * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Back is enabled again, the Unlock event goes out and the activity closes.
                canUseBack = true;
                Arad.bus.post(new EventModel.Unlock());
                finish();
            }
        };
        mCountDownTimer2.start();
    }

    /**
     * Runs on the main thread, so the views goToMain touches are updated safely from a bus event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.SuccessUnlock event) {
        goToMain();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.NotUnlock event) {
        // A NotUnlock event ends the attempt with the same toast as a failed trip check.
        MessageUtils.showShortToast(BtUnlockingActivity2.this, R.string.unlockbad);
        finish();
    }

    /**
     * The six actions match the branches of mGattUpdateReceiver; an action left out here would
     * never reach it.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_RANDOM_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_STATUS_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_UNLOCK_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * 蓝牙登录，获取当前车辆状态
     */
    private void bleLogin() {
        // Writes the status frame; on success it enables notifications on the same characteristic
        // and starts statusHandler's resend chain 3 s later. A failed write retries at once while
        // bound and connected, up to 5 writes in all, and the fifth failure toasts and closes. If
        // the service or link is down before that, nothing further is done here.
        if (wrCharacteristic != null) {
            wrCharacteristic.setValue(COM_GET_STATUS_1);
            boolean status = mBleBtService.writeCharacteristic(wrCharacteristic);
            bleStatusCount++;
            if (status) {
                mBleBtService.setCharacteristicNotification(wrCharacteristic, true);
                statusHandler.sendEmptyMessageDelayed(0, 3000);
            } else {
                if (mBleBtServiceState && mBleConnected && bleStatusCount < 5) {
                    bleLogin();
                } else if(bleStatusCount == 5){
                    MessageUtils.showShortToast(BtUnlockingActivity2.this,
                            R.string.bt_status_fail);
                    finish();
                }
            }
        }
    }

    /**
     * At the only call site, statusHandler passes the field itself, so parameter and field are one
     * object; notifications are enabled again only after a write the service accepted.
     */
    private void reSendGetStatus(BluetoothGattCharacteristic wrCharacteristic) {
        this.wrCharacteristic.setValue(COM_GET_STATUS_1);
        if (mBleBtService.writeCharacteristic(this.wrCharacteristic)) {
            mBleBtService.setCharacteristicNotification(wrCharacteristic, true);
        }
    }

    /**
     * 蓝牙获取随机数
     */
    private void bleGetRandom() {
        // Same retry rule as bleLogin, counted by blerandomCount, but the fifth failure falls back
        // to httptempunlock instead of closing.
        if (wrCharacteristic != null) {
            wrCharacteristic.setValue(COM_GET_CODE_1);
            boolean randomStatus = mBleBtService.writeCharacteristic(wrCharacteristic);
            blerandomCount++;
            if (!randomStatus) {
                if (mBleBtServiceState && mBleConnected && blerandomCount < 5) {
                    bleGetRandom();
                } else if(blerandomCount == 5){
                    MessageUtils.showShortToast(BtUnlockingActivity2.this,
                            R.string.bt_radom_fail);
                    httptempunlock();
                }

            }
        }
    }

    /**
     * 蓝牙解锁
     */
    private void bleUnlock(byte[] data) {
        // Eight bytes, indices 4 to 11 of the random reply, feed the command; a retry resends the
        // same data, up to 5 writes, and the fifth failure closes the activity.
        byte[] command = getUnlockingCommand(Arrays.copyOfRange(data, 4, 12));
        if (wrCharacteristic != null) {
            wrCharacteristic.setValue(command);
            boolean unlockStatus = mBleBtService.writeCharacteristic(wrCharacteristic);
            bleUnlockCount++;
            if (!unlockStatus) {
                if (mBleBtServiceState && mBleConnected && bleUnlockCount < 5) {
                    bleUnlock(data);
                } else if (bleUnlockCount == 5) {
                    MessageUtils.showShortToast(BtUnlockingActivity2.this,
                            R.string.bt_unlock_fail);
                    finish();//解锁失败
                }
            }
        }
    }

    /**
     * 获取开锁指令数据
     *
     * @param data
     * @return
     */
    private byte[] getUnlockingCommand(byte[] data) {
        // 随机数XOR部分
        byte[] dewPinnum  = DesUtil.decryXor(data);
        // DesUtil.decryXor's output is placed from index 3 of this 12-byte body, and
        // DesUtil.xorSum over all 12 bytes gives the checksum.
        byte[] unLockComm = {0x01, 0x11, 0x09, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                             0x00};
        memcpy(unLockComm, dewPinnum, 3);
        byte unLockChecksum = DesUtil.xorSum(unLockComm);
        // The body is copied into indices 1 to 12 of this 15-byte frame, the checksum goes to
        // index 13, and indices 0 and 14 keep their fixed values.
        byte[] command = {(byte) 0xFA, 0x01, 0x11, 0x09, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                          0x00, 0x00, 0x00, (byte) 0xFD};
        memcpy(command, unLockComm, 1);
        command[13] = unLockChecksum;
        return command;
    }

    /**
     * Copies data from its start into mcData from offset on, stopping at whichever array ends
     * first; a null array or an offset outside 0..mcData.length copies nothing. Example: a 12-byte
     * mcData, offset 3 and 8 bytes of data fill indices 3 to 10; data longer than 9 bytes is cut
     * after index 11.
     */
    private void memcpy(byte[] mcData, byte[] data, int offset) {
        if (mcData != null
                && data != null
                && offset >= 0 && offset <= mcData.length) {
            for (int i = offset, j = 0; i < mcData.length && j < data.length; i++, j++) {
                mcData[i] = data[j];
            }
        }
    }


    /**
     * @param enable 扫描蓝牙设置
     */
    private void scanLeDevice(final boolean enable) {
        // The 5 s timeout is posted before the scan starts; when it fires it stops the scan and
        // either connects, if the MAC was seen, or falls back to httpdataunlock.
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    //未搜到对应MAC，GO Data
                    if(isFindBlDevice){
                        mBleBtService.connect(mBtMacAddress);
                    }else{
                        MessageUtils.showShortToast(BtUnlockingActivity2.this,
                                getString(R.string.bt_scan_fail_godata));
                        httpdataunlock();
                    }
                }
            }, SCAN_PERIOD);

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            // Called from the scan callback on a match: stopping early also removes the pending
            // timeout and any other mHandler callback, so the connection is made here instead.
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mHandler.removeCallbacksAndMessages(null);
            mBleBtService.connect(mBtMacAddress);
        }
    }


    /**
     * 连接失败后，关闭当前Activity
     */
    private void closeActivity() {
        finish();
    }
}
