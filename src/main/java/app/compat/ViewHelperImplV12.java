/*
 * Supplies a bridge that puts the view on a hardware layer; the bridge is created once per
 * instance and reused.
 */
package app.compat;

import android.view.View;

/**
 * API level 12 and up: the view is drawn through a hardware layer.
 */
class ViewHelperImplV12 extends ViewHelperImpl {

	private final ViewBridge bridge = new ViewBridge() {
		@Override
		public void apply(View v) {
			// A null paint keeps the layer's default paint.
			v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
	};

	@Override
	ViewBridge getBridge() {
		return bridge;
	}
}
