package com.privevia.design.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items of a list; subclasses make the holders, which set their views up once and refresh
 * them on every bind.
 */
public abstract class BaseAdapter<M> extends RecyclerView.Adapter<BaseAdapter<M>.BaseViewHolder> {

    protected List<M> arrayItems = new ArrayList<>();
    protected HolderClick<M> holderClick;

    /**
     * Replaces the shown items with a copy of items; holderClick (may be null) hears the holders'
     * clicks.
     */
    public void addItems(List<M> items, HolderClick<M> holderClick) {
        arrayItems.clear();
        arrayItems.addAll(items);
        this.holderClick = holderClick;
        notifyDataSetChanged();
    }

    public void addItem(M item) {
        arrayItems.add(item);
        notifyItemInserted(arrayItems.size() - 1);
    }

    public void removeItem(int position) {
        arrayItems.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, arrayItems.size() - position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.itemModel = arrayItems.get(position);
        holder.position = position;
        if (!holder.isSetUp) {
            holder.isSetUp = true;
            holder.setupView(holder.itemView);
        }
        holder.refreshView();
    }

    @Override
    public int getItemCount() {
        return arrayItems.size();
    }

    public interface HolderClick<M> {
        void onHolderClick(M model, int position);
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        private M itemModel;
        private boolean isSetUp;
        /** Adapter position of the item last bound. */
        protected int position;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /** Called once, at the holder's first bind (its model already set), with the item view. */
        public abstract void setupView(View v);

        /** Called on every bind. */
        public abstract void refreshView();

        public M getItemModel() {
            return itemModel;
        }
    }
}
