// Replaces the app store backend's database: users, devices, apps, organisation tree, help documents, reviews, registrations and served files.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** State of the replacement server. Callers lock the instance while they read or change it. */
public class Store {

	/** Seed data, one record a line, fields split by '|'. */
	private static final String SEED = """
			# org|id|parent id|name  (three levels)
			org|100||总公司
			org|110|100|北京分公司
			org|111|110|信息部
			org|112|110|财务部
			org|120|100|上海分公司
			org|121|120|市场部
			org|122|120|技术部
			org|200||研究院
			org|210|200|软件所
			org|211|210|测试组
			# user|account|password|real name|gender|bound mobile|e-mail|department id|position|telephone|fax
			user|zhangsan|123456|张三|男|13800138000|zhangsan@corp.example|111|工程师|010-12345678|010-87654321
			user|wangwu|123456|王五|男||wangwu@corp.example|112|会计|010-12345679|
			user|lisi|123456|李四|女|13900139000|lisi@corp.example|121|经理|021-55501234|021-55501235
			# app|id|name|package|version|size in MB|installs|update date|colour|description
			app|1|移动邮件|com.example.mail|1.2|3.2|12|2015/06/01 10:00:00|3366CC|公司邮件客户端，收发邮件、查看附件。
			app|2|企业通讯录|com.example.contacts|2.0|1.5|30|2015/05/20 09:30:00|33AA55|查找同事的电话、邮箱和部门。
			app|3|移动审批|com.example.approve|1.0.3|4.8|5|2015/04/02 16:00:00|CC6633|随时处理待办审批。
			app|4|会议助手|com.example.meeting|1.1|2.1|0||9955CC|预约会议室，查看会议安排。
			# pic|name|colour  (top pictures)
			pic|top1|E04040
			pic|top2|40A0E0
			pic|top3|60C060
			# doc|title|file  and  problem|id|title|file
			doc|用户手册|manual.pdf
			doc|安装指南|install.pdf
			problem|1|如何下载应用|faq1.pdf
			problem|2|忘记密码怎么办|faq2.pdf
			# remark|app id|author|stars|date|content
			remark|1|李四|5.0|2015-06-02 09:00|很好用
			""";

	public static class User {
		public String account, password, realName = "", gender = "", mobile = "", email = "", deptId = "",
				position = "", telephone = "", fax = "";
		/** Path of the uploaded avatar, null while there is none. */
		public String photo;
		/** The device a registration came from. */
		public String deviceCode = "";
	}

	public static class Device {
		public final String code;
		public boolean activated = true, disabled;
		/** Account the device is bound to, null for nobody. */
		public String owner;
		public String pushToken;

		Device(String code) {
			this.code = code;
		}
	}

	public static class App {
		public String id, name, pkg, version, size, updateDate, colour, description;
		public int installs;
	}

	public static class Remark {
		public String id, appId, author, stars, date, content;
	}

	public final Map<String, User> users = new LinkedHashMap<>();
	/** Registrations waiting for approval, by account. */
	public final Map<String, User> registrations = new LinkedHashMap<>();
	public final Map<String, Device> devices = new LinkedHashMap<>();
	public final Map<String, App> apps = new LinkedHashMap<>();
	/** Organisation units: id → {parent id ("" at the top), name}. */
	public final Map<String, String[]> units = new LinkedHashMap<>();
	public final List<String> pictures = new ArrayList<>();
	/** Help entries: {"doc"|"problem", id, title, file}. */
	public final List<String[]> docs = new ArrayList<>();
	public final List<Remark> remarks = new ArrayList<>();
	/** Last SMS code sent to each phone. */
	public final Map<String, String> smsCodes = new LinkedHashMap<>();
	/** Served files by path. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	/** Self-update on offer: version (null for none), forced flag and log. */
	public String updateVersion, updateLog = "";
	public boolean updateForced;

	public Store() {
		for (String line : SEED.split("\n")) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
				case "org" -> units.put(f[1], new String[] {f[2], f[3]});
				case "user" -> {
					User u = new User();
					u.account = f[1]; u.password = f[2]; u.realName = f[3]; u.gender = f[4]; u.mobile = f[5];
					u.email = f[6]; u.deptId = f[7]; u.position = f[8]; u.telephone = f[9]; u.fax = f[10];
					users.put(u.account, u);
				}
				case "app" -> {
					App a = new App();
					a.id = f[1]; a.name = f[2]; a.pkg = f[3]; a.version = f[4]; a.size = f[5];
					a.installs = Integer.parseInt(f[6]); a.updateDate = f[7]; a.colour = f[8]; a.description = f[9];
					apps.put(a.id, a);
					int c = Integer.parseInt(a.colour, 16);
					files.put("/files/app" + a.id + ".apk", apk(a.pkg));
					files.put("/img/app" + a.id + ".png", png(72, 72, c));
					files.put("/img/app" + a.id + "_big.png", png(144, 144, c));
					files.put("/img/app" + a.id + "_s1.png", png(300, 500, (c >> 1) & 0x7F7F7F));
					files.put("/img/app" + a.id + "_s2.png", png(300, 500, c | 0x808080));
				}
				case "pic" -> {
					pictures.add("/img/" + f[1] + ".png");
					files.put("/img/" + f[1] + ".png", png(480, 200, Integer.parseInt(f[2], 16)));
				}
				case "doc" -> docs.add(new String[] {"doc", "", f[1], f[2]});
				case "problem" -> docs.add(new String[] {"problem", f[1], f[2], f[3]});
				case "remark" -> remark(f[1], f[2], f[3], f[4], f[5]);
				default -> throw new IllegalStateException("seed: " + line);
			}
		}
		for (String[] d : docs) files.put("/docs/" + d[3], pdf("Help: " + d[3]));
		files.put("/img/avatar.png", png(96, 96, 0x9E9E9E));
		files.put("/files/store.apk", apk("com.quarobex.mobilestore.android.app"));
		files.put("/files/notice.txt", "系统维护通知：今晚22:00至24:00暂停服务。\n".getBytes(StandardCharsets.UTF_8));
	}

	/** The device record, created (activated, bound to nobody) on first sight. */
	public Device device(String code) {
		return devices.computeIfAbsent(code, Device::new);
	}

	/** The user whose bound mobile is this phone, or null. */
	public User userByMobile(String phone) {
		for (User u : users.values()) if (u.mobile.equals(phone)) return u;
		return null;
	}

	public Remark remark(String appId, String author, String stars, String date, String content) {
		Remark r = new Remark();
		r.id = String.valueOf(remarks.size() + 1);
		r.appId = appId; r.author = author; r.stars = stars; r.date = date; r.content = content;
		remarks.add(r);
		return r;
	}

	/** Name of an organisation unit, "" when unknown. */
	public String unitName(String id) {
		String[] u = units.get(id);
		return u == null ? "" : u[1];
	}

	/** Id of the top unit above (or at) this one, "" when unknown. */
	public String topUnit(String id) {
		while (units.containsKey(id) && !units.get(id)[0].isEmpty()) id = units.get(id)[0];
		return units.containsKey(id) ? id : "";
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				byte[] row = new byte[1 + 3 * w];
				for (int x = 0; x < w; x++) {
					row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb;
				}
				for (int y = 0; y < h; y++) z.write(row);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	/** A one-page PDF showing one line of ASCII text. */
	static byte[] pdf(String text) {
		String content = "BT /F1 14 Tf 20 100 Td (" + text + ") Tj ET";
		String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
				"<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
				"<</Length " + content.length() + ">>stream\n" + content + "\nendstream",
				"<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", sb.length()));
			sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = sb.length();
		sb.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** Placeholder bytes for an APK download (not an installable package). */
	static byte[] apk(String pkg) {
		return ("placeholder package " + pkg + "\n").repeat(1024).getBytes(StandardCharsets.US_ASCII);
	}
}
