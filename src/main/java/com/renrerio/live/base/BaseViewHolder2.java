/*
 * Adds nothing to RecyclerView.ViewHolder; it is the common bound of BaseRecyclerAdapter's holder
 * type.
 */
package com.renrerio.live.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of {@link BaseRecyclerAdapter}; subclasses look up their views in the constructor.
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }
}
