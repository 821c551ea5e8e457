/*
 * A single action on a view, supplied by each ViewHelperImpl subclass.
 */
package app.compat;

import android.view.View;

/**
 * What ViewHelper does to a view, for the API level it was chosen for.
 */
public interface ViewBridge {
	void apply(View v);
}
