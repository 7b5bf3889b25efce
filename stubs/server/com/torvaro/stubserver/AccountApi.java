/*
 * Replacement backend for local runs and tests: accounts. SMS codes (register.php getcode),
 * registration, log-in, password reset (get_pass.php), device log-in (app_open.php), profile
 * read and edit (user_info.php, userInfoApi.php), avatar and feedback image upload
 * (upload_photo.php), QQ / WeChat account binding (OAuath_login.php) and feedback.php.
 */
package com.torvaro.stubserver;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Pattern;

/** Account endpoints. */
class AccountApi extends BaseApi {
    private static final Pattern PHONE = Pattern.compile("^1[0-9]{10}$");
    private static final Pattern MAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern DATE = Pattern.compile("^\\d{4}-\\d{1,2}-\\d{1,2}$");
    private final SecureRandom random = new SecureRandom();

    AccountApi(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route("hzk_app/register.php", this::registerPhp);
        server.route("hzk_app/app_login.php", this::login);
        server.route("hzk_app/get_pass.php", this::getPass);
        server.route("hzk_app/app_open.php", this::deviceLogin);
        server.route("hzk_app/user_info.php", this::userInfo);
        server.route("hzk_app/userInfoApi.php", this::editInfo);
        server.route("hzk_app/upload_photo.php", this::upload);
        server.route("hzk_app/OAuath_login.php", this::oauth);
        server.route("hzk_app/feedback.php", this::feedback);
    }

    // ---- register.php: POST action=getcode (GetCodeBean), GET action=register (RegistinsertBean)

    private Object registerPhp(Request r) {
        String action = r.param("action");
        if ("getcode".equals(action)) {
            return getCode(r);
        }
        if ("register".equals(action)) {
            return registerUser(r);
        }
        return obj("code", "0", "msg", "未知操作");
    }

    private Object getCode(Request r) {
        if (!Signatures.checkGetCodeKey(r.form)) {
            return obj("code", "0", "msg", "签名错误");
        }
        String tel = r.param("tel").trim();
        if (!PHONE.matcher(tel).matches()) {
            return obj("code", "0", "msg", "手机号码格式不正确");
        }
        String purpose = "1".equals(r.param("coo")) ? "1" : "2";
        if ("1".equals(purpose) && users.byPhone(tel) != null) {
            return obj("code", "0", "msg", "该手机号已注册");
        }
        Users.SmsCode c = new Users.SmsCode();
        c.phone = tel;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.purpose = purpose;
        c.issued = now();
        users.codes.put(tel, c);
        StubServer.log("SMS code for " + tel + ": " + c.code
                + ("1".equals(purpose) ? " (register)" : " (password reset / binding)"));
        return obj("code", "1", "msg", "验证码已发送");
    }

    private Object registerUser(Request r) {
        String tel = r.param("tel").trim();
        String password = r.param("password");
        String code = r.param("randpic");
        if (!PHONE.matcher(tel).matches()) {
            return obj("code", "0", "msg", "手机号码格式不正确");
        }
        if (users.byPhone(tel) != null) {
            return obj("code", "-1", "msg", "该手机号已注册");
        }
        if (password.length() < 4) {
            return obj("code", "0", "msg", "密码至少4位");
        }
        if (!users.useCode(tel, code, "1", now())) {
            return obj("code", "0", "msg", "验证码错误或已过期");
        }
        User u = users.create(tel, Signatures.md5(password), now());
        for (Content.MessageTemplate t : content.welcome_messages) {
            addMessage(u, t.title, t.content, t.img);
        }
        StubServer.log("registered uid " + u.uid + " for " + tel);
        return obj("code", "1", "msg", "注册成功", "uid", u.uid);
    }

    // ---- app_login.php: action=login, aaa=name, bbb=MD5(password) -> LoginBean

    private Object login(Request r) {
        String name = r.param("aaa").trim();
        String digest = r.param("bbb").trim();
        if (name.isEmpty() || digest.isEmpty()) {
            return obj("value", "0", "state", "请输入用户名和密码", "uid", "");
        }
        User u = users.byLoginName(name);
        if (u == null || u.passwordDigest == null || !u.passwordDigest.equalsIgnoreCase(digest)) {
            return obj("value", "0", "state", "用户名或密码错误", "uid", "");
        }
        return obj("value", "1", "state", "登录成功", "uid", u.uid);
    }

    // ---- get_pass.php: action=getrand (tel, randpic) / uppass (upid, token, pass) -> ForgetPassBean

    private Object getPass(Request r) {
        String action = r.param("action");
        if ("getrand".equals(action)) {
            String tel = r.param("tel").trim();
            User u = users.byPhone(tel);
            if (u == null) {
                return obj("code", "0", "msg", "该手机号未注册", "upid", "", "token", "");
            }
            if (!users.useCode(tel, r.param("randpic"), "2", now())) {
                return obj("code", "0", "msg", "验证码错误或已过期", "upid", "", "token", "");
            }
            Users.ResetTicket t = new Users.ResetTicket();
            t.upid = u.uid;
            t.token = Signatures.md5(u.uid + ":" + random.nextLong() + ":" + now());
            t.issued = now();
            users.resets.add(t);
            return obj("code", "1", "msg", "验证成功", "upid", t.upid, "token", t.token);
        }
        if ("uppass".equals(action)) {
            String upid = r.param("upid");
            String token = r.param("token");
            String pass = r.param("pass");
            Users.ResetTicket found = null;
            for (Users.ResetTicket t : users.resets) {
                if (t.upid.equals(upid) && t.token.equals(token)) found = t;
            }
            if (found == null || found.used || now() - found.issued > Users.RESET_LIFETIME) {
                return obj("code", "0", "msg", "验证已失效，请重新获取验证码");
            }
            if (pass.length() < 4) {
                return obj("code", "0", "msg", "密码至少4位");
            }
            User u = users.get(upid);
            if (u == null) {
                return obj("code", "0", "msg", "用户不存在");
            }
            found.used = true;
            u.passwordDigest = Signatures.md5(pass);
            addMessage(u, "密码已修改", "您的登录密码已于" + fmt("yyyy-MM-dd HH:mm", now()) + "修改。", "");
            return obj("code", "1", "msg", "密码修改成功");
        }
        return obj("code", "0", "msg", "未知操作");
    }

    // ---- app_open.php: action=in, deid, de, uid, v, type -> DeviceLoginBean

    private Object deviceLogin(Request r) {
        User u = user(r);
        if (u == null) {
            return obj("code", "0", "msg", "用户不存在", "uid", "");
        }
        u.deviceId = r.param("deid");
        u.lastOpen = now();
        return obj("code", "1", "msg", "登录成功", "uid", u.uid);
    }

    // ---- user_info.php: action=info, v, uid -> PersonalInfoBean

    private Object userInfo(Request r) {
        User u = user(r);
        if (u == null) {
            return obj("code", 0, "msg", "用户不存在", "item", infoItem(new User()));
        }
        return obj("code", 1, "item", infoItem(u));
    }

    private Map<String, Object> infoItem(User u) {
        return obj("icon", nz(u.icon),
                "nickname", nz(u.nickname),
                "sex", nz(u.sex),
                "birthday", nz(u.birthday),
                "address", nz(u.address),
                "company", nz(u.company),
                "profession", nz(u.profession),
                "mail", nz(u.mail),
                "qq", nz(u.qq),
                "wxid", nz(u.wxid),
                "hb", String.valueOf(u.coins),
                "heart", nz(u.heart));
    }

    // ---- userInfoApi.php: POST aa=1, uid and one profile field -> AddPersonInfoBean

    private Object editInfo(Request r) {
        User u = user(r);
        if (u == null) {
            return obj("state", "请先登录", "value", "0");
        }
        int changed = 0;
        if (r.has("nickname")) {
            String v = r.param("nickname").trim();
            if (v.isEmpty() || v.length() > 20) {
                return obj("state", "昵称长度应为1到20个字", "value", "0");
            }
            for (User x : users.byUid.values()) {
                if (x != u && v.equals(x.nickname)) {
                    return obj("state", "该昵称已被使用", "value", "0");
                }
            }
            u.nickname = v;
            changed++;
        }
        if (r.has("heart")) {
            String v = r.param("heart").trim();
            if (v.length() > 60) {
                return obj("state", "签名不能超过60个字", "value", "0");
            }
            u.heart = v;
            changed++;
        }
        if (r.has("sex")) {
            String v = r.param("sex").trim();
            if (!v.equals("0") && !v.equals("1") && !v.equals("2")) {
                return obj("state", "性别无效", "value", "0");
            }
            u.sex = v;
            changed++;
        }
        if (r.has("birthday")) {
            String v = r.param("birthday").trim();
            if (!DATE.matcher(v).matches()) {
                return obj("state", "生日格式不正确", "value", "0");
            }
            u.birthday = v;
            changed++;
        }
        if (r.has("mail")) {
            String v = r.param("mail").trim();
            if (!MAIL.matcher(v).matches()) {
                return obj("state", "请输入正确的邮箱地址", "value", "0");
            }
            u.mail = v;
            changed++;
        }
        if (r.has("profession")) {
            u.profession = r.param("profession").trim();
            changed++;
        }
        if (r.has("company")) {
            u.company = r.param("company").trim();
            changed++;
        }
        if (r.has("address")) {
            u.address = r.param("address").trim();
            changed++;
        }
        if (changed == 0) {
            return obj("state", "没有要修改的内容", "value", "0");
        }
        return obj("state", "修改成功", "value", "1");
    }

    // ---- upload_photo.php: POST ?action=upload&device&type(1 avatar, 2 feedback)&uid, form image=base64 -> UploadImgBean

    private Object upload(Request r) {
        String type = r.param("type");
        User u = user(r);
        if ("1".equals(type) && u == null) {
            return obj("value", "0", "state", "请先登录", "icon", "");
        }
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(r.form.get("image") == null ? "" : r.form.get("image"));
        } catch (IllegalArgumentException e) {
            data = new byte[0];
        }
        boolean jpeg = data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
        boolean png = data.length > 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        if (!jpeg && !png) {
            return obj("value", "0", "state", "图片无效", "icon", "");
        }
        String name = "u" + (board.nextUploadId++) + (png ? ".png" : ".jpg");
        board.uploads.put(name, data);
        String url = server.base() + "/uploads/" + name;
        if ("1".equals(type)) {
            u.icon = url;
            return obj("value", "1", "state", "头像上传成功", "icon", url);
        }
        return obj("value", "1", "state", "上传成功", "icon", url);
    }

    // ---- OAuath_login.php: POST ?action=in&v&from=wx|tencent, form type=find|login|bd + profile -> DeviceLoginBean

    private Object oauth(Request r) {
        String from = r.param("from");
        boolean qq = "tencent".equals(from);
        if (!qq && !"wx".equals(from)) {
            return obj("code", "0", "msg", "未知的登录方式", "uid", "");
        }
        String openid = qq ? r.param("openID") : r.param("openid");
        if (openid.trim().isEmpty()) {
            return obj("code", "0", "msg", "授权信息无效", "uid", "");
        }
        User bound = qq ? users.byQqOpenid(openid) : users.byWxOpenid(openid);
        String type = r.param("type");
        if ("find".equals(type)) {
            if (bound == null) {
                return obj("code", "0", "msg", "请先绑定手机号", "uid", "");
            }
            return obj("code", "1", "msg", "登录成功", "uid", bound.uid);
        }
        if ("login".equals(type)) {
            String tel = r.param("tel").trim();
            if (!PHONE.matcher(tel).matches()) {
                return obj("code", "0", "msg", "手机号码格式不正确", "uid", "");
            }
            if (!users.useCode(tel, r.param("randpic"), null, now())) {
                return obj("code", "0", "msg", "验证码错误或已过期", "uid", "");
            }
            User u = users.byPhone(tel);
            if (bound != null && bound != u) {
                return obj("code", "0", "msg", "该账号已绑定其他手机号", "uid", "");
            }
            if (u == null) {
                u = users.create(tel, Signatures.md5(Long.toHexString(random.nextLong())), now());
                String nick = r.param("nickname").trim();
                if (!nick.isEmpty()) {
                    u.nickname = nick;
                }
                for (Content.MessageTemplate t : content.welcome_messages) {
                    addMessage(u, t.title, t.content, t.img);
                }
            }
            bind(u, qq, openid, r.param("nickname"));
            return obj("code", "1", "msg", "登录成功", "uid", u.uid);
        }
        if ("bd".equals(type)) {
            User u = user(r);
            if (u == null) {
                return obj("code", "0", "msg", "请先登录", "uid", "");
            }
            if (bound != null && bound != u) {
                return obj("code", "0", "msg", "该账号已绑定其他用户", "uid", "");
            }
            bind(u, qq, openid, r.param("nickname"));
            return obj("code", "1", "msg", "绑定成功", "uid", u.uid);
        }
        return obj("code", "0", "msg", "未知操作", "uid", "");
    }

    private void bind(User u, boolean qq, String openid, String nickname) {
        String nick = nickname == null || nickname.trim().isEmpty() ? "已绑定" : nickname.trim();
        if (qq) {
            u.qqOpenid = openid;
            u.qq = nick;
        } else {
            u.wxOpenid = openid;
            u.wxid = nick;
        }
    }

    // ---- feedback.php: POST ?action=feedback&v&uid, form uid, content, reason, img1..3, sign -> SigninBean

    private Object feedback(Request r) {
        if (!Signatures.checkFeedback(r.form)) {
            return obj("code", 0, "msg", "签名错误");
        }
        String text = r.param("content").trim();
        String reason = r.param("reason").trim();
        Board.Feedback f = new Board.Feedback();
        for (String k : new String[]{"img1", "img2", "img3"}) {
            String v = r.form.get(k);
            if (v != null && !v.trim().isEmpty()) {
                f.images.add(v.trim());
            }
        }
        if (text.isEmpty() && reason.isEmpty() && f.images.isEmpty()) {
            return obj("code", 0, "msg", "请填写反馈内容");
        }
        f.uid = r.param("uid");
        f.content = text;
        f.reason = reason;
        f.time = now();
        board.feedbacks.add(f);
        return obj("code", 1, "msg", "感谢您的反馈，我们会尽快处理");
    }
}
