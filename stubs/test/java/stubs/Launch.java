package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.Vibrator;

import com.rennolia.leimingzhanji.JniHelper;
import com.rennolia.leimingzhanji.Lightning;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not part of the test suite: launches Lightning from the manifest as Android does and
 * plays the native game's part, calling by name, as JNI does, each request of -Dplay (separated
 * by ';'), or "click positive|negative" on the dialog on screen. After each request it prints
 * what came back, the dialogs that opened and the vibrator; log lines, the native game's calls
 * among them, print as they are written.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Builds the manifest's launcher activity on a device with or without OpenGL ES 2.0, resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> start(boolean gles20) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(launcher, intent);
		ConfigurationInfo device = new ConfigurationInfo();
		device.reqGlEsVersion = gles20 ? 0x00020000 : 0x00010001;
		shadowOf(controller.get().getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(device);
		return controller.setup();
	}

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		System.out.println("> launch");
		ActivityController<Lightning> controller = start(true);
		Lightning lightning = controller.get();
		System.out.println("  application " + lightning.getApplication().getClass().getSimpleName()
				+ ", finishing " + lightning.isFinishing());
		int dialogs = 0;
		for (String request : System.getProperty("play", "").split(";")) {
			String[] words = request.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + request.trim());
			Object result = request(lightning, words);
			if (result != null) {
				System.out.println("  returned " + result);
			}
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (; dialogs < shown.size(); dialogs++) {
				AlertDialog dialog = (AlertDialog) shown.get(dialogs);
				System.out.println("  dialog \"" + shadowOf(dialog).getTitle() + "\": \"" + shadowOf(dialog).getMessage()
						+ "\" [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
						+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
			}
			System.out.println("  vibrating " + shadowOf(lightning.getSystemService(Vibrator.class)).isVibrating());
		}
		System.out.println("> pause, destroy");
		controller.pause().stop().destroy();
	}

	/**
	 * Makes one request as the native game does: calls the method of that name by reflection,
	 * the words becoming its arguments, or taps a button of the latest dialog; then runs the main
	 * looper. Returns what the method returned, or null.
	 */
	public static Object request(Lightning lightning, String... words) throws Exception {
		Object result = null;
		if (words[0].equals("click")) {
			int which = words[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
			ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		} else {
			Method method = find(words[0], words.length - 1);
			method.setAccessible(true);
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				args[i] = convert(types[i], words[i + 1]);
			}
			result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : lightning, args);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private static Method find(String name, int arity) {
		for (Class<?> type : Arrays.asList(JniHelper.class, Lightning.class)) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == arity) {
					return method;
				}
			}
		}
		throw new IllegalArgumentException("no method " + name + " with " + arity + " arguments");
	}

	private static Object convert(Class<?> type, String word) {
		if (type == int.class) {
			return Integer.parseInt(word);
		}
		if (type == long.class) {
			return Long.parseLong(word);
		}
		if (type == long[].class) {
			return Arrays.stream(word.split(",")).mapToLong(Long::parseLong).toArray();
		}
		return word;
	}
}
