// Part of the backend stand-in (see StubServer): licence plates, on-street parking stays, paying them, records.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.StubServer.Refused;

import static backend.StubServer.grid;
import static backend.StubServer.ok;
import static backend.StubServer.page;

class ParkingApis {

    static void register(final StubServer server) {
        server.on("m_User.getBindCarList.eg", call -> grid(plates(server, call.user())));
        server.on("m_User.AddCarNo.eg", call -> {
            Map<String, Object> user = call.user();
            String carNo = call.get("CarNo");
            if (server.find("plates", "car_no", carNo) != null) {
                throw new Refused("该车牌已被绑定");
            }
            Map<String, Object> plate = new LinkedHashMap<String, Object>();
            plate.put("Mobile", user.get("Mobile"));
            plate.put("car_no", carNo);
            server.table("plates").add(plate);
            return ok("绑定成功", null);
        });
        server.on("m_User.DelCarNo.eg", call -> {
            Map<String, Object> plate = plate(server, call.user(), call.get("carno"));
            server.table("plates").remove(plate);
            return ok("删除成功", null);
        });
        server.on("m_Parking.Estimated.eg", call -> {
            int minutes = Integer.parseInt(call.get("minutes"));
            if (minutes < 0) {
                throw new Refused("停车时长有误");
            }
            return ok(String.format("%.2f", fee(server, minutes)), null);
        });
        server.on("m_Parking.StartParking.eg", call -> {
            Map<String, Object> user = call.user();
            String carNo = plate(server, user, call.get("car_no")).get("car_no").toString();
            Map<String, Object> berth = server.find("streetBerths", "ParkingNo", call.get("ParkingNo"));
            if (berth == null) {
                throw new Refused("泊位编号不存在");
            }
            for (Map<String, Object> stay : server.table("streetStays")) {
                if (stay.get("OutTime") == null && berth.get("ParkingNo").equals(stay.get("carparking_no"))) {
                    throw new Refused("该泊位已有车辆停放");
                }
                if (stay.get("OutTime") == null && carNo.equals(stay.get("Car_no"))) {
                    throw new Refused("该车辆正在停车中");
                }
            }
            Map<String, Object> stay = new LinkedHashMap<String, Object>();
            stay.put("id", String.valueOf(server.table("streetStays").size() + 1));
            stay.put("Mobile", user.get("Mobile"));
            stay.put("Car_no", carNo);
            stay.put("carparking_no", berth.get("ParkingNo"));
            stay.put("park_id", berth.get("park_id"));
            stay.put("park_name", berth.get("park_name"));
            stay.put("leasetype", 0); // 路边泊位
            stay.put("InTime", format(new Date()));
            stay.put("OutTime", null);
            stay.put("paySum", 0);
            stay.put("payed", 0);
            server.table("streetStays").add(stay);
            return ok("开始停车", null);
        });
        server.on("m_Parking.getCurrentParking_1_4.eg", call -> {
            Map<String, Object> user = call.user();
            String carNo = call.get("Car_no");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> stay : server.table("streetStays")) {
                if (user.get("Mobile").equals(stay.get("Mobile")) && carNo.equals(stay.get("Car_no"))
                        && stay.get("OutTime") == null) {
                    int minutes = minutes(stay.get("InTime"), new Date());
                    Map<String, Object> row = new LinkedHashMap<String, Object>(stay);
                    row.put("TotalSum", fee(server, minutes));
                    row.put("TotalTime", minutes / 60 + "小时" + minutes % 60 + "分钟");
                    rows.add(row);
                }
            }
            Map<String, Object> answer = ok("", rows);
            answer.put("Total", rows.size());
            return answer;
        });
        server.on("m_Parking.EndParking.eg", call -> {
            Map<String, Object> user = call.user();
            Map<String, Object> stay = server.find("streetStays", "id", call.get("id"));
            if (stay == null || !user.get("Mobile").equals(stay.get("Mobile"))) {
                throw new Refused("停车记录不存在");
            }
            if (stay.get("OutTime") != null) {
                throw new Refused("该停车已结账");
            }
            Date now = new Date();
            int minutes = minutes(stay.get("InTime"), now);
            double total = fee(server, minutes);
            double due = total - ((Number) stay.get("paySum")).doubleValue();
            String payType = call.get("pay_type");
            if (payType.equals("0")) {
                // 余额支付
                double balance = Double.parseDouble(user.get("Balance").toString());
                if (balance < due) {
                    throw new Refused("余额不足，请先充值");
                }
                user.put("Balance", String.format("%.2f", balance - due));
                WalletApis.record(server, user, "停车缴费", 0, String.format("%.2f", due), 0);
            } else {
                stay.put("proof", call.get("pay_proof"));
            }
            stay.put("OutTime", format(now));
            stay.put("ParkingTime", minutes);
            stay.put("TotalSum", total);
            stay.put("paySum", total);
            stay.put("payed", 1);
            stay.put("pay_type", Integer.parseInt(payType));
            return ok("结账成功", null);
        });
        server.on("m_Park.Lease.eg", call -> {
            Map<String, Object> user = call.user();
            String carNo = call.get("car_no");
            String days = call.get("timeSlot", "");
            long from = days.isEmpty() ? 0 : new Date().getTime() - Long.parseLong(days) * 24 * 3600 * 1000;
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> stay : server.table("streetStays")) {
                if (user.get("Mobile").equals(stay.get("Mobile")) && carNo.equals(stay.get("Car_no"))
                        && stay.get("OutTime") != null && parse(stay.get("InTime")).getTime() >= from) {
                    rows.add(0, stay);
                }
            }
            return page(call, rows);
        });
    }

    /** The plates the user has bound. */
    private static List<Map<String, Object>> plates(StubServer server, Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> plate : server.table("plates")) {
            if (user.get("Mobile").equals(plate.get("Mobile"))) {
                rows.add(plate);
            }
        }
        return rows;
    }

    private static Map<String, Object> plate(StubServer server, Map<String, Object> user, String carNo) {
        for (Map<String, Object> plate : plates(server, user)) {
            if (carNo.equals(plate.get("car_no"))) {
                return plate;
            }
        }
        throw new Refused("该车牌未绑定");
    }

    /** The on-street fee for a stay: free minutes, then a price for each started unit of minutes. */
    static double fee(StubServer server, int minutes) {
        Map<String, Object> rule = server.table("streetFees").get(0);
        int free = ((Number) rule.get("freeMinutes")).intValue();
        int unit = ((Number) rule.get("unitMinutes")).intValue();
        double price = ((Number) rule.get("unitPrice")).doubleValue();
        return minutes <= free ? 0 : (minutes + unit - 1) / unit * price;
    }

    private static int minutes(Object inTime, Date now) {
        return (int) ((now.getTime() - parse(inTime).getTime()) / 60000);
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static Date parse(Object time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.toString());
        } catch (ParseException e) {
            throw new Refused("时间格式有误");
        }
    }
}
