/*
 * Adapts a List to RecyclerView. onCreateViewHolder stores the parent and its context, then
 * newViewHolder, which by default calls createViewHolder, builds the holder. onBindViewHolder
 * passes the item at the position to convert, which by default calls bindItem. Overriding one hook
 * of each pair is enough.
 */
package com.renrerio.live.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list. Subclasses make their holder in {@link #createViewHolder()}
 * (or {@link #newViewHolder()}, the same hook under another name) and fill it in
 * {@link #bindItem} (or {@link #convert}). {@link #context} is the list's context, set once the
 * first row is created.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder2> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> list;
    /**
     * Replaced on every create; inflateView inflates against it so that a row's layout params come
     * from the list.
     */
    private ViewGroup parent;

    public BaseRecyclerAdapter(List<T> list) {
        this.list = list;
    }

    public abstract VH createViewHolder();

    public VH newViewHolder() {
        return createViewHolder();
    }

    public void bindItem(VH holder, T item, int position) {
    }

    public void convert(VH holder, T item, int position) {
        bindItem(holder, item, position);
    }

    /** Inflates a row layout into the list, laid out as a row of it. */
    protected View inflateView(@LayoutRes int layoutId) {
        // Valid only once onCreateViewHolder has run, since context and parent are null before
        // that; false leaves attaching the row to RecyclerView.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        this.context = parent.getContext();
        return newViewHolder();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is created or bound.
        return list == null ? 0 : list.size();
    }
}
