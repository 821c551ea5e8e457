/*
 * Forwards clicks from the spec list to the builder's select listener, which is read at click
 * time; if no listener is set, the click is dropped.
 */
package ui;

import callbacks.ItemClickListener;

class SpecClickRelay implements ItemClickListener {

    final SpecDialog.SpecPopupBuilder builder;

    SpecClickRelay(SpecDialog.SpecPopupBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onItemClick(Object object, int position) {
        if (builder.selectListener != null) {
            builder.selectListener.onItemSelected(object, position);
        }
    }


}
