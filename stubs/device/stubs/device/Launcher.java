// Stand-in for the phone's launcher and its user: starts the app under Robolectric and takes the user's actions from standard input.
package stubs.device;

import android.app.Notification;
import android.content.Intent;

import com.drarivo.deeper.appstore.zsh.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Launcher {
	static final String HELP = String.join("\n",
			"Commands (ids are the layout's view ids; text is what a view shows):",
			"  screen                  show the screen as text",
			"  shot [file.png]         save a picture of the screen (default shots/NN.png)",
			"  tap <id|text>           tap a view, a list row or a dialog button",
			"  touch <id|text>         touch a view (down and up)",
			"  type <id> <text>        type into a field",
			"  start <Activity> [key=value ...]   open a screen of the app by its own intent (string extras)",
			"  back | menu             press the back or the menu key",
			"  wait [seconds]          let the phone run (default 2)",
			"  away <minutes>          leave the app in the background that long, then come back",
			"  network on|off          switch the phone's network",
			"  admin                   accept the system's device-admin screen",
			"  install <package> <version> | uninstall <package>   what the installer would do",
			"  notifications           list the notifications; open <n> taps one",
			"  system                  list the system screens the app opened; answer <n> ok|cancel; picture <n>",
			"  quit");

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		if (!result.wasSuccessful()) {
			result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Device device = new Device().network(true);
		device.launch();
		System.out.println(HELP);
		System.out.println(device.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		int shots = 0;
		String line;
		System.out.print("> ");
		System.out.flush();
		while ((line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+", 3);
			try {
				switch (w[0]) {
				case "":
				case "screen":
					break;
				case "shot":
					File file = w.length > 1 ? new File(w[1]) : new File("shots", String.format("%02d.png", ++shots));
					file.getAbsoluteFile().getParentFile().mkdirs();
					System.out.println("saved " + device.shot(file).getAbsolutePath());
					break;
				case "tap":
					device.click(rest(line));
					break;
				case "touch":
					device.touch(rest(line));
					break;
				case "type":
					device.type(w[1], w.length > 2 ? w[2] : "");
					break;
				case "start":
					String[] a = rest(line).split("\\s+");
					Intent open = new Intent().setClassName(device.app,
							a[0].contains(".") ? a[0] : SplashActivity.class.getPackage().getName() + "." + a[0]);
					for (int i = 1; i < a.length; i++) {
						String[] kv = a[i].split("=", 2);
						open.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
					}
					device.app.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					device.settle();
					break;
				case "back":
					device.back();
					break;
				case "menu":
					device.key(android.view.KeyEvent.KEYCODE_MENU);
					break;
				case "wait":
					long ms = (long) (1000 * (w.length > 1 ? Double.parseDouble(w[1]) : 2));
					device.settle(ms, ms);
					break;
				case "away":
					device.background(Duration.ofMinutes(Long.parseLong(w[1])));
					break;
				case "network":
					device.network("on".equals(w[1]));
					device.settle();
					break;
				case "admin":
					device.grantAdmin();
					break;
				case "install":
					device.install(w[1], w[2]);
					device.settle();
					break;
				case "uninstall":
					device.uninstall(w[1]);
					break;
				case "notifications":
					List<Notification> all = device.notifications();
					for (int i = 0; i < all.size(); i++) {
						System.out.println("  " + i + ": " + Device.describe(all.get(i)));
					}
					break;
				case "open":
					device.openNotification(device.notifications().get(Integer.parseInt(w[1])));
					break;
				case "system":
					for (int i = 0; i < device.systemScreens.size(); i++) {
						System.out.println("  " + i + ": " + device.systemScreens.get(i).toUri(0));
					}
					break;
				case "answer":
					Intent request = device.systemScreens.get(Integer.parseInt(w[1]));
					device.answer(request, "ok".equals(w[2]) ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED, null);
					break;
				case "picture":
					device.answerPicture(device.systemScreens.get(Integer.parseInt(w[1])));
					break;
				case "quit":
					device.close();
					return;
				default:
					System.out.println(HELP);
					continue;
				}
			} catch (RuntimeException | AssertionError e) {
				System.out.println("! " + e.getMessage());
			}
			System.out.println(device.screen());
			System.out.print("> ");
			System.out.flush();
		}
		device.close();
	}

	private static String rest(String line) {
		return line.trim().split("\\s+", 2)[1];
	}
}
