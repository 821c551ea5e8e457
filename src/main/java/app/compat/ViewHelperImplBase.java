/*
 * Supplies a bridge that does nothing, so apply leaves the view unchanged on every call.
 */
package app.compat;

import android.view.View;

/**
 * Below API level 12: views are left as they are.
 */
class ViewHelperImplBase extends ViewHelperImpl {

	/**
	 * Created once per instance and returned on every getBridge call.
	 */
	private final ViewBridge bridge = new ViewBridge() {
		@Override
		public void apply(View v) {
		}
	};

	@Override
	ViewBridge getBridge() {
		return bridge;
	}
}
