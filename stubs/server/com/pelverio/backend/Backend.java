/*
 * Stand-in for the app's backend (not the real service): the endpoints the app calls, each doing
 * its work on the in-memory State. Written from the app's calls and the fields its callers read.
 */
package com.pelverio.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelverio.backend.State.Address;
import com.pelverio.backend.State.Bike;
import com.pelverio.backend.State.Coupon;
import com.pelverio.backend.State.Fence;
import com.pelverio.backend.State.Message;
import com.pelverio.backend.State.MoneyLog;
import com.pelverio.backend.State.Order;
import com.pelverio.backend.State.Place;
import com.pelverio.backend.State.Point;
import com.pelverio.backend.State.Reservation;
import com.pelverio.backend.State.ScoreLog;
import com.pelverio.backend.State.Sms;
import com.pelverio.backend.State.Trip;
import com.pelverio.backend.State.User;
import com.pelverio.backend.State.VipCard;
import com.pelverio.backend.State.Zone;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

/**
 * The backend's endpoints over {@link State}: a route table from path to handler. A handler
 * returns the payload or throws {@link Fail} with the readable message; {@link #api} wraps either
 * in the envelope {"sucinfo":"ok"|"fail","datainfo":...}.
 */
public class Backend
{
    /** A refused request, carrying the message the app shows. */
    static class Fail extends RuntimeException
    {
        Fail(String message)
        {
            super(message);
        }
    }

    /** One request: query and form fields together, and the headers (keys in lower case). */
    public static class Req
    {
        final Map<String, String> params;
        final Map<String, String> headers;

        public Req(Map<String, String> params, Map<String, String> headers)
        {
            this.params = params;
            this.headers = headers;
        }

        String p(String key)
        {
            return params.get(key);
        }

        String header(String key)
        {
            return headers.get(key.toLowerCase(Locale.ROOT));
        }
    }

    static final Gson GSON = new Gson();
    private static final double WALK_SPEED = 1.2;
    private static final String APPID = "wxpelverio000001", PARTNER = "1900000109", SIGN_KEY = "backend-replacement-key";
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    final State st;
    String lastOrder;

    public Backend(State st)
    {
        this.st = st;
        routes.put("config/version", r -> st.version);
        routes.put("config/info", r -> st.config);
        routes.put("config/vipcard", r -> st.vipcards);
        routes.put("misc/webpage", r -> obj("list", st.catalog.get("webpage")));
        routes.put("misc/share", r -> st.catalog.get("share"));
        routes.put("misc/topmenu", r -> st.catalog.get("topmenu"));
        routes.put("misc/school_list", r -> st.catalog.get("schools"));
        routes.put("misc/unlock_help", r -> st.catalog.get("unlock_help"));
        routes.put("misc/help", r -> st.catalog.get("help"));
        routes.put("misc/helpOtherCategory", this::faqCategories);
        routes.put("misc/helpOtherList", this::faqEntries);
        routes.put("misc/feedback", this::feedback);
        routes.put("device/carlist2", this::bikesAround);
        routes.put("device/geteflist", this::fences);
        routes.put("device/getImeiAndMacByDevno", r -> bikeInfo(bike(r.p("devno"))));
        routes.put("device/unlock", this::unlock);
        routes.put("device/dataunlock", this::unlock);
        routes.put("device/datalockstrgle", this::lockCommand);
        routes.put("device/isClose", this::isClose);
        routes.put("verify/mobileCode", this::smsCode);
        routes.put("user/login", this::login);
        routes.put("user/thirdpartylogin", this::thirdPartyLogin);
        routes.put("user/info", r -> userJson(user(r)));
        routes.put("user/edit", this::rename);
        routes.put("user/avatar", this::avatar);
        routes.put("user/vtruename", this::realName);
        routes.put("user/vschool", this::school);
        routes.put("user/logout", this::logout);
        routes.put("user/addressList", r -> user(r).addresses);
        routes.put("user/address", this::saveAddress);
        routes.put("user/lastMonthScore", this::lastMonthScore);
        routes.put("user/scoreLog", r -> user(r).score_logs);
        routes.put("user/negativeRecord", this::negativeRecord);
        routes.put("user/message", r -> obj("dataList", page(user(r).messages, r.p("page"), r.p("pagesize")).get("list")));
        routes.put("user/myVIPCard", r -> user(r).cards);
        routes.put("user/currentTrip", this::currentTrip);
        routes.put("user/trip", this::trips);
        routes.put("user/settrip", this::setTrip);
        routes.put("user/consume", this::tripStats);
        routes.put("user/saveDetailTripData", this::tripStats);
        routes.put("user/getDetailTripData", this::tripData);
        routes.put("reserve/add", this::reserve);
        routes.put("reserve/clear", this::clearReserve);
        routes.put("reserve/my", this::myReserve);
        routes.put("Lock/lock_close", this::lockClose);
        routes.put("Lock/temp_close", r -> tempLock(r, "2"));
        routes.put("Lock/temp_unlock", r -> tempLock(r, "1"));
        routes.put("deposit/info", r -> depositSet(st.config.deposit_amount, "0"));
        routes.put("deposit/areainfo", this::depositArea);
        routes.put("deposit/areaorder", this::depositOrder);
        routes.put("deposit/refund", this::refund);
        routes.put("Deposit/refund", this::refund);
        routes.put("charge/pay", this::chargeOrder);
        routes.put("charge/logs", r -> page(user(r).money_logs, r.p("page"), r.p("pagesize")));
        routes.put("pay/pay", this::vipOrder);
        routes.put("NotifyPaypal/createOrder", this::paypalOrder);
        routes.put("NotifyPaypal/updateOrderInfo", this::paypalConfirm);
        routes.put("promo/lists", this::coupons);
        routes.put("promo/bind", r -> bindCoupon(r, false));
        routes.put("Promo/bind", r -> bindCoupon(r, true));
    }

    /** Answers an apis/ route in the envelope, or null when there is no such route. */
    public synchronized JsonObject api(String route, Req r)
    {
        Function<Req, Object> handler = routes.get(route);
        if (handler == null)
        {
            return null;
        }
        try
        {
            return obj("sucinfo", "ok", "datainfo", handler.apply(r));
        }
        catch (Fail e)
        {
            return obj("sucinfo", "fail", "datainfo", e.getMessage());
        }
    }

    // ---- who is asking

    /** The user named by the form's accessToken or userAccessToken, or by the accessToken header. */
    private User who(Req r)
    {
        String[][] pairs = {{r.p("accessToken"), r.p("accessSecret")}, {r.p("userAccessToken"), null},
                {r.header("accessToken"), r.header("accessSecret")}};
        for (String[] pair : pairs)
        {
            for (User u : st.users)
            {
                if (!empty(pair[0]) && pair[0].equals(u.accessToken) && (empty(pair[1]) || pair[1].equals(u.accessSecret)))
                {
                    return u;
                }
            }
        }
        return null;
    }

    private User user(Req r)
    {
        User u = who(r);
        if (u == null)
        {
            throw new Fail("请先登录");
        }
        return u;
    }

    private JsonObject userJson(User u)
    {
        double juli = 0, paitan = 0, haoneng = 0;
        for (Trip t : st.trips)
        {
            if (u.user_id.equals(t.user_id))
            {
                juli += dbl(t.juli);
                paitan += dbl(t.paitan);
                haoneng += dbl(t.haoneng);
            }
        }
        int rides = 0;
        for (VipCard c : u.cards)
        {
            rides += c.card_expired_time > st.now() ? (int) dbl(c.card_nums) : 0;
        }
        return obj("user_id", u.user_id, "accessToken", u.accessToken, "accessSecret", u.accessSecret, "mobile", u.mobile,
                "unickname", u.unickname, "avatar", u.avatar, "register_step", u.register_step, "deposit_pay", u.deposit_pay,
                "nodeposit", u.nodeposit, "freeride", u.freeride, "money", money(u.money), "deposit", money(u.deposit),
                "score", String.valueOf(u.score), "truename", u.truename, "idcard", u.idcard, "vtruename", u.vtruename,
                "vschool", u.vschool, "total_juli", money(juli), "total_paitan", money(paitan), "total_haoneng", money(haoneng),
                "ext_info", obj("remaining_riding_num", String.valueOf(rides)));
    }

    // ---- sign-in and profile

    private Object smsCode(Req r)
    {
        String mobile = r.p("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}"))
        {
            throw new Fail("请输入正确的手机号");
        }
        Sms sms = new Sms();
        sms.mobile = mobile;
        sms.code = String.valueOf(1000 + random.nextInt(9000));
        sms.expires = st.now() + 300;
        String guid = hex(16);
        st.sms.put(guid, sms);
        return obj("guid", guid, "code", sms.code);
    }

    /** Checks the SMS code, then logs the phone's user in, creating it at register_step 1 if new. */
    private Object login(Req r)
    {
        Sms sms = st.sms.get(String.valueOf(r.p("guid")));
        if (sms == null || sms.expires < st.now())
        {
            throw new Fail("验证码已失效，请重新获取");
        }
        if (!sms.mobile.equals(r.p("mobile")) || !sms.code.equals(r.p("code")))
        {
            throw new Fail("验证码错误");
        }
        st.sms.remove(r.p("guid"));
        User u = st.user(sms.mobile);
        if (u == null)
        {
            u = new User();
            u.user_id = String.valueOf(st.next_id++);
            u.mobile = sms.mobile;
            st.users.add(u);
        }
        String openId = r.p("open_id");
        if (!empty(openId))
        {
            for (User other : st.users)
            {
                other.open_id = openId.equals(other.open_id) ? null : other.open_id;
            }
            u.open_id = openId;
        }
        return userJson(tokens(u));
    }

    private Object thirdPartyLogin(Req r)
    {
        String openId = r.p("open_id");
        for (User u : st.users)
        {
            if (!empty(openId) && openId.equals(u.open_id))
            {
                return userJson(tokens(u));
            }
        }
        throw new Fail("register");
    }

    /** Gives the user a token pair unless it still holds one (another device may be logged in). */
    private User tokens(User u)
    {
        if (empty(u.accessToken))
        {
            u.accessToken = hex(16);
            u.accessSecret = hex(16);
        }
        return u;
    }

    private Object logout(Req r)
    {
        User u = user(r);
        u.accessToken = null;
        u.accessSecret = null;
        return null;
    }

    private Object rename(Req r)
    {
        User u = user(r);
        if (empty(r.p("unickname")))
        {
            throw new Fail("昵称不能为空");
        }
        u.unickname = r.p("unickname").trim();
        return userJson(u);
    }

    /** Stores the avatar: image data (base64, or a data: URL) is served under pages/avatar/, other text is kept as the address. */
    private Object avatar(Req r)
    {
        User u = user(r);
        String pic = r.p("pic");
        if (empty(pic))
        {
            throw new Fail("请选择头像");
        }
        String data = pic.startsWith("data:") ? pic.substring(pic.indexOf(',') + 1) : pic;
        if (data.matches("[A-Za-z0-9+/=\\s]{16,}"))
        {
            st.avatars.put(u.user_id, Base64.getMimeDecoder().decode(data));
            u.avatar = "pages/avatar/" + u.user_id + ".png?v=" + st.now();
        }
        else
        {
            u.avatar = pic;
        }
        return obj("avatar", u.avatar);
    }

    /** Real-name check: both fields given and the deposit settled; the user reaches register_step 3. */
    private Object realName(Req r)
    {
        User u = user(r);
        if (empty(r.p("truename")) || empty(r.p("idcard")))
        {
            throw new Fail("请填写真实姓名和身份证号");
        }
        if (u.deposit_pay == 0 && !"1".equals(u.nodeposit))
        {
            throw new Fail("请先缴纳押金");
        }
        u.truename = r.p("truename");
        u.idcard = r.p("idcard");
        u.vtruename = 1;
        u.register_step = 3;
        return null;
    }

    private Object school(Req r)
    {
        User u = user(r);
        boolean known = false;
        for (JsonElement s : st.catalog.getAsJsonArray("schools"))
        {
            known |= s.getAsJsonObject().get("id").getAsString().equals(r.p("school_id"));
        }
        if (!known || empty(r.p("school_idcard")))
        {
            throw new Fail("请选择学校并填写学号");
        }
        u.school_id = r.p("school_id");
        u.school_idcard = r.p("school_idcard");
        u.vschool = 1;
        return null;
    }

    /** Creates a usual address when id is empty (two at most), else updates the user's one. */
    private Object saveAddress(Req r)
    {
        User u = user(r);
        dbl(r.p("lat"), "位置错误");
        dbl(r.p("lng"), "位置错误");
        if (empty(r.p("address")))
        {
            throw new Fail("请选择地址");
        }
        Address a = null;
        for (Address each : u.addresses)
        {
            a = each.id.equals(r.p("id")) ? each : a;
        }
        if (empty(r.p("id")))
        {
            if (u.addresses.size() >= 2)
            {
                throw new Fail("最多设置两个常用地址");
            }
            a = new Address();
            a.id = String.valueOf(st.next_id++);
            u.addresses.add(a);
        }
        else if (a == null)
        {
            throw new Fail("地址不存在");
        }
        a.lat = r.p("lat");
        a.lng = r.p("lng");
        a.address = r.p("address");
        a.address_ext = r.p("address_ext");
        a.state = r.p("state");
        return obj("id", a.id);
    }

    // ---- credit and messages

    /** The score at the end of last month: today's score less this month's changes. */
    private Object lastMonthScore(Req r)
    {
        User u = user(r);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        c.setTimeInMillis(st.now() * 1000);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
        long monthStart = c.getTimeInMillis() / 1000;
        c.add(Calendar.MONTH, -1);
        int score = u.score;
        for (ScoreLog log : u.score_logs)
        {
            score -= log.create_time >= monthStart ? Integer.parseInt(log.score) : 0;
        }
        return obj("dateline", c.getTimeInMillis() / 1000, "last_month_score", String.valueOf(score));
    }

    private Object negativeRecord(Req r)
    {
        List<ScoreLog> minus = new ArrayList<>();
        for (ScoreLog log : user(r).score_logs)
        {
            if (Integer.parseInt(log.score) < 0)
            {
                minus.add(log);
            }
        }
        return page(minus, r.p("page"), r.p("pagesize"));
    }

    private void score(User u, int change, String why)
    {
        ScoreLog log = new ScoreLog();
        log.describe = why;
        log.score = (change > 0 ? "+" : "") + change;
        log.create_time = st.now();
        u.score += change;
        u.score_logs.add(0, log);
    }

    private void message(User u, String title, String content)
    {
        Message m = new Message();
        m.title = title;
        m.content = content;
        m.addtime = st.now();
        u.messages.add(0, m);
    }

    private void moneyLog(User u, String reason, double amount)
    {
        MoneyLog log = new MoneyLog();
        log.reason = reason;
        log.amount = (amount > 0 ? "+" : "") + money(amount);
        log.addtime = st.now();
        u.money_logs.add(0, log);
    }

    // ---- help

    private Object faqCategories(Req r)
    {
        JsonArray out = new JsonArray();
        for (JsonElement c : st.catalog.getAsJsonArray("faq"))
        {
            out.add(obj("id", c.getAsJsonObject().get("id"), "class_name", c.getAsJsonObject().get("class_name")));
        }
        return out;
    }

    private Object faqEntries(Req r)
    {
        for (JsonElement c : st.catalog.getAsJsonArray("faq"))
        {
            if (c.getAsJsonObject().get("id").getAsString().equals(r.p("id")))
            {
                return c.getAsJsonObject().get("items");
            }
        }
        return new JsonArray();
    }

    /** Stores a report; a bike fault (type 1) must name a known bike. */
    private Object feedback(Req r)
    {
        User u = who(r);
        if ("1".equals(r.p("type")))
        {
            if (empty(r.p("imei")))
            {
                throw new Fail("请扫描或输入车辆编号");
            }
            bike(r.p("imei"));
        }
        Map<String, String> report = new HashMap<>(r.params);
        report.put("user_id", u == null ? "" : u.user_id);
        report.put("addtime", String.valueOf(st.now()));
        st.reports.add(report);
        return null;
    }

    // ---- bikes, fences and maps

    /** The bike with that imei or bike number. */
    private Bike bike(String code)
    {
        for (Bike b : st.bikes)
        {
            if (b.imei.equals(code) || b.no.equals(code))
            {
                return b;
            }
        }
        throw new Fail("车辆不存在");
    }

    private Object bikeInfo(Bike b)
    {
        return obj("imei", b.imei, "mac", b.mac, "secretkey", b.secretkey);
    }

    /** Free bikes (no ride, no live hold) within near_m of the point, nearest first. */
    private Object bikesAround(Req r)
    {
        double lat = dbl(r.p("Lat"), "位置错误"), lng = dbl(r.p("Lon"), "位置错误");
        List<Bike> near = new ArrayList<>();
        for (Bike b : st.bikes)
        {
            if (ride(b) == null && hold(b) == null && distance(lat, lng, b.latitude, b.longitude) <= st.near_m)
            {
                near.add(b);
            }
        }
        near.sort((a, b) -> Double.compare(distance(lat, lng, a.latitude, a.longitude), distance(lat, lng, b.latitude, b.longitude)));
        JsonArray out = new JsonArray();
        for (Bike b : near)
        {
            out.add(obj("imei", b.imei, "latitude", b.latitude, "longitude", b.longitude));
        }
        return out;
    }

    private Object fences(Req r)
    {
        List<Fence> out = new ArrayList<>();
        for (Fence f : st.fences)
        {
            if (f.district.equals(r.p("areaName")))
            {
                out.add(f);
            }
        }
        return out;
    }

    private boolean inFence(double lat, double lng)
    {
        for (Fence f : st.fences)
        {
            for (List<Point> ring : f.Info)
            {
                boolean in = false;
                for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++)
                {
                    Point a = ring.get(i), b = ring.get(j);
                    if ((a.Y > lng) != (b.Y > lng) && lat < (b.X - a.X) * (lng - a.Y) / (b.Y - a.Y) + a.X)
                    {
                        in = !in;
                    }
                }
                if (in)
                {
                    return true;
                }
            }
        }
        return false;
    }

    private Place nearest(double lat, double lng)
    {
        Place best = st.places.get(0);
        for (Place p : st.places)
        {
            best = distance(lat, lng, p.lat, p.lng) < distance(lat, lng, best.lat, best.lng) ? p : best;
        }
        return best;
    }

    /** A Directions answer: a straight walk from origin to destination, or no route when too long. */
    public synchronized JsonObject directions(Req r)
    {
        double[] from = latLng(r.p("origin")), to = latLng(r.p("destination"));
        JsonArray routes = new JsonArray();
        // Unlike Google's Directions API, which follows the road network for the chosen travel
        // mode, this answer is a single straight segment. It gives ZERO_RESULTS once the
        // great-circle distance passes st.walk_limit_m, even where a real route exists, and also
        // when either point fails to parse.
        if (from != null && to != null && distance(from[0], from[1], to[0], to[1]) <= st.walk_limit_m)
        {
            double metres = distance(from[0], from[1], to[0], to[1]);
            // The duration in seconds is the straight distance over the fixed 1.2 m/s; for
            // example, 600 m gives 500 s. Google gives the addresses of the points themselves, but
            // here start_address and end_address are those of the nearest entries in st.places,
            // however far away they are.
            JsonObject leg = obj("distance", obj("value", Math.round(metres)), "duration", obj("value", Math.round(metres / WALK_SPEED)),
                    "start_address", nearest(from[0], from[1]).address, "end_address", nearest(to[0], to[1]).address);
            JsonArray legs = new JsonArray();
            legs.add(leg);
            // The overview polyline encodes only the two end points, so a map drawn from it shows
            // a straight line rather than streets.
            routes.add(obj("overview_polyline", obj("points", polyline(from[0], from[1], to[0], to[1])), "legs", legs));
        }
        return obj("routes", routes, "status", routes.size() > 0 ? "OK" : "ZERO_RESULTS");
    }

    /** A Geocoding answer: the address of the nearest known place. */
    public synchronized JsonObject geocode(Req r)
    {
        double[] at = latLng(r.p("latlng"));
        JsonArray results = new JsonArray();
        if (at != null)
        {
            // Google's reverse geocoding can return several results for the point itself, each
            // with address components. This gives at most one result, holding only
            // formatted_address, and that address belongs to the nearest known place rather than
            // the point.
            results.add(obj("formatted_address", nearest(at[0], at[1]).address));
        }
        return obj("results", results, "status", at != null ? "OK" : "INVALID_REQUEST");
    }

    // ---- reservations

    private Reservation hold(Bike b)
    {
        for (Reservation h : st.reservations)
        {
            if (h.imei.equals(b.imei) && h.etime > st.now())
            {
                return h;
            }
        }
        return null;
    }

    private Reservation hold(User u)
    {
        for (Reservation h : st.reservations)
        {
            if (h.user_id.equals(u.user_id) && h.etime > st.now())
            {
                return h;
            }
        }
        return null;
    }

    /** The gates a rider passes before holding or riding a bike. */
    private User rider(Req r)
    {
        User u = user(r);
        if (u.register_step < 3)
        {
            throw new Fail("请先完成注册");
        }
        if (u.deposit_pay == 0 && !"1".equals(u.nodeposit))
        {
            throw new Fail("请先缴纳押金");
        }
        if (trip(u) != null)
        {
            throw new Fail("您有正在进行的行程");
        }
        return u;
    }

    /** The bike if it is free for this user: no ride on it and nobody else's live hold. */
    private Bike freeBike(String code, User u)
    {
        Bike b = bike(code);
        Reservation h = hold(b);
        if (ride(b) != null)
        {
            throw new Fail("车辆正在使用中");
        }
        if (h != null && !h.user_id.equals(u.user_id))
        {
            throw new Fail("该车辆已被预约");
        }
        return b;
    }

    /** Holds the bike for the user for unlock_expire minutes; an expired hold frees itself. */
    private Object reserve(Req r)
    {
        User u = rider(r);
        Bike b = freeBike(r.p("imei"), u);
        if (hold(u) != null)
        {
            throw new Fail("您已预约了车辆");
        }
        Reservation h = new Reservation();
        h.id = String.valueOf(st.next_id++);
        h.user_id = u.user_id;
        h.imei = b.imei;
        h.etime = st.now() + st.config.unlock_expire * 60L;
        st.reservations.add(h);
        return obj("id", h.id, "no", b.no, "etime", h.etime);
    }

    private Object clearReserve(Req r)
    {
        User u = user(r);
        for (Reservation h : st.reservations)
        {
            if (h.id.equals(r.p("id")) && h.user_id.equals(u.user_id))
            {
                st.reservations.remove(h);
                return null;
            }
        }
        throw new Fail("预约不存在");
    }

    private Object myReserve(Req r)
    {
        Reservation h = hold(user(r));
        if (h == null)
        {
            throw new Fail("暂无预约");
        }
        Bike b = bike(h.imei);
        return obj("id", h.id, "no", b.no, "imei", b.imei, "lat", String.valueOf(b.latitude), "lng", String.valueOf(b.longitude),
                "etime", String.valueOf(h.etime));
    }

    // ---- rides

    private Trip trip(User u)
    {
        for (Trip t : st.trips)
        {
            if (t.user_id.equals(u.user_id) && !"3".equals(t.status))
            {
                return t;
            }
        }
        return null;
    }

    private Trip ride(Bike b)
    {
        for (Trip t : st.trips)
        {
            if (t.imei.equals(b.imei) && !"3".equals(t.status))
            {
                return t;
            }
        }
        return null;
    }

    private Trip trip(User u, String id)
    {
        for (Trip t : st.trips)
        {
            if (String.valueOf(t.id).equals(id) && t.user_id.equals(u.user_id))
            {
                return t;
            }
        }
        throw new Fail("行程不存在");
    }

    /**
     * Unlocks and opens a trip. By imei alone it is the GPRS unlock from a scan; with sn (the bike
     * number), latitude and longitude it is the Bluetooth or server unlock, battery1 the lock's report.
     */
    private Object unlock(Req r)
    {
        User u = rider(r);
        if (u.money <= 0 && !"1".equals(u.freeride))
        {
            throw new Fail("余额不足，请先充值");
        }
        boolean byNumber = !empty(r.p("sn"));
        Bike b = freeBike(byNumber ? r.p("sn") : r.p("imei"), u);
        Reservation h = hold(u);
        st.reservations.remove(h);
        Trip t = new Trip();
        t.id = st.next_id++;
        t.user_id = u.user_id;
        t.imei = b.imei;
        t.no = b.no;
        t.mac = b.mac;
        t.unlock_time = st.now();
        t.unlock_lat = byNumber ? dbl(r.p("latitude"), "位置错误") : b.latitude;
        t.unlock_lng = byNumber ? dbl(r.p("longitude"), "位置错误") : b.longitude;
        b.battery = empty(r.p("battery1")) ? b.battery : (int) dbl(r.p("battery1"));
        t.battery1 = b.battery;
        st.trips.add(t);
        return obj("id", String.valueOf(t.id), "imei", b.imei, "unlock_lat", String.valueOf(t.unlock_lat),
                "unlock_lng", String.valueOf(t.unlock_lng));
    }

    /** The server's command to the lock of the open ride: "unlock" opens it, "lock" locks it. */
    private Object lockCommand(Req r)
    {
        Trip t = trip(user(r));
        if (t == null)
        {
            throw new Fail("当前用户无正骑行车辆");
        }
        t.status = "lock".equals(r.p("type")) ? "2" : "unlock".equals(r.p("type")) ? "1" : t.status;
        return obj("type", r.p("type"), "imei", t.imei, "status", t.status);
    }

    /** "000" may lock here (inside a fence), "001" no ride, "002" outside every fence, "999" bad position. */
    private Object isClose(Req r)
    {
        User u = who(r);
        Trip t = u == null ? null : trip(u);
        if (t == null)
        {
            return "001";
        }
        double[] at = latLng(r.p("lat") + "," + r.p("lng"));
        if (at == null)
        {
            return "999";
        }
        t.last_lat = at[0];
        t.last_lng = at[1];
        return inFence(at[0], at[1]) ? "000" : "002";
    }

    /** Temporary lock ("2", at lat/lng) or unlock ("1") of the user's open ride; the clock keeps running. */
    private Object tempLock(Req r, String status)
    {
        User u = user(r);
        Trip t = trip(u);
        if (t == null || (!empty(r.p("imei")) && !r.p("imei").equals(t.imei)))
        {
            throw new Fail("当前用户无正骑行车辆");
        }
        double[] at = latLng(r.p("lat") + "," + r.p("lng"));
        if (at != null)
        {
            t.last_lat = at[0];
            t.last_lng = at[1];
        }
        t.status = status;
        return obj("id", String.valueOf(t.id), "status", status);
    }

    /**
     * The price of a ride so far: car_amount for every started 30 minutes (the first period starts
     * at unlock). A free-ride user, or one holding a valid VIP card with rides left, pays nothing.
     */
    private double price(User u, Trip t, long end)
    {
        if ("1".equals(u.freeride) || card(u) != null)
        {
            return 0;
        }
        long periods = Math.max(1, (end - t.unlock_time + 1799) / 1800);
        return periods * dbl(st.config.car_amount);
    }

    private VipCard card(User u)
    {
        for (VipCard c : u.cards)
        {
            if (c.card_expired_time > st.now() && dbl(c.card_nums) >= 1)
            {
                return c;
            }
        }
        return null;
    }

    private Object currentTrip(Req r)
    {
        User u = user(r);
        Trip t = trip(u);
        if (t == null)
        {
            return new JsonObject();
        }
        long using = st.now() - t.unlock_time;
        return obj("id", String.valueOf(t.id), "user_id", u.user_id, "imei", t.imei, "unlock_time", t.unlock_time,
                "unlock_lat", String.valueOf(t.unlock_lat), "unlock_lng", String.valueOf(t.unlock_lng), "status", t.status,
                "using_time", using, "total_time", String.valueOf(using), "amount", money(price(u, t, st.now())), "mac", t.mac,
                "battery1", t.battery1);
    }

    /** Ends the ride (imei may be empty: the user's open ride), charges the wallet and parks the bike. */
    private Object lockClose(Req r)
    {
        User u = user(r);
        Trip t = trip(u);
        String imei = r.p("imei");
        if (t == null || (!empty(imei) && !imei.equals(t.imei) && !imei.equals(t.no)))
        {
            throw new Fail("当前用户无正骑行车辆");
        }
        Bike b = bike(t.imei);
        t.locked_time = st.now();
        t.locked_lat = t.last_lat != null ? t.last_lat : b.latitude;
        t.locked_lng = t.last_lng != null ? t.last_lng : b.longitude;
        VipCard card = "1".equals(u.freeride) ? null : card(u);
        t.amount = price(u, t, t.locked_time);
        if (card != null)
        {
            card.card_nums = String.valueOf((int) dbl(card.card_nums) - 1);
        }
        t.status = "3";
        u.money -= t.amount;
        b.latitude = t.locked_lat;
        b.longitude = t.locked_lng;
        long seconds = t.locked_time - t.unlock_time;
        if (t.amount > 0)
        {
            moneyLog(u, "骑行消费", -t.amount);
        }
        if (inFence(t.locked_lat, t.locked_lng))
        {
            score(u, 1, "规范停车");
        }
        message(u, "行程结束", "本次骑行" + (seconds + 59) / 60 + "分钟，消费" + money(t.amount) + "元");
        return obj("id", String.valueOf(t.id), "imei", t.imei, "amount", money(t.amount), "total_time", String.valueOf(seconds),
                "unlock_lat", String.valueOf(t.unlock_lat), "unlock_lng", String.valueOf(t.unlock_lng),
                "locked_lat", String.valueOf(t.locked_lat), "locked_lng", String.valueOf(t.locked_lng));
    }

    /** Stores the start and end addresses, and the end point when one is given (not 0). */
    private Object setTrip(Req r)
    {
        Trip t = trip(user(r), r.p("id"));
        t.unlock_addre = r.p("unlock_addre") == null ? t.unlock_addre : r.p("unlock_addre");
        t.locked_addre = r.p("locked_addre") == null ? t.locked_addre : r.p("locked_addre");
        double[] at = latLng(r.p("locked_lat") + "," + r.p("locked_lng"));
        if (at != null && (at[0] != 0 || at[1] != 0))
        {
            t.locked_lat = at[0];
            t.locked_lng = at[1];
        }
        return obj("id", String.valueOf(t.id), "user_id", t.user_id, "imei", t.imei, "unlock_time", String.valueOf(t.unlock_time),
                "unlock_addre", t.unlock_addre, "unlock_lat", String.valueOf(t.unlock_lat), "unlock_lng", String.valueOf(t.unlock_lng),
                "locked_time", String.valueOf(t.locked_time), "locked_addre", t.locked_addre, "locked_lat", String.valueOf(t.locked_lat),
                "locked_lng", String.valueOf(t.locked_lng), "status", t.status,
                "total_time", String.valueOf(t.locked_time - t.unlock_time), "amount", money(t.amount));
    }

    /** Stores a ride's distance, carbon and energy figures, and its track when route_info is sent. */
    private Object tripStats(Req r)
    {
        Trip t = trip(user(r), r.p("id"));
        t.juli = empty(r.p("juli")) ? t.juli : r.p("juli");
        t.paitan = empty(r.p("paitan")) ? t.paitan : r.p("paitan");
        t.haoneng = empty(r.p("haoneng")) ? t.haoneng : r.p("haoneng");
        t.route_info = empty(r.p("route_info")) ? t.route_info : r.p("route_info");
        return null;
    }

    private Object tripData(Req r)
    {
        Trip t = trip(user(r), r.p("id"));
        long end = "3".equals(t.status) ? t.locked_time : st.now();
        return obj("log_id", t.id, "imei", t.imei, "route_info", t.route_info, "unlock_lat", String.valueOf(t.unlock_lat),
                "unlock_lng", String.valueOf(t.unlock_lng), "locked_lat", String.valueOf(t.locked_lat),
                "locked_lng", String.valueOf(t.locked_lng), "user_id", Integer.parseInt(t.user_id), "total_time", end - t.unlock_time,
                "juli", t.juli, "paitan", t.paitan, "haoneng", t.haoneng);
    }

    /** The user's ended rides, newest first, paged. */
    private Object trips(Req r)
    {
        User u = user(r);
        List<JsonObject> list = new ArrayList<>();
        for (Trip t : st.trips)
        {
            if (t.user_id.equals(u.user_id) && "3".equals(t.status))
            {
                list.add(0, obj("id", String.valueOf(t.id), "no", t.no, "unlock_addre", t.unlock_addre, "locked_addre", t.locked_addre,
                        "unlock_time", String.valueOf(t.unlock_time), "locked_time", String.valueOf(t.locked_time)));
            }
        }
        return page(list, r.p("page"), r.p("pagesize"));
    }

    // ---- deposit, wallet, VIP cards and coupons

    private JsonObject depositSet(String amount, String zone)
    {
        return obj("amount", amount, "zone", zone, "deposit_desc", st.config.deposit_desc, "payment_method",
                st.catalog.get("payment_method"));
    }

    /** The deposit of the area around lat/lng; outside every area, zone "0" with the default amount. */
    private Object depositArea(Req r)
    {
        double[] at = latLng(r.p("lat") + "," + r.p("lng"));
        for (Zone z : st.zones)
        {
            if (at != null && distance(at[0], at[1], z.lat, z.lng) <= z.radius)
            {
                return depositSet(z.amount, z.zone);
            }
        }
        return depositSet(st.config.deposit_amount, "0");
    }

    private Object depositOrder(Req r)
    {
        User u = user(r);
        if (u.deposit_pay == 1)
        {
            throw new Fail("您已缴纳押金");
        }
        String amount = st.config.deposit_amount;
        for (Zone z : st.zones)
        {
            amount = z.zone.equals(r.p("zone")) ? z.amount : amount;
        }
        return pay(order(u, "deposit", dbl(amount), r.p("payment"), "押金"));
    }

    private Object chargeOrder(Req r)
    {
        User u = user(r);
        double amount = dbl(r.p("amount"), "请输入充值金额");
        double least = empty(st.config.minimum_limit) ? 1 : dbl(st.config.minimum_limit);
        if (amount < least)
        {
            throw new Fail("充值金额不能低于" + st.config.minimum_limit + "元");
        }
        return pay(order(u, "charge", amount, r.p("payment"), "余额充值"));
    }

    private VipCard vipCard(String id)
    {
        for (VipCard c : st.vipcards)
        {
            if (c.id.equals(id))
            {
                return c;
            }
        }
        throw new Fail("会员卡不存在");
    }

    private Object vipOrder(Req r)
    {
        VipCard c = vipCard(r.p("card_id"));
        Order o = order(user(r), "vip", dbl(c.card_price), r.p("payment"), c.card_name);
        o.card_id = c.id;
        return pay(o);
    }

    /**
     * A PayPal order: type "10" recharges the wallet; type "20" is the VIP card of that price, else
     * the deposit while none is paid.
     */
    private Object paypalOrder(Req r)
    {
        User u = user(r);
        double amount = dbl(r.p("amcount"), "金额错误");
        VipCard card = null;
        for (VipCard c : st.vipcards)
        {
            card = "20".equals(r.p("type")) && dbl(c.card_price) == amount ? c : card;
        }
        Order o;
        if ("10".equals(r.p("type")))
        {
            o = order(u, "charge", amount, "paypal", "余额充值");
        }
        else if ("20".equals(r.p("type")) && card == null && u.deposit_pay == 0)
        {
            o = order(u, "deposit", amount, "paypal", "押金");
        }
        else
        {
            if (card == null)
            {
                throw new Fail("订单类型错误");
            }
            o = order(u, "vip", amount, "paypal", card.card_name);
            o.card_id = card.id;
        }
        return obj("order_sn", o.sn, "order_name", o.name);
    }

    /** PayPal's confirmation of an order, as PayPalHelper reports it: approved and for the order's amount. */
    private Object paypalConfirm(Req r)
    {
        User u = user(r);
        for (Order o : st.orders)
        {
            if (o.sn.equals(r.p("order_sn")) && o.user_id.equals(u.user_id) && !o.paid
                    && ("approved".equalsIgnoreCase(r.p("payment_status")) || "completed".equalsIgnoreCase(r.p("payment_status")))
                    && Math.abs(dbl(r.p("payment_gross"), "金额错误") - o.amount) < 0.005)
            {
                markPaid(o.sn);
                return null;
            }
        }
        throw new Fail("支付未完成");
    }

    private Order order(User u, String kind, double amount, String payment, String name)
    {
        boolean known = false;
        for (JsonElement way : st.catalog.getAsJsonArray("payment_method"))
        {
            known |= way.getAsJsonObject().get("payment").getAsString().equals(payment);
        }
        if (!known)
        {
            throw new Fail("请选择支付方式");
        }
        if (amount <= 0)
        {
            throw new Fail("金额错误");
        }
        Order o = new Order();
        o.sn = "P" + st.now() + (st.next_id++);
        o.user_id = u.user_id;
        o.kind = kind;
        o.amount = amount;
        o.payment = payment;
        o.name = name;
        st.orders.add(o);
        lastOrder = o.sn;
        return o;
    }

    /** What the pay SDKs need for an order: Alipay's signed order string, WeChat's signed request. */
    private Object pay(Order o)
    {
        long time = st.now();
        String nonce = hex(8);
        // Alipay's app order strings carry app_id, method, charset, timestamp, version and a
        // biz_content, and are signed with the merchant's RSA key. This string has only three
        // fields, with an MD5 sign over them plus a fixed key.
        String alipay = "out_trade_no=" + o.sn + "&subject=" + o.name + "&total_amount=" + money(o.amount);
        // In WeChat's app payment, prepayid comes from WeChat's unified order call; here it is the
        // backend's own order number. The sign does follow WeChat's MD5 rule: the fields in name
        // order, then &key=, with the digest uppercased.
        String wechat = "appid=" + APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + PARTNER + "&prepayid=" + o.sn
                + "&timestamp=" + time;
        return obj("order_sn", o.sn, "signUrl", alipay + "&sign=" + md5(alipay + SIGN_KEY), "appid", APPID, "partnerid", PARTNER,
                "prepayid", o.sn, "packagestr", "Sign=WXPay", "noncestr", nonce, "timestamp", time,
                "sign", md5(wechat + "&key=" + SIGN_KEY).toUpperCase(Locale.ROOT));
    }

    /** The provider's notice that an order is paid: the deposit, recharge (with its bonus) or VIP card takes effect. */
    public synchronized boolean markPaid(String sn)
    {
        for (Order o : st.orders)
        {
            if (o.sn.equals(sn) && !o.paid)
            {
                o.paid = true;
                User u = null;
                for (User each : st.users)
                {
                    u = each.user_id.equals(o.user_id) ? each : u;
                }
                if ("deposit".equals(o.kind))
                {
                    u.deposit_pay = 1;
                    u.deposit = o.amount;
                    u.register_step = Math.max(u.register_step, 2);
                    moneyLog(u, "缴纳押金", o.amount);
                }
                else if ("charge".equals(o.kind))
                {
                    String[] bonus = {st.config.send_pay_ten, st.config.send_pay_twenty, st.config.send_pay_fifty, st.config.send_pay_hundred};
                    int step = o.amount == 10 ? 0 : o.amount == 20 ? 1 : o.amount == 50 ? 2 : o.amount == 100 ? 3 : -1;
                    double extra = step < 0 || empty(bonus[step]) ? 0 : dbl(bonus[step]);
                    u.money += o.amount + extra;
                    moneyLog(u, "余额充值", o.amount);
                    if (extra > 0)
                    {
                        moneyLog(u, "充值赠送", extra);
                    }
                }
                else
                {
                    VipCard c = GSON.fromJson(GSON.toJson(vipCard(o.card_id)), VipCard.class);
                    c.create_time = (int) st.now();
                    c.card_expired_time = (int) (st.now() + c.card_expired_time * 86400L);
                    u.cards.add(0, c);
                    moneyLog(u, "购买" + c.card_name, -o.amount);
                }
                return true;
            }
        }
        return false;
    }

    /** Refunds the deposit (by the wallet's request, or by bank card with truename and bankcard). */
    private Object refund(Req r)
    {
        User u = user(r);
        boolean byCard = r.params.containsKey("truename") || r.params.containsKey("bankcard");
        if (byCard && (empty(r.p("truename")) || empty(r.p("bankcard"))))
        {
            throw new Fail("请将信息填写完整");
        }
        if (u.deposit_pay == 0)
        {
            throw new Fail("您还没有缴纳押金");
        }
        moneyLog(u, "押金退款", -u.deposit);
        u.deposit_pay = 0;
        u.deposit = 0;
        return byCard ? "退款申请已提交" : null;
    }

    private Object coupons(Req r)
    {
        User u = user(r);
        JsonArray out = new JsonArray();
        for (Coupon c : st.coupons)
        {
            if (u.user_id.equals(c.owner) && !c.used)
            {
                out.add(obj("number", c.number, "amount", c.amount, "totime", String.valueOf(c.totime)));
            }
        }
        return out;
    }

    /** promo/bind adds an unclaimed code to the user's coupons; Promo/bind redeems a code into the wallet. */
    private Object bindCoupon(Req r, boolean redeem)
    {
        User u = user(r);
        for (Coupon c : st.coupons)
        {
            if (c.number.equals(r.p("number_id")) && !c.used && c.totime > st.now()
                    && (c.owner == null || (redeem && c.owner.equals(u.user_id))))
            {
                c.owner = u.user_id;
                if (!redeem)
                {
                    return obj("number", c.number, "amount", c.amount, "totime", String.valueOf(c.totime));
                }
                c.used = true;
                u.money += dbl(c.amount);
                moneyLog(u, "优惠券充值", dbl(c.amount));
                return null;
            }
        }
        throw new Fail("优惠码无效或已被使用");
    }

    // ---- the shop host

    /** The shop host's simulated login and logout (route r), or else null (the caller serves a page). */
    public synchronized JsonObject shop(Req r)
    {
        if ("account.cundilogin".equals(r.p("r")))
        {
            if (empty(r.p("type")))
            {
                return obj("sucinfo", "fail", "datainfo", "type is empty");
            }
            st.shop_user = r.p("type");
            return obj("sucinfo", "ok", "datainfo", obj("type", st.shop_user, "login", 1));
        }
        if ("account.cundilogout".equals(r.p("r")))
        {
            st.shop_user = null;
            return obj("sucinfo", "ok", "datainfo", obj("login", 0));
        }
        return null;
    }

    // ---- small helpers

    /** One page of a list as {"list":[...],"total_page":N}; page counts from 1. */
    private JsonObject page(List<?> all, String page, String size)
    {
        int n = Math.max(1, empty(size) ? 10 : (int) dbl(size)), p = Math.max(1, empty(page) ? 1 : (int) dbl(page));
        int from = Math.min(all.size(), (p - 1) * n);
        return obj("list", all.subList(from, Math.min(all.size(), from + n)), "total_page", (all.size() + n - 1) / n);
    }

    static JsonObject obj(Object... keysAndValues)
    {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static boolean empty(String s)
    {
        return s == null || s.trim().isEmpty();
    }

    private static double dbl(String s)
    {
        return dbl(s, "参数错误");
    }

    private static double dbl(String s, String failure)
    {
        try
        {
            return Double.parseDouble(s.trim());
        }
        catch (RuntimeException e)
        {
            throw new Fail(failure);
        }
    }

    private static double[] latLng(String text)
    {
        try
        {
            String[] parts = text.split(",");
            return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    static String money(double v)
    {
        return String.format(Locale.US, "%.2f", v);
    }

    private String hex(int bytes)
    {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    private static String md5(String text)
    {
        try
        {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2)
    {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    /** Google's encoded polyline of the given lat,lng pairs. */
    static String polyline(double... latLngs)
    {
        StringBuilder sb = new StringBuilder();
        long[] last = new long[2];
        for (int i = 0; i < latLngs.length; i++)
        {
            long v = Math.round(latLngs[i] * 1e5), d = v - last[i % 2];
            last[i % 2] = v;
            d = d < 0 ? ~(d << 1) : d << 1;
            for (; d >= 0x20; d >>= 5)
            {
                sb.append((char) ((0x20 | (d & 0x1f)) + 63));
            }
            sb.append((char) (d + 63));
        }
        return sb.toString();
    }
}
