// Part of the backend stand-in (see StubServer): ads, accounts, SMS codes, sign-in and the user's profile.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import backend.StubServer.Refused;

import static backend.StubServer.grid;
import static backend.StubServer.ok;

class AccountApis {

    static void register(final StubServer server) {
        server.on("m_Base.GetBootAD.eg", call -> ok(String.valueOf(server.table("bootAD").get(0).get("file")), null));
        server.on("m_AD.grid.eg", call -> grid(server.table("ads")));
        server.on("m_Base.login.eg", call -> {
            Map<String, Object> user = server.find("users", "Mobile", call.get("MobileNo"));
            if (user == null || !call.get("PWD").equals(user.get("PWD"))) {
                throw new Refused("手机号或密码错误");
            }
            if (!call.get("openid", "").isEmpty()) {
                user.put("openid" + call.get("type"), call.get("openid"));
            }
            String token = server.login(user);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("token", token);
            data.put("isMeal", user.get("isMeal"));
            return ok(token, data);
        });
        server.on("m_Base.applogin.eg", call -> {
            Map<String, Object> user = server.find("users", "openid" + call.get("type"), call.get("openid"));
            if (user == null) {
                throw new Refused("该账号尚未绑定手机号");
            }
            return ok(server.login(user), null);
        });
        server.on("m_Base.NewValiNo.eg", call -> {
            String code = String.format("%06d", new Random().nextInt(1000000));
            server.smsCodes.put(call.get("Mobile"), code);
            return ok("验证码已发送", null);
        });
        server.on("m_Base.RegSite.eg", call -> {
            checkCode(server, call.get("MobileNo"), call.get("ValiNo"));
            if (server.find("users", "Mobile", call.get("MobileNo")) != null) {
                throw new Refused("该手机号已注册");
            }
            Map<String, Object> user = new LinkedHashMap<String, Object>();
            user.put("Mobile", call.get("MobileNo"));
            user.put("PWD", call.get("PWD"));
            user.put("NickName", call.get("MobileNo"));
            user.put("Username", "");
            user.put("Sex", "1");
            user.put("Headimg", "");
            user.put("CarNo", "");
            user.put("Balance", "0.00");
            user.put("isMeal", "0");
            server.table("users").add(user);
            return ok(server.login(user), null);
        });
        server.on("m_User.ChangePWD.eg", call -> changePassword(server, call.get("MobileNo"), call));
        server.on("m_Base.GetBackPWD.eg", call -> changePassword(server, call.get("Mobile"), call));
        server.on("m_User.UserInfo.eg", call -> {
            Map<String, Object> info = ok("", null);
            info.putAll(call.user());
            info.keySet().removeIf(key -> key.equals("PWD") || key.startsWith("openid"));
            return info;
        });
    }

    private static Object changePassword(StubServer server, String mobile, StubServer.Call call) {
        checkCode(server, mobile, call.get("ValiNo"));
        Map<String, Object> user = server.find("users", "Mobile", mobile);
        if (user == null) {
            throw new Refused("该手机号尚未注册");
        }
        user.put("PWD", call.get("PWD"));
        return ok("密码修改成功", null);
    }

    private static void checkCode(StubServer server, String mobile, String code) {
        if (!code.equals(server.smsCodes.get(mobile))) {
            throw new Refused("验证码错误");
        }
        server.smsCodes.remove(mobile);
    }
}
