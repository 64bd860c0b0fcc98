// Stand-in for the device-management server: device check-in, per-device command queues woken over the broker, and the devices' reports.
package stubs.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mdm {

	/** Command names the app carries out, in the spelling the server sends. */
	static final List<String> TYPES = List.of("DeviceLock", "ClearPasscode", "EraseDevice", "HardEraseDevice",
			"InstallApplication", "DeviceInformation", "InstalledApplicationList", "InstallProfile",
			"RemoveApplication", "SendFile", "Bookmark", "PushMessage", "wifiProfile");
	/** InstallProfile values, in the order the app reads them: 9 password values, then 10 Wi-Fi values. */
	static final List<String> PROFILE_KEYS = List.of("allowSimple", "requireAlphanumeric", "minLength",
			"minComplexChars", "maxPINAgeInDays", "maxInactivity", "pinHistory", "maxGracePeriod", "maxFailedAttempts",
			"SSID_STR", "AutoJoin", "HIDDEN_NETWORK", "EncryptionType", "Password", "ProxyType", "ProxyServer",
			"ProxyServerPort", "ProxyUsername", "ProxyPassword");
	private static final Pattern PAIR = Pattern.compile(
			"<key>([^<]*)</key>\\s*<(string|real|integer|date)>(.*?)</\\2>", Pattern.DOTALL);

	public static class Command {
		public String uuid, udid, type;
		/** Name/package/text and URL, or the 19 InstallProfile values. */
		public List<String> values = new ArrayList<>();
	}

	public static class Report {
		public String uuid, requestType, status;
		/** QueryResponses of a DeviceInformation report. */
		public Map<String, String> deviceInformation = new LinkedHashMap<>();
		/** Entries of an InstalledApplicationList report (Identifier, Name, Version, BundleSize, DynamicSize). */
		public List<Map<String, String>> applications = new ArrayList<>();
	}

	private final Broker broker;
	private final Set<String> checkedIn = new HashSet<>();
	private final Map<String, Deque<Command>> queues = new HashMap<>();
	private final Map<String, Command> sent = new HashMap<>();
	private final Map<String, List<Report>> reports = new HashMap<>();
	private int lastUuid;

	public Mdm(Broker broker) {
		this.broker = broker;
	}

	/** PUT /AP/CheckIn.aspx: "0" for a new device, "2" for one already checked in, "1" without UDID. */
	public synchronized String checkIn(String body) {
		Map<String, String> p = pairs(body);
		String udid = p.getOrDefault("UDID", "");
		if (udid.isEmpty() || udid.equals("null")) return "1";
		String r = checkedIn.add(udid) ? "0" : "2";
		System.out.println("[mdm] check-in " + udid + " user " + p.get("UserId") + " -> " + r);
		return r;
	}

	public synchronized boolean checkedIn(String udid) {
		return checkedIn.contains(udid);
	}

	/** PUT /AP/RequestCommand.aspx: an idle fetch gets the head of the queue, a report gets RequestType 0. */
	public synchronized String requestCommand(String body) {
		Map<String, String> p = pairs(body);
		String udid = p.getOrDefault("UDID", "");
		if (!p.containsKey("CommandUUID")) {
			Deque<Command> q = queues.get(udid);
			Command c = q == null ? null : q.poll();
			if (c == null) return plist("0", "0", "");
			sent.put(c.uuid, c);
			System.out.println("[mdm] " + udid + " fetched " + c.type + " " + c.uuid);
			return plist(c.uuid, c.type, body(c));
		}
		Report r = new Report();
		r.uuid = p.get("CommandUUID");
		Command c = sent.get(r.uuid);
		r.requestType = c == null ? "0" : c.type;
		r.status = p.getOrDefault("Status", "");
		String info = section(body, "<key>QueryResponses</key>", "</dict>");
		if (info != null) r.deviceInformation.putAll(pairs(info));
		String list = section(body, "<key>InstalledApplicationList</key>", "</array>");
		if (list != null) {
			for (String d : list.split("</dict>")) if (d.contains("<key>")) r.applications.add(pairs(d));
		}
		reports.computeIfAbsent(udid, k -> new ArrayList<>()).add(r);
		System.out.println("[mdm] " + udid + " reports " + r.requestType + " " + r.uuid + ": " + r.status
				+ (r.deviceInformation.isEmpty() ? "" : " " + r.deviceInformation)
				+ (list == null ? "" : " apps " + r.applications));
		return plist("0", "0", "");
	}

	/**
	 * Queues a command for a device and wakes the device. values: InstallApplication, SendFile, Bookmark take
	 * name and URL; RemoveApplication the package; PushMessage the text; InstallProfile key=value pairs
	 * (keys of PROFILE_KEYS, unset ones empty, allowSimple and AutoJoin "true", HIDDEN_NETWORK "false").
	 * Returns the command's uuid.
	 */
	public synchronized String queue(String udid, String type, String... values) {
		Command c = new Command();
		c.udid = udid;
		c.type = TYPES.stream().filter(type::equalsIgnoreCase).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("unknown command " + type));
		int needed = switch (c.type) {
			case "InstallApplication", "SendFile", "Bookmark" -> 2;
			case "RemoveApplication", "PushMessage" -> 1;
			default -> 0;
		};
		if (c.type.equals("InstallProfile")) {
			Map<String, String> v = new LinkedHashMap<>();
			for (String k : PROFILE_KEYS) v.put(k, "");
			v.put("allowSimple", "true");
			v.put("AutoJoin", "true");
			v.put("HIDDEN_NETWORK", "false");
			for (String kv : values) {
				String k = PROFILE_KEYS.stream().filter(kv.split("=", 2)[0]::equalsIgnoreCase).findFirst()
						.orElseThrow(() -> new IllegalArgumentException("profile takes key=value, keys " + PROFILE_KEYS));
				v.put(k, kv.substring(kv.indexOf('=') + 1));
			}
			c.values.addAll(v.values());
		} else if (values.length != needed) {
			throw new IllegalArgumentException(c.type + " takes " + needed + " value(s)");
		} else {
			c.values.addAll(List.of(values));
		}
		c.uuid = "c-" + ++lastUuid;
		queues.computeIfAbsent(udid, k -> new ArrayDeque<>()).add(c);
		wake(udid, "0", "");
		System.out.println("[mdm] queued " + c.type + " " + c.uuid + " for " + udid + " " + c.values);
		return c.uuid;
	}

	/** Sends a notice text (push Type 1) to a device. */
	public void notice(String udid, String text) {
		wake(udid, "1", text);
		System.out.println("[mdm] notice to " + udid + ": " + text);
	}

	public synchronized List<Report> reports(String udid) {
		return new ArrayList<>(reports.getOrDefault(udid, List.of()));
	}

	/** Publishes the push message for a device, in the broker's serialized string form. */
	private void wake(String udid, String type, String text) {
		String inner = "<Root><Type>" + type + "</Type><Message>" + StubServer.esc(text) + "</Message></Root>";
		broker.publish(udid, Broker.serialize(inner));
	}

	/** The command dict's entries after RequestType, laid out as the app reads them by position. */
	private static String body(Command c) {
		StringBuilder sb = new StringBuilder();
		switch (c.type) {
			case "InstallApplication", "SendFile", "Bookmark" ->
				sb.append(entry("Name", c.values.get(0))).append(entry("URL", c.values.get(1)));
			case "RemoveApplication" -> sb.append(entry("Identifier", c.values.get(0)));
			case "PushMessage" -> sb.append(entry("Message", c.values.get(0)));
			case "InstallProfile" -> {
				sb.append("<key>PasswordProfile</key><dict>");
				for (int i = 0; i < PROFILE_KEYS.size(); i++) {
					if (i == 9) sb.append("</dict><key>WifiProfile</key><dict>");
					sb.append(entry(PROFILE_KEYS.get(i), c.values.get(i)));
				}
				sb.append("</dict>");
			}
			default -> { }
		}
		return sb.toString();
	}

	private static String entry(String key, String value) {
		return "<key>" + key + "</key><string>" + StubServer.esc(value) + "</string>";
	}

	private static String plist(String uuid, String type, String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><plist version=\"1.0\"><dict>" + entry("CommandUUID", uuid)
				+ "<key>Command</key><dict>" + entry("RequestType", type) + body + "</dict></dict></plist>";
	}

	/** Key/value pairs of a plist text, read leniently (no XML parser: no DTD, unescaped text, literal null). */
	static Map<String, String> pairs(String text) {
		Map<String, String> m = new LinkedHashMap<>();
		Matcher x = PAIR.matcher(text);
		while (x.find()) m.putIfAbsent(x.group(1).trim(), StubServer.unesc(x.group(3).trim()));
		return m;
	}

	/** Text between a marker and the first end tag after it, or null. */
	private static String section(String text, String marker, String end) {
		int i = text.indexOf(marker);
		if (i < 0) return null;
		int j = text.indexOf(end, i);
		return text.substring(i + marker.length(), j < 0 ? text.length() : j);
	}
}
