/*
 * Forwards apply to whichever ViewBridge the subclass returns from getBridge.
 */
package app.compat;

import android.view.View;

/**
 * The API-level-specific part of ViewHelper.
 */
abstract class ViewHelperImpl {

	abstract ViewBridge getBridge();

	void apply(View v) {
		getBridge().apply(v);
	}
}
