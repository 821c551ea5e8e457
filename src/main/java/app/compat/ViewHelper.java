/*
 * Picks ViewHelperImplV12 on SDK 12 or newer, otherwise the base implementation, once at class
 * load; getBridge and apply just delegate to it.
 */
package app.compat;

import android.os.Build;
import android.view.View;

public abstract class ViewHelper {
	static ViewHelperImpl impl;

	static {
		if (Build.VERSION.SDK_INT >= 12) {
			impl = new ViewHelperImplV12();
		} else {
			impl = new ViewHelperImplBase();
		}
	}

	ViewHelper() {
	}

	public static ViewBridge getBridge() {
		return impl.getBridge();
	}

	public static void apply(View v) {
		impl.apply(v);
	}
}
