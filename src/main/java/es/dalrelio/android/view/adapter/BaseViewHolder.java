/*
 * Abstract RecyclerView holder that passes the row view to the superclass and leaves filling it
 * from one item of type T to subclasses through render.
 */
package es.dalrelio.android.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void render(T item);
}
