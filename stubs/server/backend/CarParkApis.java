// Part of the backend stand-in (see StubServer): car parks near a location, a car park's spaces, its charging
// periods and fee rules (or on-street parking's), and the parking notice.
package backend;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.StubServer.Refused;

import static backend.StubServer.grid;
import static backend.StubServer.ok;

class CarParkApis {

    static void register(final StubServer server) {
        // 附近停车场: 按与 x(经度)/y(纬度) 的距离由近到远, Keyword 按名称或地址筛选
        server.on("m_Park.nearPark.eg", call -> {
            String keyword = call.get("Keyword", "");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> park : server.table("parks")) {
                if (String.valueOf(park.get("park_name")).contains(keyword)
                        || String.valueOf(park.get("park_add")).contains(keyword)) {
                    rows.add(withDistance(call, park));
                }
            }
            rows.sort(Comparator.comparingDouble(row -> ((Number) row.getOrDefault("distance_val", 0)).doubleValue()));
            return StubServer.page(call, rows);
        });
        server.on("m_Park.nearParkform.eg", call -> {
            Map<String, Object> park = server.find("parks", "id", call.get("id"));
            if (park == null) {
                throw new Refused("停车场不存在");
            }
            return withDistance(call, park);
        });
        // 收费时段和收费标准: 带 id 为该停车场的, 不带 id 为路边停车的
        server.on("m_Park.getPriceTime.eg", call -> grid(ofPark(server, "parkPeriods", call.get("id", null))));
        server.on("m_Park.getPrice.eg", call -> grid(ofPark(server, "parkPrices", call.get("id", null))));
        server.on("m_Park.GetParkNotice.eg", call -> ok(String.valueOf(server.table("parkNotice").get(0).get("text")), null));
    }

    /** The car park's record, with its distance from the caller's x/y when they are sent. */
    private static Map<String, Object> withDistance(StubServer.Call call, Map<String, Object> park) {
        Map<String, Object> row = new LinkedHashMap<String, Object>(park);
        String x = call.get("x", null);
        String y = call.get("y", null);
        if (x != null && y != null) {
            int meters = (int) Math.round(DistanceUtil.getDistance(
                    new LatLng(Double.parseDouble(y), Double.parseDouble(x)),
                    new LatLng(((Number) park.get("y")).doubleValue(), ((Number) park.get("x")).doubleValue())));
            row.put("distance_val", meters);
            row.put("distance", meters < 1000 ? meters + "m" : String.format(Locale.CHINA, "%.1fkm", meters / 1000.0));
        }
        return row;
    }

    private static List<Map<String, Object>> ofPark(StubServer server, String table, String parkId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (parkId == null) {
            // 路边停车全天收费, 按 m_Parking.Estimated 所用的规则: 免费分钟数, 之后每个计费单位一个价格
            Map<String, Object> rule = server.table("streetFees").get(0);
            int free = ((Number) rule.get("freeMinutes")).intValue();
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            rows.add(row);
            if (table.equals("parkPeriods")) {
                row.put("start_time", "00:00");
                row.put("end_time", "24:00");
                row.put("isFree", false);
                return rows;
            }
            row.put("price_time", free + "分钟内");
            row.put("price_role", "免费");
            row = new LinkedHashMap<String, Object>();
            row.put("price_time", "超过" + free + "分钟");
            row.put("price_role", "每" + ((Number) rule.get("unitMinutes")).intValue() + "分钟" + rule.get("unitPrice") + "元");
            rows.add(row);
            return rows;
        }
        for (Map<String, Object> row : server.table(table)) {
            if (parkId.equals(row.get("park_id"))) {
                rows.add(row);
            }
        }
        return rows;
    }
}
