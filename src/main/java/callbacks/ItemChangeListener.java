/*
 * Callback for an item at a list position that has changed.
 */
package callbacks;

public interface ItemChangeListener {
    void onItemChanged(Object object, int position);
}
