/*
 * Stand-in for com.jude.easyrecyclerview.adapter.BaseViewHolder (EasyRecyclerView 4.x), which no
 * registry serves. Written from the app's view holders: the row is inflated from a layout into the
 * parent, $() finds its views, setData binds one item, getContext() gives the row's context.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /** For the adapter's own footer rows. */
    BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V $(@IdRes int id) {
        return (V) itemView.findViewById(id);
    }

    public void setData(M data) {
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
