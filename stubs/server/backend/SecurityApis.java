// Part of the backend stand-in (see StubServer): security products (list, comments, booking) and the user's cameras.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.StubServer.Refused;

import static backend.StubServer.ok;
import static backend.StubServer.page;

class SecurityApis {

    static void register(final StubServer server) {
        server.on("m_fighting.list.eg", call -> page(call, server.table("securityProducts")));
        server.on("m_fighting.getevaluate.eg", call -> {
            String id = call.get("id");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> comment : server.table("productComments")) {
                if (id.equals(comment.get("product_id"))) {
                    rows.add(comment);
                }
            }
            return page(call, rows);
        });
        // 预约技防产品: 生成一条订单, 家政订单列表 (m_homemaking.order.eg) 里可见
        server.on("m_fighting.buy.eg", call -> {
            Map<String, Object> user = call.user();
            Map<String, Object> product = server.find("securityProducts", "id", call.get("id"));
            if (product == null) {
                throw new Refused("该产品不存在");
            }
            List<Map<String, Object>> orders = server.data.computeIfAbsent("orders", k -> new ArrayList<Map<String, Object>>());
            int last = 0;
            for (Map<String, Object> order : orders) {
                try {
                    last = Math.max(last, Integer.parseInt(String.valueOf(order.get("id"))));
                } catch (NumberFormatException e) {
                    // 非数字编号
                }
            }
            Map<String, Object> order = new LinkedHashMap<String, Object>();
            order.put("id", String.valueOf(last + 1));
            order.put("Mobile", user.get("Mobile"));
            order.put("username", user.get("Username"));
            order.put("order_type", 2);
            order.put("hm_id", product.get("id"));
            order.put("product_name", product.get("product_name"));
            order.put("hm_price", product.get("product_price"));
            order.put("hm_content", "");
            order.put("must_sign", "0");
            order.put("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            order.put("order_status", 0);
            order.put("payed", 0);
            order.put("signed", 0);
            order.put("evaluated", 0);
            orders.add(order);
            return ok("预约成功", null);
        });
        server.on("m_Camera.getCameraList.eg", call -> ok("", cameras(server, call.user())));
        server.on("m_Camera.getVidioURL.eg", call -> {
            String id = call.get("id");
            for (Map<String, Object> camera : cameras(server, call.user())) {
                if (id.equals(camera.get("id"))) {
                    Map<String, Object> urls = new LinkedHashMap<String, Object>();
                    urls.put("hls", camera.get("hls"));
                    urls.put("hlsHd", camera.get("hlsHd"));
                    return ok("", urls);
                }
            }
            throw new Refused("没有该摄像头");
        });
    }

    private static List<Map<String, Object>> cameras(StubServer server, Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> camera : server.table("cameras")) {
            if (user.get("Mobile").equals(camera.get("Mobile"))) {
                rows.add(camera);
            }
        }
        return rows;
    }
}
