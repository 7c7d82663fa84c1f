/*
 * Stand-in for the school's web portal (the app_api endpoints of util/AppConfig, plus the staff images,
 * notice attachments and the YouTube playlist the app reads), which can't be had here.
 * A small working replacement on the JDK's com.sun.net.httpserver, listening on 127.0.0.1, in memory,
 * seeded from stubs/portal/portal-data.json. It keeps what the app sends (attendance, notices, remarks,
 * acknowledgements, passwords, support queries, reg_ids) and answers later requests from it.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PortalServer {

    static final String JSON = "application/json; charset=utf-8";
    static final String HTML = "text/html; charset=utf-8";
    static final DateTimeFormatter TSTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final List<String> WEEK = Arrays.asList("mon", "tue", "wed", "thu", "fri", "sat", "sun");

    private final HttpServer server;
    private final ExecutorService pool;
    private final String dataPath;

    // --- the school, from the seed file ---
    private JSONObject org, standards, divisions, years, attachments;
    private String birthYear;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> students = new LinkedHashMap<>();
    private final List<JSONObject> periods = new ArrayList<>();
    private final List<JSONObject> holidays = new ArrayList<>();
    private final List<JSONObject> principalAlerts = new ArrayList<>();
    private final List<JSONObject> videos = new ArrayList<>();
    // --- kept from what the app sends (seeded where the file has some) ---
    private final List<JSONObject> notices = new ArrayList<>();
    private final List<JSONObject> remarks = new ArrayList<>();   // one row per student (premark_data_id)
    private final Set<String> acks = new HashSet<>();              // premark_data_id + "|" + parent id
    private final Map<String, Day> attendance = new TreeMap<>();   // standard|division|date
    private final Map<String, String> regIds = new HashMap<>();    // user id -> reg_id
    private final List<JSONObject> queries = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> log = new HashMap<>();
    private final Map<String, CountDownLatch> failing = new HashMap<>(); // endpoint -> when it answers its server error
    private int daySeq;
    private volatile boolean breakAttachments;

    /** One saved attendance: a standard/division on a date, with the absent student ids. */
    static final class Day {
        int id;
        String std, div, tstamp;
        LocalDate date;
        Set<String> absent = new LinkedHashSet<>();
    }

    /** An HTTP answer. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private PortalServer(int port) throws IOException {
        dataPath = System.getProperty("academik.portal.data", "stubs/portal/portal-data.json");
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    // ------------------------------------------------------------------ public API

    public static PortalServer start(int port) {
        try {
            return new PortalServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("portal stand-in could not start", e);
        }
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Reloads the seed file and forgets everything kept and the request log. */
    public synchronized void reset() {
        breakAttachments = false;
        try {
            load(new JSONObject(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read portal data " + dataPath, e);
        }
        failing.clear();
    }

    /** The form (or query) params of every request received at that endpoint name, in order. */
    public synchronized List<Map<String, String>> received(String endpoint) {
        List<Map<String, String>> l = log.get(endpoint);
        return l == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(l);
    }

    /** Test helper: a holiday on a date (yyyy-MM-dd), e.g. today, to see TakeAttendance refuse it. */
    public synchronized void addHoliday(String date, String name) {
        try {
            holidays.add(new JSONObject().put("id", nextId(holidays, "id")).put("festival_name", name)
                    .put("date", LocalDate.parse(date).toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test helper: attendance saved on another day than today (the app can only save today). */
    public synchronized void addAttendance(String date, String standard, String division, String absentIds) {
        if (!isDivision(stdCode(standard), division)) throw new IllegalArgumentException(standard + " " + division);
        Day d = saveDay(LocalDate.parse(date), standard, division, ids(absentIds));
        d.tstamp = date + " 09:00:00";
    }

    /** Test helper: while on, an attachment breaks off after half its bytes, as a dropped connection does. */
    public void breakAttachments(boolean on) {
        breakAttachments = on;
    }

    /** Test helper: a remark teacher 11 gave a student at an earlier time (save_remarks stamps the present). */
    public synchronized void addRemark(String studentId, String title, String tstamp) {
        try {
            remarks.add(new JSONObject().put("premark_data_id", nextId(remarks, "premark_data_id"))
                    .put("remark_id", nextId(remarks, "remark_id")).put("student_id", studentId).put("teacher_id", "11")
                    .put("remark_type", "1").put("title", title).put("description", title).put("attachment", "")
                    .put("tstamp", tstamp));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reg_id the portal holds for a user (sent at login), or null. */
    public synchronized String regId(String userId) {
        return regIds.get(userId);
    }

    /** Test helper: until reset, that endpoint takes each request and answers a server error. */
    public void fail(String endpoint) {
        fail(endpoint, new CountDownLatch(0));
    }

    /** Test helper: as fail(endpoint), but each error waits for answer (a slow portal; at most 10 s). */
    public synchronized void fail(String endpoint, CountDownLatch answer) {
        failing.put(endpoint, answer);
    }

    private synchronized CountDownLatch failing(String path) {
        return failing.get(path.substring(path.lastIndexOf('/') + 1));
    }

    public static void main(String[] args) throws Exception {
        PortalServer p = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(p.base());
    }

    // ------------------------------------------------------------------ seed

    private void load(JSONObject d) throws JSONException {
        org = d.getJSONObject("org_data");
        standards = d.getJSONObject("standards");
        divisions = d.getJSONObject("divisions");
        years = d.getJSONObject("academic_years");
        attachments = d.getJSONObject("attachments");
        birthYear = d.getString("birth_year");
        users.clear();
        for (JSONObject u : list(d.getJSONArray("users"))) users.put(u.getString("id"), u);
        students.clear();
        for (JSONObject s : list(d.getJSONArray("students"))) students.put(s.getString("id"), s);
        reload(periods, d, "periods");
        reload(holidays, d, "holidays");
        reload(principalAlerts, d, "principal_alerts");
        reload(videos, d, "videos");
        reload(notices, d, "notices");
        reload(remarks, d, "remarks");
        acks.clear();
        attendance.clear();
        regIds.clear();
        queries.clear();
        log.clear();
        daySeq = 0;
    }

    private static void reload(List<JSONObject> into, JSONObject d, String key) throws JSONException {
        into.clear();
        into.addAll(list(d.getJSONArray(key)));
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            synchronized (this) {
                r = route(ex.getRequestURI().getPath(), p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, HTML, ("portal stand-in error: " + e).getBytes(StandardCharsets.UTF_8));
        }
        CountDownLatch answer = failing(ex.getRequestURI().getPath());
        if (answer != null) {
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            r = new Reply(500, HTML, "portal stand-in: failing as asked".getBytes(StandardCharsets.UTF_8));
        }
        if (r == null) r = new Reply(404, HTML, "Not Found".getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", r.type);
        if (breakAttachments && r.status == 200 && ex.getRequestURI().getPath().startsWith("/noti_attachment/")) {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(r.body, 0, r.body.length / 2);
            ex.getResponseBody().flush();
            throw new IOException("attachment broken off");
        }
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body);
        }
    }

    private Reply route(String path, Map<String, String> p) throws Exception {
        if (path.startsWith("/app_api/")) {
            String name = path.substring("/app_api/".length());
            record(name, p);
            return api(name, p);
        }
        if (path.startsWith("/staff_image/")) {
            String f = path.substring("/staff_image/".length());
            record("staff_image", Collections.singletonMap("file", f));
            for (JSONObject u : users.values()) if (f.equals(u.optString("dp_image"))) return bytes("image/png", image("staff.png"));
            return null;
        }
        if (path.startsWith("/thumbnails/")) {
            String f = path.substring("/thumbnails/".length());
            record("thumbnails", Collections.singletonMap("file", f));
            for (JSONObject v : videos) if (f.equals(v.getString("video_id") + ".png")) return bytes("image/png", image("thumbnails/" + f));
            return null;
        }
        if (path.startsWith("/noti_attachment/")) {
            String f = path.substring("/noti_attachment/".length());
            record("noti_attachment", Collections.singletonMap("file", f));
            if (f.isEmpty() || !attachments.has(f)) return null;
            return bytes("application/octet-stream", attachments.getString(f).getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/youtube/v3/playlistItems")) {
            record("playlistItems", p);
            return youtube(p);
        }
        return null;
    }

    private Reply api(String name, Map<String, String> p) throws Exception {
        switch (name) {
            case "check_mobile_no_exist2019": return checkMobile(p);
            case "check_login_detail_adv": return loginAdvanced(p);
            case "check_login_detail": return loginLegacy(p);
            case "forgot_password": return forgotPassword(p);
            case "user_logout": return logout(p);
            case "update_password": return updatePassword(p);
            case "submit_query": return submitQuery(p);
            case "get_all_divisions": return allDivisions(p);
            case "get_all_holidays": return allHolidays(p);
            case "get_teachers_principles_alert": return principalAlertList(p, "teacher");
            case "get_parent_school_alerts": return principalAlertList(p, "parent");
            case "get_teachers_single_principles_alert": return principalAlert(p, "teacher");
            case "get_parent_single_school_alerts": return principalAlert(p, "parent");
            case "get_single_student_teachers_alert": return noticeList(p);
            case "get_single_student_teachers_single_alert": return notice(p);
            case "get_student_info": return studentInfo(p);
            case "get_parent_info": return parentInfo(p);
            case "get_teachers_timetable": return teacherTimetable(p);
            case "get_childs_timetable": return childTimetable(p);
            case "save_attendance": return saveAttendance(p);
            case "get_attendandance_of_current_month": return monthAttendance(p);
            case "get_single_student_atte_of_current_month": return childMonthAttendance(p);
            case "get_single_student_atte_of_current_month_filter": return childRangeAttendance(p);
            case "get_dailyalerts": return dailyAlerts(p);
            case "student_attendance_report": return report(p);
            case "save_notice_teacher_to_parents": return saveNotice(p);
            case "save_remarks": return saveRemarks(p);
            case "get_remarks": return parentRemarks(p);
            case "get_teacher_remarks": return teacherRemarks(p);
            case "save_acknowledgement": return saveAck(p);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ sign-in and account

    private Reply checkMobile(Map<String, String> p) throws JSONException {
        if (accounts(p.get("mobile_no")).isEmpty()) return json(new JSONObject().put("response", "0"));
        // org_data goes as a JSON string: the app reads it with getString and parses it again
        return json(new JSONObject().put("response", "1").put("org_data", org.toString()));
    }

    private Reply loginAdvanced(Map<String, String> p) throws JSONException {
        List<JSONObject> acc = accounts(p.get("mobile_no"));
        if (!has(p, "reg_id") || acc.isEmpty()) return ZERO;
        JSONArray userData = new JSONArray();
        JSONArray childData = new JSONArray();
        for (JSONObject u : acc) {
            regIds.put(u.getString("id"), p.get("reg_id"));
            userData.put(userJson(u));
            if (isParent(u)) for (JSONObject c : childrenOf(u.getString("id"))) childData.put(studentJson(c));
        }
        return json(new JSONObject().put("user_data", userData).put("child_data", childData)
                .put("standard", copy(standards)));
    }

    /** Legacy username (mobile number or email) + password login: user_data is one object. */
    private Reply loginLegacy(Map<String, String> p) throws JSONException {
        String name = trim(p.get("username"));
        if (has(p, "reg_id") && !name.isEmpty()) {
            for (JSONObject u : users.values()) {
                boolean same = name.equals(u.getString("phone")) || name.equalsIgnoreCase(u.getString("email"));
                if (same && u.getString("password").equals(p.get("password"))) {
                    regIds.put(u.getString("id"), p.get("reg_id"));
                    JSONArray childData = new JSONArray();
                    if (isParent(u)) for (JSONObject c : childrenOf(u.getString("id"))) childData.put(studentJson(c));
                    return json(new JSONObject().put("user_data", userJson(u)).put("child_data", childData)
                            .put("standard", copy(standards)));
                }
            }
        }
        return json(new JSONObject().put("response", "0"));
    }

    private Reply forgotPassword(Map<String, String> p) throws JSONException {
        String name = trim(p.get("username"));
        for (JSONObject u : users.values())
            if (!name.isEmpty() && (name.equals(u.getString("phone")) || name.equalsIgnoreCase(u.getString("email"))))
                return ONE;
        return ZERO;
    }

    /** The app takes "0" as a successful logout (MainActivity, ParentMainActivity); "1" when it failed. */
    private Reply logout(Map<String, String> p) {
        JSONObject u = user(p, null);
        if (u == null) return ONE;
        regIds.remove(u.optString("id"));
        return ZERO;
    }

    private Reply updatePassword(Map<String, String> p) throws JSONException {
        JSONObject u = user(p, null);
        if (u == null || !u.getString("password").equals(p.get("old_password")) || !has(p, "new_password")) return ZERO;
        u.put("password", p.get("new_password"));
        return ONE;
    }

    private Reply submitQuery(Map<String, String> p) throws JSONException {
        JSONObject u = user(p, null);
        if (u == null || !has(p, "query_text")) return ZERO;
        queries.add(new JSONObject().put("user_id", u.getString("id")).put("query_text", p.get("query_text"))
                .put("tstamp", now()));
        return ONE;
    }

    // ------------------------------------------------------------------ school, alerts, timetables

    private Reply allDivisions(Map<String, String> p) throws JSONException {
        if (user(p, "teacher") == null) return ZERO;
        return json(new JSONObject().put("standard", copy(standards)).put("divisions", copy(divisions))
                .put("birth_year", birthYear).put("academic_years", copy(years)).put("holidays", holidayArray()));
    }

    private Reply allHolidays(Map<String, String> p) throws JSONException {
        if (user(p, null) == null) return ZERO;
        return json(new JSONObject().put("holidays", holidayArray()));
    }

    private Reply principalAlertList(Map<String, String> p, String role) throws JSONException {
        if (user(p, role) == null) return ZERO;
        JSONArray a = new JSONArray();
        for (JSONObject al : newestFirst(principalAlerts, "id"))
            if (visible(al, role)) a.put(pick(al, "id", "title", "tstamp"));
        return json(a);
    }

    private Reply principalAlert(Map<String, String> p, String role) throws JSONException {
        if (user(p, role) == null) return ZERO;
        for (JSONObject al : principalAlerts)
            if (al.getString("id").equals(p.get("alert_id")) && visible(al, role))
                return json(pick(al, "id", "title", "message", "tstamp", "attachment"));
        return ZERO;
    }

    private static boolean visible(JSONObject alert, String role) throws JSONException {
        String r = alert.getString("receiver");
        return r.equals("all") || r.equals(role.equals("teacher") ? "teacher" : "parents");
    }

    private Reply noticeList(Map<String, String> p) throws JSONException {
        JSONObject child = childOfParent(p, p.get("student_id"));
        if (child == null) return ZERO;
        JSONArray a = new JSONArray();
        for (JSONObject n : newestFirst(notices, "id"))
            if (contains(n.getJSONArray("student_ids"), child.getString("id"))) a.put(pick(n, "id", "title", "tstamp"));
        return json(new JSONObject().put("noti_data", a));
    }

    private Reply notice(Map<String, String> p) throws JSONException {
        JSONObject child = childOfParent(p, p.get("student_id"));
        if (child == null) return ZERO;
        for (JSONObject n : notices)
            if (n.getString("id").equals(p.get("alert_id")) && contains(n.getJSONArray("student_ids"), child.getString("id")))
                return json(pick(n, "id", "title", "message", "tstamp", "attachment")
                        .put("teacher_name", fullName(users.get(n.getString("teacher_id")))));
        return ZERO;
    }

    private Reply studentInfo(Map<String, String> p) throws JSONException {
        String std = stdCode(p.get("standard"));
        if (user(p, "teacher") == null || !isDivision(std, p.get("division"))) return ZERO;
        JSONArray a = new JSONArray();
        for (JSONObject s : classOf(std, p.get("division"))) a.put(studentJson(s).put("parent_id", s.getString("parent_id")));
        return json(a);
    }

    private Reply parentInfo(Map<String, String> p) throws JSONException {
        JSONObject parent = users.get(trim(p.get("parent_id")));
        if (user(p, "teacher") == null || parent == null || !isParent(parent)) return ZERO;
        return json(new JSONArray().put(pick(parent, "id", "first_name", "phone")));
    }

    private Reply teacherTimetable(Map<String, String> p) throws JSONException {
        JSONObject t = user(p, "teacher");
        if (t == null) return ZERO;
        JSONArray a = new JSONArray();
        for (JSONObject pe : sortedPeriods())
            if (pe.getString("teacher_id").equals(t.getString("id")))
                a.put(new JSONObject().put("division", pe.getString("division"))
                        .put("standard", standards.getString(pe.getString("standard")))
                        .put("time", pe.getString("time")).put("subject", pe.getString("subject"))
                        .put("day", pe.getString("day")));
        return json(a);
    }

    private Reply childTimetable(Map<String, String> p) throws JSONException {
        JSONObject parent = user(p, "parent");
        if (parent == null) return ZERO;
        JSONArray a = new JSONArray();
        for (JSONObject c : childrenOf(parent.getString("id"))) {
            JSONArray tt = new JSONArray();
            for (JSONObject pe : sortedPeriods())
                if (pe.getString("standard").equals(c.getString("standard")) && pe.getString("division").equals(c.getString("division")))
                    tt.put(new JSONObject().put("division", pe.getString("division"))
                            .put("standard", standards.getString(pe.getString("standard")))
                            .put("time", pe.getString("time")).put("level", pe.getString("level")).put("is_lecture", "1")
                            .put("subject_name", pe.getString("subject"))
                            .put("first_name", users.get(pe.getString("teacher_id")).getString("first_name"))
                            .put("day", pe.getString("day")));
            a.put(studentJson(c).put("timetable", tt));
        }
        return json(a);
    }

    // ------------------------------------------------------------------ attendance

    private Reply saveAttendance(Map<String, String> p) throws JSONException {
        String std = stdCode(p.get("standard"));
        String div = p.get("division");
        String all = trim(p.get("All_Present"));
        List<String> absent = ids(p.get("absent_ids"));
        boolean ok = user(p, "teacher") != null && isDivision(std, div) && (all.equals("1") || all.equals("0"));
        if (ok && all.equals("1")) absent.clear();
        if (ok && all.equals("0") && absent.isEmpty()) ok = false;
        for (String id : absent) if (!inClass(id, std, div)) ok = false;
        if (!ok) return json(new JSONObject().put("response", "0"));
        saveDay(LocalDate.now(), std, div, absent);
        return json(new JSONObject().put("response", "1"));
    }

    private Day saveDay(LocalDate date, String standard, String div, List<String> absent) {
        String std = stdCode(standard);
        Day d = attendance.get(std + "|" + div + "|" + date);
        if (d == null) {
            d = new Day();
            d.id = ++daySeq;
            d.std = std;
            d.div = div;
            d.date = date;
            attendance.put(std + "|" + div + "|" + date, d);
        }
        d.absent.clear();
        d.absent.addAll(absent);
        d.tstamp = now();
        return d;
    }

    /** Attendance days of a student's class between two dates (inclusive), oldest first. */
    private List<Day> daysOf(JSONObject s, LocalDate from, LocalDate to) throws JSONException {
        List<Day> l = new ArrayList<>();
        for (Day d : attendance.values())
            if (d.std.equals(s.getString("standard")) && d.div.equals(s.getString("division"))
                    && !d.date.isBefore(from) && !d.date.isAfter(to)) l.add(d);
        l.sort(Comparator.comparing((Day d) -> d.date));
        return l;
    }

    private Reply monthAttendance(Map<String, String> p) throws JSONException {
        JSONObject parent = user(p, "parent");
        if (parent == null) return ZERO;
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        JSONArray a = new JSONArray();
        for (JSONObject c : childrenOf(parent.getString("id"))) {
            List<Day> days = daysOf(c, first, first.plusMonths(1).minusDays(1));
            a.put(pick(c, "id", "first_name", "middle_name", "last_name")
                    .put("present_precentage", percent(days.size() - absences(days, c), days.size())));
        }
        return json(a);
    }

    private Reply childMonthAttendance(Map<String, String> p) throws JSONException {
        JSONObject c = childOfParent(p, p.get("student_id"));
        if (c == null) return ZERO;
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        JSONArray absent = new JSONArray(), present = new JSONArray();
        for (Day d : daysOf(c, first, first.plusMonths(1).minusDays(1)))
            (d.absent.contains(c.getString("id")) ? absent : present).put(d.date.toString());
        return json(pick(c, "id", "first_name", "middle_name", "last_name")
                .put("absent_dates", absent).put("present_dates", present));
    }

    private Reply childRangeAttendance(Map<String, String> p) throws JSONException {
        JSONObject c = childOfParent(p, p.get("student_id"));
        LocalDate from = date(p.get("from_date")), to = date(p.get("to_date"));
        if (c == null || from == null || to == null) return ZERO;
        List<Day> days = daysOf(c, from, to);
        JSONArray absent = new JSONArray(), present = new JSONArray();
        for (Day d : days) (d.absent.contains(c.getString("id")) ? absent : present).put(d.date.toString());
        return json(pick(c, "id", "first_name", "middle_name", "last_name")
                .put("absents", String.valueOf(absent.length()))
                .put("present_precentage", percent(present.length(), days.size()))
                .put("absent_percentage", percent(absent.length(), days.size()))
                .put("absent_dates", absent).put("present_dates", present));
    }

    private Reply dailyAlerts(Map<String, String> p) throws JSONException {
        JSONObject parent = user(p, "parent");
        if (parent == null) return ZERO;
        List<Day> all = new ArrayList<>(attendance.values());
        all.sort(Comparator.comparing((Day d) -> d.date).reversed());
        JSONArray a = new JSONArray();
        for (Day d : all)
            for (JSONObject c : childrenOf(parent.getString("id")))
                if (d.std.equals(c.getString("standard")) && d.div.equals(c.getString("division")))
                    a.put(new JSONObject().put("id", d.id + "-" + c.getString("id")).put("parent_id", parent.getString("id"))
                            .put("child_id", c.getString("id")).put("is_absent", d.absent.contains(c.getString("id")) ? "1" : "0")
                            .put("date", d.date.toString()).put("tstamp", d.tstamp));
        return json(new JSONObject().put("daily_alerts", a));
    }

    /** year is "2026-2027" (or "2026"): the month is taken in its first calendar year, as the app's default asks. */
    private Reply report(Map<String, String> p) throws JSONException {
        String std = stdCode(p.get("standard"));
        String div = p.get("division");
        int month, year;
        try {
            month = Integer.parseInt(trim(p.get("month")));
            year = Integer.parseInt(trim(p.get("year")).split("-")[0]);
        } catch (NumberFormatException e) {
            return ZERO;
        }
        if (user(p, "teacher") == null || !isDivision(std, div) || month < 1 || month > 12) return ZERO;
        LocalDate from = LocalDate.of(year, month, 1), to = from.plusMonths(1).minusDays(1);
        Set<LocalDate> worked = new HashSet<>();
        for (Day d : attendance.values())
            if (d.std.equals(std) && d.div.equals(div) && !d.date.isBefore(from) && !d.date.isAfter(to)) worked.add(d.date);
        JSONArray info = new JSONArray();
        for (JSONObject s : classOf(std, div))
            info.put(studentJson(s).put("absent_count", String.valueOf(absences(daysOf(s, from, to), s))));
        return json(new JSONObject().put("from_date", from.toString()).put("to_date", to.toString())
                .put("twd", String.valueOf(worked.size())).put("student_info", info));
    }

    private static int absences(List<Day> days, JSONObject s) throws JSONException {
        int n = 0;
        for (Day d : days) if (d.absent.contains(s.getString("id"))) n++;
        return n;
    }

    // ------------------------------------------------------------------ notices and remarks

    private Reply saveNotice(Map<String, String> p) throws JSONException {
        JSONObject t = user(p, "teacher");
        List<String> to = recipients(p);
        if (t == null || to == null || !has(p, "title") || !has(p, "message")) return ZERO;
        notices.add(new JSONObject().put("id", nextId(notices, "id")).put("teacher_id", t.getString("id"))
                .put("student_ids", new JSONArray(to)).put("title", p.get("title")).put("message", p.get("message"))
                .put("tstamp", now()).put("attachment", ""));
        return ONE;
    }

    private Reply saveRemarks(Map<String, String> p) throws JSONException {
        JSONObject t = user(p, "teacher");
        List<String> to = recipients(p);
        String type = trim(p.get("remark_type"));
        if (t == null || to == null || !(type.equals("0") || type.equals("1")) || !has(p, "title") || !has(p, "description"))
            return ZERO;
        String remarkId = nextId(remarks, "remark_id");
        for (String sid : to)
            remarks.add(new JSONObject().put("premark_data_id", nextId(remarks, "premark_data_id")).put("remark_id", remarkId)
                    .put("student_id", sid).put("teacher_id", t.getString("id")).put("remark_type", type)
                    .put("title", p.get("title")).put("description", p.get("description")).put("attachment", "")
                    .put("tstamp", now()));
        return ONE;
    }

    /** The students a notice or remark goes to: the named ids, or the whole division when none; null if invalid. */
    private List<String> recipients(Map<String, String> p) throws JSONException {
        String std = stdCode(p.get("standard"));
        String div = p.get("division");
        if (!isDivision(std, div)) return null;
        List<String> to = ids(p.get("student_ids"));
        if (to.isEmpty()) for (JSONObject s : classOf(std, div)) to.add(s.getString("id"));
        for (String id : to) if (!inClass(id, std, div)) return null;
        return to.isEmpty() ? null : to;
    }

    private Reply parentRemarks(Map<String, String> p) throws JSONException {
        JSONObject c = childOfParent(p, p.get("child_id"));
        if (c == null) return ZERO;
        JSONArray a = new JSONArray();
        for (JSONObject r : remarks)
            if (r.getString("student_id").equals(c.getString("id")))
                a.put(pick(r, "premark_data_id", "remark_id", "remark_type", "title", "description", "attachment", "tstamp")
                        .put("ack_status", acks.contains(r.getString("premark_data_id") + "|" + c.getString("parent_id")) ? "1" : "0")
                        .put("teacher_name", fullName(users.get(r.getString("teacher_id")))));
        return json(new JSONObject().put("remarks", a));
    }

    private Reply teacherRemarks(Map<String, String> p) throws JSONException {
        JSONObject t = users.get(trim(p.get("teacher_id")));
        if (!has(p, "reg_id") || t == null || !t.getString("role").equals("teacher")) return ZERO;
        JSONArray a = new JSONArray();
        for (JSONObject r : newestFirst(remarks, "premark_data_id")) {
            if (!r.getString("teacher_id").equals(t.getString("id"))) continue;
            JSONObject s = students.get(r.getString("student_id"));
            JSONObject parent = users.get(s.getString("parent_id"));
            JSONObject child = pick(s, "id", "first_name", "middle_name", "last_name", "enrolment_no", "division")
                    .put("standard", standards.getString(s.getString("standard")));
            JSONArray parents = new JSONArray().put(new JSONObject().put("id", parent.getString("id"))
                    .put("parent_name", fullName(parent))
                    .put("parent_ack", acks.contains(r.getString("premark_data_id") + "|" + parent.getString("id")) ? "1" : "0"));
            a.put(pick(r, "premark_data_id", "remark_id", "remark_type", "title", "description", "attachment", "tstamp")
                    .put("child_info", child).put("parent_info", parents));
        }
        return json(new JSONObject().put("teacher_remarks", a));
    }

    private Reply saveAck(Map<String, String> p) throws JSONException {
        JSONObject c = childOfParent(p, p.get("child_id"));
        if (c == null) return ZERO;
        for (JSONObject r : remarks)
            if (r.getString("premark_data_id").equals(trim(p.get("premark_data_id")))
                    && r.getString("remark_id").equals(trim(p.get("remark_id")))
                    && r.getString("student_id").equals(c.getString("id"))) {
                acks.add(r.getString("premark_data_id") + "|" + c.getString("parent_id"));
                return ONE;
            }
        return ZERO;
    }

    // ------------------------------------------------------------------ YouTube Data API playlistItems

    private Reply youtube(Map<String, String> p) throws JSONException {
        if (!org.getString("api_key").equals(p.get("key")))
            return new Reply(400, JSON, ytError(400, "API key not valid. Please pass a valid API key.", "badRequest", "INVALID_ARGUMENT"));
        if (!org.getString("playlist_id").equals(p.get("playlistId")))
            return new Reply(403, JSON, ytError(403, "The playlist identified with the request's playlistId parameter cannot be found or is not accessible.",
                    "playlistItemsNotAccessible", "PERMISSION_DENIED"));
        // The real playlistItems call also defaults maxResults to 5, but it rejects values outside
        // 0 to 50 and requires a part parameter. Here part is ignored, any parsable number is
        // taken, and an unparsable one leaves 5.
        int max = 5;
        try {
            if (p.containsKey("maxResults")) max = Integer.parseInt(p.get("maxResults"));
        } catch (NumberFormatException ignored) {
        }
        JSONArray items = new JSONArray();
        // Only the first max videos are sent and no nextPageToken is ever returned. The real API
        // pages the rest through that token, and this stub ignores pageToken.
        for (int i = 0; i < videos.size() && i < max; i++) {
            JSONObject v = videos.get(i);
            // Thumbnail URLs point back at this server rather than at YouTube's image host. Only
            // the high size is given, where the real snippet also carries smaller sizes such as
            // default and medium.
            JSONObject thumb = new JSONObject().put("url", base() + "/thumbnails/" + v.getString("video_id") + ".png")
                    .put("width", 480).put("height", 360);
            items.put(new JSONObject().put("id", v.getString("id")).put("snippet", new JSONObject()
                    .put("publishedAt", v.getString("published_at")).put("title", v.getString("title"))
                    .put("description", v.getString("description")).put("thumbnails", new JSONObject().put("high", thumb))
                    .put("position", i)
                    .put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", v.getString("video_id")))));
        }
        JSONObject out = new JSONObject();
        // Any fields parameter, whatever its value, only drops kind and pageInfo, and the items
        // always keep every snippet field. The real API returns just the fields its mask names.
        if (!p.containsKey("fields"))
            out.put("kind", "youtube#playlistItemListResponse")
                    .put("pageInfo", new JSONObject().put("totalResults", videos.size()).put("resultsPerPage", max));
        return json(out.put("items", items));
    }

    private static byte[] ytError(int code, String msg, String reason, String status) throws JSONException {
        JSONObject e = new JSONObject().put("code", code).put("message", msg)
                .put("errors", new JSONArray().put(new JSONObject().put("message", msg).put("domain", "global").put("reason", reason)))
                .put("status", status);
        return new JSONObject().put("error", e).toString().getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ lookups

    /** The user named by user_id, with reg_id present; of that role ("teacher"/"parent") unless role is null. */
    private JSONObject user(Map<String, String> p, String role) {
        JSONObject u = users.get(trim(p.get("user_id")));
        if (!has(p, "reg_id") || u == null) return null;
        return role == null || u.optString("role").equals(role) ? u : null;
    }

    /** The student, when it is a child of the parent named by user_id (reg_id present). */
    private JSONObject childOfParent(Map<String, String> p, String studentId) throws JSONException {
        JSONObject parent = user(p, "parent");
        JSONObject s = students.get(trim(studentId));
        return parent != null && s != null && s.getString("parent_id").equals(parent.getString("id")) ? s : null;
    }

    private List<JSONObject> accounts(String mobile) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : users.values()) if (u.getString("phone").equals(trim(mobile))) l.add(u);
        return l;
    }

    private List<JSONObject> childrenOf(String parentId) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : students.values()) if (s.getString("parent_id").equals(parentId)) l.add(s);
        return l;
    }

    private List<JSONObject> classOf(String std, String div) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : students.values())
            if (s.getString("standard").equals(std) && s.getString("division").equals(div)) l.add(s);
        return l;
    }

    private boolean inClass(String studentId, String std, String div) throws JSONException {
        JSONObject s = students.get(studentId);
        return s != null && s.getString("standard").equals(std) && s.getString("division").equals(div);
    }

    /** A standard code from a code ("5") or a name ("Fifth"); null when unknown. */
    private String stdCode(String codeOrName) {
        String v = trim(codeOrName);
        if (standards.has(v)) return v;
        for (Iterator<String> it = standards.keys(); it.hasNext(); ) {
            String k = it.next();
            if (standards.optString(k).equals(v)) return k;
        }
        return null;
    }

    private boolean isDivision(String std, String div) {
        if (std == null || div == null || div.trim().isEmpty()) return false;
        return Arrays.asList(divisions.optString(standards.optString(std)).split(",")).contains(div);
    }

    private List<JSONObject> sortedPeriods() {
        List<JSONObject> l = new ArrayList<>(periods);
        l.sort(Comparator.comparing((JSONObject o) -> WEEK.indexOf(o.optString("day"))).thenComparing(o -> o.optString("time")));
        return l;
    }

    private JSONArray holidayArray() throws JSONException {
        List<JSONObject> l = new ArrayList<>(holidays);
        l.sort(Comparator.comparing((JSONObject o) -> o.optString("date")));
        JSONArray a = new JSONArray();
        for (JSONObject h : l) a.put(pick(h, "id", "festival_name", "date"));
        return a;
    }

    /** By tstamp, newest first (ties: larger id first). */
    private static List<JSONObject> newestFirst(List<JSONObject> in, String idKey) {
        List<JSONObject> l = new ArrayList<>(in);
        l.sort(Comparator.comparing((JSONObject o) -> o.optString("tstamp"))
                .thenComparing(o -> Integer.parseInt(o.optString(idKey, "0"))).reversed());
        return l;
    }

    // ------------------------------------------------------------------ JSON and form helpers

    private static JSONObject userJson(JSONObject u) throws JSONException {
        JSONObject o = pick(u, "role", "id", "first_name", "middle_name", "last_name", "email", "phone", "address", "dp_image");
        if (u.getString("role").equals("teacher")) o.put("class_teacher", u.getString("class_teacher"));
        return o;
    }

    private static JSONObject studentJson(JSONObject s) throws JSONException {
        return pick(s, "id", "first_name", "middle_name", "last_name", "enrolment_no", "standard", "division");
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, from.getString(k));
        return o;
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static boolean contains(JSONArray a, String v) throws JSONException {
        for (int i = 0; i < a.length(); i++) if (a.getString(i).equals(v)) return true;
        return false;
    }

    private static boolean isParent(JSONObject u) {
        return u.optString("role").equals("parent");
    }

    private static String fullName(JSONObject u) throws JSONException {
        return u.getString("first_name") + " " + u.getString("last_name");
    }

    private static String nextId(List<JSONObject> l, String key) {
        int max = 0;
        for (JSONObject o : l) max = Math.max(max, Integer.parseInt(o.optString(key, "0")));
        return String.valueOf(max + 1);
    }

    /** Comma-joined ids, spaces and empty parts dropped. */
    private static List<String> ids(String csv) {
        List<String> l = new ArrayList<>();
        for (String s : trim(csv).split(",")) if (!s.trim().isEmpty()) l.add(s.trim());
        return l;
    }

    /** yyyy-MM-dd; a day past the month's end (the app's date picker allows it) is taken as the last day. */
    private static LocalDate date(String s) {
        try {
            String[] f = trim(s).split("-");
            LocalDate first = LocalDate.of(Integer.parseInt(f[0]), Integer.parseInt(f[1]), 1);
            return first.withDayOfMonth(Math.min(Integer.parseInt(f[2]), first.lengthOfMonth()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String percent(int part, int total) {
        if (total == 0) return "0";
        return BigDecimal.valueOf(part * 100.0 / total).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return LocalDateTime.now().format(TSTAMP);
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static boolean has(Map<String, String> p, String key) {
        return !trim(p.get(key)).isEmpty();
    }

    private void record(String endpoint, Map<String, String> p) {
        List<Map<String, String>> l = log.get(endpoint);
        if (l == null) log.put(endpoint, l = new ArrayList<>());
        l.add(Collections.unmodifiableMap(new LinkedHashMap<>(p)));
    }

    /** application/x-www-form-urlencoded (or a query string) into p; the first of repeated names wins. */
    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!p.containsKey(k)) p.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static final Reply ZERO = new Reply(200, HTML, "0".getBytes(StandardCharsets.UTF_8));
    static final Reply ONE = new Reply(200, HTML, "1".getBytes(StandardCharsets.UTF_8));

    private static Reply json(Object o) {
        return new Reply(200, JSON, o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An image file beside the seed file: staff.png is every staff photo, thumbnails/ holds each video's. */
    private byte[] image(String name) throws IOException {
        return Files.readAllBytes(Paths.get(dataPath).resolveSibling(name));
    }

    private static Reply bytes(String type, byte[] b) {
        return new Reply(200, type, b);
    }
}
