/*
 * Stand-in for the app's backend (not the real service): the in-memory state of the backend
 * replacement, seeded from seed.json on the class path. Tests may read and change it.
 */
package com.pelverio.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the backend replacement knows: the seed data and what requests have added since.
 * Plain public fields, so a test can set a state up the way the real service would have it.
 */
public class State
{
    /** Global settings, as config/info hands them out. */
    public static class Config
    {
        public String car_amount, minimum_limit, send_pay_ten, send_pay_twenty, send_pay_fifty, send_pay_hundred;
        public String deposit_amount, deposit_desc, popupPic, popupPicUrl, startpath;
        public int unlock_expire;
    }

    /** The latest app build, as config/version hands it out. */
    public static class Version
    {
        public Android android = new Android();
    }

    /** The Android part of {@link Version}. */
    public static class Android
    {
        public String version, desc, linkurl, forceupdate;
    }

    /** A rider's account with its wallet, deposit, registration step and logs (newest first). */
    public static class User
    {
        public String user_id, mobile, unickname = "", avatar = "", accessToken, accessSecret, open_id;
        public String truename = "", idcard = "", nodeposit = "0", freeride = "0", school_id, school_idcard;
        public int register_step = 1, deposit_pay, vtruename, vschool, score = 100;
        public double money, deposit;
        public List<Address> addresses = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
        public List<MoneyLog> money_logs = new ArrayList<>();
        public List<ScoreLog> score_logs = new ArrayList<>();
        public List<VipCard> cards = new ArrayList<>();
    }

    /** A usual address (home or work). */
    public static class Address
    {
        public String id, lat, lng, address, address_ext, state;
    }

    /** A message to a user. */
    public static class Message
    {
        public String title, content;
        public long addtime;
    }

    /** A wallet or deposit movement. */
    public static class MoneyLog
    {
        public String reason, amount;
        public long addtime;
    }

    /** A credit score change. */
    public static class ScoreLog
    {
        public String describe, score;
        public long create_time;
    }

    /** A bike with its lock: 15-char imei, 9-char number, BLE address and key, WGS-84 position. */
    public static class Bike
    {
        public String imei, no, mac, secretkey;
        public double latitude, longitude;
        public int battery = 100;
    }

    /** A parking zone of a district; Info holds rings of points, X the latitude and Y the longitude. */
    public static class Fence
    {
        public String Id, Name, Remark, Status, Distance, area_code, district;
        public List<List<Point>> Info = new ArrayList<>();
    }

    /** A fence corner. */
    public static class Point
    {
        public double X, Y;
    }

    /** A known place, for reverse geocoding and route end addresses. */
    public static class Place
    {
        public String name, address;
        public double lat, lng;
    }

    /** A deposit area: within radius metres of its centre the deposit is amount. */
    public static class Zone
    {
        public String zone, name, amount;
        public double lat, lng, radius;
    }

    /** A coupon code; owner is the user who bound it, used once redeemed. */
    public static class Coupon
    {
        public String number, amount, owner;
        public long totime;
        public boolean used;
    }

    /** A VIP card: in the catalogue card_expired_time is its days of validity, on a user its end. */
    public static class VipCard
    {
        public String id, icon, card_name, card_describe, card_price, card_nums, card_type;
        public int card_expired_time, create_time;
    }

    /** A ride: status "1" riding, "2" locked for a while, "3" ended. */
    public static class Trip
    {
        public int id, battery1;
        public String user_id, imei, no, mac, status = "1", unlock_addre = "", locked_addre = "";
        public String route_info = "[]", juli = "0", paitan = "0", haoneng = "0";
        public long unlock_time, locked_time;
        public double unlock_lat, unlock_lng, locked_lat, locked_lng, amount;
        public Double last_lat, last_lng;
    }

    /** A bike held for a user until etime. */
    public static class Reservation
    {
        public String id, user_id, imei;
        public long etime;
    }

    /** A payment order (kind deposit, charge or vip) that takes effect once the provider reports it paid. */
    public static class Order
    {
        public String sn, user_id, kind, payment, card_id, name;
        public double amount;
        public boolean paid;
    }

    /** An SMS code sent to a phone. */
    public static class Sms
    {
        public String mobile, code;
        public long expires;
    }

    public Config config;
    public Version version;
    public List<User> users = new ArrayList<>();
    public List<Bike> bikes = new ArrayList<>();
    public List<Fence> fences = new ArrayList<>();
    public List<Place> places = new ArrayList<>();
    public List<Zone> zones = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<VipCard> vipcards = new ArrayList<>();
    public List<Trip> trips = new ArrayList<>();
    /** Fixed lists handed out as they are: payment_method, schools, share, topmenu, webpage, help, unlock_help, faq, shop, pages. */
    public JsonObject catalog;

    public List<Reservation> reservations = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Map<String, String>> reports = new ArrayList<>();
    public Map<String, Sms> sms = new HashMap<>();
    public Map<String, byte[]> avatars = new HashMap<>();
    /** Who the shop host's simulated login holds (null when logged out). */
    public String shop_user;
    /** Bikes within this many metres are listed by device/carlist2. */
    public double near_m = 2000;
    /** Walks longer than this many metres get no route from the directions answer. */
    public double walk_limit_m = 20000;
    /** Seconds added to the clock, so a test can let time pass. */
    public long clock;
    public int next_id = 2000;

    /** Loads the seed data from seed.json on the class path. */
    public static State load()
    {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8))
        {
            return new Gson().fromJson(in, State.class);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("seed.json not readable", e);
        }
    }

    /** The clock in unix seconds. */
    public long now()
    {
        return System.currentTimeMillis() / 1000 + clock;
    }

    /** The user with that phone number, or null. */
    public User user(String mobile)
    {
        for (User u : users)
        {
            if (u.mobile.equals(mobile))
            {
                return u;
            }
        }
        return null;
    }
}
