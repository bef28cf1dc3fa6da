// Part of the backend stand-in (see StubServer): car-park administration: the berths of the car parks a user
// manages with their current stays, cash payments, and free parking with a photo (uploaded by m_sys.Base64Upload).
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.StubServer.Refused;

import static backend.StubServer.ok;
import static backend.StubServer.page;

class ParkAdminApis {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(final StubServer server) {
        // 车位下拉项: 车场的全部车位
        server.on("m_Parking.combo.eg", call -> {
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> berth : berths(server, managedPark(server, call, call.get("Park_id")))) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("id", berth.get("id"));
                item.put("text", berth.get("carparking_no"));
                items.add(item);
            }
            Map<String, Object> answer = ok("", null);
            answer.remove("Data");
            answer.put("data", items);
            return answer;
        });
        // 车位列表: Status 1 停车中, 2 空车位, 3 (或不传) 所有车位; Parking_id 只查一个车位
        server.on("m_Parking.grid.eg", call -> {
            String parkId = call.get("Park_id");
            if ("1".equals(call.get("Auth", ""))) {
                managedPark(server, call, parkId);
            }
            String status = call.get("Status", "3");
            String parkingId = call.get("Parking_id", null);
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> berth : berths(server, parkId)) {
                boolean hasCar = "1".equals(berth.get("hasCar"));
                if ((status.equals("1") && !hasCar) || (status.equals("2") && hasCar)
                        || (parkingId != null && !parkingId.equals(berth.get("id")))) {
                    continue;
                }
                rows.add(place(server, berth));
            }
            return page(call, rows);
        });
        // 刷新一个车位: 车还在时, 计费到现在
        server.on("m_Parking.from.eg", call -> {
            Map<String, Object> berth = managedBerth(server, call);
            Map<String, Object> stay = server.find("stays", "Lease_id", berth.get("Lease_id"));
            if (stay != null && "1".equals(berth.get("hasCar")) && !"1".equals(stay.get("isFree"))) {
                Date now = new Date();
                stay.put("LastTime", new SimpleDateFormat(TIME).format(now));
                long hours = (minutes(stay.get("FirstTime"), now) + 59) / 60;
                double price = Double.parseDouble(String.valueOf(
                        server.find("managedParks", "id", berth.get("carpark_id")).get("price")));
                stay.put("TotalSum", String.format("%.2f", hours * price));
            }
            return place(server, berth);
        });
        // 现金收款: 本次停车记为已付清
        server.on("m_Parking.upPayStatu.eg", call -> {
            Map<String, Object> stay = managedStay(server, call);
            if ("1".equals(stay.get("isFree"))) {
                throw new Refused("免费停车无需收款");
            }
            if ("1".equals(stay.get("payed")) && money(stay.get("Received")) >= money(stay.get("TotalSum"))) {
                throw new Refused("该停车已缴费");
            }
            stay.put("payed", "1");
            stay.put("Received", stay.get("TotalSum"));
            stay.put("pay_time", new SimpleDateFormat(TIME).format(new Date()));
            return ok("收款成功", null);
        });
        // 免费停车: 凭上传的照片
        server.on("m_Parking.freeCar.eg", call -> {
            Map<String, Object> stay = managedStay(server, call);
            String filename = call.get("Filename");
            boolean uploaded = false;
            for (Map<String, Object> upload : server.data.getOrDefault("uploads", new ArrayList<Map<String, Object>>())) {
                uploaded |= filename.endsWith("/" + upload.get("path"));
            }
            if (!uploaded) {
                throw new Refused("请先上传照片");
            }
            if ("1".equals(stay.get("payed"))) {
                throw new Refused("该停车已缴费");
            }
            stay.put("isFree", "1");
            stay.put("proof", filename);
            return ok("免费停车成功", null);
        });
    }

    /** The car park, when the signed-in user manages it. */
    private static String managedPark(StubServer server, StubServer.Call call, String parkId) {
        Map<String, Object> park = server.find("managedParks", "id", parkId);
        if (park == null || !String.valueOf(park.get("Mobile")).equals(call.user().get("Mobile"))) {
            throw new Refused("无权管理该停车场");
        }
        return parkId;
    }

    private static Map<String, Object> managedBerth(StubServer server, StubServer.Call call) {
        Map<String, Object> berth = server.find("berths", "id", call.get("Parking_id"));
        if (berth == null) {
            throw new Refused("车位不存在");
        }
        managedPark(server, call, String.valueOf(berth.get("carpark_id")));
        return berth;
    }

    private static Map<String, Object> managedStay(StubServer server, StubServer.Call call) {
        Map<String, Object> berth = managedBerth(server, call);
        Map<String, Object> stay = server.find("stays", "Lease_id", call.get("Lease_id"));
        if (stay == null || !berth.get("id").equals(stay.get("Parking_id"))) {
            throw new Refused("停车记录不存在");
        }
        return stay;
    }

    private static List<Map<String, Object>> berths(StubServer server, String parkId) {
        List<Map<String, Object>> berths = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> berth : server.table("berths")) {
            if (parkId.equals(berth.get("carpark_id"))) {
                berths.add(berth);
            }
        }
        return berths;
    }

    /** A berth with its current (or last) stay, as ParkPlace reads it. */
    private static Map<String, Object> place(StubServer server, Map<String, Object> berth) {
        Map<String, Object> place = new LinkedHashMap<String, Object>(berth);
        place.put("Status", "1".equals(berth.get("hasCar")) ? "1" : "2");
        place.put("TotalSum", "0");
        place.put("Received", "0");
        Map<String, Object> stay = server.find("stays", "Lease_id", berth.get("Lease_id"));
        if (stay != null) {
            place.putAll(stay);
            place.put("id", berth.get("id"));
            long minutes = minutes(stay.get("FirstTime"), parse(stay.get("LastTime")));
            place.put("totaltime", minutes / 60 + "小时" + minutes % 60 + "分钟");
        }
        return place;
    }

    private static long minutes(Object from, Date to) {
        return (to.getTime() - parse(from).getTime()) / 60000;
    }

    private static Date parse(Object time) {
        try {
            return new SimpleDateFormat(TIME).parse(String.valueOf(time));
        } catch (ParseException e) {
            throw new Refused("时间格式错误");
        }
    }

    private static double money(Object value) {
        return value == null || String.valueOf(value).isEmpty() ? 0 : Double.parseDouble(String.valueOf(value));
    }
}
