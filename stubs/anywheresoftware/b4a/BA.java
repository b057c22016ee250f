// Stand-in for the B4A runtime (B4A is the host program): BA.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Locale;

public class BA {
	public static final Locale cul = Locale.US;
	public final Context context;
	private final Object app;

	/** A sub "x" of the app is its public method "_x". */
	public BA(Context context, Object app) {
		this.context = context;
		this.app = app;
	}

	public static void Log(String message) {
		System.out.println(message);
	}

	public boolean subExists(String sub) {
		return sub(sub) != null;
	}

	/**
	 * This stub ignores sender, container, taskId and throwErrorIfMissingSub, so a missing sub
	 * always fails, where B4A skips it when that flag is false.
	 */
	public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
			boolean throwErrorIfMissingSub, Object[] params) {
		((Activity) context).runOnUiThread(() -> {
			try {
				sub(event).invoke(app, params);
			} catch (Exception e) {
				throw new RuntimeException(event, e);
			}
		});
	}

	private Method sub(String sub) {
		for (Method m : app.getClass().getMethods()) {
			if (m.getName().equals("_" + sub)) {
				return m;
			}
		}
		return null;
	}

	public @interface Author { String value(); }
	public @interface Version { float value(); }
	public @interface ShortName { String value(); }
	public @interface ActivityObject {}
	public @interface Hide {}
	public @interface Pixel {}
}
