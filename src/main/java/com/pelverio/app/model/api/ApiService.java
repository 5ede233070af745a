package com.pelverio.app.model.api;

import com.pelverio.app.model.HttpModel;
import com.pelverio.app.model.PageModel;
import com.pelverio.app.model.bean.Bike;
import com.pelverio.app.model.bean.ConfigInfo;
import com.pelverio.app.model.bean.CreditFu;
import com.pelverio.app.model.bean.Fence;
import com.pelverio.app.model.bean.GoogleGeo;
import com.pelverio.app.model.bean.GoogleRoute;
import com.pelverio.app.model.bean.MobileCode;
import com.pelverio.app.model.bean.MoneyDetails;
import com.pelverio.app.model.bean.OtherQuestion;
import com.pelverio.app.model.bean.OtherQuestionContent;
import com.pelverio.app.model.bean.Pay;
import com.pelverio.app.model.bean.PayDepositSet;
import com.pelverio.app.model.bean.PostTrip;
import com.pelverio.app.model.bean.ReserveBike;
import com.pelverio.app.model.bean.School;
import com.pelverio.app.model.bean.Share;
import com.pelverio.app.model.bean.Tabs;
import com.pelverio.app.model.bean.UseBikeMoney;
import com.pelverio.app.model.bean.User;
import com.pelverio.app.model.bean.UserCredit;
import com.pelverio.app.model.bean.UserCreditHistory;
import com.pelverio.app.model.bean.UserDiscount;
import com.pelverio.app.model.bean.UserMessageList;
import com.pelverio.app.model.bean.UserNotLoginHelp;
import com.pelverio.app.model.bean.UserReserve;
import com.pelverio.app.model.bean.UserTrip;
import com.pelverio.app.model.bean.UserTripData;
import com.pelverio.app.model.bean.UserUse;
import com.pelverio.app.model.bean.Version;
import com.pelverio.app.model.bean.VipCard;
import com.pelverio.app.model.bean.Web;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit实现的用于访问网络的接口类。GET POST PUT DELETE
 */
public interface ApiService {

    // =================   版本更新   ="config/version"-=======================

    /**
     * 版本更新
     *
     * @return
     */
    @GET("config/version")
    Observable<HttpModel<Version>> checkVersion();

    // =================    配置参数  ="config/info"-========================

    /**
     * 配置参数
     */
    @GET("config/info")
    Observable<HttpModel<ConfigInfo>> configInfo();

    // =================    首页网页  ="misc/webpage"-========================

    /**
     * 首页网页
     *
     * @return
     */
    @GET("misc/webpage")
    Observable<HttpModel<Web>> web();


    // =================    分享  ="misc/share"-========================

    /**
     * 分享
     *
     * @return
     */
    @GET("misc/share")
    Observable<HttpModel<Share>> share();

    @FormUrlEncoded
    @POST("misc/topmenu")
    Observable<HttpModel<List<Tabs>>> getTabsList(@Field("a") String a);
    // =================    选学校下拉列表  ="misc/school_list"-========================

    /**
     * 选学校下拉列表
     */
    @GET("misc/school_list")
    Observable<HttpModel<List<School>>> schoolList();

    // =================    单车列表  ="device/carlist2"-========================

    /**
     * 获取单车列表
     *
     * @param longitude
     * @param latitude
     * @return
     */
    @GET("device/carlist2")
    Observable<HttpModel<List<Bike>>> bikeList(@Query("Lon") String longitude, @Query("Lat") String latitude);

    // =================    发送验证码  ="verify/mobileCode"-========================

    /**
     * 发送验证码
     *
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @POST("verify/mobileCode")
    Observable<HttpModel<MobileCode>> sendSMSCode(@Field("mobile") String mobile);

    // =================    注册和登录  ="user/login"-========================

    /**
     * 注册和登录
     *
     * @param mobile  手机号
     * @param guid    设备guid
     * @param code    验证码
     * @param openId  openId
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<HttpModel<User>> registerNLogin(@Field("mobile") String mobile, @Field("guid") String guid, @Field("code") String code, @Field("open_id") String openId);

    // =================    获取用户信息  ="user/info"-========================

    /**
     * 获取用户信息
     *
     * @param accessToken
     * @return
     */
    @FormUrlEncoded
    @POST("user/info")
    Observable<HttpModel<User>> userInfo(@Field("accessToken") String accessToken, @Field("accessSecret") String accessSecret);

    // =================    修改昵称 ="user/edit"-========================

    /**
     * 修改昵称
     *
     * @param nickName
     * @return
     */
    @FormUrlEncoded
    @POST("user/edit")
    Observable<HttpModel<User>> userNickname(@Field("unickname") String nickName);

    // =================    上传头像 ="user/avatar"-========================

    /**
     * 上传头像
     *
     * @param pic
     * @return
     */
    @FormUrlEncoded
    @POST("user/avatar")
    Observable<HttpModel<Map<String, String>>> userHead(@Field("pic") String pic);

    // =================    实名认证  ="user/vtruename"-========================

    /**
     * 实名认证
     *
     * @param realname
     * @param idcard
     * @return
     */
    @FormUrlEncoded
    @POST("user/vtruename")
    Observable<HttpModel<Object>> realName(@Field("truename") String realname, @Field("idcard") String idcard);

    // =================    学校认证  ="user/vschool"-========================

    /**
     * 学校认证
     *
     * @param school
     * @param schoolNum
     * @return
     */
    @FormUrlEncoded
    @POST("user/vschool")
    Observable<HttpModel<Object>> realSchool(@Field("school_id") String school, @Field("school_idcard") String schoolNum);

    // =================    缴纳保证金  ="charge/pay"-========================

    /**
     * 缴纳VIP卡金额
     */
    @FormUrlEncoded
    @POST("charge/pay")
    Observable<HttpModel<Pay>> chargeMoney(@Field("amount") String amount, @Field("payment") String payment);


    /**
     * 缴纳保证金
     */
    @FormUrlEncoded
    @POST("charge/pay")
    Observable<HttpModel<Pay>> chargePledge(@Field("amount") String amount, @Field("payment") String payment);

    // =================    申请退款及提现  ="deposit/refund"-========================

    /**
     * 申请退款及提现
     *
     * @param imgs
     * @return
     */
    @FormUrlEncoded
    @POST("deposit/refund")
    Observable<HttpModel<Object>> applyRefund(@Field("a") String imgs);

    /**
     * This overload differs from the one-argument applyRefund only by arity, so Java picks it
     * whenever two strings are passed. It posts to "Deposit/refund" with a capital D, and URL
     * paths are case-sensitive, so it is not the same request line as "deposit/refund" above. Any
     * change to either path has to be checked against what the server accepts. The reply is a raw
     * JsonObject rather than HttpModel, so the caller must read the status and payload fields
     * itself. The real name and bank card are sent as plain form fields.
     */
    @FormUrlEncoded
    @POST("Deposit/refund")
    Observable<JsonObject> applyRefund(@Field("truename") String realName, @Field("bankcard") String bankCard);

    // =================    我的优惠  ="promo/lists"-========================

    /**
     * 我的优惠
     *
     * @param a
     * @return
     */
    @FormUrlEncoded
    @POST("promo/lists")
    Observable<HttpModel<List<UserDiscount>>> userDiscount(@Field("a") String a);

    // =================    获取优惠券  ="promo/bind"-========================

    /**
     * 获取优惠券
     *
     * @param number_id
     * @return
     */
    @FormUrlEncoded
    @POST("promo/bind")
    Observable<HttpModel<UserDiscount>> getDiscount(@Field("number_id") String number_id);

    // =================    兑换优惠券  ="Promo/bind"-========================

    /**
     * 兑换优惠券
     *
     * @param number_id
     * @return
     */
    @FormUrlEncoded
    @POST("Promo/bind")
    Observable<HttpModel<Void>> exchangeTicket(@Field("number_id") String number_id);

    // =================    我的保证金  ="deposit/info"-========================

    /**
     * 我的保证金
     *
     * @return
     */
    @FormUrlEncoded
    @POST("deposit/info")
    Observable<HttpModel<PayDepositSet>> payDepositSet(@Field("a") String a);

    // =================    区域动态保证金  ="deposit/areainfo"-========================

    /**
     * 区域动态保证金获取
     *
     * @return
     */
    @FormUrlEncoded
    @POST("deposit/areainfo")
    Observable<HttpModel<PayDepositSet>> payDepositAreaSet(@Field("uid") String uid, @Field("lat") double lat, @Field("lng") double lng);

    // =================    保证金支付下单接口  ="deposit/order"-========================

    /**
     * 保证金支付下单接口
     *
     * @param payment
     * @return
     */
    @FormUrlEncoded
    @POST("deposit/order")
    Observable<HttpModel<Pay>> payDeposit(@Field("payment") String payment);

    // =================    下单接口  ="NotifyPaypal/createOrder"-========================

    /**
     * 下单接口
     */
    @FormUrlEncoded
    @POST("NotifyPaypal/createOrder")
    Observable<HttpModel<JsonObject>> createOrder(@Field("type") String type, @Field("amcount") String amcount);

    /**
     * 更新订单信息
     *
     * @param trade_no
     * @param payment_gross
     * @param order_sn
     * @param payment_status
     * @return
     */
    @FormUrlEncoded
    @POST("NotifyPaypal/updateOrderInfo")
    Observable<HttpModel<Object>> updateOrderInfo(@Field("trade_no") String trade_no, @Field("payment_gross") String payment_gross,
                                                  @Field("order_sn") String order_sn, @Field("payment_status") String payment_status);

    // =================    区域动态保证金支付下单接口  ="deposit/areaorder"-========================

    /**
     * 区域动态保证金支付下单接口
     *
     * @param payment
     * @param zone
     * @return
     */
    @FormUrlEncoded
    @POST("deposit/areaorder")
    Observable<HttpModel<Pay>> payAreaDeposit(@Field("payment") String payment, @Field("zone") String zone);

    // =================    会员卡类型  ="config/vipcard"-========================

    /**
     * 会员卡类型
     *
     * @return
     */
    @FormUrlEncoded
    @POST("config/vipcard")
    Observable<HttpModel<List<VipCard>>> getVipCardList(@Field("a") String a);

    // =================    支付购买会员卡  ="pay/pay"-========================

    /**
     * 支付购买会员卡 payment="wxpay"  card_id="2"
     *
     * @param card_id
     * @param payment
     * @return
     */
    @FormUrlEncoded
    @POST("pay/pay")
    Observable<HttpModel<Pay>> paymentVipMoney(@Field("card_id") String card_id, @Field("payment") String payment);

    // =================    我的优惠卡  ="user/myVIPCard"-========================

    /**
     * 我的优惠卡
     *
     * @param a
     * @return
     */
    @FormUrlEncoded
    @POST("user/myVIPCard")
    Observable<HttpModel<List<VipCard>>> getMyVipCardList(@Field("a") String a);


    // =================    我的积分  ="user/lastMonthScore"-========================

    /**
     * 我的积分
     *
     * @param a
     * @return
     */
    @FormUrlEncoded
    @POST("user/lastMonthScore")
    Observable<HttpModel<UserCredit>> userCredit(@Field("a") String a);

    // =================    积分扣分明细  ="user/scoreLog"-========================

    /**
     * 积分扣分明细
     *
     * @param a
     * @return
     */
    @FormUrlEncoded
    @POST("user/scoreLog")
    Observable<HttpModel<List<UserCreditHistory>>> userCreditHistory(@Field("a") String a);

    // =================    扣分明细  ="user/negativeRecord"-========================

    /**
     * 扣分明细
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/negativeRecord")
    Observable<HttpModel<PageModel<CreditFu>>> userCreditFu(@Field("page") String page, @Field("pagesize") String pagesize);

    // =================    资金明细  ="charge/logs"-========================

    /**
     * 资金明细
     *
     * @param page
     * @param pagesize 1=储值明细  2=保证金明细
     */
    @FormUrlEncoded
    @POST("charge/logs")
    Observable<HttpModel<PageModel<MoneyDetails>>> moneyDetail(@Field("page") String page, @Field("pagesize") String pagesize);

    // =================    获取骑行中   ="user/currentTrip"-========================

    /**
     * 获取骑行中
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/currentTrip")
    Observable<HttpModel<UserUse>> userUse(@Field("a") String a);

    // =================    我的行程  ="user/trip"-========================

    /**
     * 我的行程
     *
     * @param page
     * @param pagesize
     * @return
     */
    @FormUrlEncoded
    @POST("user/trip")
    Observable<HttpModel<PageModel<UserTrip>>> userTrip(@Field("page") String page, @Field("pagesize") String pagesize);

    // =================    消息通知  ="user/message"-========================

    /**
     * 我的消息
     *
     * @param page
     * @param pagesize
     * @return
     */
    @FormUrlEncoded
    @POST("user/message")
    Observable<HttpModel<UserMessageList>> userMessage(@Field("page") String page, @Field("pagesize") String pagesize);

    // =================    预定单车  ="reserve/add"-========================

    /**
     * 预定单车
     *
     * @param imei 车辆编号
     * @return
     */
    @FormUrlEncoded
    @POST("reserve/add")
    Observable<HttpModel<ReserveBike>> reserveBike(@Field("imei") String imei);

    // =================    清除预定单车  ="reserve/clear"-========================

    /**
     * 清除预定单车
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("reserve/clear")
    Observable<HttpModel<Object>> reserveCancle(@Field("id") String id);

    // =================    我的预约  ="reserve/my"-========================

    /**
     * 我的预约
     *
     * @param usrtoken
     * @return
     */
    @FormUrlEncoded
    @POST("reserve/my")
    Observable<HttpModel<UserReserve>> userReserve(@Field("a") String usrtoken);


    // =================    反馈  ="misc/feedback"-========================

    /**
     * 反馈
     *
     * @param imei
     * @param type 1=车故障反馈 2=app故障反馈 3=其他建议及反馈 4举报共享用户
     * @param pic
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("misc/feedback")
    Observable<HttpModel<Object>> reportError(@Field("imei") String imei, @Field("type") int type, @Field("pic") String pic,
                                              @Field("checkbox_val") String orderid, @Field("content") String content);

    // =================    常用地址列表  ="user/addressList"-========================

    /**
     * 常用地址列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/addressList")
    Observable<HttpModel<JsonElement>> usuallyAddress(@Field("a") String a);

    // =================    更新和设置常用地址  ="user/address"-========================

    /**
     * 更新和设置常用地址
     *
     * @param id
     * @param lat
     * @param lng
     * @param address
     * @param address_ext
     * @param state
     * @return
     */
    @FormUrlEncoded
    @POST("user/address")
    Observable<HttpModel<Object>> updateAddress(@Field("id") String id, @Field("lat") String lat, @Field("lng") String lng,
                                                @Field("address") String address, @Field("address_ext") String address_ext,
                                                @Field("state") String state);

    // =================    关于我们  ="misc/unlock_help"-========================

    /**
     * 关于我们
     *
     * @return
     */
    @GET("misc/unlock_help")
    Observable<HttpModel<List<UserNotLoginHelp>>> notUserCenterList();

    // =================    帮助引导  ="misc/help"-========================

    /**
     * 帮助引导
     *
     * @return
     */
    @GET("misc/help")
    Observable<HttpModel<List<UserNotLoginHelp>>> notUserMainHelp();

    // =================    其他问题  ="misc/helpOtherCategory"-========================

    /**
     * 其他问题
     *
     * @return
     */
    @GET("misc/helpOtherCategory")
    Observable<HttpModel<List<OtherQuestion>>> otherQuestionList();

    // =================    其他问题详情列表  ="misc/helpOtherList"-========================

    /**
     * 其他问题详情列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("misc/helpOtherList")
    Observable<HttpModel<List<OtherQuestionContent>>> otherQuestionContent(@Field("id") String id);

    // =================    上传骑行轨迹轨迹  ="user/saveDetailTripData"-========================

    /**
     * 上传骑行轨迹轨迹
     *
     * @param trip_id
     * @param json_route
     * @param juli
     * @param paitan
     * @param haoneng
     * @return
     */
    @FormUrlEncoded
    @POST("user/saveDetailTripData")
    Observable<HttpModel<Object>> postTripData(@Field("id") String trip_id, @Field("route_info") String json_route,
                                               @Field("juli") String juli, @Field("paitan") String paitan, @Field("haoneng") String haoneng);

    // =================    获取骑行轨迹  ="user/getDetailTripData"-========================

    /**
     * 获取骑行轨迹
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("user/getDetailTripData")
    Observable<HttpModel<UserTripData>> getTripData(@Field("id") String id);

    // =================    提交骑行费用  ="user/getTripPrice"-========================

    /**
     * 提交骑行费用
     *
     * @param id 行程id
     * @return
     */
    @FormUrlEncoded
    @POST("user/getTripPrice")
    Observable<HttpModel<UseBikeMoney>> userUseMoney(@Field("id") String id);

    // =================    第三方登录  ="user/thirdpartylogin"-========================

    /**
     * 第三方登录
     *
     * @param openid
     * @param nickname
     * @param website
     * @return
     */
    @FormUrlEncoded
    @POST("user/thirdpartylogin")
    Observable<JsonObject> thirdPartyLogin(@Field("open_id") String openid, @Field("nickname") String nickname, @Field("website") String website);

    // =================    上传骑行结果  ="user/settrip"-========================

    /**
     * 上传骑行结果
     *
     * @param id
     * @param unlock_address
     * @param locked_address
     * @param locked_lat
     * @param locked_lng
     * @return
     */
    @FormUrlEncoded
    @POST("user/settrip")
    Observable<HttpModel<PostTrip>> postTrip(@Field("id") String id, @Field("unlock_addre") String unlock_address, @Field("locked_addre") String locked_address,
                                             @Field("locked_lat") String locked_lat, @Field("locked_lng") String locked_lng);

    // =================    注册成功微代理存用户信息  ="user/consume"-========================

    /**
     * 注册成功微代理存用户信息
     *
     * @param trip_id
     * @param juli
     * @param paitan
     * @param haoneng
     * @return
     */
    @FormUrlEncoded
    @POST("user/consume")
    Observable<HttpModel<Object>> userConsume(@Field("id") String trip_id, @Field("juli") String juli, @Field("paitan") String paitan, @Field("haoneng") String haoneng);

    // =================    上传设备号，获取imei和mac地址  ="device/getImeiAndMacByDevno"-=======================

    /**
     * 上传设备号，获取imei和mac地址
     *
     * @param device_number 设备号
     * @return
     */
    @FormUrlEncoded
    @POST("device/getImeiAndMacByDevno")
    Observable<HttpModel<JsonObject>> getImeiAndMacByDevno(@Field("devno") String device_number);

    // =================    判断所在区域是否可以锁车  ="device/isClose"-=======================

    /**
     * 判断所在区域是否可以锁车
     * * @param lat 当前手机纬度
     * * @param lng 当前手机经度
     * * @param userAccessToken 用户的token
     * * @return
     */
    @FormUrlEncoded
    @POST("device/isClose")
    Observable<JsonObject> canClose(@Field("lat") String lat, @Field("lng") String lng, @Field("userAccessToken") String userAccessToken);

    // =================    电子围栏列表  ="device/geteflist"-=======================

    /**
     * 按区域名称获取电子围栏列表
     *
     * @param areaName 区域名称
     * @return
     */
    @FormUrlEncoded
    @POST("device/geteflist")
    Observable<HttpModel<List<Fence>>> getGeoFencelist(@Field("areaName") String areaName);

    // =================    上传的骑行路径转化为正常路     ="https://maps.googleapis.com/"=======================

    /**
     * 上传的骑行路径转化为正常路
     *
     * @return path
     */
    @GET
    Observable<GoogleRoute> getRouteUrl(@Url String url, @Query("origin") String origin, @Query("destination") String destination, @Query("mode") String mode);

    // =================    上传经纬度获取省市  ="maps/api/geocode/json"-=======================

    /**
     * 上传经纬度获取省市
     *
     * @param latLng 经纬度
     */
    @GET
    Observable<GoogleGeo> getGeoUrl(@Url String url, @Query("latlng") String latLng, @Query("language") String language);

    // =================    上锁成功上传数据  ="device/dataunlock"-=======================

    /**
     * 登锁成功上传数据
     *
     * @return path
     */
    @FormUrlEncoded
    @POST("device/dataunlock")
    Observable<HttpModel<JsonObject>> reqDataUnlock(@Field("sn") String sn, @Field("latitude") double latitude, @Field("longitude") double longitude);

    // =================    登锁  ="device/unlock"-=======================

    /**
     * 登锁
     *
     * @return path
     */
    @FormUrlEncoded
    @POST("device/unlock")
    Observable<HttpModel<JsonObject>> reqCanUnlock(@Field("sn") String sn, @Field("latitude") double latitude, @Field("longitude") double longitude, @Field("status") String status, @Field("battery1") int battery1);

    /**
     * 扫码开锁
     *
     * @param imei 车辆编号
     * @return
     */
    @FormUrlEncoded
    @POST("device/unlock")
    Observable<HttpModel<Object>> scanUnlock(@Field("imei") String imei);

    // =================    登锁推送
    // status-1:锁已上好  status-2:开锁已成功  ="device/notice"-=======================

    /**
     * 应用推送
     *
     * @return path
     */
    @FormUrlEncoded
    @POST("device/notice")
    Observable<HttpModel<JsonObject>> unlockPush(@Field("sn") String sn, @Field("imei") String imei, @Field("status") String status, @Field("latitude") double latitude, @Field("longitude") double longitude, @Field("seq") String seq);

    // =================    查询策略
    // type-1 车灯配置 type-2 企查频率配置 type-3 锁探测频率配置 type-4 车速度等级配置 ="device/datalockstrgle"-=======================

    /**
     * 查询策略
     *
     * @return path
     */
    @FormUrlEncoded
    @POST("device/datalockstrgle")
    Observable<HttpModel<JsonObject>> reqLockstrgle(@Field("type") String type);

    // =================    根据MAC获取生成的蓝牙地址  ="device/getMacByImei"-=======================

    /**
     * 根据MAC获取生成的蓝牙地址
     *
     * @return path
     */
    @FormUrlEncoded
    @POST("device/getMacByImei")
    Observable<HttpModel<Map<String, String>>> reqBtMacAddress(@Field("imei") String imei);

    /**
     * This posts the same three fields as canClose, with the same lat, lng and userAccessToken
     * names, but to "device/isCloseForLock", so the two methods must not be swapped. The
     * coordinates are Strings, which means the caller controls their formatting and precision.
     * Whatever text is passed is exactly what the server parses; a locale that writes a decimal
     * comma would change the value that is sent. The reply is an unwrapped JsonObject, so the
     * caller has to read the server's status fields itself. Because each subscription issues a new
     * POST, resubscribing repeats the check.
     */
    @FormUrlEncoded
    @POST("device/isCloseForLock")
    Observable<JsonObject> closeForLock(@Field("lat") String lat, @Field("lng") String lng, @Field("userAccessToken") String usrToken);

    // =================    临时上锁  ="Lock/temp_close"-========================

    /**
     * 临时上锁
     *
     * @param lat
     * @param lng
     * @param userAccessToken
     * @return
     */
    @FormUrlEncoded
    @POST("Lock/temp_close")
    Observable<JsonObject> postTempLocked(@Field("lat") String lat, @Field("lng") String lng, @Field("userAccessToken") String userAccessToken);

    // =================    临时开锁  ="Lock/temp_unlock"-========================

    /**
     * 临时开锁
     *
     * @param imei IMEI
     * @return
     */
    @FormUrlEncoded
    @POST("Lock/temp_unlock")
    Observable<JsonObject> postTempUnlock(@Field("imei") String imei);

    // =================    退出登录  ="user/logout"-========================

    /**
     * 退出登录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/logout")
    Observable<HttpModel<Object>> logout(@Field("a") String a);

    // =================    模拟退出登录 ="app/index.php?i=4&c=entry&m=ewei_shopv2&do=mobile&r=account.cundilogout"-========================

    /**
     * 模拟退出登录
     *
     * @return
     */
    @GET("app/index.php?i=4&c=entry&m=ewei_shopv2&do=mobile&r=account.cundilogout")
    Observable<JsonObject> notUserlogin();

    // =================    模拟登录 ="app/index.php?i=4&c=entry&m=ewei_shopv2&do=mobile&r=account.cundilogin"-========================

    /**
     * 未登录情况下模拟登录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("app/index.php?i=4&c=entry&m=ewei_shopv2&do=mobile&r=account.cundilogin")
    Observable<JsonObject> userLogin(@Field("type") String type);

    /**
     * This posts only the imei to "Lock/lock_close". The capital L matches the other Lock/
     * endpoints, and the path must keep that case because URL paths are case-sensitive. Despite
     * the get prefix, it is a POST to a lock_close action. Every subscription, including one made
     * by a retry operator, sends that request again, so callers should subscribe once per intended
     * action. The reply is a raw JsonObject with no HttpModel wrapper, so success or failure has
     * to be read from its fields by the caller.
     */
    @FormUrlEncoded
    @POST("Lock/lock_close")
    Observable<JsonObject> getLockedData(@Field("imei") String imei);

}
