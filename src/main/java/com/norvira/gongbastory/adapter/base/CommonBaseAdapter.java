/*
 * Base ListView/GridView adapter over an ArrayList it owns. getView asks the subclass for a row
 * type and gets a recycled or freshly built CommonViewHolder for that type. The row is a plain
 * layout, or a CircleLayout pairing left and right layouts when isCircle is set. It then hands the
 * item and holder to convertViewData. None of the list edits call notifyDataSetChanged, so callers
 * do that after changing data.
 */
package com.norvira.gongbastory.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonBaseAdapter<T> extends BaseAdapter implements ICommonAdapter<T>{

    protected Context context;
    private List<T> list = new ArrayList<T>();
    private boolean isCircle;

    @SuppressWarnings("unused")
    private CommonBaseAdapter() {
    }

    public CommonBaseAdapter(Context context) {
        this();
        this.context = context;
        isCircle = false;
    }

    public CommonBaseAdapter(Context context, boolean isCircle){
        this();
        this.context = context;
        this.isCircle = isCircle;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int convertViewType = getItemViewType(position);
        CommonViewHolder holder = CommonViewHolder.getHolder(context, convertView, parent,
                getItemLayoutId(convertViewType), getRightLayoutId(convertViewType),convertViewType, isCircle);
        convertViewData(position, convertViewType, list.get(position), holder);
        return holder.getConvertView();
    }

    public abstract int getItemLayoutId(int type);

    @Override
    public abstract int getItemViewType(int position);

    public abstract int getRightLayoutId(int type);

    public abstract void convertViewData(int position, int type, T t, CommonViewHolder holder);

    @Override
    public void add(T t) {
        // Items equal to one already held are skipped; add(int, T) inserts without this check.
        if (!list.contains(t)) {
            list.add(t);
        }
    }

    public void add(int position, T t) {
        list.add(position, t);
    }

    @Override
    public void addAll(List<T> l) {
        // Goes through add(T), so duplicates inside l or against held items are dropped; a null l
        // throws.
        for (T t : l) {
            add(t);
        }
    }

    @Override
    public void replace(int position, T t) {
        // position must be below the size; the new item lands at the same index with no duplicate
        // check.
        remove(position);
        add(position, t);
    }

    @Override
    public void remove(T t) {
        if (list.contains(t)) {
            list.remove(t);
        }
    }

    @Override
    public void remove(int position) {
        list.remove(position);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public T getData(int position) {
        return list.get(position);
    }

    @Override
    public List<T> getData() {
        // Returns the backing list itself, so edits through it change the adapter's data.
        return list;
    }

    @Override
    public void setData(List<T> l) {
        // Because addAll skips duplicates, the result can be shorter than l.
        clear();
        addAll(l);
    }
}
