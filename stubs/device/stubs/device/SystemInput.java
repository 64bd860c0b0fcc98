// Stand-in for the system's input dispatch: a key event the app injects reaches the focused (top) activity, as on a phone.
package stubs.device;

import android.app.Activity;
import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class SystemInput extends ShadowInputManagerGlobal {
	@Implementation
	protected boolean injectInputEvent(InputEvent event, int mode) {
		final Device device = Device.current;
		// Non-key events give false and mode is ignored; Android injects any event, waiting as
		// mode asks.
		if (!(event instanceof KeyEvent) || device == null) {
			return false;
		}
		final KeyEvent key = (KeyEvent) event;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Activity top = device.top();
				if (top != null) {
					top.dispatchKeyEvent(key);
				}
			}
		});
		return true;
	}
}
