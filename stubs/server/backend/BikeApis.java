// Part of the backend stand-in (see StubServer): the bike user's profile (real name, IC card) and deposit, trip
// records, and the lock server's "getLockInfo1" (the lock's MAC address and keys for a bike number).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.StubServer.Refused;

import static backend.StubServer.ok;
import static backend.StubServer.page;

class BikeApis {

    static void register(final StubServer server) {
        server.on("p_bike.PostBizinfo.eg", call -> ok("", bikeUser(server, call)));
        server.on("p_bike.returnDeposit.eg", call -> {
            Map<String, Object> bikeUser = bikeUser(server, call);
            if (((Number) bikeUser.get("bike_deposit")).doubleValue() <= 0) {
                throw new Refused("您还没有缴纳押金");
            }
            bikeUser.put("bike_deposit", 0);
            return ok("押金已退还", null);
        });
        // 实名认证, 绑定IC卡
        server.on("p_bike.PostTrueName.eg", call -> {
            String name = call.get("idCardName");
            String idCardNo = call.get("idCardNo");
            Map<String, Object> bikeUser = bikeUser(server, call);
            bikeUser.put("idCardName", name);
            bikeUser.put("idCardNo", idCardNo);
            bikeUser.put("isTrueName", 1);
            return ok("认证成功", null);
        });
        server.on("p_bike.PostBindCard.eg", call -> {
            String cardNo = call.get("cardNo");
            Map<String, Object> bikeUser = bikeUser(server, call);
            bikeUser.put("cardNo", cardNo);
            bikeUser.put("isBindCard", 1);
            return ok("绑定成功", null);
        });
        // 缴纳押金或补缴欠费 (欠费记为负的押金), 在支付服务答复已付款之后; Proof 为支付的交易号
        server.on("p_bike.payDeposit.eg", call -> {
            double money = Double.parseDouble(call.get("Money"));
            call.get("Proof"); // 没有交易号时拒绝
            Map<String, Object> bikeUser = bikeUser(server, call);
            bikeUser.put("bike_deposit", ((Number) bikeUser.get("bike_deposit")).doubleValue() + money);
            return ok("支付成功", null);
        });
        server.on("p_bike.PostPerTripRecords.eg", call -> {
            Object mobile = call.user().get("Mobile");
            List<Map<String, Object>> trips = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> trip : server.table("bikeTrips")) {
                if (mobile.equals(trip.get("Mobile"))) {
                    trips.add(trip);
                }
            }
            trips.sort((a, b) -> String.valueOf(b.get("hireTime")).compareTo(String.valueOf(a.get("hireTime"))));
            Map<String, Object> answer = page(call, trips);
            answer.put("Data", answer.remove("Rows"));
            return answer;
        });
        // 锁服务器: {code (0 成功), msg, result{macAddress, currentKey, password}}
        server.on("v1/bike/getLockInfo1", call -> {
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            for (Map<String, Object> bike : server.table("bikes")) {
                if (bike.get("sn").equals(call.get("sn", "")) && bike.get("type").equals(call.get("type", ""))) {
                    Map<String, Object> lock = new LinkedHashMap<String, Object>();
                    lock.put("macAddress", bike.get("macAddress"));
                    lock.put("currentKey", bike.get("currentKey"));
                    lock.put("password", bike.get("password"));
                    answer.put("code", 0);
                    answer.put("msg", "成功");
                    answer.put("result", lock);
                    return answer;
                }
            }
            answer.put("code", 1);
            answer.put("msg", "未找到对应锁配置");
            return answer;
        });
    }

    /** The signed-in user's bike profile; one not yet verified and with no deposit when the user has none yet. */
    private static Map<String, Object> bikeUser(StubServer server, StubServer.Call call) {
        Object mobile = call.user().get("Mobile");
        Map<String, Object> bikeUser = server.find("bikeUsers", "Mobile", mobile);
        if (bikeUser == null) {
            bikeUser = new LinkedHashMap<String, Object>();
            bikeUser.put("Mobile", mobile);
            bikeUser.put("idCardName", "");
            bikeUser.put("idCardNo", "");
            bikeUser.put("cardNo", "");
            bikeUser.put("isTrueName", 0);
            bikeUser.put("isBindCard", 0);
            bikeUser.put("bike_balance", 0);
            bikeUser.put("bike_deposit", 0);
            server.table("bikeUsers").add(bikeUser);
        }
        return bikeUser;
    }
}
