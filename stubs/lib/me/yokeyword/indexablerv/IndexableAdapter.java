/*
 * Stand-in for me.yokeyword.indexablerv.IndexableAdapter (IndexableRecyclerView), which no
 * registry serves. Written from the app's callers: the subclass draws group-title rows and item
 * rows (the four abstract methods); setDatas hands over the items, which the IndexableLayout the
 * adapter is set on groups by the first letter of their pinyin, then calls the IndexCallback with
 * the grouped rows; a tap on an item row goes to the OnItemContentClickListener.
 */
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    public interface IndexCallback<T> {
        void onFinished(List<EntityWrapper<T>> datas);
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    /** Told when the items change; the IndexableLayout the adapter is set on. */
    interface Observer {
        void onDatasChanged();
    }

    private List<T> datas = new ArrayList<>();
    private IndexCallback<T> callback;
    private OnItemContentClickListener<T> contentClickListener;
    private Observer observer;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.callback = callback;
        if (observer != null) observer.onDatasChanged();
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        contentClickListener = listener;
    }

    List<T> getItems() {
        return datas;
    }

    /** The callback of the last setDatas, once. */
    IndexCallback<T> takeCallback() {
        IndexCallback<T> c = callback;
        callback = null;
        return c;
    }

    OnItemContentClickListener<T> getContentClickListener() {
        return contentClickListener;
    }

    void setObserver(Observer observer) {
        this.observer = observer;
    }
}
