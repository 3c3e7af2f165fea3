/*
 * Stand-in for the tax office's server, which cannot be had: an HTTP server on this machine
 * (127.0.0.1, a free port) that answers every URL of ApiUrls the app posts to. Request and reply
 * bodies are sealed with the app's own CryptoHelper; each reply is {status, msg, result}. The
 * state starts from seed.json beside this file (taxpayers who may activate an account, the area
 * tree, the time slots of a day, news, the tax guide, credit records, the latest version) and
 * then holds what the app sends: accounts, login tokens, favourites, appointments, letters and
 * feedback. A call with a token it did not issue fails with a message holding 1090. It also
 * serves the article pages of PAGE_DETAIL_URL, the banner pictures (plain placeholders) and three
 * plain pages: ONE_TIME_URL (what a taxpayer brings), TAX_TIME_URL (this month's deadlines) and
 * HALL_QUEUE_URL (each hall with the appointments held for it).
 */
package taxoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

import net.tallavia.hkgs.utils.CryptoHelper;

public class TaxOfficeServer {
    private static final int PAGE_SIZE = 10;

    private final Path dir;
    private final JsonObject seed;
    private final HttpServer http;
    private final Map<String, Function<JsonObject, JsonElement>> routes = new HashMap<>();
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final List<JsonObject> appointments = new ArrayList<>();
    private final Map<String, JsonObject> letters = new HashMap<>();
    private final List<JsonObject> suggestions = new ArrayList<>();
    private final Random random = new Random();
    private JsonObject latestVersion;
    private int sequence;

    /** A reply with status false and this message. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    public TaxOfficeServer(Path dir) throws IOException {
        this.dir = dir;
        seed = JsonParser.parseString(Files.readString(dir.resolve("seed.json"))).getAsJsonObject();
        latestVersion = seed.getAsJsonObject("latestVersion");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        routes.put("/hkgs/common/register.html", this::register);
        routes.put("/hkgs/common/loginApi.html", this::login);
        routes.put("/hkgs/common/updatePassword.html", this::updatePassword);
        routes.put("/hkgs/common/version.html", this::version);
        routes.put("/hkgs/appointment/areaAndBiz.html", this::areas);
        routes.put("/hkgs/appointment/appointmentDetail.html", this::slots);
        routes.put("/hkgs/appointment/commitAppointment.html", this::commit);
        routes.put("/hkgs/appointment/getAppointmentList.html", this::appointmentList);
        routes.put("/hkgs/appointment/deleteAppointment.html", this::cancel);
        routes.put("/hkgs/common/iscollection.html", this::isCollection);
        routes.put("/hkgs/common/collection.html", this::collect);
        routes.put("/hkgs/common/collectionlist.html", this::collectionList);
        routes.put("/hkgs/common/suggestion.html", this::suggestion);
        routes.put("/app/content/mobileQueryInterface.json", this::query);
        routes.put("/app/bsfw/getbsfw_5_1.json", this::credit);
        routes.put("/app/interaction/submitMobileJzxx.jhtml", this::submitLetter);
        routes.put("/app/interaction/getDetailJzxx.jhtml", this::letterDetail);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Publishes a new latest version, as the office does when it releases one. */
    public synchronized void setLatestVersion(int versionNo, String versionName, int isforce) {
        latestVersion = new JsonObject();
        latestVersion.addProperty("versionNo", versionNo);
        latestVersion.addProperty("versionName", versionName);
        latestVersion.addProperty("isforce", isforce);
        latestVersion.addProperty("content", "新版本 v" + versionName);
    }

    /** The feedback the server received, for a look from outside. */
    public synchronized List<JsonObject> suggestions() {
        return new ArrayList<>(suggestions);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.startsWith("/images/")) {
                    send(exchange, 200, "image/png", Files.readAllBytes(dir.resolve(path.substring(8))));
                } else if (path.equals("/hkgs/api/pageDetail.html")) {
                    send(exchange, 200, "text/html; charset=utf-8", articlePage(exchange.getRequestURI().getRawQuery()));
                } else if (path.equals("/hkgs/onetime.html")) {
                    send(exchange, 200, "text/html; charset=utf-8", oneTimePage());
                } else if (path.equals("/hkgs/taxtime.html")) {
                    send(exchange, 200, "text/html; charset=utf-8", taxTimePage());
                } else if (path.equals("/hkgs/hallQueueInfo.html")) {
                    send(exchange, 200, "text/html; charset=utf-8", hallQueuePage());
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
                return;
            }
            Function<JsonObject, JsonElement> route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = JsonParser.parseString(CryptoHelper.getInstance().decrypt(body.getBytes(StandardCharsets.UTF_8))).getAsJsonObject();
            JsonObject reply = new JsonObject();
            try {
                JsonElement result;
                synchronized (this) {
                    result = route.apply(request);
                }
                reply.addProperty("status", true);
                reply.add("result", result);
            } catch (Fail fail) {
                reply.addProperty("status", false);
                reply.addProperty("msg", fail.getMessage());
            }
            send(exchange, 200, "text/plain", CryptoHelper.getInstance().encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String text(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static int number(JsonObject request, String name, int fallback) {
        String value = text(request, name);
        return value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    /** The account of the request's userCode, when its token is one this server issued to it. */
    private JsonObject user(JsonObject request) {
        String userCode = tokens.get(text(request, "token"));
        if (userCode == null || !userCode.equals(text(request, "userCode"))) {
            throw new Fail("登录已失效，请重新登录(1090)");
        }
        for (JsonObject account : accounts.values()) {
            if (text(account, "userCode").equals(userCode)) {
                return account;
            }
        }
        throw new Fail("账号不存在(1090)");
    }

    private static JsonObject loginEntity(JsonObject account, String token) {
        JsonObject login = new JsonObject();
        login.addProperty("userCode", text(account, "userCode"));
        login.addProperty("token", token);
        login.addProperty("name", text(account, "name"));
        return login;
    }

    /** Items of one page, with the page asked for and the count of pages. */
    private static JsonObject page(List<? extends JsonElement> items, int pageIndex, String listName) {
        int pageCount = Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * PAGE_SIZE; i >= 0 && i < Math.min(items.size(), pageIndex * PAGE_SIZE); i++) {
            list.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageIndex", pageIndex);
        page.addProperty("pageCount", pageCount);
        page.add(listName, list);
        return page;
    }

    private JsonElement register(JsonObject request) {
        String account = text(request, "account");
        String identification = text(request, "identification");
        JsonObject taxpayer = null;
        for (JsonElement element : seed.getAsJsonArray("taxpayers")) {
            if (text(element.getAsJsonObject(), "identification").equals(identification)) {
                taxpayer = element.getAsJsonObject();
            }
        }
        if (taxpayer == null) {
            throw new Fail("纳税人识别号不存在");
        }
        if (account.isEmpty() || text(request, "password").length() < 6 || text(request, "verificationCode").isEmpty()) {
            throw new Fail("激活信息不完整");
        }
        if (accounts.containsKey(account)) {
            throw new Fail("该账号已激活，请直接登录");
        }
        JsonObject created = new JsonObject();
        created.addProperty("userCode", "U" + (++sequence));
        created.addProperty("account", account);
        created.addProperty("password", text(request, "password"));
        created.addProperty("identification", identification);
        created.addProperty("name", text(taxpayer, "name"));
        accounts.put(account, created);
        return null;
    }

    private JsonElement login(JsonObject request) {
        JsonObject account = accounts.get(text(request, "account"));
        if (account == null || !text(account, "password").equals(text(request, "password"))
                || !text(account, "identification").equals(text(request, "identification"))) {
            throw new Fail("纳税人识别号、账号或密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, text(account, "userCode"));
        return loginEntity(account, token);
    }

    private JsonElement updatePassword(JsonObject request) {
        JsonObject account = user(request);
        if (!text(account, "password").equals(text(request, "oldPassword"))) {
            throw new Fail("旧密码错误");
        }
        if (text(request, "password").length() < 6) {
            throw new Fail("新密码不规范");
        }
        account.addProperty("password", text(request, "password"));
        return loginEntity(account, text(request, "token"));
    }

    private JsonElement version(JsonObject request) {
        JsonObject update = latestVersion.deepCopy();
        update.addProperty("upgrade", latestVersion.get("versionNo").getAsInt() > number(request, "versionNo", 0) ? 1 : 0);
        update.addProperty("url", baseUrl() + "download/hkgs.apk");
        return update;
    }

    private JsonElement areas(JsonObject request) {
        if (!text(request, "token").isEmpty()) {
            user(request);
        }
        return seed.getAsJsonArray("areas");
    }

    /** The entry of list whose key is the request's value of name. */
    private static JsonObject child(JsonArray list, JsonObject request, String name) {
        for (JsonElement element : list) {
            if (text(element.getAsJsonObject(), "key").equals(text(request, name))) {
                return element.getAsJsonObject();
            }
        }
        throw new Fail("所选区域、大厅或业务不存在");
    }

    /** The chosen area, hall and business type of a booking request. */
    private JsonObject[] place(JsonObject request) {
        JsonObject area = child(seed.getAsJsonArray("areas"), request, "areaCode");
        JsonObject hall = child(area.getAsJsonArray("list"), request, "hallCode");
        JsonObject biz = child(hall.getAsJsonArray("list"), request, "bizCode");
        return new JsonObject[] {area, hall, biz};
    }

    private int booked(JsonObject request, String date, String dateCode) {
        int count = 0;
        for (JsonObject appointment : appointments) {
            if (text(appointment, "place").equals(text(request, "areaCode") + "/" + text(request, "hallCode") + "/" + text(request, "bizCode"))
                    && text(appointment, "date").equals(date) && text(appointment, "dateCode").equals(dateCode)) {
                count++;
            }
        }
        return count;
    }

    /** A day can be booked from tomorrow on. */
    private static LocalDate bookableDay(JsonObject request) {
        try {
            return LocalDate.parse(text(request, "date"));
        } catch (Exception e) {
            throw new Fail("预约日期有误");
        }
    }

    private JsonElement slots(JsonObject request) {
        user(request);
        place(request);
        LocalDate day = bookableDay(request);
        JsonArray result = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("slots")) {
            JsonObject slot = element.getAsJsonObject().deepCopy();
            int booked = booked(request, day.toString(), text(slot, "dateCode"));
            slot.addProperty("appointmentCount", booked);
            slot.addProperty("leftCount", slot.get("allCount").getAsInt() - booked);
            slot.addProperty("appointmentTag", day.isAfter(LocalDate.now()) ? 0 : 1);
            slot.addProperty("date", day.toString());
            result.add(slot);
        }
        return result;
    }

    private JsonElement commit(JsonObject request) {
        JsonObject account = user(request);
        JsonObject[] place = place(request);
        LocalDate day = bookableDay(request);
        if (!day.isAfter(LocalDate.now())) {
            throw new Fail("该日期不可预约");
        }
        JsonObject slot = null;
        for (JsonElement element : seed.getAsJsonArray("slots")) {
            if (text(element.getAsJsonObject(), "dateCode").equals(text(request, "dateCode"))) {
                slot = element.getAsJsonObject();
            }
        }
        if (slot == null) {
            throw new Fail("该时段不存在");
        }
        if (booked(request, day.toString(), text(slot, "dateCode")) >= slot.get("allCount").getAsInt()) {
            throw new Fail("该时段已约满，请选择其他时段");
        }
        JsonObject appointment = new JsonObject();
        appointment.addProperty("code", "YY" + (++sequence));
        appointment.addProperty("userCode", text(account, "userCode"));
        appointment.addProperty("place", text(request, "areaCode") + "/" + text(request, "hallCode") + "/" + text(request, "bizCode"));
        appointment.addProperty("date", day.toString());
        appointment.addProperty("dateCode", text(slot, "dateCode"));
        appointment.addProperty("dateStr", day + " " + text(slot, "dateStr"));
        appointment.addProperty("area", text(place[0], "value"));
        appointment.addProperty("hall", text(place[1], "value"));
        appointment.addProperty("biz", text(place[2], "value"));
        appointment.addProperty("status", "未完成");
        appointment.addProperty("volidateCode", String.format("%06d", random.nextInt(1000000)));
        appointment.addProperty("takeDateStr", "");
        appointments.add(0, appointment);
        JsonObject result = new JsonObject();
        result.addProperty("volidateCode", text(appointment, "volidateCode"));
        return result;
    }

    private JsonElement appointmentList(JsonObject request) {
        String userCode = text(user(request), "userCode");
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject appointment : appointments) {
            if (text(appointment, "userCode").equals(userCode)) {
                own.add(appointment);
            }
        }
        return page(own, number(request, "pageIndex", 1), "list");
    }

    private JsonElement cancel(JsonObject request) {
        String userCode = text(user(request), "userCode");
        for (JsonObject appointment : appointments) {
            if (text(appointment, "code").equals(text(request, "code")) && text(appointment, "userCode").equals(userCode)) {
                if (!"未完成".equals(text(appointment, "status"))) {
                    throw new Fail("该预约已办结，不能取消");
                }
                appointments.remove(appointment);
                return null;
            }
        }
        throw new Fail("预约不存在");
    }

    private List<JsonObject> collectionsOf(JsonObject request) {
        return collections.computeIfAbsent(text(user(request), "userCode"), code -> new ArrayList<>());
    }

    private static JsonObject saved(List<JsonObject> list, JsonObject request) {
        for (JsonObject item : list) {
            if (text(item, "key").equals(text(request, "key")) && text(item, "id").equals(text(request, "id"))) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject isCollection(boolean saved) {
        JsonObject result = new JsonObject();
        result.addProperty("iscollection", saved);
        return result;
    }

    private JsonElement isCollection(JsonObject request) {
        return isCollection(saved(collectionsOf(request), request) != null);
    }

    private JsonElement collect(JsonObject request) {
        List<JsonObject> list = collectionsOf(request);
        JsonObject item = saved(list, request);
        int optType = number(request, "optType", 0);
        if (optType == 1 && item == null) {
            item = new JsonObject();
            for (String name : new String[] {"key", "id", "title", "imageUrl"}) {
                item.add(name, request.get(name));
            }
            list.add(0, item);
        } else if (optType == 2 && item != null) {
            list.remove(item);
        } else if (optType != 1 && optType != 2) {
            throw new Fail("操作类型有误");
        }
        return isCollection(optType == 1);
    }

    private JsonElement collectionList(JsonObject request) {
        return page(collectionsOf(request), number(request, "pageIndex", 1), "collectionList");
    }

    private JsonElement suggestion(JsonObject request) {
        JsonObject suggestion = new JsonObject();
        if (!text(request, "token").isEmpty()) {
            suggestion.addProperty("userCode", text(user(request), "userCode"));
        }
        if (text(request, "content").isEmpty()) {
            throw new Fail("请输入意见内容");
        }
        suggestion.addProperty("content", text(request, "content"));
        suggestions.add(suggestion);
        return null;
    }

    private JsonObject news(String key, int index) {
        JsonArray item = seed.getAsJsonObject("news").getAsJsonArray(key).get(index).getAsJsonArray();
        JsonObject news = new JsonObject();
        news.addProperty("id", index + 1);
        news.addProperty("title", item.get(1).getAsString());
        news.addProperty("releaseDate", item.get(0).getAsString());
        news.addProperty("titleImg", baseUrl() + "images/banner" + (index % 3 + 1) + ".png");
        return news;
    }

    /** The guide entry at path ("1/21/212"), or the root's children for an empty path. */
    private JsonArray guideChildren(String path) {
        JsonArray children = seed.getAsJsonArray("guide");
        for (String id : path.isEmpty() ? new String[0] : path.split("/")) {
            JsonObject node = guideNode(children, Integer.parseInt(id));
            if (node == null) {
                throw new Fail("办税指南不存在");
            }
            children = node.has("children") ? node.getAsJsonArray("children") : new JsonArray();
        }
        return children;
    }

    /** The node with id among nodes and all their descendants. */
    private static JsonObject guideNode(JsonArray nodes, int id) {
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            JsonObject found = node.get("id").getAsInt() == id ? node
                    : node.has("children") ? guideNode(node.getAsJsonArray("children"), id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonElement query(JsonObject request) {
        String key = text(request, "key");
        JsonArray result = new JsonArray();
        if (key.equals("bszn")) {
            String path = text(request, "bsznPath");
            for (JsonElement element : guideChildren(path)) {
                JsonObject node = element.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.add("id", node.get("id"));
                entry.add("name", node.get("name"));
                entry.addProperty("path", (path.isEmpty() ? "" : path + "/") + node.get("id").getAsInt());
                result.add(entry);
            }
        } else if (key.equals("bsznDetail")) {
            JsonObject node = guideNode(seed.getAsJsonArray("guide"), number(request, "bsznChannelId", 0));
            if (node == null) {
                throw new Fail("办税指南不存在");
            }
            if (node.has("content")) {
                JsonObject detail = new JsonObject();
                detail.add("content", node.get("content"));
                result.add(detail);
            }
        } else if (seed.getAsJsonObject("news").has(key)) {
            int pageSize = number(request, "pageSize", 20);
            int count = seed.getAsJsonObject("news").getAsJsonArray(key).size();
            for (int i = (number(request, "pageNo", 1) - 1) * pageSize; i >= 0 && i < count && result.size() < pageSize; i++) {
                result.add(news(key, i));
            }
        } else {
            throw new Fail("查询类型有误");
        }
        return result;
    }

    private JsonElement credit(JsonObject request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("credit")) {
            JsonObject record = element.getAsJsonObject();
            if ((text(request, "level").isEmpty() || text(record, "level").equalsIgnoreCase(text(request, "level")))
                    && text(record, "name").contains(text(request, "name"))
                    && text(record, "id").contains(text(request, "id"))
                    && (text(request, "areaName").isEmpty() || text(record, "area").equals(text(request, "areaName")))) {
                found.add(record);
            }
        }
        JsonArray result = new JsonArray();
        int pageNo = number(request, "pageNo", 1);
        for (int i = (pageNo - 1) * 20; i >= 0 && i < Math.min(found.size(), pageNo * 20); i++) {
            result.add(found.get(i));
        }
        return result;
    }

    private JsonElement submitLetter(JsonObject request) {
        for (String name : new String[] {"title", "content1", "name", "phone", "email"}) {
            if (text(request, name).isEmpty()) {
                throw new Fail("信件内容不完整");
            }
        }
        String queryNo = "XJ" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", ++sequence);
        JsonObject letter = new JsonObject();
        letter.addProperty("name", text(request, "name"));
        letter.addProperty("title", text(request, "title"));
        letter.addProperty("content", text(request, "content1"));
        letter.addProperty("reply", "来信已于" + LocalDate.now() + "受理，正在办理中。");
        letters.put(queryNo, letter);
        JsonObject result = new JsonObject();
        result.addProperty("queryNo", queryNo);
        return result;
    }

    private JsonElement letterDetail(JsonObject request) {
        JsonObject letter = letters.get(text(request, "searchNo"));
        if (letter == null) {
            throw new Fail("未找到编号为" + text(request, "searchNo") + "的信件");
        }
        return letter;
    }

    /** The article page of PAGE_DETAIL_URL, addressed by key and id. */
    private synchronized byte[] articlePage(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        JsonArray list = seed.getAsJsonObject("news").getAsJsonArray(params.getOrDefault("key", ""));
        int id = Integer.parseInt(params.getOrDefault("id", "0"));
        String html = list == null || id < 1 || id > list.size() ? "<p>文章不存在</p>"
                : "<h2>" + news(params.get("key"), id - 1).get("title").getAsString() + "</h2><p>"
                + news(params.get("key"), id - 1).get("releaseDate").getAsString() + "</p>";
        return html(html);
    }

    /** A UTF-8 page with this body. */
    private static byte[] html(String body) {
        return ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A plain page headed by title, with one line for each item. */
    private static byte[] page(String title, List<String> items) {
        StringBuilder html = new StringBuilder("<h2>" + title + "</h2><ul>");
        for (String item : items) {
            html.append("<li>").append(item).append("</li>");
        }
        return html(html + "</ul>");
    }

    /** The page of ONE_TIME_URL: what a taxpayer brings to the hall. */
    private byte[] oneTimePage() {
        List<String> items = new ArrayList<>();
        for (JsonElement item : seed.getAsJsonArray("oneTime")) {
            items.add(item.getAsString());
        }
        return page("一次性告知", items);
    }

    /** The page of TAX_TIME_URL: this month's deadlines; an entry without months falls in every month. */
    private byte[] taxTimePage() {
        int month = LocalDate.now().getMonthValue();
        List<String> items = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("taxCalendar")) {
            JsonObject entry = element.getAsJsonObject();
            if (!entry.has("months") || entry.getAsJsonArray("months").contains(new JsonPrimitive(month))) {
                items.add(month + "月" + entry.get("day").getAsInt() + "日前：" + text(entry, "item"));
            }
        }
        return page("办税日历", items);
    }

    /** The page of HALL_QUEUE_URL: each hall of the area tree with the appointments held for it. */
    private synchronized byte[] hallQueuePage() {
        List<String> items = new ArrayList<>();
        for (JsonElement areaElement : seed.getAsJsonArray("areas")) {
            JsonObject area = areaElement.getAsJsonObject();
            for (JsonElement hallElement : area.getAsJsonArray("list")) {
                JsonObject hall = hallElement.getAsJsonObject();
                int count = 0;
                for (JsonObject appointment : appointments) {
                    if (text(appointment, "place").startsWith(text(area, "key") + "/" + text(hall, "key") + "/")) {
                        count++;
                    }
                }
                items.add(text(area, "value") + " " + text(hall, "value") + "：已预约 " + count + " 人");
            }
        }
        return page("大厅实况", items);
    }
}
