// Part of the backend stand-in (see StubServer): the user's profile and avatar, messages, the app version,
// feedback and meal vouchers.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.StubServer.Refused;

import static backend.StubServer.ok;
import static backend.StubServer.page;

class MineApis {

    static void register(final StubServer server) {
        server.on("m_User.ChangeNickName.eg", call -> change(call.user(), "NickName", call.get("NikeName")));
        server.on("m_User.ChangeName.eg", call -> change(call.user(), "Username", call.get("Name")));
        server.on("m_User.ChangeSex.eg", call -> {
            String sex = call.get("Sex");
            if (!sex.equals("0") && !sex.equals("1")) {
                throw new Refused("性别有误");
            }
            return change(call.user(), "Sex", sex);
        });
        server.on("m_User.changeHeadimg.eg", call -> change(call.user(), "Headimg", call.get("headimg")));
        server.on("m_sys.Base64Upload.eg", call -> {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(call.get("base64img"));
            } catch (IllegalArgumentException e) {
                throw new Refused("图片数据有误");
            }
            String type = imageType(image);
            if (type == null) {
                throw new Refused("不支持的图片格式");
            }
            Map<String, Object> file = new LinkedHashMap<String, Object>();
            file.put("path", "upload/" + call.get("Type") + "/" + UUID.randomUUID().toString().replace("-", "") + type);
            file.put("bytes", image);
            server.data.computeIfAbsent("uploads", name -> new ArrayList<Map<String, Object>>()).add(file);
            return ok(String.valueOf(file.get("path")), null);
        });
        server.on("m_User.Notice.eg", call -> {
            Object mobile = call.user().get("Mobile");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> notice : server.table("notices")) {
                if (mobile.equals(notice.get("Mobile"))) {
                    rows.add(notice);
                }
            }
            rows.sort((a, b) -> String.valueOf(b.get("notice_time")).compareTo(String.valueOf(a.get("notice_time"))));
            return page(call, rows);
        });
        server.on("m_Base.GetVersion.eg", call -> {
            Map<String, Object> newest = null;
            for (Map<String, Object> version : server.table("versions")) {
                if (newest == null || code(version) > code(newest)) {
                    newest = version;
                }
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("versioncode", code(newest));
            data.put("file", newest.get("file"));
            return ok("", data);
        });
        server.on("m_Suggestion.save.eg", call -> {
            Map<String, Object> suggestion = new LinkedHashMap<String, Object>();
            suggestion.put("Mobile", call.user().get("Mobile"));
            suggestion.put("Suggestion", call.get("Suggestion"));
            suggestion.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.data.computeIfAbsent("suggestions", name -> new ArrayList<Map<String, Object>>()).add(suggestion);
            return ok("反馈成功", null);
        });
        // status 1 可用 / 2 已使用 / 3 已过期: an unused voucher past its expired_time is expired
        server.on("m_oa_meals.BookList.eg", call -> {
            Object mobile = call.user().get("Mobile");
            String status = call.get("status");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> meal : server.table("meals")) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(meal);
                if ("1".equals(row.get("status")) && today.compareTo(String.valueOf(row.get("expired_time"))) > 0) {
                    row.put("status", "3");
                }
                if (mobile.equals(row.get("Mobile")) && status.equals(row.get("status"))) {
                    rows.add(row);
                }
            }
            return ok("", page(call, rows).get("Rows"));
        });
    }

    private static Object change(Map<String, Object> user, String field, String value) {
        user.put(field, value);
        return ok("修改成功", null);
    }

    private static int code(Map<String, Object> version) {
        return ((Number) version.get("versioncode")).intValue();
    }

    /** The file extension of a JPEG or PNG image, or null for anything else. */
    private static String imageType(byte[] image) {
        if (image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8) {
            return ".jpg";
        }
        if (image.length > 8 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G') {
            return ".png";
        }
        return null;
    }
}
