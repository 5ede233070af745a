/*
 * Stand-in for the app's backend (not the real service): a loopback HTTP server on the JDK's
 * com.sun.net.httpserver that answers the app's API (apis/), the shop host (wx/), the Google
 * directions and geocode calls (maps/api/) and the web pages it hands out (pages/).
 */
package com.pelverio.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The backend replacement: {@code BackendServer.start()} serves on a free loopback port,
 * {@link #url()} is its root, {@link #stop()} ends it; {@code main} serves on the port given.
 * The app's settings point at it: Constants.URL = url() + "apis/", WX_URL = url() + "wx/", and
 * the Google settings at url() + "maps/api/directions/json" and "maps/api/geocode/json".
 * The hooks below let a test act as a payment provider or set the state up.
 */
public class BackendServer
{
    private final HttpServer http;
    private final Backend backend;

    private BackendServer(int port) throws IOException
    {
        backend = new Backend(State.load());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Serves on a free loopback port. */
    public static BackendServer start()
    {
        return start(0);
    }

    /** Serves on the given loopback port (0: a free one). */
    public static BackendServer start(int port)
    {
        try
        {
            return new BackendServer(port);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args)
    {
        System.out.println("backend replacement at " + start(Integer.parseInt(args[0])).url());
    }

    /** The server's root, e.g. "http://127.0.0.1:PORT/". */
    public String url()
    {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop()
    {
        http.stop(0);
    }

    /** The live state; a test may read or change it (e.g. state().version.android.version = "99"). */
    public State state()
    {
        return backend.st;
    }

    /** The payment provider's notice that order sn is paid; false if no such unpaid order. */
    public boolean markPaid(String sn)
    {
        return backend.markPaid(sn);
    }

    /** The sn of the last order created (deposit/areaorder, charge/pay, pay/pay, NotifyPaypal/createOrder). */
    public String lastOrderSn()
    {
        return backend.lastOrder;
    }

    /** Lets the given seconds pass on the server's clock (reservations expire, rides grow dearer). */
    public void advance(long seconds)
    {
        synchronized (backend)
        {
            backend.st.clock += seconds;
        }
    }

    private void handle(HttpExchange ex) throws IOException
    {
        try
        {
            Map<String, String> params = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
            {
                headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
            Backend.Req req = new Backend.Req(params, headers);
            String path = ex.getRequestURI().getPath();
            String base = "http://" + (headers.containsKey("host") ? headers.get("host") : url().substring(7, url().length() - 1)) + "/";
            Object answer = null;
            if (path.startsWith("/apis/"))
            {
                answer = backend.api(path.substring(6), req);
            }
            else if (path.equals("/wx/app/index.php"))
            {
                answer = backend.shop(req);
                answer = answer != null ? answer : "detail".equals(params.get("do")) ? page("wx/detail/" + params.get("id") + ".html") : shopPage();
            }
            else if (path.equals("/maps/api/directions/json"))
            {
                answer = backend.directions(req);
            }
            else if (path.equals("/maps/api/geocode/json"))
            {
                answer = backend.geocode(req);
            }
            else if (path.startsWith("/pages/img/") && path.endsWith(".png"))
            {
                answer = placeholder(path);
            }
            else if (path.startsWith("/pages/avatar/"))
            {
                synchronized (backend)
                {
                    answer = backend.st.avatars.get(path.substring(14).replace(".png", ""));
                }
            }
            else if (path.startsWith("/pages/"))
            {
                answer = page(path.substring(7));
            }
            if (answer == null)
            {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
            else if (answer instanceof byte[])
            {
                send(ex, 200, "image/png", (byte[]) answer);
            }
            else
            {
                // Addresses of this server's pages are kept as "pages/..." and made absolute here.
                String text = (answer instanceof JsonElement ? answer.toString() : (String) answer).replace("\"pages/", "\"" + base + "pages/");
                send(ex, 200, answer instanceof JsonElement ? "application/json; charset=utf-8" : "text/html; charset=utf-8",
                        text.getBytes(StandardCharsets.UTF_8));
            }
        }
        catch (RuntimeException e)
        {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A page of the catalogue's "pages" as HTML, or null. */
    private String page(String name)
    {
        synchronized (backend)
        {
            JsonElement p = backend.st.catalog.getAsJsonObject("pages").get(name);
            return p == null ? null : html(p.getAsJsonObject().get("title").getAsString(), p.getAsJsonObject().get("body").getAsString());
        }
    }

    /** The shop's home page: its goods, who its simulated login holds, and the app's JS bridge. */
    private String shopPage()
    {
        synchronized (backend)
        {
            StringBuilder body = new StringBuilder("<p>会员：" + (backend.st.shop_user == null ? "游客" : backend.st.shop_user) + "</p><ul>");
            for (JsonElement g : backend.st.catalog.getAsJsonArray("shop"))
            {
                JsonObject item = g.getAsJsonObject();
                body.append("<li>").append(item.get("name").getAsString()).append(" ￥").append(item.get("price").getAsString()).append("</li>");
            }
            String share = backend.st.catalog.get("share").toString().replace("'", "&#39;");
            body.append("</ul><button onclick=\"if(!androidscript.isLogin())androidscript.needLogin()\">登录</button>")
                    .append("<button onclick='androidscript.shareFriend(JSON.stringify(").append(share).append("))'>分享</button>");
            return html("商城", body.toString());
        }
    }

    private static String html(String title, String body)
    {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    /** A plain placeholder picture: one solid colour picked from its name. */
    private static byte[] placeholder(String name)
    {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f);
        for (int i = 0; i < 96 * 96; i++)
        {
            img.setRGB(i % 96, i / 96, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            ImageIO.write(img, "png", out);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static void form(String text, Map<String, String> into)
    {
        if (text == null || text.isEmpty())
        {
            return;
        }
        for (String pair : text.split("&"))
        {
            int eq = pair.indexOf('=');
            try
            {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            catch (IOException | IllegalArgumentException e)
            {
                // a field that is not form-encoded is left out
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
        {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(body);
        }
    }
}
