/*
 * Callback pair for a request: onResponse gets a result of type T, onError gets the exception.
 */
package zenbetec.microdriver.interfaces;

public interface ApiRequestListener<T> {
    void onResponse(T object);

    void onError(Exception ex);
}
