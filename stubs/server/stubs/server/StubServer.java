// Replaces the app's backend: the app store API (/api/dmc/*), its files, the device-management endpoints (/AP/*.aspx) and the push broker.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The replacement server. {@link #main} serves on 127.0.0.1 (HTTP -Dstub.http.port, default 80; broker
 * -Dstub.broker.port, default 3000) and reads commands from standard input. Tests and the launcher use
 * {@link #start}, then {@link #queue}, {@link #notice}, {@link #reports}, {@link #user}, {@link #device},
 * {@link #smsCode}, {@link #command} or {@link #store} (lock the store while changing it), and {@link #stop}.
 */
public class StubServer {

	static final String HELP = """
			Commands (one a line):
			  lock|clearpasscode|info|apps|wifi <udid>         DeviceLock, ClearPasscode, DeviceInformation, InstalledApplicationList, wifiProfile
			  install|file|bookmark <udid> <name> <url>        InstallApplication, SendFile, Bookmark
			  remove <udid> <package>                          RemoveApplication
			  message <udid> <text>                            PushMessage (kept in the app's message list)
			  profile <udid> [key=value ...]                   InstallProfile; keys: %s
			  erase|harderase <udid>                           EraseDevice, HardEraseDevice (wipes the device!)
			  notice <udid> <text>                             notice (push Type 1), e.g. notice 020000000000 今晚维护
			  device <udid> [disable|enable|activate|deactivate|unbind|bind <account>]
			  approve <account>                                turn a registration into an account, bound to its device
			  update <version> <forced 0|1> <log>              offer a self-update (update none: no offer)
			  help
			""".formatted(Mdm.PROFILE_KEYS);
	private static final Map<String, String> ALIASES = Map.ofEntries(Map.entry("lock", "DeviceLock"),
			Map.entry("clearpasscode", "ClearPasscode"), Map.entry("info", "DeviceInformation"),
			Map.entry("apps", "InstalledApplicationList"), Map.entry("wifi", "wifiProfile"),
			Map.entry("install", "InstallApplication"), Map.entry("file", "SendFile"),
			Map.entry("bookmark", "Bookmark"), Map.entry("remove", "RemoveApplication"),
			Map.entry("profile", "InstallProfile"), Map.entry("erase", "EraseDevice"),
			Map.entry("harderase", "HardEraseDevice"));

	private final Store store = new Store();
	private final Random random = new Random();
	private final Broker broker;
	private final Mdm mdm;
	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);

	public static void main(String[] args) throws IOException {
		StubServer s = start(Integer.getInteger("stub.http.port", 80), Integer.getInteger("stub.broker.port", 3000));
		System.out.println(s.intro());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String out = s.command(line);
			if (!out.isEmpty()) System.out.println(out);
		}
	}

	/** Starts HTTP and the broker on 127.0.0.1; 0 picks a free port. */
	public static StubServer start(int httpPort, int brokerPort) throws IOException {
		return new StubServer(httpPort, brokerPort);
	}

	private StubServer(int httpPort, int brokerPort) throws IOException {
		broker = new Broker(brokerPort);
		broker.start();
		mdm = new Mdm(broker);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int brokerPort() {
		return broker.getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		broker.stop();
	}

	public Store store() {
		return store;
	}

	public Store.User user(String account) {
		synchronized (store) {
			return store.users.get(account);
		}
	}

	/** The device record, created (activated, bound to nobody) if the server has not seen it. */
	public Store.Device device(String udid) {
		synchronized (store) {
			return store.device(udid);
		}
	}

	/** The last SMS code sent to a phone, or null. */
	public String smsCode(String phone) {
		synchronized (store) {
			return store.smsCodes.get(phone);
		}
	}

	/** Queues a command and wakes the device; see {@link Mdm#queue}. Returns the command uuid. */
	public String queue(String udid, String requestType, String... values) {
		return mdm.queue(udid, requestType, values);
	}

	public void notice(String udid, String text) {
		mdm.notice(udid, text);
	}

	public List<Mdm.Report> reports(String udid) {
		return mdm.reports(udid);
	}

	/** Whether the device's push channel is up (subscribed on the broker). */
	public boolean online(String udid) {
		return broker.subscribed(udid);
	}

	public boolean checkedIn(String udid) {
		return mdm.checkedIn(udid);
	}

	String intro() {
		StringBuilder sb = new StringBuilder("Replacement server\n  app store API  http://127.0.0.1:" + httpPort()
				+ "/api/dmc/...   device management  http://127.0.0.1:" + httpPort() + "/AP/...\n  broker  ws://127.0.0.1:"
				+ brokerPort() + "/\nAccounts (account / password):\n");
		synchronized (store) {
			for (Store.User u : store.users.values()) {
				sb.append("  ").append(u.account).append(" / ").append(u.password).append("  ").append(u.realName)
						.append(", ").append(store.unitName(u.deptId)).append(", ")
						.append(u.mobile.isEmpty() ? "no bound mobile" : "mobile " + u.mobile).append('\n');
			}
		}
		return sb.append("Devices start unknown: a first login records the device activated and bound to nobody.\n")
				.append(HELP).toString();
	}

	/** Runs one standard-input command and returns what it prints. */
	public String command(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0].toLowerCase(Locale.ROOT)) {
				case "":
					return "";
				case "help":
					return HELP;
				case "notice":
					mdm.notice(w[1], rest(line, 2));
					return "";
				case "message":
					mdm.queue(w[1], "PushMessage", rest(line, 2));
					return "";
				case "update":
					synchronized (store) {
						store.updateVersion = w[1].equals("none") ? null : w[1];
						store.updateForced = w.length > 2 && w[2].equals("1");
						store.updateLog = rest(line, 3);
						return store.updateVersion == null ? "no self-update on offer" : "self-update " + w[1] + " on offer";
					}
				case "approve":
					return approve(w[1]);
				case "device":
					synchronized (store) {
						Store.Device d = store.device(w[1]);
						switch (w.length > 2 ? w[2] : "") {
							case "disable" -> d.disabled = true;
							case "enable" -> d.disabled = false;
							case "activate" -> d.activated = true;
							case "deactivate" -> d.activated = false;
							case "unbind" -> d.owner = null;
							case "bind" -> {
								if (!store.users.containsKey(w[3])) throw new IllegalArgumentException("no account " + w[3]);
								d.owner = w[3];
							}
							case "" -> { }
							default -> throw new IllegalArgumentException("device state " + w[2]);
						}
						return "device " + d.code + (d.activated ? " activated" : " not activated")
								+ (d.disabled ? ", disabled" : "") + ", bound to " + (d.owner == null ? "nobody" : d.owner);
					}
				default:
					mdm.queue(w[1], ALIASES.getOrDefault(w[0].toLowerCase(Locale.ROOT), w[0]),
							Arrays.copyOfRange(w, 2, w.length));
					return "";
			}
		} catch (RuntimeException e) {
			return "? " + (e instanceof ArrayIndexOutOfBoundsException ? "missing argument" : e.getMessage())
					+ " (help lists the commands)";
		}
	}

	/** Text after the first n words of a line. */
	private static String rest(String line, int n) {
		String[] parts = line.trim().split("\\s+", n + 1);
		return parts.length > n ? parts[n] : "";
	}

	private String approve(String account) {
		synchronized (store) {
			Store.User u = store.registrations.remove(account);
			if (u == null) return "? no registration for " + account;
			store.users.put(account, u);
			Store.Device d = store.device(u.deviceCode);
			d.activated = true;
			if (d.owner == null) d.owner = account;
			return "approved " + account + ", device " + d.code + " bound to " + d.owner;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			// the settings screen's server addresses end in MDM/: the same server answers under that base
			String path = ex.getRequestURI().getPath().replaceFirst("^/MDM/", "/");
			byte[] body = ex.getRequestBody().readAllBytes();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + httpPort() : host);
			String text = new String(body, StandardCharsets.UTF_8);
			if (path.startsWith("/api/dmc/") || path.equals("/UserInfo/SavePhoto.aspx")) {
				String name = path.startsWith("/api/dmc/") ? path.substring(9) : "SavePhoto";
				String reply;
				synchronized (store) {
					reply = name.equalsIgnoreCase("SavePhoto")
							? savePhoto(ex.getRequestHeaders().getFirst("Content-Type"), body, ex.getRequestURI().getQuery())
							: api(name, json(text), base);
				}
				String shown = name.equalsIgnoreCase("SavePhoto") ? body.length + " bytes" : text;
				System.out.println("[api] " + name + " " + shown.replaceAll("\\s+", " ") + " -> "
						+ (reply == null ? "404" : reply.length() > 300 ? reply.substring(0, 300) + "..." : reply));
				if (reply == null) send(ex, 404, "text/plain", new byte[0]);
				else send(ex, 200, "text/xml; charset=utf-8",
						("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + reply).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/AP/CheckIn.aspx")) {
				send(ex, 200, "text/plain", mdm.checkIn(text).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/AP/RequestCommand.aspx")) {
				send(ex, 200, "text/xml; charset=utf-8", mdm.requestCommand(text).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/testnet.aspx")) {
				send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
			} else {
				byte[] file;
				synchronized (store) {
					file = store.files.get(path);
					Matcher m = Pattern.compile("/files/app(\\w+)\\.apk").matcher(path);
					if (file != null && m.matches() && ex.getRequestMethod().equals("GET")) store.apps.get(m.group(1)).installs++;
				}
				send(ex, file == null ? 404 : 200, type(path), file == null ? new byte[0] : file);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static String type(String path) {
		String ext = path.substring(path.lastIndexOf('.') + 1);
		return switch (ext) {
			case "png" -> "image/png";
			case "apk" -> "application/vnd.android.package-archive";
			case "pdf" -> "application/pdf";
			case "txt" -> "text/plain; charset=utf-8";
			default -> "application/octet-stream";
		};
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) ex.getResponseBody().write(data);
	}

	/** The JSON body's keys, lower-cased; null values and a broken body count as missing keys. */
	static Map<String, String> json(String body) {
		Map<String, String> m = new HashMap<>();
		try {
			JSONObject o = new JSONObject(body);
			for (Iterator<String> it = o.keys(); it.hasNext(); ) {
				String k = it.next();
				if (!o.isNull(k)) m.put(k.toLowerCase(Locale.ROOT), o.optString(k));
			}
		} catch (JSONException e) {
			// no keys
		}
		return m;
	}

	/** One /api/dmc/ call on the store (locked by the caller); null for an unknown name. */
	private String api(String name, Map<String, String> p, String base) {
		String account = p.getOrDefault("userid", "");
		String password = p.getOrDefault("password", "");
		String deviceCode = p.getOrDefault("devicecode", "");
		Store.User user = store.users.get(account);
		switch (name.toLowerCase(Locale.ROOT)) {
			case "appstorelogin": {
				String r = login(account, password, deviceCode);
				return root(t("message", r) + t("mobile", r.equals("4") ? "" : user.mobile));
			}
			case "checkcode": {
				Store.Device d = store.devices.get(deviceCode);
				return root(t("message", d == null || !account.equals(d.owner) ? "-1" : d.activated && !d.disabled ? "1" : "0"));
			}
			case "updatetoken":
				store.device(deviceCode).pushToken = p.getOrDefault("pushtoken", "");
				return root(t("message", "1"));
			case "checkupdate":
				if (store.updateVersion == null) return "<root/>";
				return root("<software" + a("progid", p.getOrDefault("appid", "com.quarobex.mobilestore.android.app")) + a("version", store.updateVersion)
						+ a("downloadurl", base + "/files/store.apk") + a("forced", store.updateForced ? "1" : "0") + "/>"
						+ t("UpdateLog", store.updateLog));
			case "mobileversion": {
				StringBuilder sb = new StringBuilder("<apps>");
				for (Store.App x : store.apps.values()) {
					sb.append(app(x, base)).append(a("installcount", String.valueOf(x.installs)))
							.append(a("updatedate", x.updateDate))
							.append(a("updateTime", x.updateDate.isEmpty() ? "" : x.updateDate.substring(0, 10).replace('/', '-')))
							.append(a("uri", "/files/app" + x.id + ".apk")).append("/>");
				}
				return sb.append("</apps>").toString();
			}
			case "gettoppic": {
				StringBuilder sb = new StringBuilder("<pics>");
				store.pictures.forEach(u -> sb.append(t("url", base + u)));
				return sb.append("</pics>").toString();
			}
			case "getappdetail": {
				Store.App x = store.apps.get(p.getOrDefault("appid", ""));
				if (x == null) return "<detail/>";
				return "<detail>" + app(x, base) + a("installCount", String.valueOf(x.installs))
						+ a("bigLogo", base + "/img/app" + x.id + "_big.png") + a("updateDate", x.updateDate) + "/>"
						+ t("abstract", x.description) + "<thumbnails>" + t("url", base + "/img/app" + x.id + "_s1.png")
						+ t("url", base + "/img/app" + x.id + "_s2.png") + "</thumbnails></detail>";
			}
			case "remarklist": {
				StringBuilder sb = new StringBuilder("<comments>");
				for (Store.Remark r : store.remarks) {
					if (r.appId.equals(p.get("appid"))) {
						sb.append("<comment").append(a("id", r.id)).append(a("starLevel", r.stars)).append('>')
								.append(t("author", r.author)).append(t("date", r.date)).append(t("content", r.content))
								.append("</comment>");
					}
				}
				return sb.append("</comments>").toString();
			}
			case "saveremark": {
				String appId = p.getOrDefault("appid", ""), text = p.getOrDefault("remark", "").trim();
				String who = p.getOrDefault("username", account);
				if (!store.apps.containsKey(appId) || text.isEmpty()) return root(t("result", "0") + t("message", "0"));
				Store.User u = store.users.get(who);
				store.remark(appId, u != null ? u.realName : who.isEmpty() ? "匿名" : who, p.getOrDefault("starlevel", ""),
						LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), text);
				return root(t("result", "1") + t("message", "1"));
			}
			case "gethlepdoc": {
				StringBuilder sb = new StringBuilder("<help><documents>");
				for (String[] d : store.docs) {
					if (d[0].equals("doc")) sb.append("<doc").append(a("title", d[2])).append(a("url", base + "/docs/" + d[3])).append("/>");
				}
				sb.append("</documents><problems>");
				for (String[] d : store.docs) {
					if (d[0].equals("problem")) {
						sb.append("<problem").append(a("id", d[1])).append(a("title", d[2])).append(a("url", base + "/docs/" + d[3])).append("/>");
					}
				}
				return sb.append("</problems></help>").toString();
			}
			case "getuserdetail": {
				Store.User u = store.users.get(p.getOrDefault("username", ""));
				if (u == null) return "<root/>";
				String top = store.topUnit(u.deptId);
				return "<userInfo>" + t("userName", u.account) + t("realName", u.realName) + t("gender", u.gender)
						+ t("phone", u.mobile) + t("email", u.email) + t("organization", store.unitName(top))
						+ t("department", store.unitName(u.deptId)) + t("organizationCode", top) + t("departmentCode", u.deptId)
						+ t("photoUrl", base + (u.photo == null ? "/img/avatar.png" : u.photo)) + t("position", u.position)
						+ t("telePhone", u.telephone) + t("fax", u.fax) + "</userInfo>";
			}
			case "upateuserinfo": {
				String phone = p.get("phone");
				if (user == null || phone != null && !phoneUsable(phone, account, p.getOrDefault("code", ""))) return root(t("message", "0"));
				if (phone != null) user.mobile = phone;
				if (p.containsKey("name")) user.realName = p.get("name");
				if (p.containsKey("gender")) user.gender = gender(p.get("gender"));
				if (p.containsKey("email")) user.email = p.get("email");
				if (p.containsKey("position")) user.position = p.get("position");
				if (p.containsKey("telephone")) user.telephone = p.get("telephone");
				if (p.containsKey("fax")) user.fax = p.get("fax");
				return root(t("message", "1"));
			}
			case "activatedevice": {
				String phone = p.getOrDefault("phone", "");
				if (account.isBlank()) return root(t("message", "账号不能为空"));
				if (user != null || store.registrations.containsKey(account)) return root(t("message", "该账号已存在"));
				if (!phoneUsable(phone, account, p.getOrDefault("code", ""))) return root(t("message", "验证码验证失败"));
				Store.User u = new Store.User();
				u.account = account;
				u.password = password;
				u.realName = p.getOrDefault("name", "");
				u.gender = gender(p.getOrDefault("gender", ""));
				u.mobile = phone;
				u.email = p.getOrDefault("email", "");
				u.deptId = p.getOrDefault("department", "");
				u.deviceCode = deviceCode;
				store.registrations.put(account, u);
				System.out.println("[api] registration of " + account + " waits for approval (approve " + account + ")");
				return root(t("message", "1"));
			}
			case "oulist": {
				StringBuilder sb = new StringBuilder("<list>");
				units(sb, p.getOrDefault("parent", ""), 0);
				return sb.append("</list>").toString();
			}
			case "getuserinfo": {
				if (user != null && !user.password.equals(password)) {
					return root(t("resault", "0") + t("message", "账号或密码错误") + t("departmentName", ""));
				}
				Store.User u = user == null ? new Store.User() : user;
				return root(t("resault", "1") + t("message", "") + t("name", u.realName) + t("email", u.email)
						+ t("departmentName", store.unitName(u.deptId)) + t("departmentCode", u.deptId));
			}
			case "getcodewhenregisterphone":
			case "getcodewhenupdatephone": {
				String phone = p.getOrDefault("phone", "");
				Store.User owner = store.userByMobile(phone);
				if (!phone.matches("1[34578]\\d{9}")) return root(t("result", "0") + t("message", "手机号码格式不正确"));
				if (owner != null && !owner.account.equals(account)) return root(t("result", "0") + t("message", "该手机号已被其他账号使用"));
				String code = String.format("%06d", random.nextInt(1000000));
				store.smsCodes.put(phone, code);
				// The code only goes to standard output here and into smsCodes, where smsCode and
				// phoneUsable read it; nothing leaves this process, unlike a real SMS gateway,
				// which delivers the code to the phone, so a tester must copy it from the console
				// or call smsCode.
				System.out.println("[sms] " + phone + ": 验证码 " + code);
				return root(t("result", "1") + t("message", "验证码已发送"));
			}
			case "updatelogindevicerelation": {
				String target = p.getOrDefault("username", "");
				String r = refusal(account, password, deviceCode);
				if (r == null) {
					Store.Device d = store.device(deviceCode);
					if (!store.users.containsKey(target)) r = "4";
					else if (d.owner != null && !d.owner.equals(target)) r = "5";
					else {
						d.owner = target;
						r = target.equals(account) ? login(account, password, deviceCode) : "0";
					}
				}
				return root(t("message", r) + t("mobile", r.equals("4") ? "" : user.mobile));
			}
			case "getlogindeviceuserinfo": {
				return root(t("name", user == null ? "" : user.realName) + t("department", user == null ? "" : store.unitName(user.deptId)));
			}
			case "updateloginusermobile": {
				String phone = p.getOrDefault("phone", "");
				String r = refusal(account, password, deviceCode);
				if (r == null && !phoneUsable(phone, account, p.getOrDefault("code", ""))) r = "1";
				if (r == null) {
					user.mobile = phone;
					r = login(account, password, deviceCode);
				}
				return root(t("message", r));
			}
			case "checkactive": {
				Store.Device d = store.devices.get(deviceCode.isEmpty() ? p.getOrDefault("code", "") : deviceCode);
				return root(t("message", d == null || !d.activated ? "0" : d.disabled ? "4" : "2"));
			}
			default:
				return null;
		}
	}

	/**
	 * Login decision, first match wins: 4 unknown account or wrong password; 3 device disabled; 2 device not
	 * activated; CheckUserMobile the user has no bound mobile; SaveRelation the device is bound to nobody;
	 * 5 the device is bound to another user; 0 success. A device never seen is recorded activated and unbound.
	 */
	private String login(String account, String password, String deviceCode) {
		String r = refusal(account, password, deviceCode);
		if (r != null) return r;
		Store.Device d = store.device(deviceCode);
		if (store.users.get(account).mobile.isEmpty()) return "CheckUserMobile";
		if (d.owner == null) return "SaveRelation";
		return d.owner.equals(account) ? "0" : "5";
	}

	/** The first three login answers (4, 3, 2), or null when account and device pass. */
	private String refusal(String account, String password, String deviceCode) {
		Store.User u = store.users.get(account);
		if (u == null || !u.password.equals(password)) return "4";
		Store.Device d = store.device(deviceCode);
		return d.disabled ? "3" : d.activated ? null : "2";
	}

	/** A phone may be bound to an account once the code sent to it comes back and no other account has it. */
	private boolean phoneUsable(String phone, String account, String code) {
		Store.User owner = store.userByMobile(phone);
		return code.equals(store.smsCodes.get(phone)) && (owner == null || owner.account.equals(account));
	}

	private static String gender(String code) {
		return code.equals("1") ? "男" : code.equals("0") ? "女" : code;
	}

	/** Units under a parent, three levels deep, as ouf, ous and out elements. */
	private void units(StringBuilder sb, String parent, int depth) {
		if (depth == 3) return;
		String tag = List.of("ouf", "ous", "out").get(depth);
		store.units.forEach((id, u) -> {
			if (u[0].equals(parent)) {
				sb.append('<').append(tag).append(a("id", id)).append(a("name", u[1])).append('>');
				units(sb, id, depth + 1);
				sb.append("</").append(tag).append('>');
			}
		});
	}

	/** The attributes an app element shares in the list and the detail (element left open). */
	private static String app(Store.App x, String base) {
		return "<app" + a("id", x.id) + a("name", x.name) + a("url", base + "/files/app" + x.id + ".apk") + a("size", x.size)
				+ a("logo", base + "/img/app" + x.id + ".png") + a("version", x.version) + a("softwarecode", x.pkg);
	}

	/**
	 * SavePhoto: the first file part of a multipart/form-data body (user from the form field UserName), or a
	 * raw image body (user from the query parameter UserName). Stores it and points the user's photoUrl at it.
	 */
	private String savePhoto(String contentType, byte[] body, String query) {
		String account = "";
		for (String kv : query == null ? new String[0] : query.split("&")) {
			if (kv.startsWith("UserName=")) account = URLDecoder.decode(kv.substring(9), StandardCharsets.UTF_8);
		}
		byte[] image = body;
		if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
			image = null;
			String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(Pattern.quote("--" + boundary))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0) continue;
				String head = part.substring(0, h);
				String data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				if (head.contains("filename=")) {
					if (image == null) image = data.getBytes(StandardCharsets.ISO_8859_1);
				} else if (head.contains("name=\"UserName\"")) {
					account = new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
				}
			}
		}
		Store.User u = store.users.get(account);
		if (u == null || image == null || image.length == 0) return root(t("result", "0"));
		store.files.put("/photo/" + u.account + ".png", image);
		u.photo = "/photo/" + u.account + ".png?v=" + System.currentTimeMillis();
		return root(t("result", "1"));
	}

	private static String root(String inner) {
		return "<root>" + inner + "</root>";
	}

	private static String t(String tag, String text) {
		return "<" + tag + ">" + esc(text) + "</" + tag + ">";
	}

	private static String a(String name, String value) {
		return " " + name + "=\"" + esc(value) + "\"";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	static String unesc(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&#39;", "'").replace("&amp;", "&");
	}
}
