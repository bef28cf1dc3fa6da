// Stand-in for the app's backend (the real one can't be had): a small in-memory server on a free loopback port,
// answering "<module>.<action>.eg" the way the app's code reads it. Seed data comes from seed.json beside it.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {

    /** One call of the API: its parameters, and the user its token stands for. */
    public interface Api {
        Object call(Call call);
    }

    /** A refusal: answered as {isSuccess: "false", Message}. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    public class Call {
        public final Map<String, String> params;

        Call(Map<String, String> params) {
            this.params = params;
        }

        public String get(String key) {
            String value = params.get(key);
            if (value == null || value.isEmpty()) {
                throw new Refused("缺少参数 " + key);
            }
            return value;
        }

        public String get(String key, String defValue) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? defValue : value;
        }

        /** The signed-in user, or a refusal when the token is missing or unknown. */
        public Map<String, Object> user() {
            Map<String, Object> user = tokens.get(params.get("token"));
            if (user == null) {
                throw new Refused("请先登录");
            }
            return user;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The seed data: one list of records for each key of seed.json. */
    public final Map<String, List<Map<String, Object>>> data;
    public final Map<String, Map<String, Object>> tokens = new HashMap<String, Map<String, Object>>();
    /** SMS codes issued per mobile number (there is no SMS gateway here). */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    /** The request lines seen, as "GET /m_Base.login.eg?MobileNo=...", in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Api> apis = new HashMap<String, Api>();
    private final HttpServer http;

    public StubServer() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() { }.getType());
        AccountApis.register(this);
        // shared views, dialogs and web pages
        NewsApis.register(this);

        // car parks near you
        CarParkApis.register(this);

        // wallet, cards and payments
        WalletApis.register(this);

        // on-street parking, plates and records
        ParkingApis.register(this);

        // car-park administration
        ParkAdminApis.register(this);

        // housekeeping
        HousekeepingApis.register(this);

        // security products and cameras
        SecurityApis.register(this);

        // mine: profile, messages, about, feedback, meals
        MineApis.register(this);

        // bike rental
        BikeApis.register(this);

        // start, login and home

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String api, Api handler) {
        apis.put(api, handler);
    }

    public List<Map<String, Object>> table(String name) {
        return data.get(name);
    }

    /** The first record of a table whose field holds the value, or null. */
    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) {
                return row;
            }
        }
        return null;
    }

    public String login(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("isSuccess", "true");
        answer.put("Message", message);
        answer.put("Code", "0");
        answer.put("RetTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        answer.put("Data", data);
        return answer;
    }

    public static Map<String, Object> grid(List<?> rows) {
        Map<String, Object> answer = ok("", null);
        answer.put("Total", rows.size());
        answer.put("Rows", rows);
        return answer;
    }

    /** One page of rows, as the list views ask with "pageindex" (from 1) and "pageSize". */
    public static Map<String, Object> page(Call call, List<?> rows) {
        int size = Integer.parseInt(call.get("pageSize", "10"));
        int from = Math.min(rows.size(), (Integer.parseInt(call.get("pageindex", "1")) - 1) * size);
        Map<String, Object> answer = grid(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
        answer.put("Total", rows.size());
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, String> params = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        parse(body.toString("UTF-8"), params);
        Api api = apis.get(exchange.getRequestURI().getPath().substring(1));
        Object answer;
        int status = 200;
        if (api == null) {
            status = 404;
            answer = fail("no such api");
        } else {
            try {
                synchronized (this) {
                    answer = api.call(new Call(params));
                }
            } catch (Refused e) {
                answer = fail(e.getMessage());
            }
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = ok(message, null);
        answer.put("isSuccess", "false");
        return answer;
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
