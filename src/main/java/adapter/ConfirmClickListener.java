/*
 * Close-button handler for the spec popup: it only asks the adapter's dismiss callback, when one
 * is set, to close the popup.
 */
package adapter;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final SpecListAdapter adapter;

    ConfirmClickListener(SpecListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(adapter.callback != null){
            adapter.callback.onDismiss();
        }
    }
}
