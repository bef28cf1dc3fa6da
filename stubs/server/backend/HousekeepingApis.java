// Part of the backend stand-in (see StubServer): housekeeping categories and services, bookings, orders,
// contracts, payment orders and reviews.
// Orders live in table "orders", one record per order with the user's "Mobile" and the fields Appointment
// reads, "id" a String (order_type 1 = housekeeping; other parts add theirs with another order_type). The four
// tabs (hm_type) of the order list follow order_status and evaluated: 0 all, 1 under way (status 0-3),
// 2 awaiting review (paid, not reviewed), 3 finished (reviewed, cancelled, done, stopped).
package backend;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.StubServer.Refused;

import static backend.StubServer.ok;
import static backend.StubServer.page;

class HousekeepingApis {

    static void register(final StubServer server) {
        server.on("m_homemaking.Category.eg", call -> {
            Map<String, Object> answer = StubServer.grid(server.table("hmCategories"));
            answer.put("data", server.table("hmCategories"));
            return answer;
        });
        server.on("m_homemaking.list.eg", call -> {
            String category = call.get("category_id", "");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> service : server.table("homemaking")) {
                if (category.isEmpty() || category.equals(service.get("category_id"))) {
                    rows.add(service);
                }
            }
            return page(call, rows);
        });
        server.on("m_homemaking.getevaluate.eg", call -> {
            String id = call.get("id");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> comment : server.table("hmComments")) {
                if (id.equals(comment.get("hm_id"))) {
                    rows.add(comment);
                }
            }
            Collections.reverse(rows); // 最新的在前
            return page(call, rows);
        });
        server.on("m_homemaking.Appointment.eg", call -> {
            Map<String, Object> user = call.user();
            Map<String, Object> service = server.find("homemaking", "id", call.get("id"));
            if (service == null) {
                throw new Refused("该服务不存在");
            }
            Map<String, Object> order = new LinkedHashMap<String, Object>();
            order.put("id", nextId(server.table("orders")));
            order.put("Mobile", user.get("Mobile"));
            order.put("username", user.get("Username"));
            order.put("order_type", 1);
            order.put("hm_id", service.get("id"));
            order.put("hm_name", service.get("hm_name"));
            order.put("hm_content", service.get("hm_descript"));
            order.put("hm_price", service.get("hm_price"));
            order.put("must_sign", String.valueOf(intOf(service.get("must_sign"))));
            order.put("category_id", service.get("category_id"));
            order.put("category", service.get("category"));
            order.put("order_time", now());
            order.put("order_status", 0);
            order.put("payed", 0);
            order.put("signed", 0);
            order.put("evaluated", 0);
            server.table("orders").add(order);
            return ok("预约成功", null);
        });
        server.on("m_homemaking.order.eg", call -> {
            Object mobile = call.user().get("Mobile");
            int tab = Integer.parseInt(call.get("hm_type", "0"));
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> order : server.table("orders")) {
                if (mobile.equals(order.get("Mobile")) && (tab == 0 || tab == tabOf(order))) {
                    rows.add(order);
                }
            }
            Collections.reverse(rows); // 最新的在前
            return page(call, rows);
        });
        server.on("m_homemaking.Contract.eg", call -> {
            Map<String, Object> order = order(server, call);
            if (intOf(order.get("order_status")) != 2 || !"1".equals(order.get("must_sign"))) {
                throw new Refused("该订单当前无需签约");
            }
            order.put("order_status", 3);
            order.put("signed", 1);
            order.put("sign_time", now());
            return ok("签约成功", null);
        });
        server.on("m_homemaking.pay_1_3.eg", call -> {
            Map<String, Object> order = order(server, call);
            String payType = call.get("pay_type");
            if (!payable(order)) {
                throw new Refused("该订单当前无需支付");
            }
            if (!payType.equals("1") && !payType.equals("2")) {
                throw new Refused("不支持的支付方式");
            }
            // 支付单：订单在支付平台确认付款前保持未支付
            String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.get("id");
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            // WeChat Pay's app payment parameters also include package and sign, but these have
            // neither; the Alipay order string built below likewise carries no sign.
            if (payType.equals("1")) {
                params.put("appid", "YOUR_WECHAT_APP_ID");
                params.put("partnerid", "1900000001");
                params.put("prepayid", "wx" + tradeNo);
                params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            } else {
                Map<String, Object> biz = new LinkedHashMap<String, Object>();
                biz.put("out_trade_no", tradeNo);
                biz.put("total_amount", order.get("hm_price"));
                biz.put("subject", order.get("hm_name"));
                biz.put("product_code", "QUICK_MSECURITY_PAY");
                params.put("signtxt", "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + encode(new Gson().toJson(biz))
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                        + encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + "&version=1.0");
            }
            order.put("trade_no", tradeNo);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("payType", payType);
            data.put("params", params);
            return ok("", data);
        });
        server.on("m_homemaking.evaluate.eg", call -> {
            Map<String, Object> user = call.user();
            Map<String, Object> order = order(server, call);
            if (intOf(order.get("order_status")) != 4 || intOf(order.get("evaluated")) != 0) {
                throw new Refused("该订单当前不能评价");
            }
            int attitude = Integer.parseInt(call.get("attitude", "0"));
            int quality = Integer.parseInt(call.get("quality", "0"));
            if (attitude < 1 || quality < 1) {
                throw new Refused("请为服务打分");
            }
            Map<String, Object> comment = new LinkedHashMap<String, Object>();
            comment.put("hm_id", order.get("hm_id"));
            comment.put("username", user.get("NickName"));
            comment.put("evaluate_content", call.get("remark", ""));
            comment.put("evaluate_attitude", String.valueOf(attitude));
            comment.put("evaluate_quality", String.valueOf(quality));
            server.table("hmComments").add(comment);
            int average = (attitude + quality) / 2;
            order.put("evaluated", 1);
            order.put("evaluate_time", now());
            order.put("evaluate_level", average <= 2 ? "0" : average == 3 ? "1" : "2");
            return ok("评论成功", null);
        });
    }

    /** The signed-in user's order named by "id". */
    private static Map<String, Object> order(StubServer server, StubServer.Call call) {
        Object mobile = call.user().get("Mobile");
        Map<String, Object> order = server.find("orders", "id", call.get("id"));
        if (order == null || !mobile.equals(order.get("Mobile"))) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    /** 合同中，无需签约的用工中，或有未付费用的已中断订单可以支付 */
    private static boolean payable(Map<String, Object> order) {
        int status = intOf(order.get("order_status"));
        String price = String.valueOf(order.get("hm_price"));
        return status == 3 || (status == 2 && "0".equals(order.get("must_sign")))
                || (status == 9 && !price.isEmpty() && new BigDecimal(price).signum() > 0);
    }

    private static int tabOf(Map<String, Object> order) {
        int status = intOf(order.get("order_status"));
        if (status <= 3) {
            return 1;
        }
        return status == 4 && intOf(order.get("evaluated")) == 0 ? 2 : 3;
    }

    private static String nextId(List<Map<String, Object>> table) {
        int max = 0;
        for (Map<String, Object> row : table) {
            String id = String.valueOf(row.get("id"));
            max = id.matches("\\d+") ? Math.max(max, Integer.parseInt(id)) : max;
        }
        return String.valueOf(max + 1);
    }

    /** Seed numbers come as Double, ours as Integer, some as Strings. */
    static int intOf(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
