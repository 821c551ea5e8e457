/*
 * Callback for a click on an item at a list position.
 */
package callbacks;

public interface ItemClickListener {
    void onItemClick(Object object, int position);
}
