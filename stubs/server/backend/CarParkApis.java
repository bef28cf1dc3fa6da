// Part of the backend stand-in (see StubServer): car parks near a location, a car park's spaces, its charging
// periods and fee rules (or on-street parking's), and the parking notice.
package backend;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
        server.on("m_Park.getPriceTime.eg", call -> grid(call.get("id", null) == null ? streetPeriods()
                : ofPark(server, "parkPeriods", call.get("id"))));
        server.on("m_Park.getPrice.eg", call -> grid(call.get("id", null) == null ? streetPrices(server)
                : ofPark(server, "parkPrices", call.get("id"))));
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

    /** On-street parking is charged all day. */
    private static List<Map<String, Object>> streetPeriods() {
        Map<String, Object> period = new LinkedHashMap<String, Object>();
        period.put("start_time", "00:00");
        period.put("end_time", "24:00");
        period.put("isFree", false);
        return Collections.singletonList(period);
    }

    /** The on-street rule that m_Parking.Estimated prices with: free minutes, then a price for each unit of minutes. */
    private static List<Map<String, Object>> streetPrices(StubServer server) {
        Map<String, Object> rule = server.table("streetFees").get(0);
        int free = ((Number) rule.get("freeMinutes")).intValue();
        Map<String, Object> freeRow = new LinkedHashMap<String, Object>();
        freeRow.put("price_time", free + "分钟内");
        freeRow.put("price_role", "免费");
        Map<String, Object> paidRow = new LinkedHashMap<String, Object>();
        paidRow.put("price_time", "超过" + free + "分钟");
        paidRow.put("price_role", "每" + ((Number) rule.get("unitMinutes")).intValue() + "分钟" + rule.get("unitPrice") + "元");
        return Arrays.asList(freeRow, paidRow);
    }

    private static List<Map<String, Object>> ofPark(StubServer server, String table, String parkId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : server.table(table)) {
            if (parkId.equals(row.get("park_id"))) {
                rows.add(row);
            }
        }
        return rows;
    }
}
