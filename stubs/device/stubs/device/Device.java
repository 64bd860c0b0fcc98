// Stand-in for the phone under Robolectric: the launcher, the activity stack, the system's screens and the user's hands.
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarivo.deeper.appstore.zsh.application.DeviceAdminSampleReceiver;
import com.drarivo.deeper.appstore.zsh.application.MobileApplication;
import com.drarivo.deeper.appstore.zsh.common.Constant;
import com.drarivo.deeper.appstore.zsh.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

public class Device {
	/** The phone the system's input goes to. */
	static Device current;
	public final Application app = RuntimeEnvironment.getApplication();
	/** The activity stack, bottom first. */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Running services by class. */
	public final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	/** Intents for screens of the system (installer, device admin, dialer, camera...), oldest first. */
	public final List<Intent> systemScreens = new ArrayList<>();
	private final Map<Activity, Activity> callers = new LinkedHashMap<>();
	private final Map<Activity, Intent> requests = new LinkedHashMap<>();
	private final Map<Intent, Activity> systemCallers = new LinkedHashMap<>();
	public StubServer server;
	private long clock = System.nanoTime();

	public Device() {
		current = this;
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/** The system's media store, asked to scan the file a camera intent names (targetSdk < 30): it finds no picture there yet, so the app's file Uri stays. */
	static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			return new Bundle();
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A device whose app talks to a replacement server of its own on free ports, with its network up. */
	public static Device withServer() throws IOException {
		Device device = new Device();
		device.server = StubServer.start(0, 0);
		Constant.BASE_URL = "http://localhost:" + device.server.httpPort();
		Constant.BASE_IP_mdm = "localhost:" + device.server.httpPort();
		Constant.URL_PUSH_CHANNEL = "ws://localhost:" + device.server.brokerPort() + "/";
		return device.network(true);
	}

	/** Ends every activity and service, and the server. */
	public void close() {
		endAll();
		if (server != null) {
			server.stop();
		}
	}

	// ---- the system's part ----

	/** The phone's network, which Robolectric reports as unavailable out of the box. */
	public Device network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
		shadowOf(cm).setActiveNetworkInfo(info);
		if (up) {
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
		}
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		return this;
	}

	/** The user accepts the system's device-admin screen for the app's receiver. */
	public Device grantAdmin() {
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(new ComponentName(app, DeviceAdminSampleReceiver.class));
		Intent request = systemScreen(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		if (request != null) {
			answer(request, Activity.RESULT_OK, null);
		}
		return this;
	}

	public DevicePolicyManager policy() {
		return (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	/** The installer has put a package of that version on the phone. */
	public void install(String packageName, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		// its launcher activity, which opening the app looks for
		ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Every package installed here gets a launcher activity named <package>.MainActivity,
		// whatever a real package would declare. This is the class name the openCLD test expects.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		// the installer's screen that the app opened closes, and the user is back in the app
		Intent installer = systemScreen(Intent.ACTION_VIEW);
		if (installer != null && Constant.MIME_TYPE_ANDROID_PACKAGE.equals(installer.getType()) && !stack.isEmpty()) {
			systemScreens.remove(installer);
			stack.get(stack.size() - 1).pause().stop().restart().resume();
		}
	}

	public void uninstall(String packageName) {
		shadowOf(app.getPackageManager()).removePackage(packageName);
	}

	/** The newest system screen with that action that nobody has answered yet, or null. */
	public Intent systemScreen(String action) {
		for (int i = systemScreens.size() - 1; i >= 0; i--) {
			if (action.equals(systemScreens.get(i).getAction())) {
				return systemScreens.get(i);
			}
		}
		return null;
	}

	/** The system screen closes, handing a result to the activity that asked for it. */
	public void answer(Intent request, int resultCode, Intent data) {
		systemScreens.remove(request);
		Activity caller = systemCallers.remove(request);
		if (caller != null && !caller.isFinishing()) {
			// The caller was never paused while the system screen was open. It gets the result
			// with no pause, stop or resume around it, unlike Android, where the caller is stopped
			// behind the other screen and resumed on return.
			shadowOf(caller).receiveResult(request, resultCode, data);
		}
		settle();
	}

	/** The camera, the gallery or the crop screen answers with a picture. */
	public void answerPicture(Intent request) {
		try {
			android.net.Uri out = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
			File file = out != null ? new File(out.getPath()) : new File(app.getExternalCacheDir(), "picture.png");
			file.getParentFile().mkdirs();
			// Whatever the request asks for, the answer is the same 250 by 250 solid-colour PNG,
			// both in the file and as the "data" extra. A real camera, gallery or crop screen
			// would return the user's picture.
			Bitmap bitmap = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.rgb(46, 125, 50));
			try (FileOutputStream os = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			Intent data = new Intent().setData(android.net.Uri.fromFile(file));
			data.putExtra("data", bitmap);
			answer(request, Activity.RESULT_OK, data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	/** The user taps a notification. */
	public void openNotification(Notification n) {
		try {
			n.contentIntent.send();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		settle();
	}

	public static String describe(Notification n) {
		CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
		CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
		return (title != null ? title : "") + " | " + (text != null ? text : n.tickerText);
	}

	// ---- starting and ending things ----

	/** The launcher starts the app. */
	public Activity launch() {
		app.startActivity(new Intent(app, SplashActivity.class).setAction(Intent.ACTION_MAIN)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		settle();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top(Class<T> type) {
		Activity top = top();
		if (!type.isInstance(top)) {
			throw new AssertionError("the screen is " + (top == null ? "empty" : top.getClass().getSimpleName())
					+ ", not " + type.getSimpleName());
		}
		return (T) top;
	}

	/** Runs the phone until it has been quiet for a while (or at most the given time). */
	public void settle() {
		settle(400, 8000);
	}

	public void settle(long quietMs, long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end + 4 * maxMs) {
			if (step()) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince >= quietMs || System.currentTimeMillis() > end) {
				// past the limit, what the app has asked for is still carried out before returning
				return;
			}
			sleep(20);
		}
	}

	/** Runs the phone until the condition holds; fails after the time given. */
	public void until(String what, BooleanSupplier condition, long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "\n" + screen());
			}
			step();
			sleep(20);
		}
		settle(100, 2000);
	}

	/** One turn of the phone: the main thread's due work, then what the app asked of the system. */
	private boolean step() {
		boolean changed = false;
		long now = System.nanoTime();
		Looper main = Looper.getMainLooper();
		// The main looper moves only when this step runs: it idles for the wall time since the
		// last step. Delayed posts therefore come due at about real time, but nothing runs between
		// steps, unlike a phone's main thread.
		shadowOf(main).idleFor(Duration.ofNanos(Math.max(0, now - clock)));
		clock = now;
		if (ShadowProcess.wasKilled(Process.myPid())) {
			restartProcess();
			changed = true;
		}
		for (ServiceController<? extends Service> s : new ArrayList<>(services.values())) {
			if (shadowOf(s.get()).isStoppedBySelf()) {
				services.values().remove(s);
				s.destroy();
				changed = true;
			}
		}
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			startService(intent);
			changed = true;
		}
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			startActivity(intent);
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (i < stack.size() && stack.get(i).get().isFinishing()) {
				finish(stack.get(i));
				changed = true;
			}
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			ServiceController<? extends Service> s = services.get(type);
			if (s != null && shadowOf(s.get()).isStoppedBySelf()) {
				// it stopped itself: a new start creates it afresh
				services.remove(type);
				s.destroy();
				s = null;
			}
			if (s == null) {
				s = Robolectric.buildService(type, intent).create();
				services.put(type, s);
			}
			// Every start command gets flags 0 and start id 1. Android numbers each start of a
			// running service upward, so code comparing start ids sees the same id every time
			// here.
			s.withIntent(intent).startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void startActivity(Intent intent) {
		Activity caller = top();
		ComponentName cn = intent.getComponent();
		Class<? extends Activity> type = null;
		if (cn != null && cn.getPackageName().equals(app.getPackageName())) {
			try {
				type = (Class<? extends Activity>) Class.forName(cn.getClassName());
			} catch (ClassNotFoundException e) {
			}
		}
		int requestCode = requestCode(intent);
		if (type == null) {
			// Android would resolve and start another app's activity. Here, any intent that names
			// no class of this app is only recorded in systemScreens and nothing starts. That
			// includes other packages and implicit actions such as the installer or a launch. Its
			// caller is remembered when a result was asked for.
			systemScreens.add(intent);
			if (requestCode >= 0 && caller != null) {
				systemCallers.put(intent, caller);
			}
			return;
		}
		// FLAG_ACTIVITY_CLEAR_TOP is the only launch flag read here; every other start pushes a
		// new instance onto the single stack. With that flag, the existing instance always gets
		// onNewIntent. On Android, a standard activity without FLAG_ACTIVITY_SINGLE_TOP would
		// instead be finished and created again.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (type.isInstance(stack.get(i).get())) {
					while (stack.size() > i + 1) {
						end(stack.remove(stack.size() - 1));
					}
					stack.get(i).newIntent(intent);
					stack.get(i).restart().resume();
					return;
				}
			}
		}
		ActivityController<? extends Activity> current = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (current != null) {
			current.pause();
		}
		ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
		stack.add(next);
		if (requestCode >= 0 && caller != null) {
			callers.put(next.get(), caller);
			requests.put(next.get(), intent);
		}
		if (current != null) {
			current.stop();
		}
	}

	private int requestCode(Intent intent) {
		try {
			ShadowInstrumentation instrumentation = shadowOf(ShadowInstrumentation.getInstrumentation());
			Method m = ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
			m.setAccessible(true);
			Object target = m.invoke(instrumentation, intent);
			java.lang.reflect.Field f = target.getClass().getDeclaredField("requestCode");
			f.setAccessible(true);
			return f.getInt(target);
		} catch (Exception e) {
			return -1;
		}
	}

	private void finish(ActivityController<? extends Activity> controller) {
		boolean wasTop = controller == stack.get(stack.size() - 1);
		stack.remove(controller);
		Activity done = controller.get();
		end(controller);
		Activity caller = callers.remove(done);
		Intent request = requests.remove(done);
		if (caller != null && !caller.isFinishing()) {
			shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		} else if (request == null && shadowOf(done).getResultIntent() != null) {
			// started by its own intent: the system log shows what it returned
			System.out.println("(" + done.getClass().getSimpleName() + " returned " + shadowOf(done).getResultCode() + " "
					+ shadowOf(done).getResultIntent().getExtras() + ")");
		}
		if (wasTop && !stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			if (!below.get().isFinishing()) {
				below.restart().resume();
			}
		}
	}

	private void end(ActivityController<? extends Activity> controller) {
		try {
			controller.pause();
		} catch (RuntimeException e) {
		}
		try {
			controller.stop();
		} catch (RuntimeException e) {
		}
		try {
			controller.destroy();
		} catch (RuntimeException e) {
		}
	}

	/** Every activity and service ends. */
	private void endAll() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			end(stack.get(i));
		}
		stack.clear();
		for (ServiceController<? extends Service> s : services.values()) {
			try {
				s.destroy();
			} catch (RuntimeException e) {
			}
		}
		services.clear();
	}

	/** The app killed its own process: the system starts it afresh and runs what it asked to start. */
	private void restartProcess() {
		// The same Application object has onCreate called again, so static fields and the
		// application's own fields keep their values. A real restart runs in a new process with
		// everything fresh.
		ShadowProcess.clearKilledProcesses();
		endAll();
		((MobileApplication) app).onCreate();
	}

	// ---- the user's hands ----

	/** Taps a view found by its id name or by the text it shows, in the topmost window. */
	public void click(String target) {
		View view = find(target);
		if (view == null) {
			throw new AssertionError("nothing to tap called " + target + "\n" + screen());
		}
		tap(view);
		settle();
	}

	private void tap(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			// performClick calls the listener directly, with no touch events and no check of
			// isEnabled. A disabled view therefore still reacts here, unlike under a finger on a
			// real screen.
			if (v.isClickable() || v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			if (v != view && v instanceof ViewGroup) {
				// a word laid over an image button: the button beside it takes the tap
				ViewGroup group = (ViewGroup) v;
				for (int i = 0; i < group.getChildCount(); i++) {
					View sibling = group.getChildAt(i);
					if (sibling.hasOnClickListeners()) {
						sibling.performClick();
						return;
					}
				}
			}
		}
		view.performClick();
	}

	/** Touches a view (down and up), for views that listen to touches rather than taps. */
	public void touch(String target) {
		View view = find(target);
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
	}

	/** Types text into a field found by its id name (replacing what it held). */
	public void type(String target, String text) {
		View view = find(target);
		if (!(view instanceof EditText)) {
			throw new AssertionError("no field called " + target + "\n" + screen());
		}
		view.requestFocus();
		((EditText) view).setText("");
		// typed at the cursor, which then stands after the text, as the keyboard leaves it
		((EditText) view).getText().insert(0, text);
		settle(100, 2000);
	}

	/** The back key, to the topmost dialog or the top activity. */
	public void back() {
		Dialog dialog = topDialog();
		if (dialog != null) {
			dialog.onBackPressed();
		} else {
			key(KeyEvent.KEYCODE_BACK);
		}
		settle();
	}

	public void key(int keyCode) {
		Activity top = top();
		// Key events go to the top activity only, so a dialog over it never sees them. On a phone
		// the focused dialog window would get them; back() handles the dialog case itself.
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		settle();
	}

	/** The app goes to the background for that long and comes back. */
	public void background(Duration away) {
		ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
		top.pause().stop();
		org.robolectric.shadows.ShadowSystemClock.advanceBy(away);
		top.restart().resume();
		settle();
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public View find(String target) {
		int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
		for (View root : windows()) {
			View found = id != 0 ? root.findViewById(id) : null;
			if (found == null) {
				found = byText(root, target);
			}
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public TextView text(String target) {
		return (TextView) find(target);
	}

	private static View byText(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = byText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public Dialog topDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (onScreen(shown.get(i))) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** A dialog shows while its activity is the top one (a finished activity's windows go with it). */
	private boolean onScreen(Dialog dialog) {
		Context owner = dialog.getContext();
		while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		return dialog.isShowing() && (!(owner instanceof Activity) || owner == top());
	}

	private PopupWindow popup() {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** The windows on the screen, topmost first. */
	public List<View> windows() {
		List<View> roots = new ArrayList<>();
		if (popup() != null) {
			roots.add(popup().getContentView().getRootView());
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (onScreen(shown.get(i))) {
				roots.add(shown.get(i).getWindow().getDecorView());
			}
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	// ---- the user's eyes ----

	/** What the screen shows, as text: the activity, then each window's views with their ids. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		out.append("== ").append(top() == null ? "(no activity)" : top().getClass().getSimpleName()).append('\n');
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			if (i < roots.size() - 1) {
				out.append("-- over it: ").append(i == 0 && popup() != null ? "popup" : "dialog").append('\n');
			}
			describe(roots.get(i), out, "  ");
		}
		String toast = toast();
		if (toast != null) {
			out.append("(last toast: ").append(toast).append(")\n");
		}
		if (((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked()) {
			out.append("(the screen is locked)\n");
		}
		long wipes = shadowOf(policy()).getWipeCalledTimes();
		if (wipes > 0) {
			out.append("(data wipe asked ").append(wipes).append(" time(s))\n");
		}
		return out.toString();
	}

	private void describe(View view, StringBuilder out, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f
				? app.getResources().getResourceEntryName(view.getId()) : null;
		CharSequence text = null;
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			text = tv.getText().length() > 0 || !(view instanceof EditText) ? tv.getText() : "(" + tv.getHint() + ")";
		}
		boolean shown = name != null || (text != null && text.length() > 0);
		if (shown) {
			out.append(indent).append(view.getClass().getSimpleName());
			if (name != null) {
				out.append(" #").append(name);
			}
			if (text != null) {
				out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
			}
			if (view.hasOnClickListeners()) {
				out.append(" [tap]");
			}
			if (view instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) view).isChecked()) {
				out.append(" [checked]");
			}
			out.append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), out, shown ? indent + "  " : indent);
			}
		}
	}

	/** A picture of the screen: the top activity with its dialogs and popups drawn over it. */
	public File shot(File file) {
		View base = top().getWindow().getDecorView();
		endAnimations(base);
		int w = Math.max(base.getWidth(), 1), h = Math.max(base.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		base.draw(canvas);
		List<View> roots = windows();
		for (int i = roots.size() - 2; i >= 0; i--) {
			View root = roots.get(i);
			if (root.getWidth() == 0) {
				root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
				root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
			}
			canvas.drawColor(0x66000000);
			canvas.save();
			boolean isPopup = i == 0 && popup() != null;
			canvas.translate((w - root.getWidth()) / 2f, isPopup ? h - root.getHeight() : (h - root.getHeight()) / 2f);
			root.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream os = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file;
	}

	/** Nothing draws frames here, so view animations (fragment slides) never run: end them as the screen would have by now. */
	private static void endAnimations(View view) {
		view.clearAnimation();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			group.clearDisappearingChildren();
			for (int i = 0; i < group.getChildCount(); i++) {
				endAnimations(group.getChildAt(i));
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
