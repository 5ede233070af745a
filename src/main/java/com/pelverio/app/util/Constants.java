/*
 * Holds app-wide constants: server and map-service endpoints, preference keys, request and result
 * codes, help and document page identifiers, and the stroke and fill style of map overlays. Values
 * repeat across groups (ZBDC and USUALLY_ADDRESS_CHANGE are both 9, CZXY and HELP are both 3), so
 * a code identifies something only within the group its receiver checks.
 */
package com.pelverio.app.util;

import android.graphics.Color;

public class Constants {

    /**
     * The endpoint fields are static but not final, so reassigning one at run time changes what
     * every later reader builds requests from.
     */
    public static String BASE_URL = "http://app.example/";
    public static String URL = "http://app.example/apis/";

    public static String WX_URL = "http://wx.example/";
    public static String GOOGLE_DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";
    public static String GOOGLE_GEOCODE_URL = "http://maps.google.com/maps/api/geocode/json";
    public static final String PUSH = "isReceivePush";
    public static final String P_ISFIRSTLOAD = "asfaagdse";
    public static final String P_User_Id = "userId";
    public static final String USER_TOKEN = "userToken";
    public static final String USE_TIME = "useTime";
    public static final String USER_SECRET = "userSecret";
    public static final int MAIN=0;

    public static final int REQUEST_CODE_AUTOCOMPLETE=6;
    public static final int REQUEST_CODE_AUTOCOMPLETE1=49;
    public static final int REQUEST_CODE_AUTOCOMPLETE2=50;
    public static final int SCAN_LOCK=33;
    public static final int MANUAL_LOCK=34;
    public static final int LOCK_OK=42;
    public static final int TEMP_LOCK_OK=43;
    public static final int TEMP_UNLOCK_OK=45;

    public static final int LOCK_FAIL=336;
    public static final int LOCK_FAIL2=337;
    public static final int TEMP_LOCK_FAIL=352;
    public static final int TEMP_UNLOCK_FAIL=360;

    public static final int USUALLY_ADDRESS =1;
    public static final int USUALLY_ADDRESS_CHANGE =9;
    public static final int SYBZ=5;
    public static final int CZXY=3;

    public static final int CZSM=10;
    public static final int ZBDC=9;
    public static final int FWTK=4;//服务条款
    public static final int GYWM=11;//关于我们
    public static final int HELP_LOCK=25;
    public static final int HELP_TOOL=26;
    public static final int HELP_WARNING=27;

    public static final int TKSM=6;
    public static final int HELP=3;
    public static final int YHQSYSM=7;//优惠券使用说明
    public static final int XYGZJX=8;//信用规则解析

    public static final int YHXY=1;
    public static final int YJSM=2;

    public static final float STROKE_WIDTH=4f;
    /**
     * Alpha 180 of 255 draws the stroke about 71 percent opaque.
     */
    public static final int STROKE_COLOR = Color.argb(180, 63, 145, 252);
    /**
     * Alpha 50 of 255 leaves the fill about 20 percent opaque, so the map shows through.
     */
    public static final int FILL_COLOR = Color.argb(50, 118, 212, 243);
    public static final String PAY_PAL_AMOUNT = "hdajklha";
    public static final String PAY_PAL_ORDER_SN = "djasdjasd";
}
