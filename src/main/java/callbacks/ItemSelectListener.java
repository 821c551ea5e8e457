/*
 * Callback for an item chosen at a list position; SpecClickRelay calls it.
 */
package callbacks;

public interface ItemSelectListener {
    void onItemSelected(Object object, int position);
}
