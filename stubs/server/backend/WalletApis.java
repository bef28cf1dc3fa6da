// Part of the backend stand-in (see StubServer): the wallet (balance, top-ups, history) and monthly cards
// (the user's cards, the cards on offer, applying for one, the order for renewing one).
package backend;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.StubServer.Refused;

import static backend.StubServer.ok;
import static backend.StubServer.page;

class WalletApis {

    static void register(final StubServer server) {
        server.on("m_User.getBalance.eg", call -> ok(String.valueOf(call.user().get("Balance")), null));
        server.on("m_User.getBalanceDetail.eg", call -> page(call, mine(server, "balanceDetail", call.user())));
        // a top-up, sent by the app after the payment service answered paid; Proof is the payment's trade number
        server.on("m_User.Recharge.eg", call -> {
            Map<String, Object> user = call.user();
            BigDecimal money = new BigDecimal(call.get("Money"));
            String type = call.get("type");
            String proof = call.get("Proof");
            if (money.signum() <= 0) {
                throw new Refused("充值金额有误");
            }
            if (server.find("balanceDetail", "Proof", proof) != null) {
                throw new Refused("该笔支付已入账");
            }
            BigDecimal balance = new BigDecimal(String.valueOf(user.get("Balance"))).add(money).setScale(2);
            user.put("Balance", balance.toPlainString());
            record(server, user, "账户充值", 1, money.setScale(2).toPlainString(), Integer.parseInt(type))
                    .put("Proof", proof);
            return ok("充值成功", null);
        });

        server.on("m_card.myCard.eg", call -> page(call, mine(server, "cards", call.user())));
        server.on("m_card.CardList.eg", call -> page(call, server.table("cardTypes")));
        server.on("m_card.buyCard.eg", call -> {
            Map<String, Object> user = call.user();
            String carNo = call.get("carno");
            Map<String, Object> type = server.find("cardTypes", "id", call.get("id"));
            if (type == null) {
                throw new Refused("该月卡不存在");
            }
            for (Map<String, Object> card : mine(server, "cards", user)) {
                if (carNo.equals(card.get("car_no")) && type.get("park_name").equals(card.get("park_name"))
                        && status(card) != 3) {
                    throw new Refused("该车牌已办理此停车场的月卡");
                }
            }
            Map<String, Object> card = new LinkedHashMap<String, Object>();
            card.put("Mobile", user.get("Mobile"));
            card.put("id", String.valueOf(server.table("cards").size() + 1));
            card.put("park_name", type.get("park_name"));
            card.put("EXP_date", "");
            card.put("remark", "");
            card.put("car_no", carNo);
            card.put("card_price", new BigDecimal(String.valueOf(type.get("card_price"))).stripTrailingZeros().toPlainString());
            card.put("card_status", 0);
            server.table("cards").add(card);
            return ok("申请已提交，请等待审核", null);
        });
        // the payment order for renewing a card (Alipay); the card changes only when the payment service reports it paid
        server.on("m_card.Recharge_1_3.eg", call -> {
            Map<String, Object> card = server.find("cards", "id", call.get("id"));
            if (card == null || !card.get("Mobile").equals(call.user().get("Mobile"))) {
                throw new Refused("该月卡不存在");
            }
            if (status(card) == 0) {
                throw new Refused("月卡审核中，暂不能续费");
            }
            int month = Integer.parseInt(call.get("month"));
            if (month < 1 || month > 12) {
                throw new Refused("续费月数有误");
            }
            BigDecimal price = new BigDecimal(String.valueOf(card.get("card_price"))).multiply(new BigDecimal(month));
            if (price.compareTo(new BigDecimal(call.get("money"))) != 0) {
                throw new Refused("续费金额有误");
            }
            if (!"2".equals(call.get("type"))) {
                throw new Refused("暂不支持该支付方式");
            }
            String biz = "{\"out_trade_no\":\"C" + card.get("id") + "-" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + "\",\"total_amount\":\"" + price.setScale(2).toPlainString() + "\",\"subject\":\"月卡续费."
                    + card.get("park_name") + "." + month + "个月\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // Unlike an Alipay app-pay order string, which must carry a sign field computed over
            // its parameters, this string names sign_type RSA2 but has no sign field.
            String order = "app_id=easygo-card&biz_content=" + encode(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + encode(now()) + "&version=1.0";
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("signtxt", order);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("payType", "2");
            data.put("params", params);
            return ok("", data);
        });
    }

    /** A row of the balance history, newest first: costType 1 money in, 0 money out; payType 0 from the balance. */
    static Map<String, Object> record(StubServer server, Map<String, Object> user, String name, int costType,
                                      String money, int payType) {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("Mobile", user.get("Mobile"));
        record.put("id", String.valueOf(server.table("balanceDetail").size() + 1));
        record.put("cost_time", now());
        record.put("cost_name", name);
        record.put("cost_type", costType);
        record.put("cost_in", money);
        record.put("cost_real", money);
        record.put("pay_type", payType);
        server.table("balanceDetail").add(0, record);
        return record;
    }

    /** The user's records of a table. */
    private static List<Map<String, Object>> mine(StubServer server, String table, Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : server.table(table)) {
            if (user.get("Mobile").equals(row.get("Mobile"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static int status(Map<String, Object> card) {
        return ((Number) card.get("card_status")).intValue();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
