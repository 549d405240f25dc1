// Stand-in for the app's backend, <host>/sbapi/<Endpoint>: the state and the endpoints (in memory).
// Replies are {"err_code","msg","data"} in the shapes of the app's model classes; MentorServer does the HTTP.
package com.belranix.mentor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class Backend {

    /** An application error: sent back as err_code / msg with HTTP 200. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final int GENERIC = 1, BAD_TOKEN = 2, NOT_FOUND = 3, FORBIDDEN = 4;
    static final int PAGE = 20;
    static final String HEAD = "班主任", TEACHER = "老师";

    static class User { long id; String mobile, password, nickname = "", photo, token, created; }
    static class Sms { String session, mobile, code; int type; boolean used; }
    static class School { long id; String code, name; }
    static class Clazz { long id, schoolId, headId; String code, name, intro = "", image, created; int year, people; }
    static class Rel { long classId, userId; int status; String msg; }
    static class Family { long id; String name; List<Member> members = new ArrayList<>(); }
    static class Member { long id, familyId; String name, appellation, mobile, photo; int role; }
    static class Child { long id, familyId; String name, petname, birthday, photo, created; int sex; Set<Long> classIds = new LinkedHashSet<>(); }
    static class FileRec { long id, userId; int type; String name, created; boolean used; }
    static class Photo { FileRec file; long classId; Batch batch; String desc = "", shooting = ""; Set<Long> childIds = new LinkedHashSet<>(), userIds = new LinkedHashSet<>(), likes = new LinkedHashSet<>(); }
    static class Batch { long id, classId, userId; String desc, created; List<Photo> photos = new ArrayList<>(); }
    static class Comment { long id, userId; Photo photo; String content, created; }
    static class Notice { long id, classId, userId; String words, created; List<FileRec> records = new ArrayList<>(); }
    static class Event { long id; Batch batch; Comment comment; String created; }

    /** A request's parameters, whichever way the app sent them (form, JSON of RequestParam, multipart). */
    static class Req {
        final JsonObject p; final byte[] file; final String base;
        Req(JsonObject p, byte[] file, String base) { this.p = p; this.file = file; this.base = base; }
        /** Raw value, or null when absent / JSON null. */
        String raw(String k) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        /** Trimmed value; absent, null and "" are all "not given" (null). */
        String s(String k) { String v = raw(k); return v == null || v.trim().isEmpty() ? null : v.trim(); }
        long l(String k) { try { String v = s(k); return v == null ? 0 : Long.parseLong(v); } catch (NumberFormatException x) { return 0; } }
        /** A list of ids: a JSON array, or a comma-separated string from a form; null when absent. */
        List<Long> ids(String k) {
            JsonElement e = p.get(k);
            if (e == null || e.isJsonNull()) return null;
            List<Long> out = new ArrayList<>();
            if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsLong());
            else for (String x : e.getAsString().split(",")) if (!x.trim().isEmpty()) out.add(Long.parseLong(x.trim()));
            return out;
        }
    }

    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<Long, School> schools = new LinkedHashMap<>();
    final Map<Long, Clazz> classes = new LinkedHashMap<>();
    final List<Rel> rels = new ArrayList<>();
    final Map<Long, Family> families = new LinkedHashMap<>();
    final Map<Long, Child> children = new LinkedHashMap<>();
    final Map<Long, FileRec> uploads = new HashMap<>();
    final Map<Long, Photo> photos = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    long seq = 0;

    long next() { return ++seq; }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    static Map<String, Object> reply(int code, String msg, Object data) { return m("err_code", code, "msg", msg, "data", data); }

    static Fail fail(int code, String msg) { return new Fail(code, msg); }

    // ---------------------------------------------------------------- seed

    /** Loads schools, families with members and children, and (optionally) teachers and classes to put children in. */
    void seed(JsonObject seed) {
        for (JsonElement e : arr(seed, "schools")) {
            JsonObject o = e.getAsJsonObject();
            School s = new School();
            s.id = next(); s.code = o.get("schoolcode").getAsString(); s.name = o.get("schoolname").getAsString();
            schools.put(s.id, s);
        }
        for (JsonElement e : arr(seed, "teachers")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("mobile").getAsString(), o.get("password").getAsString());
            u.nickname = str(o, "nickname", "");
            u.photo = placeholder("user", u.id);
        }
        for (JsonElement e : arr(seed, "classes")) {
            JsonObject o = e.getAsJsonObject();
            School s = schools.values().stream().filter(x -> x.code.equals(o.get("schoolcode").getAsString())).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("seed: unknown schoolcode in " + o));
            Clazz c = newClass(s, userByMobile(o.get("head").getAsString()), o.get("classname").getAsString(),
                    o.get("classyear").getAsInt(), o.has("classpeoplenumber") ? o.get("classpeoplenumber").getAsInt() : 0);
            c.code = o.get("classcode").getAsString();
            c.intro = str(o, "classintroduce", "");
            for (JsonElement t : arr(o, "teachers")) {
                JsonObject to = t.getAsJsonObject();
                rel(c.id, userByMobile(to.get("mobile").getAsString()).id, to.has("status") ? to.get("status").getAsInt() : 1, TEACHER);
            }
        }
        for (JsonElement e : arr(seed, "families")) {
            JsonObject o = e.getAsJsonObject();
            Family f = new Family();
            f.id = next(); f.name = o.get("familyname").getAsString();
            families.put(f.id, f);
            for (JsonElement x : arr(o, "members")) {
                JsonObject mo = x.getAsJsonObject();
                Member mb = new Member();
                mb.id = next(); mb.familyId = f.id; mb.name = str(mo, "membername", ""); mb.appellation = str(mo, "appellation", "");
                mb.mobile = str(mo, "membermobile", ""); mb.role = mo.has("memberrole") ? mo.get("memberrole").getAsInt() : 0;
                mb.photo = placeholder("member", mb.id);
                f.members.add(mb);
            }
            for (JsonElement x : arr(o, "children")) {
                JsonObject co = x.getAsJsonObject();
                Child c = new Child();
                c.id = next(); c.familyId = f.id; c.name = co.get("name").getAsString(); c.petname = str(co, "petname", "");
                c.birthday = str(co, "birthday", ""); c.sex = co.has("sex") ? co.get("sex").getAsInt() : 0; c.created = now();
                c.photo = placeholder("child", c.id);
                for (JsonElement cc : arr(co, "classcodes")) {
                    Clazz cl = classByCode(cc.getAsString());
                    if (cl == null) throw new IllegalArgumentException("seed: unknown classcode " + cc);
                    c.classIds.add(cl.id);
                }
                children.put(c.id, c);
            }
        }
    }

    static Iterable<JsonElement> arr(JsonObject o, String k) { return o.has(k) ? o.getAsJsonArray(k) : new JsonArray(); }

    static String str(JsonObject o, String k, String dflt) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : dflt; }

    /** A solid-colour square PNG standing in for a seeded person's photo; the colour tells the kinds apart. */
    String placeholder(String kind, long id) {
        Color c = kind.equals("child") ? new Color(0xF4A261) : kind.equals("member") ? new Color(0x2A9D8F) : new Color(0x457B9D);
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        String name = kind + id + ".png";
        files.put(name, out.toByteArray());
        return name;
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one call; null when the endpoint is unknown. */
    synchronized Map<String, Object> call(String endpoint, Req r) {
        String e = endpoint.toLowerCase(Locale.ROOT);
        try {
            Object[] res = dispatch(e, r);
            return res == null ? null : reply(0, (String) res[0], res[1]);
        } catch (Fail f) {
            return reply(f.code, f.getMessage(), null);
        } catch (RuntimeException x) {
            return reply(GENERIC, "参数错误: " + x.getMessage(), null);
        }
    }

    Object[] dispatch(String e, Req r) {
        switch (e) {
            case "login": return login(r);
            case "getsmscode": return getSmsCode(r);
            case "register": return register(r);
            case "forgetpwd": return forgetPwd(r);
            case "modifyuser": return modifyUser(r);
            case "upload": return upload(r);
            case "getteacherclasslist": return teacherClassList(r);
            case "getschoolclasslist": return schoolClassList(r);
            case "addclass": return addClass(r);
            case "addteacherclass": return addTeacherClass(r);
            case "getclass": return classInfo(r);
            case "modifyclass": return modifyClass(r);
            case "deleteclass": return deleteClass(r);
            case "getclasstoteachers": return classTeachers(r);
            case "modifyteachermsg": return modifyTeacherMsg(r);
            case "getclasstochilds": return classChildren(r);
            case "getonefamily": return oneFamily(r);
            case "exitchildclass": return exitChildClass(r);
            case "getnoticeslist": return noticesList(r);
            case "addnotices": return addNotices(r);
            case "getclasstimedata": return classTimeData(r);
            case "getclassmonthphotocount": return monthPhotoCount(r);
            case "getclassphotolist": return classPhotoList(r);
            case "getdynamicmessagelist": return dynamicMessages(r);
            case "getphoto": return getPhoto(r);
            case "photozan": return photoZan(r);
            case "getcommentlist": return commentList(r);
            case "addcomment": return addComment(r);
            case "saveclassphoto": return saveClassPhoto(r);
            case "modifyphoto": return modifyPhoto(r);
            default: return null;
        }
    }

    static Object[] ok(String msg, Object data) { return new Object[]{msg, data}; }

    // ---------------------------------------------------------------- lookups and checks

    User userByMobile(String mobile) {
        return users.values().stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    User me(Req r) {
        String t = r.s("token");
        return users.values().stream().filter(u -> u.token.equals(t)).findFirst()
                .orElseThrow(() -> fail(BAD_TOKEN, "登录已失效，请重新登录"));
    }

    Clazz classByCode(String code) {
        return classes.values().stream().filter(c -> c.code.equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    Clazz clazz(long id) {
        Clazz c = classes.get(id);
        if (c == null) throw fail(NOT_FOUND, "班级不存在");
        return c;
    }

    Rel relOf(long classId, long userId) {
        return rels.stream().filter(x -> x.classId == classId && x.userId == userId).findFirst().orElse(null);
    }

    Rel rel(long classId, long userId, int status, String msg) {
        Rel x = new Rel();
        x.classId = classId; x.userId = userId; x.status = status; x.msg = msg;
        rels.add(x);
        return x;
    }

    boolean joined(Clazz c, User u) { Rel x = relOf(c.id, u.id); return x != null && x.status == 1; }

    /** The class named by classid, which the caller must have joined. */
    Clazz myClass(Req r, User u) {
        Clazz c = clazz(r.l("classid"));
        if (!joined(c, u)) throw fail(FORBIDDEN, "你不是该班级的老师");
        return c;
    }

    void mustHead(Clazz c, User u) { if (c.headId != u.id) throw fail(FORBIDDEN, "只有班主任可以操作"); }

    Photo photo(long id) {
        Photo p = photos.get(id);
        if (p == null || !classes.containsKey(p.classId)) throw fail(NOT_FOUND, "照片不存在");
        return p;
    }

    Photo myPhoto(long id, User u) {
        Photo p = photo(id);
        if (!joined(classes.get(p.classId), u)) throw fail(FORBIDDEN, "你不是该班级的老师");
        return p;
    }

    static int number(String v, String what) {
        try { return v == null ? 0 : Integer.parseInt(v); } catch (NumberFormatException x) { throw fail(GENERIC, what + "请填写数字"); }
    }

    /** A file name from a bare name or an absolute .../upload/<name> URL. */
    static String fileName(String v) { return v == null ? null : v.substring(v.lastIndexOf('/') + 1); }

    static String url(Req r, String file) { return file == null ? null : r.base + file; }

    static <T> List<T> page(List<T> all, Req r) {
        int from = (int) Math.max(0, (Math.max(1, r.l("pageindex")) - 1) * PAGE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static Map<String, Object> list(Req r, int count, Object items) {
        return m("count", count, "pageindex", Math.max(1, r.l("pageindex")), "pagesize", PAGE, "listinfo", items);
    }

    // ---------------------------------------------------------------- JSON shapes (model classes)

    Map<String, Object> userJson(Req r, User u) {
        return m("userid", u.id, "usertype", "2", "usercode", "U" + u.id, "nickname", u.nickname,
                "headphotourl", url(r, u.photo), "familyid", 0, "friendfamilyids", new int[0]);
    }

    Map<String, Object> tokenUser(Req r, User u) { return m("token", u.token, "user", userJson(r, u)); }

    static Map<String, Object> schoolJson(School s) {
        return m("schoolid", s.id, "schoolname", s.name, "schoolcode", s.code);
    }

    /** ClassInfo as seen by one teacher: userinfo/username are the head teacher, teacher* fields the viewer's own relation. */
    Map<String, Object> classJson(Req r, Clazz c, User viewer) {
        User head = users.get(c.headId);
        Rel mine = relOf(c.id, viewer.id);
        long photoCount = photos.values().stream().filter(p -> p.classId == c.id).count();
        return m("classid", c.id, "classcode", c.code, "classname", c.name, "classyear", c.year, "classpeoplenumber", c.people,
                "classintroduce", c.intro, "schoolid", c.schoolId, "classimage", url(r, c.image), "photocount", photoCount,
                "schoolinfo", schoolJson(schools.get(c.schoolId)), "userinfo", userJson(r, head),
                "userid", head.id, "username", head.nickname, "teacherid", viewer.id,
                "teacherstatus", mine == null ? 0 : mine.status, "teachermsg", mine == null ? "" : mine.msg,
                "teacherincharge", c.headId == viewer.id ? HEAD : TEACHER, "isEmpty", false);
    }

    Map<String, Object> childJson(Req r, Child c, long classId) {
        return m("childid", c.id, "classId", classId, "familyid", c.familyId, "name", c.name, "petname", c.petname,
                "birthday", c.birthday, "sex", c.sex, "headphotourl", url(r, c.photo), "flag", false, "isCheck", false,
                "createrid", "", "createtime", c.created);
    }

    Map<String, Object> memberJson(Req r, Member mb) {
        return m("memberid", mb.id, "membername", mb.name, "appellation", mb.appellation, "headphotourl", url(r, mb.photo),
                "memberrole", mb.role, "familyid", mb.familyId, "membergroup", 0, "flag", false, "usercode", "M" + mb.id,
                "allowupload", true, "allowaccess", true, "membermobile", mb.mobile, "auditorid", 0, "isaudit", true);
    }

    /** A TimeRecord: photos carry an absolute URL, notice audio a bare file name (the app prefixes the upload base itself). */
    Map<String, Object> recordJson(Req r, FileRec f) {
        Photo p = photos.get(f.id);
        return m("recordid", f.id, "recordtype", f.type == 3 ? 2 : 1, "recordtime", f.created,
                "datadesc", p == null ? "" : p.desc, "data", f.type == 3 ? f.name : url(r, f.name),
                "praisecount", p == null ? 0 : p.likes.size(), "userinfo", userJson(r, users.get(f.userId)));
    }

    Map<String, Object> commentJson(Req r, Comment c) {
        return m("commentid", c.id, "recordid", c.photo.file.id, "userid", c.userId, "content", c.content,
                "createtime", c.created, "userinfo", userJson(r, users.get(c.userId)));
    }

    /** ChildTime for one group of photos. */
    Map<String, Object> childTime(Req r, String date, User user, List<Photo> ps) {
        int likes = ps.stream().mapToInt(p -> p.likes.size()).sum();
        return m("date", date, "recordtype", 1, "count", ps.size(), "praisecount", String.valueOf(likes),
                "user", userJson(r, user), "timerecords", ps.stream().map(p -> recordJson(r, p.file)).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- account

    User newUser(String mobile, String password) {
        User u = new User();
        u.id = next(); u.mobile = mobile; u.password = password; u.created = now();
        byte[] t = new byte[16];
        random.nextBytes(t);
        u.token = new java.math.BigInteger(1, t).toString(16);
        users.put(u.id, u);
        return u;
    }

    Object[] login(Req r) {
        String mobile = r.s("mobile");
        if (mobile == null) throw fail(GENERIC, "请输入手机号");
        User u = userByMobile(mobile);
        if (u == null) throw fail(NOT_FOUND, "该手机号未注册");
        if (!u.password.equals(r.raw("password"))) throw fail(GENERIC, "密码错误");
        return ok("登录成功", tokenUser(r, u));
    }

    /** Stands in for the SMS gateway too: the code comes back in data.code (and in msg). */
    Object[] getSmsCode(Req r) {
        String mobile = r.s("mobile");
        if (mobile == null) throw fail(GENERIC, "请输入手机号");
        int type = r.l("smscodetype") == 2 ? 2 : 1;
        User u = userByMobile(mobile);
        if (type == 1 && u != null) throw fail(GENERIC, "该手机号已注册");
        if (type == 2 && u == null) throw fail(NOT_FOUND, "该手机号未注册");
        Sms s = new Sms();
        s.session = UUID.randomUUID().toString(); s.mobile = mobile; s.type = type;
        s.code = String.format("%06d", random.nextInt(1000000));
        sms.put(s.session, s);
        return ok("验证码已发送：" + s.code, m("session", s.session, "code", s.code));
    }

    /** The SMS code record for this session, checked against mobile, code and purpose; used once. */
    Sms checkCode(Req r, int type) {
        String code = r.s("code");
        if (code == null) throw fail(GENERIC, "请输入验证码");
        Sms s = sms.get(r.s("session"));
        if (s == null || s.used || s.type != type || !s.mobile.equals(r.s("mobile")) || !s.code.equals(code))
            throw fail(GENERIC, "验证码错误");
        return s;
    }

    Object[] register(Req r) {
        String mobile = r.s("mobile"), password = r.raw("password");
        if (mobile == null) throw fail(GENERIC, "请输入手机号");
        if (userByMobile(mobile) != null) throw fail(GENERIC, "该手机号已注册");
        Sms s = checkCode(r, 1);
        if (password == null || password.isEmpty()) throw fail(GENERIC, "请输入密码");
        s.used = true;
        return ok("注册成功", tokenUser(r, newUser(mobile, password)));
    }

    Object[] forgetPwd(Req r) {
        User u = r.s("mobile") == null ? null : userByMobile(r.s("mobile"));
        if (u == null) throw fail(NOT_FOUND, "该手机号未注册");
        Sms s = checkCode(r, 2);
        String password = r.raw("password");
        if (password == null || password.isEmpty()) throw fail(GENERIC, "请输入密码");
        s.used = true;
        u.password = password;
        return ok("密码修改成功", new HashMap<>());
    }

    Object[] modifyUser(Req r) {
        User u = me(r);
        if (r.s("name") != null) u.nickname = r.s("name");
        if (r.s("headphotourl") != null) u.photo = fileName(r.s("headphotourl"));
        return ok("修改成功", tokenUser(r, u));
    }

    Object[] upload(Req r) {
        User u = me(r);
        int type = (int) r.l("filetype");
        if (type < 1 || type > 3) throw fail(GENERIC, "文件类型错误");
        if (r.file == null || r.file.length == 0) throw fail(GENERIC, "没有收到文件");
        FileRec f = new FileRec();
        f.id = next(); f.userId = u.id; f.type = type; f.created = now();
        f.name = "f" + f.id + extension(r.file, type);
        files.put(f.name, r.file);
        uploads.put(f.id, f);
        return ok("上传成功", m("recordid", f.id, "root", r.base, "path", f.name));
    }

    static String extension(byte[] b, int type) {
        int b0 = b[0] & 0xff, b1 = b.length > 1 ? b[1] & 0xff : 0;
        if (b0 == 0x89 && b1 == 'P') return ".png";
        if (b0 == 0xff && b1 == 0xd8) return ".jpg";
        if (b0 == 0xff && (b1 & 0xf0) == 0xf0) return ".aac";
        return type == 3 ? ".aac" : ".jpg";
    }

    // ---------------------------------------------------------------- classes and teachers

    Clazz newClass(School s, User head, String name, int year, int people) {
        Clazz c = new Clazz();
        c.id = next(); c.schoolId = s.id; c.headId = head.id; c.name = name; c.year = year; c.people = people; c.created = now();
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
            c.code = b.toString();
        } while (classByCode(c.code) != null);
        classes.put(c.id, c);
        rel(c.id, head.id, 1, HEAD);
        return c;
    }

    Object[] teacherClassList(Req r) {
        User u = me(r);
        List<Object> list = rels.stream().filter(x -> x.userId == u.id).map(x -> classes.get(x.classId))
                .sorted(Comparator.comparingLong((Clazz c) -> c.id).reversed())
                .map(c -> classJson(r, c, u)).collect(Collectors.toList());
        // A ClassDataList (ClassListFragment); past the last page the list is empty.
        return ok("", m("classlist", page(list, r)));
    }

    Object[] schoolClassList(Req r) {
        User u = me(r);
        String code = r.s("schoolcode");
        if (code == null) throw fail(GENERIC, "请输入学校码");
        School s = schools.values().stream().filter(x -> x.code.equalsIgnoreCase(code)).findFirst()
                .orElseThrow(() -> fail(NOT_FOUND, "学校码不存在"));
        List<Object> list = classes.values().stream().filter(c -> c.schoolId == s.id)
                .map(c -> classJson(r, c, u)).collect(Collectors.toList());
        return ok("", list(r, list.size(), m("schoolinfo", schoolJson(s), "classlist", list)));
    }

    Object[] addClass(Req r) {
        User u = me(r);
        String name = r.s("classname");
        if (name == null) throw fail(GENERIC, "请输入班级名称");
        if (r.s("classyear") == null) throw fail(GENERIC, "请输入入学年份");
        int year = number(r.s("classyear"), "入学年份"), people = number(r.s("classpeoplenumber"), "班级人数");
        School s;
        if (r.l("schoolid") != 0) {
            s = schools.get(r.l("schoolid"));
            if (s == null) throw fail(NOT_FOUND, "学校不存在");
        } else {
            String schoolName = r.s("schoolname");
            if (schoolName == null) throw fail(GENERIC, "请输入学校名称");
            s = schools.values().stream().filter(x -> x.name.equals(schoolName)).findFirst().orElse(null);
            if (s == null) {
                s = new School();
                s.id = next(); s.name = schoolName; s.code = "S" + s.id;
                schools.put(s.id, s);
            }
        }
        return ok("创建成功", classJson(r, newClass(s, u, name, year, people), u));
    }

    /** One endpoint, four jobs by teacherstatus: 0 apply, 1 allow, 2 refuse, 3 remove (or quit when teacherid is the caller). */
    Object[] addTeacherClass(Req r) {
        User u = me(r);
        Clazz c;
        if (r.s("classcode") != null) {
            c = classByCode(r.s("classcode"));
            if (c == null) throw fail(NOT_FOUND, "班级码不存在");
        } else {
            // The app puts the class id in childid for this call.
            c = clazz(r.l("childid") != 0 ? r.l("childid") : r.l("classid"));
        }
        int status = (int) r.l("teacherstatus");
        long target = r.l("teacherid") != 0 ? r.l("teacherid") : u.id;
        Rel mine = relOf(c.id, u.id);
        if (status == 0) {
            if (mine != null && mine.status == 1) throw fail(GENERIC, "你已加入该班级");
            if (mine != null) throw fail(GENERIC, "已提交申请，请等待班主任审核");
            rel(c.id, u.id, 0, TEACHER);
            return ok("已提交申请", classJson(r, c, u));
        }
        if (status == 3 && target == u.id) {
            if (c.headId == u.id) throw fail(FORBIDDEN, "班主任不能退出班级，请解散班级");
            if (mine == null) throw fail(NOT_FOUND, "你不在该班级中");
            rels.remove(mine);
            return ok("已退出班级", new HashMap<>());
        }
        if (status < 1 || status > 3) throw fail(GENERIC, "操作类型错误");
        mustHead(c, u);
        Rel other = relOf(c.id, target);
        if (other == null || target == c.headId) throw fail(NOT_FOUND, "该老师不在班级中");
        if (status == 1) {
            if (other.status != 0) throw fail(GENERIC, "该老师已加入班级");
            other.status = 1;
            return ok("已同意加入", new HashMap<>());
        }
        if (status == 2 && other.status != 0) throw fail(GENERIC, "该老师没有待审核的申请");
        rels.remove(other);
        return ok(status == 2 ? "已拒绝申请" : "已移出班级", new HashMap<>());
    }

    Object[] classInfo(Req r) {
        User u = me(r);
        return ok("", classJson(r, myClass(r, u), u));
    }

    Object[] modifyClass(Req r) {
        User u = me(r);
        Clazz c = clazz(r.l("classid"));
        mustHead(c, u);
        if (r.s("classname") != null) c.name = r.s("classname");
        if (r.s("classyear") != null) c.year = number(r.s("classyear"), "入学年份");
        if (r.s("classpeoplenumber") != null) c.people = number(r.s("classpeoplenumber"), "班级人数");
        if (r.s("classintroduce") != null) c.intro = r.s("classintroduce");
        if (r.s("classimage") != null) c.image = fileName(r.s("classimage"));
        return ok("修改成功", classJson(r, c, u));
    }

    Object[] deleteClass(Req r) {
        User u = me(r);
        Clazz c = clazz(r.l("classid"));
        mustHead(c, u);
        if (!u.password.equals(r.raw("password"))) throw fail(GENERIC, "密码错误");
        Map<String, Object> gone = classJson(r, c, u);
        classes.remove(c.id);
        rels.removeIf(x -> x.classId == c.id);
        children.values().forEach(ch -> ch.classIds.remove(c.id));
        notices.removeIf(n -> n.classId == c.id);
        photos.values().removeIf(p -> p.classId == c.id);
        comments.removeIf(x -> x.photo.classId == c.id);
        events.removeIf(x -> (x.batch != null ? x.batch.classId : x.comment.photo.classId) == c.id);
        return ok("班级已解散", gone);
    }

    Object[] classTeachers(Req r) {
        User u = me(r);
        Clazz c = myClass(r, u);
        // Pending first (the list shows a header where the status changes), then the head teacher, then the others.
        List<Object> list = rels.stream().filter(x -> x.classId == c.id)
                .sorted(Comparator.comparingInt((Rel x) -> x.status).thenComparing(x -> x.userId != c.headId))
                .map(x -> {
                    User t = users.get(x.userId);
                    return m("teacherid", t.id, "name", t.nickname, "mobile", t.mobile, "headphotourl", url(r, t.photo),
                            "teachermsg", x.msg, "teacherstatus", x.status);
                }).collect(Collectors.toList());
        return ok("", list(r, list.size(), list));
    }

    Object[] modifyTeacherMsg(Req r) {
        User u = me(r);
        Clazz c = clazz(r.l("classid"));
        long target = r.l("teacherid") != 0 ? r.l("teacherid") : u.id;
        if (target != u.id) mustHead(c, u);
        Rel x = relOf(c.id, target);
        if (x == null) throw fail(NOT_FOUND, "该老师不在班级中");
        if (r.s("teachermsg") == null) throw fail(GENERIC, "请输入名片内容");
        x.msg = r.s("teachermsg");
        return ok("修改成功", new HashMap<>());
    }

    // ---------------------------------------------------------------- children and families

    Object[] classChildren(Req r) {
        User u = me(r);
        Clazz c = myClass(r, u);
        List<Object> list = children.values().stream().filter(ch -> ch.classIds.contains(c.id))
                .map(ch -> childJson(r, ch, c.id)).collect(Collectors.toList());
        return ok("", m("count", list.size(), "pageindex", 1, "pagesize", list.size(), "listinfo", list));
    }

    Object[] oneFamily(Req r) {
        User u = me(r);
        Family f = families.get(r.l("familyid"));
        if (f == null) throw fail(NOT_FOUND, "家庭不存在");
        List<Child> kids = children.values().stream().filter(ch -> ch.familyId == f.id).collect(Collectors.toList());
        boolean mine = kids.stream().anyMatch(ch -> ch.classIds.stream().anyMatch(id -> joined(classes.get(id), u)));
        if (!mine) throw fail(FORBIDDEN, "该家庭的孩子不在你的班级中");
        return ok("", m("familyid", f.id, "familyname", f.name, "ismyfamily", false,
                "members", f.members.stream().map(mb -> memberJson(r, mb)).collect(Collectors.toList()),
                "childs", kids.stream().map(ch -> childJson(r, ch, 0)).collect(Collectors.toList())));
    }

    Object[] exitChildClass(Req r) {
        User u = me(r);
        Clazz c = clazz(r.l("classid"));
        mustHead(c, u);
        Child ch = children.get(r.l("childid"));
        if (ch == null || !ch.classIds.remove(c.id)) throw fail(NOT_FOUND, "该学生不在班级中");
        return ok("已移出班级", new HashMap<>());
    }

    // ---------------------------------------------------------------- notices

    Object[] noticesList(Req r) {
        User u = me(r);
        Clazz c = myClass(r, u);
        List<Notice> all = notices.stream().filter(n -> n.classId == c.id)
                .sorted(Comparator.comparingLong((Notice n) -> n.id).reversed()).collect(Collectors.toList());
        List<Object> list = page(all, r).stream().map(n -> m("noticeid", n.id, "teacherid", n.userId, "classid", n.classId,
                "words", n.words, "createtime", n.created, "userinfo", userJson(r, users.get(n.userId)),
                "recordlist", n.records.stream().map(f -> recordJson(r, f)).collect(Collectors.toList())))
                .collect(Collectors.toList());
        return ok("", list(r, all.size(), list));
    }

    /** The caller's own uploads of the given kinds that no notice or photo has used yet. */
    List<FileRec> ownUploads(List<Long> ids, User u, int... types) {
        List<FileRec> out = new ArrayList<>();
        for (long id : ids) {
            FileRec f = uploads.get(id);
            if (f == null || f.userId != u.id || f.used || Arrays.stream(types).noneMatch(t -> t == f.type))
                throw fail(NOT_FOUND, "文件不存在或已使用：" + id);
            out.add(f);
        }
        return out;
    }

    Object[] addNotices(Req r) {
        User u = me(r);
        Clazz c = myClass(r, u);
        if (r.s("words") == null) throw fail(GENERIC, "请输入通知内容");
        List<FileRec> recs = ownUploads(r.ids("photoids") == null ? new ArrayList<>() : r.ids("photoids"), u, 2, 3);
        Notice n = new Notice();
        n.id = next(); n.classId = c.id; n.userId = u.id; n.words = r.s("words"); n.created = now();
        recs.forEach(f -> f.used = true);
        n.records.addAll(recs);
        notices.add(n);
        return ok("发布成功", m("noticeid", n.id));
    }

    // ---------------------------------------------------------------- photos

    Object[] saveClassPhoto(Req r) {
        User u = me(r);
        Clazz c = myClass(r, u);
        List<Long> ids = r.ids("photoids");
        if (ids == null || ids.isEmpty()) throw fail(GENERIC, "请选择照片");
        List<FileRec> recs = ownUploads(ids, u, 2);
        Batch b = new Batch();
        b.id = next(); b.classId = c.id; b.userId = u.id; b.desc = r.s("photodesc") == null ? "" : r.s("photodesc"); b.created = now();
        List<Long> tagged = r.ids("childids") == null ? new ArrayList<>() : r.ids("childids");
        for (FileRec f : recs) {
            f.used = true;
            Photo p = new Photo();
            p.file = f; p.classId = c.id; p.batch = b; p.desc = b.desc; p.shooting = b.created;
            tagged.stream().filter(children::containsKey).forEach(p.childIds::add);
            photos.put(f.id, p);
            b.photos.add(p);
        }
        Event ev = new Event();
        ev.id = next(); ev.batch = b; ev.created = b.created;
        events.add(ev);
        return ok("上传成功", new HashMap<>());
    }

    Object[] modifyPhoto(Req r) {
        User u = me(r);
        Photo p = myPhoto(r.l("photoid"), u);
        if (p.file.userId != u.id) mustHead(classes.get(p.classId), u);
        if (r.raw("photodesc") != null) p.desc = r.raw("photodesc").trim();
        if (r.ids("childids") != null) { p.childIds.clear(); r.ids("childids").stream().filter(children::containsKey).forEach(p.childIds::add); }
        if (r.ids("userids") != null) { p.userIds.clear(); r.ids("userids").stream().filter(users::containsKey).forEach(p.userIds::add); }
        if (r.s("shootingTime") != null) p.shooting = r.s("shootingTime");
        return ok("修改成功", new HashMap<>());
    }

    Object[] getPhoto(Req r) {
        User u = me(r);
        Photo p = myPhoto(r.l("photoid"), u);
        List<Object> members = p.userIds.stream().map(users::get).map(t -> m("memberid", t.id, "membername", t.nickname,
                "appellation", t.nickname, "headphotourl", url(r, t.photo), "membermobile", t.mobile)).collect(Collectors.toList());
        return ok("", m("userinfo", userJson(r, users.get(p.file.userId)),
                "photoinfo", m("photoid", p.file.id, "photodesc", p.desc, "photourl", url(r, p.file.name), "shootingtime", p.shooting),
                "whetherclass", 1, "photozantype", p.likes.contains(u.id) ? 1 : 0, "members", members,
                "childs", p.childIds.stream().map(id -> childJson(r, children.get(id), p.classId)).collect(Collectors.toList())));
    }

    Object[] photoZan(Req r) {
        User u = me(r);
        Photo p = myPhoto(r.l("photoid"), u);
        boolean undo = p.likes.remove(u.id);
        if (!undo) p.likes.add(u.id);
        return ok(undo ? "已取消点赞" : "点赞成功", m("photozantype", undo ? 0 : 1, "praisecount", p.likes.size()));
    }

    Object[] commentList(Req r) {
        User u = me(r);
        Photo p = myPhoto(r.l("recordid"), u);
        List<Object> list = comments.stream().filter(x -> x.photo == p).map(x -> commentJson(r, x)).collect(Collectors.toList());
        return ok("", m("count", list.size(), "pageindex", 1, "pagesize", list.size(), "listinfo", list));
    }

    Object[] addComment(Req r) {
        User u = me(r);
        Photo p = myPhoto(r.l("recordid"), u);
        if (r.s("content") == null) throw fail(GENERIC, "请输入评论内容");
        Comment c = new Comment();
        c.id = next(); c.userId = u.id; c.photo = p; c.content = r.s("content"); c.created = now();
        comments.add(c);
        Event ev = new Event();
        ev.id = next(); ev.comment = c; ev.created = c.created;
        events.add(ev);
        return ok("评论成功", commentJson(r, c));
    }

    // ---------------------------------------------------------------- timeline, gallery, feed

    List<Photo> classPhotos(Clazz c) {
        List<Photo> out = photos.values().stream().filter(p -> p.classId == c.id).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    Object[] classTimeData(Req r) {
        User u = me(r);
        Clazz c = myClass(r, u);
        Map<String, List<Object>> days = new LinkedHashMap<>();
        if (r.l("pageindex") <= 1) {
            List<Batch> batches = classPhotos(c).stream().map(p -> p.batch).distinct().collect(Collectors.toList());
            for (Batch b : batches)
                days.computeIfAbsent(b.created.substring(0, 10), d -> new ArrayList<>())
                        .add(childTime(r, b.created, users.get(b.userId), b.photos));
        }
        List<Object> lines = days.entrySet().stream().map(d -> m("date", d.getKey() + "T00:00:00",
                "childtimes", new ArrayList<>(), "classtimes", d.getValue())).collect(Collectors.toList());
        return ok("", m("pagecount", 1, "pageindex", Math.max(1, r.l("pageindex")), "daycount", days.size(), "recordtype", "1",
                "photourltemplate", "", "childtimelines", new ArrayList<>(), "dayrecords", new ArrayList<>(), "classtimelines", lines));
    }

    Object[] monthPhotoCount(Req r) {
        User u = me(r);
        Map<String, List<Photo>> months = new LinkedHashMap<>();
        for (Photo p : classPhotos(myClass(r, u)))
            months.computeIfAbsent(p.file.created.substring(0, 7).replace("-", ""), k -> new ArrayList<>()).add(p);
        List<Object> list = months.entrySet().stream().map(e -> {
            Photo cover = e.getValue().get(0);
            return m("month", e.getKey(), "count", e.getValue().size(), "photoid", cover.file.id,
                    "photourl", url(r, cover.file.name), "photodesc", cover.desc, "shootingtime", cover.shooting);
        }).collect(Collectors.toList());
        return ok("", list);
    }

    /** Photos between startdate and enddate (yyyyMMdd, compared as text: the app sends day 31 for every month), one group per day. */
    Object[] classPhotoList(Req r) {
        User u = me(r);
        Clazz c = myClass(r, u);
        String from = r.s("startdate") == null ? "00000000" : r.s("startdate"), to = r.s("enddate") == null ? "99999999" : r.s("enddate");
        Map<String, List<Photo>> days = new LinkedHashMap<>();
        for (Photo p : classPhotos(c)) {
            String day = p.file.created.substring(0, 10).replace("-", "");
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0)
                days.computeIfAbsent(p.file.created.substring(0, 10), k -> new ArrayList<>()).add(p);
        }
        List<Object> list = days.entrySet().stream().map(e -> childTime(r, e.getKey() + "T00:00:00",
                users.get(e.getValue().get(0).file.userId), e.getValue())).collect(Collectors.toList());
        return ok("", list);
    }

    /** The caller's feed: photo batches and comments in the classes they have joined, newest first. */
    Object[] dynamicMessages(Req r) {
        User u = me(r);
        List<Event> all = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event ev = events.get(i);
            long classId = ev.batch != null ? ev.batch.classId : ev.comment.photo.classId;
            if (classes.containsKey(classId) && joined(classes.get(classId), u)) all.add(ev);
        }
        List<Object> list = page(all, r).stream().map(ev -> {
            if (ev.batch != null) {
                List<Photo> ps = ev.batch.photos;
                return m("dynamicid", ev.id, "fromuserid", ev.batch.userId, "touserid", u.id, "commentid", 0,
                        "createtime", ev.created, "recordcount", ps.size(), "recordid", ps.get(0).file.id,
                        "recordinfo", ps.stream().map(p -> recordJson(r, p.file)).collect(Collectors.toList()));
            }
            Photo p = ev.comment.photo;
            return m("dynamicid", ev.id, "fromuserid", ev.comment.userId, "touserid", p.file.userId, "commentid", ev.comment.id,
                    "createtime", ev.created, "recordcount", 1, "recordid", p.file.id, "commentinfo", commentJson(r, ev.comment),
                    "recordinfo", Collections.singletonList(recordJson(r, p.file)));
        }).collect(Collectors.toList());
        return ok("", list(r, all.size(), list));
    }
}
