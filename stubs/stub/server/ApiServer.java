/*
 * Stands in for the app's API server (https://api.reader.example/, see net/ApiService.java) and for
 * WeChat's OAuth endpoints (https://api.weixin.qq.com/sns/..., a sign-in service), neither of which
 * can be reached here. A small backend held in memory: accounts with validation codes (printed on
 * the console instead of being sent by SMS), books and chapters from books.json, a shelf per user,
 * coins, recharge orders, the reward task, upgrade info, feedback, and the files its URLs point at
 * (chapter texts, covers, the update package). Payment is billing: an order stays unpaid until a
 * test calls markPaid, which is not reachable over HTTP.
 *
 * Run alone: java -cp <classes>:<gson.jar> stub.server.ApiServer [port]   (prints the base URL)
 */
package stub.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ApiServer {

    /** The data file, relative to the working directory (the project root in Maven runs). */
    public static final String DATA_FILE = "stubs/stub/server/books.json";
    /** Path prefix of the WeChat OAuth stand-in; weixinUrl() is the base URL plus this. */
    public static final String WEIXIN_PREFIX = "weixin/";
    private static final int PAGE_SIZE = 20;
    private static final long CODE_TTL = 10 * 60 * 1000L;
    private static final long CODE_INTERVAL = 60 * 1000L;
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    private static final String WX_API_KEY = "YOUR_WECHAT_API_KEY";
    private static final Raw NOT_FOUND = new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String secret = randomHex(16);
    private final long startTime = System.currentTimeMillis();
    private final JsonObject data;
    private final Map<Long, JsonObject> books = new LinkedHashMap<>();
    private final Map<Long, JsonObject> chapters = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();   // phone#source -> {code, issued at}
    private final Map<String, String> lastCodes = new HashMap<>(); // phone -> last code sent
    private final Map<Long, Order> orders = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();  // WeChat access_token -> openid
    private final Map<String, String> wxUnionIds = new HashMap<>(); // openid -> unionid
    private final List<String> feedback = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private long nextUserId = 10001;
    private long nextOrderId = 20000001;
    private byte[] updatePackage;
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    public ApiServer(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            long bookId = book.get("id").getAsLong();
            books.put(bookId, book);
            long words = 0;
            for (JsonElement c : book.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                chapters.put(chapter.get("id").getAsLong(), chapter);
                chapter.addProperty("bookId", bookId);
                words += text(chapter).codePointCount(0, text(chapter).length());
            }
            book.addProperty("wordCount", words);
        }
        routes();
    }

    // ---------------------------------------------------------------- public API for tests / main

    /** Starts a server with the data file on a free port of 127.0.0.1. */
    public static ApiServer start() {
        return start(0);
    }

    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(loadData());
            server.listen(port);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Base URL of the API, ending in "/" (the value for the system property reader.api.url). */
    public String baseUrl() {
        return baseUrl;
    }

    /** Base URL of the WeChat OAuth stand-in, ending in "/" (for reader.weixin.url). */
    public String weixinUrl() {
        return baseUrl + WEIXIN_PREFIX;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The last validation code sent to this phone, as its owner would read it in the SMS; null if none. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /**
     * Marks a recharge order paid, as the payment provider's notification would, and credits the
     * coins to its user with a log entry. Returns false for an unknown or already paid order.
     */
    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(Long.parseLong(orderId.trim()));
        if (order == null || order.status == 2) return false;
        order.status = 2;
        int num = order.pack.get("num").getAsInt();
        int give = order.pack.get("giveNum").getAsInt();
        order.user.credit(num + give, "充值" + num + "只币" + (give > 0 ? "，赠送" + give + "只币" : ""));
        return true;
    }

    /** The newest recharge order of the user with this phone, as the payment provider knows it; null if none. */
    public synchronized String lastOrder(String phone) {
        Order last = null;
        for (Order order : orders.values()) {
            if (phone.equals(order.user.phone) && (last == null || order.id > last.id)) last = order;
        }
        return last == null ? null : String.valueOf(last.id);
    }

    /** Feedback received so far, oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API server: " + server.baseUrl());
        System.out.println("WeChat OAuth stand-in: " + server.weixinUrl());
    }

    /** Reads the data file (system property reader.stub.data, else DATA_FILE, else next to this class). */
    static JsonObject loadData() throws IOException {
        Path path = Paths.get(System.getProperty("reader.stub.data", DATA_FILE));
        try (InputStream in = Files.exists(path) ? Files.newInputStream(path) : ApiServer.class.getResourceAsStream("books.json")) {
            if (in == null) throw new IOException("data file not found: " + path.toAbsolutePath());
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        route("POST", "v1/validationCode", this::sendCode);
        route("POST", "v1/reg", this::register);
        route("POST", "v1/login", this::login);
        route("POST", "v1/findPassword", this::resetPassword);
        route("POST", "v1/bindmobile", this::bindMobile);
        route("POST", "v1/quicklogin", this::quickLogin);
        route("GET", "v1/user/center", r -> userInfo(r.user()));
        route("GET", "v1/home/banner", r -> banners());
        route("GET", "v1/home/module/(\\d+)", r -> library((int) r.pathLong(1)));
        route("GET", "v1/books", this::search);
        route("GET", "v1/book/(\\d+)", r -> bookDetail(book(r.pathLong(1)), r.userOrNull()));
        route("GET", "v1/book/(\\d+)/chapters", this::chapterList);
        route("GET", "v1/book/(\\d+)/chapter/(\\d+)", this::chapterDetail);
        route("POST", "v1/bookshelf", this::addToShelf);
        route("DELETE", "v1/bookshelf/(\\d+)", this::removeFromShelf);
        route("GET", "v1/bookshelf/(\\d+)", this::shelf);
        route("GET", "v1/recharge", this::rechargeList);
        route("POST", "v1/recharge", this::createOrder);
        route("POST", "v1/pay/wechat", this::prepay);
        route("GET", "v1/pay/wechat/(\\d+)", r -> order(r).status);
        route("GET", "v1/recharge/log/(\\d+)", r -> page(r.user().records, (int) r.pathLong(1)));
        route("POST", "v1/task/finish", this::finishTask);
        route("GET", "v1/app/upgrade", this::upgrade);
        route("POST", "v1/app/feedback", this::addFeedback);
        route("POST", "v1/app/config", this::config);
        // files the API's URLs point at, and the WeChat stand-in: bare answers, no envelope
        route("GET", "text/(\\d+)/(\\d+)\\.txt", this::chapterText);
        route("GET", "static/(cover|banner|avatar)/([\\w-]+)\\.png", this::image);
        route("GET", "static/reader-([\\w.]+)\\.apk", this::apk);
        route("GET", WEIXIN_PREFIX + "sns/oauth2/access_token", this::wxAccessToken);
        route("GET", WEIXIN_PREFIX + "sns/userinfo", this::wxUserInfo);
    }

    private void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            for (Route route : routes) {
                Matcher m = route.pattern().matcher(path);
                if (!route.method().equals(ex.getRequestMethod()) || !m.matches()) continue;
                Object result;
                try {
                    synchronized (this) {
                        result = route.handler().handle(new Req(ex, m));
                    }
                } catch (ApiError e) {
                    sendEnvelope(ex, e.code, e.getMessage(), null);
                    return;
                }
                if (result instanceof Raw) {
                    Raw raw = (Raw) result;
                    send(ex, raw.status(), raw.type(), raw.body());
                } else if (path.startsWith(WEIXIN_PREFIX)) {
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
                } else {
                    sendEnvelope(ex, 0, "", result);
                }
                return;
            }
            send(ex, NOT_FOUND.status(), NOT_FOUND.type(), NOT_FOUND.body());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendEnvelope(HttpExchange ex, int code, String msg, Object result) throws IOException {
        Map<String, Object> body = obj("code", code, "msg", msg, "data", result, "reqId", randomHex(8));
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- accounts

    private Object sendCode(Req r) throws ApiError {
        String phone = phone(r);
        int source = (int) r.optLong("source", 0);
        if (source != 0 && source != 1) throw new ApiError(3001, "参数错误");
        if (source == 1 && userByPhone(phone) == null) throw new ApiError(2006, "该手机号未注册");
        String key = phone + "#" + source;
        String[] last = codes.get(key);
        long now = System.currentTimeMillis();
        if (last != null && now - Long.parseLong(last[1]) < CODE_INTERVAL) throw new ApiError(1000, "操作太快了，请稍后再试");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, new String[]{code, String.valueOf(now)});
        lastCodes.put(phone, code);
        System.out.println("[SMS] to " + phone + ": 您的验证码是 " + code + "，10分钟内有效。(source " + source + ")");
        return null;
    }

    /** Checks the code sent to this phone for this purpose; consumeCode removes it after success. */
    private void checkCode(String phone, int source, String code) throws ApiError {
        String[] sent = codes.get(phone + "#" + source);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_TTL) {
            throw new ApiError(2003, "验证码错误或已过期");
        }
    }

    private void consumeCode(String phone, int source) {
        codes.remove(phone + "#" + source);
    }

    private Object register(Req r) throws ApiError {
        String phone = phone(r), code = r.str("code"), password = r.str("password");
        if (userByPhone(phone) != null) throw new ApiError(2002, "该手机号已注册");
        checkCode(phone, 0, code);
        consumeCode(phone, 0);
        User user = newUser(phone, password);
        return loginResult(user);
    }

    private Object login(Req r) throws ApiError {
        String phone = phone(r), password = r.str("password");
        User user = userByPhone(phone);
        if (user == null) throw new ApiError(2006, "该手机号未注册");
        if (!user.password.equals(password)) throw new ApiError(2001, "账号与密码不匹配");
        return loginResult(user);
    }

    private Object resetPassword(Req r) throws ApiError {
        String phone = phone(r), code = r.str("code"), password = r.str("password");
        User user = userByPhone(phone);
        if (user == null) throw new ApiError(2006, "该手机号未注册");
        checkCode(phone, 1, code);
        consumeCode(phone, 1);
        user.password = password;
        tokens.values().removeIf(u -> u == user); // other sessions end with the old password
        return null;
    }

    private Object bindMobile(Req r) throws ApiError {
        String phone = phone(r), code = r.str("code"), password = r.str("password");
        String openId = wxOpenId(r);
        String unionId = r.opt("unionId");
        User user = userByPhone(phone);
        User wxUser = userByWx(openId, unionId);
        if (wxUser != null && wxUser.phone != null) throw new ApiError(2008, "该微信已绑定手机号");
        if (user != null && user.openId != null && !user.openId.equals(openId)) throw new ApiError(2007, "该手机号已绑定其他微信");
        if (user != null && !user.password.equals(password)) throw new ApiError(2001, "账号与密码不匹配");
        checkCode(phone, 0, code);
        consumeCode(phone, 0);
        if (user == null) {
            user = newUser(phone, password);
            if (!r.opt("nickName").isEmpty()) user.nickName = r.opt("nickName");
            if (!r.opt("avatarUrl").isEmpty()) user.avatarUrl = r.opt("avatarUrl");
        }
        user.openId = openId;
        user.unionId = unionId.isEmpty() ? wxUnionIds.get(openId) : unionId;
        return loginResult(user);
    }

    private Object quickLogin(Req r) throws ApiError {
        String openId = wxOpenId(r);
        User user = userByWx(openId, r.opt("unionId"));
        if (user == null || user.phone == null) return obj("token", null, "needBindPhone", true);
        return loginResult(user);
    }

    /** The openId must be one the WeChat sign-in stand-in handed out. */
    private String wxOpenId(Req r) throws ApiError {
        String openId = r.str("openId");
        if (!wxUnionIds.containsKey(openId)) throw new ApiError(2009, "微信授权已失效，请重新登录");
        return openId;
    }

    private User newUser(String phone, String password) {
        User user = new User();
        user.id = nextUserId++;
        user.phone = phone;
        user.password = password;
        user.nickName = "书友" + phone.substring(phone.length() - 4);
        user.avatarUrl = baseUrl + "static/avatar/" + user.id + ".png";
        users.add(user);
        return user;
    }

    private Object loginResult(User user) {
        String token = randomHex(16);
        tokens.put(token, user);
        return obj("token", token, "needBindPhone", false, "userId", user.id);
    }

    private Object userInfo(User user) {
        String phone = user.phone.substring(0, 3) + "****" + user.phone.substring(7);
        return obj("userId", user.id, "nickName", user.nickName, "avatarUrl", user.avatarUrl,
                "balance", String.valueOf(user.balance), "phone", phone);
    }

    private String phone(Req r) throws ApiError {
        String phone = r.str("phone");
        if (!PHONE.matcher(phone).matches()) throw new ApiError(3002, "手机号格式不正确");
        return phone;
    }

    private User userByPhone(String phone) {
        for (User user : users) {
            if (phone.equals(user.phone)) return user;
        }
        return null;
    }

    private User userByWx(String openId, String unionId) {
        for (User user : users) {
            if (openId.equals(user.openId) || (!unionId.isEmpty() && unionId.equals(user.unionId))) return user;
        }
        return null;
    }

    // ---------------------------------------------------------------- books

    private Object banners() {
        List<Object> list = new ArrayList<>();
        int i = 0;
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject banner = e.getAsJsonObject();
            int type = banner.get("type").getAsInt();
            String rawData = type == 1 ? banner.get("book").getAsString() : banner.get("url").getAsString();
            list.add(obj("image", baseUrl + "static/banner/" + (++i) + ".png", "title", str(banner, "title"),
                    "type", type, "rawData", rawData));
        }
        return list;
    }

    private Object library(int id) throws ApiError {
        JsonArray categories = data.getAsJsonArray("categories");
        List<Object> tabs = new ArrayList<>();
        JsonObject current = id == 0 ? categories.get(0).getAsJsonObject() : null;
        for (JsonElement e : categories) {
            JsonObject category = e.getAsJsonObject();
            tabs.add(obj("id", category.get("id").getAsInt(), "name", str(category, "name")));
            if (category.get("id").getAsInt() == id) current = category;
        }
        if (current == null) throw new ApiError(3004, "分类不存在");
        List<Object> sections = new ArrayList<>();
        for (JsonElement e : current.getAsJsonArray("sections")) {
            JsonObject section = e.getAsJsonObject();
            List<Object> list = new ArrayList<>();
            for (JsonElement bookId : section.getAsJsonArray("books")) list.add(bookBean(book(bookId.getAsLong())));
            sections.add(obj("itemType", section.get("itemType").getAsInt(), "name", str(section, "name"), "books", list));
        }
        Object currentModule = obj("id", current.get("id").getAsInt(), "name", str(current, "name"), "modules", sections);
        return obj("modules", tabs, "currentModule", currentModule);
    }

    private Object search(Req r) {
        String keyword = r.opt("keyword").trim().toLowerCase(Locale.ROOT);
        long lastId = r.optLong("lastId", 0);
        int size = (int) Math.max(1, Math.min(50, r.optLong("pageSize", 10)));
        List<Object> list = new ArrayList<>();
        for (JsonObject book : new TreeMap<>(books).values()) {
            String text = (str(book, "name") + "\n" + str(book, "author") + "\n" + str(book, "summary") + "\n"
                    + book.get("labels")).toLowerCase(Locale.ROOT);
            if (book.get("id").getAsLong() > lastId && text.contains(keyword) && list.size() < size) {
                list.add(bookBean(book));
            }
        }
        return list;
    }

    private Map<String, Object> bookBean(JsonObject book) {
        return obj("id", book.get("id").getAsLong(), "name", str(book, "name"), "image", cover(book),
                "summary", str(book, "summary"), "author", str(book, "author"),
                "endTime", endTime(book), "activityId", book.get("activityId").getAsInt());
    }

    private Object bookDetail(JsonObject book, User user) {
        Map<String, Object> detail = bookBean(book);
        JsonArray list = book.getAsJsonArray("chapters");
        JsonObject latest = list.get(list.size() - 1).getAsJsonObject();
        List<String> labels = new ArrayList<>();
        for (JsonElement label : book.getAsJsonArray("labels")) labels.add(label.getAsString());
        detail.put("addBookshelf", user != null && user.shelf.contains(book.get("id").getAsLong()));
        detail.put("status", book.get("status").getAsInt());
        detail.put("wordCount", book.get("wordCount").getAsLong());
        detail.put("chapterName", str(latest, "name"));
        detail.put("chapterNum", list.size());
        detail.put("chapterId", latest.get("id").getAsLong());
        detail.put("updateTime", startTime - book.get("updatedHoursAgo").getAsLong() * 3600000L);
        detail.put("labels", labels);
        return detail;
    }

    private Object chapterList(Req r) throws ApiError {
        JsonObject book = book(r.pathLong(1));
        User user = r.userOrNull();
        List<Object> list = new ArrayList<>();
        for (JsonElement e : book.getAsJsonArray("chapters")) {
            JsonObject chapter = e.getAsJsonObject();
            list.add(obj("id", chapter.get("id").getAsLong(), "name", str(chapter, "name"),
                    "status", readable(book, chapter, user) ? 1 : 0));
        }
        return list;
    }

    /** A chapter is readable when it is free, the book is in its free period, or the user bought it. */
    private boolean readable(JsonObject book, JsonObject chapter, User user) {
        return chapter.get("price").getAsInt() == 0 || endTime(book) > System.currentTimeMillis()
                || (user != null && user.bought.contains(chapter.get("id").getAsLong()));
    }

    private Object chapterDetail(Req r) throws ApiError {
        JsonObject book = book(r.pathLong(1));
        long chapterId = r.pathLong(2);
        JsonArray list = book.getAsJsonArray("chapters");
        int index = -1;
        for (int i = 0; i < list.size(); i++) if (list.get(i).getAsJsonObject().get("id").getAsLong() == chapterId) index = i;
        if (index < 0) throw new ApiError(3004, "章节不存在");
        JsonObject chapter = list.get(index).getAsJsonObject();
        User user = r.userOrNull();
        if (!readable(book, chapter, user)) {
            int price = chapter.get("price").getAsInt();
            if (user == null) throw new ApiError(1009, "请先登录");
            if (user.balance < price) throw new ApiError(2005, "余额不足，请充值");
            user.bought.add(chapterId);
            user.credit(-price, "购买《" + str(book, "name") + "》" + str(chapter, "name"));
        }
        Map<String, Object> detail = chapterRef(book, list, index);
        detail.put("url", baseUrl + "text/" + book.get("id").getAsLong() + "/" + chapterId + ".txt?key=" + textKey(chapterId));
        detail.put("price", chapter.get("price").getAsInt());
        detail.put("previousChapter", index > 0 ? chapterRef(book, list, index - 1) : null);
        detail.put("nextChapter", index < list.size() - 1 ? chapterRef(book, list, index + 1) : null);
        return detail;
    }

    private Map<String, Object> chapterRef(JsonObject book, JsonArray list, int index) {
        JsonObject chapter = list.get(index).getAsJsonObject();
        return obj("id", chapter.get("id").getAsLong(), "name", str(chapter, "name"), "bookId", book.get("id").getAsLong());
    }

    /** The chapter file; paid chapters need the key that a chapter detail answer carries. */
    private Object chapterText(Req r) throws ApiError {
        JsonObject chapter = chapters.get(r.pathLong(2));
        if (chapter == null || chapter.get("bookId").getAsLong() != r.pathLong(1)) return NOT_FOUND;
        if (chapter.get("price").getAsInt() > 0 && !textKey(r.pathLong(2)).equals(r.opt("key"))) {
            return new Raw(403, "text/plain; charset=utf-8", "forbidden".getBytes(StandardCharsets.UTF_8));
        }
        return new Raw(200, "text/plain; charset=utf-8", text(chapter).getBytes(StandardCharsets.UTF_8));
    }

    private String textKey(long chapterId) {
        return md5(secret + ":" + chapterId).substring(0, 16);
    }

    private JsonObject book(long id) throws ApiError {
        JsonObject book = books.get(id);
        if (book == null) throw new ApiError(3004, "书籍不存在");
        return book;
    }

    private long endTime(JsonObject book) {
        return book.get("activityId").getAsInt() == 1 ? startTime + book.get("freeHours").getAsLong() * 3600000L : 0;
    }

    private String cover(JsonObject book) {
        return baseUrl + "static/cover/" + book.get("id").getAsLong() + ".png";
    }

    // ---------------------------------------------------------------- shelf

    private Object addToShelf(Req r) throws ApiError {
        User user = r.user();
        long bookId = book(r.numLong("bookId")).get("id").getAsLong();
        if (user.shelf.contains(bookId)) throw new ApiError(2004, "已在书架中");
        user.shelf.add(0, bookId);
        return null;
    }

    private Object removeFromShelf(Req r) throws ApiError {
        User user = r.user();
        if (!user.shelf.remove(Long.valueOf(r.pathLong(1)))) throw new ApiError(1999, "不在书架中");
        return null;
    }

    private Object shelf(Req r) throws ApiError {
        List<Object> list = new ArrayList<>();
        for (long bookId : r.user().shelf) {
            JsonObject book = books.get(bookId);
            list.add(obj("id", bookId, "name", str(book, "name"), "image", cover(book)));
        }
        return page(list, (int) r.pathLong(1));
    }

    private static <T> List<T> page(List<T> list, int page) throws ApiError {
        if (page < 1) throw new ApiError(3001, "参数错误");
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    // ---------------------------------------------------------------- money

    private Object rechargeList(Req r) throws ApiError {
        return obj("balance", String.valueOf(r.user().balance), "list", data.getAsJsonArray("recharge"));
    }

    private Object createOrder(Req r) throws ApiError {
        User user = r.user();
        long rechargeId = r.numLong("rechargeId");
        for (JsonElement e : data.getAsJsonArray("recharge")) {
            if (e.getAsJsonObject().get("id").getAsLong() == rechargeId) {
                Order order = new Order(user, e.getAsJsonObject());
                orders.put(order.id, order);
                return obj("orderId", order.id, "fee", str(order.pack, "fee"));
            }
        }
        throw new ApiError(3005, "充值档位不存在");
    }

    private Order order(Req r) throws ApiError {
        User user = r.user();
        Order order = orders.get(r.has(1) ? r.pathLong(1) : r.numLong("orderId"));
        if (order == null || order.user != user) throw new ApiError(3006, "订单不存在");
        return order;
    }

    /** WeChat Pay's APP prepay parameters, signed the way WeChat signs them (MD5, upper case). */
    private Object prepay(Req r) throws ApiError {
        Order order = order(r);
        if (order.status == 2) throw new ApiError(3007, "订单已支付");
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", WX_APP_ID);
        params.put("partnerid", WX_PARTNER_ID);
        // The prepayid is built here from the order id and random hex rather than obtained from
        // WeChat Pay, so the WeChat app cannot pay with it; in this server an order becomes paid
        // only through markPaid.
        params.put("prepayid", "wx" + order.id + randomHex(8));
        params.put("package", "Sign=WXPay");
        params.put("noncestr", randomHex(16));
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        Map<String, Object> result = new LinkedHashMap<>(params);
        result.put("sign", md5(plain + "key=" + WX_API_KEY).toUpperCase(Locale.ROOT));
        return result;
    }

    private Object finishTask(Req r) throws ApiError {
        User user = r.user();
        JsonObject task = data.getAsJsonObject("task");
        if (!str(task, "id").equals(r.str("taskId"))) throw new ApiError(3008, "任务不存在");
        String today = LocalDate.now().toString();
        if (!today.equals(user.taskDay)) {
            user.taskDay = today;
            user.taskCount = 0;
        }
        if (!Boolean.parseBoolean(r.opt("rewardVerify")) || user.taskCount >= task.get("dailyLimit").getAsInt()) return 0;
        int reward = task.get("reward").getAsInt();
        user.taskCount++;
        user.credit(reward, str(task, "name"));
        return reward;
    }

    // ---------------------------------------------------------------- app

    /** Offers the newer version unless the client's common header says it runs it already. */
    private Object upgrade(Req r) {
        JsonObject up = data.getAsJsonObject("upgrade");
        String version = str(up, "versionName");
        boolean current = r.header("common").contains("\"sv\":\"" + version + "\"");
        return obj("haveUpdate", !current, "versionCode", up.get("versionCode").getAsInt(), "versionName", version,
                "downloadUrl", baseUrl + "static/reader-" + version + ".apk", "title", str(up, "title"),
                "content", str(up, "content"), "forceUpdate", up.get("forceUpdate").getAsBoolean());
    }

    private Object addFeedback(Req r) throws ApiError {
        String content = r.opt("content").trim();
        if (content.isEmpty() || content.length() > 500) throw new ApiError(3001, content.isEmpty() ? "请输入反馈内容" : "反馈内容不能超过500字");
        User user = r.userOrNull();
        feedback.add(content);
        System.out.println("[feedback] from " + (user == null ? "guest" : "user " + user.id) + ": " + content);
        return null;
    }

    private Object config(Req r) throws ApiError {
        r.str("version");
        return obj("latestVersion", str(data.getAsJsonObject("upgrade"), "versionName"));
    }

    // ---------------------------------------------------------------- files

    private Object image(Req r) throws IOException {
        String kind = r.path(1);
        int w = kind.equals("banner") ? 720 : kind.equals("cover") ? 240 : 120;
        int h = kind.equals("banner") ? 300 : kind.equals("cover") ? 320 : 120;
        int hash = r.path(2).hashCode() * 0x9E3779B1;
        int color = 0x404040 + (hash & 0x7F7F7F), band = color & 0xC0C0C0;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) image.setRGB(x, y, y > h * 3 / 4 ? band : color);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Raw(200, "image/png", out.toByteArray());
    }

    /** The update package: a zip (as an APK is) naming the version it stands for. */
    private Object apk(Req r) throws IOException {
        JsonObject up = data.getAsJsonObject("upgrade");
        if (!r.path(1).equals(str(up, "versionName"))) return NOT_FOUND;
        if (updatePackage == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
                zip.write(("versionCode=" + up.get("versionCode").getAsInt() + "\nversionName=" + str(up, "versionName")
                        + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            updatePackage = bytes.toByteArray();
        }
        return new Raw(200, "application/vnd.android.package-archive", updatePackage);
    }

    // ---------------------------------------------------------------- WeChat OAuth stand-in

    /** Turns the code the WeChat app handed back into an access token; the same code is the same WeChat user. */
    private Object wxAccessToken(Req r) {
        String code = r.opt("code");
        // Only code, grant_type and a non-empty appid are checked here and any secret parameter is
        // ignored, unlike WeChat, which also rejects a wrong appid or secret.
        if (code.isEmpty() || !"authorization_code".equals(r.opt("grant_type")) || r.opt("appid").isEmpty()) {
            return obj("errcode", 40029, "errmsg", "invalid code");
        }
        // The openid and unionid are MD5 digests of the code, so any non-empty code works any
        // number of times and the same code always yields the same user; WeChat instead accepts
        // each code once and only for a few minutes, and gives a user one openid per app whatever
        // code was used.
        String openId = "o" + md5("openid:" + code).substring(0, 27);
        String unionId = "u" + md5("unionid:" + code).substring(0, 27);
        // expires_in reports 7200 seconds, yet nothing ever removes an entry from wxTokens, so a
        // token issued here keeps working; a WeChat access token stops working after that time.
        String accessToken = randomHex(24);
        wxTokens.put(accessToken, openId);
        wxUnionIds.put(openId, unionId);
        // The refresh_token is neither stored nor accepted by any route here, unlike WeChat, where
        // it is used to get a new access token.
        return obj("access_token", accessToken, "expires_in", 7200, "refresh_token", randomHex(24),
                "openid", openId, "scope", "snsapi_userinfo", "unionid", unionId);
    }

    private Object wxUserInfo(Req r) {
        String openId = wxTokens.get(r.opt("access_token"));
        if (openId == null || !openId.equals(r.opt("openid"))) {
            return obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
        }
        // The profile is derived from the openid: the nickname ends in its last four characters,
        // sex is its second character read as a hex digit modulo 3 (for example '7' gives 1), and
        // province and city are empty, whereas WeChat returns what the user's account holds.
        return obj("openid", openId, "nickname", "微信用户" + openId.substring(openId.length() - 4),
                "sex", Character.digit(openId.charAt(1), 16) % 3, "province", "", "city", "", "country", "CN",
                "headimgurl", baseUrl + "static/avatar/" + openId + ".png", "privilege", new ArrayList<>(),
                "unionid", wxUnionIds.get(openId));
    }

    // ---------------------------------------------------------------- helpers

    private static String text(JsonObject chapter) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement p : chapter.getAsJsonArray("text")) sb.append(p.getAsString()).append('\n');
        return sb.toString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---------------------------------------------------------------- model

    interface Handler {
        Object handle(Req r) throws ApiError, IOException;
    }

    record Route(String method, Pattern pattern, Handler handler) {
    }

    /** A bare answer (a file, or WeChat's JSON), sent without the envelope. */
    record Raw(int status, String type, byte[] body) {
    }

    /** A failed API call: answered as {code, msg, data: null}. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        long id;
        String phone, password, nickName, avatarUrl, openId, unionId;
        int balance;
        final List<Long> shelf = new ArrayList<>();           // newest first
        final Set<Long> bought = new HashSet<>();              // chapter ids
        final List<Object> records = new ArrayList<>();        // balance changes, newest first
        String taskDay; // the day taskCount counts rewards for
        int taskCount;

        void credit(int coins, String content) {
            balance += coins;
            records.add(0, obj("content", content, "change", (coins >= 0 ? "+" : "") + coins + "只币"));
        }
    }

    final class Order {
        final long id = nextOrderId++;
        final User user;
        final JsonObject pack;
        int status = 1; // -1 failed, 0 cancelled, 1 waiting for payment, 2 paid

        Order(User user, JsonObject pack) {
            this.user = user;
            this.pack = pack;
        }
    }

    /** One request: path groups, query and form/JSON body fields, and the user of its Bearer token. */
    final class Req {
        private final HttpExchange ex;
        private final Matcher m;
        private final Map<String, String> params = new HashMap<>();

        Req(HttpExchange ex, Matcher m) throws IOException {
            this.ex = ex;
            this.m = m;
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("json") || text.startsWith("{")) {
                if (!text.isEmpty()) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else {
                parseForm(text);
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String header(String name) {
            String value = ex.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        boolean has(int group) { return m.groupCount() >= group; }

        String path(int group) { return m.group(group); }

        long pathLong(int group) { return Long.parseLong(m.group(group)); }

        String opt(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        String str(String name) throws ApiError {
            if (opt(name).trim().isEmpty()) throw new ApiError(3001, "缺少参数" + name);
            return opt(name).trim();
        }

        long optLong(String name, long def) {
            try {
                return opt(name).isEmpty() ? def : Long.parseLong(opt(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long numLong(String name) throws ApiError {
            try {
                return Long.parseLong(str(name));
            } catch (NumberFormatException e) {
                throw new ApiError(3001, "参数错误" + name);
            }
        }

        User userOrNull() {
            String auth = header("Authorization").trim();
            return auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        }

        User user() throws ApiError {
            User user = userOrNull();
            if (user == null) throw new ApiError(1009, "请先登录");
            return user;
        }
    }
}
