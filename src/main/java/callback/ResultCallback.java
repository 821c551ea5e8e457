/*
 * Callback interface that hands one result object to its receiver.
 */
package callback;

public interface ResultCallback {
    public void onResult(Object result);
}
