/*
 * Callback contract through which an adapter reports that the user clicked one item of type T.
 */
package es.dalrelio.android.view.adapter;

public interface AdapterEvents<T> {

	void onItemClicked(T item);

}
