/*
 * Checked exception created with no message or cause; only its type carries meaning.
 */
package es.dalrelio.android.data.network;

public class NoDataException extends Exception {
    public NoDataException() {
        /* NOOP */
    }
}
