// Stand-in for the com.dpx.adapter library: a BaseAdapter for ListView/GridView rows of one layout.
// Each row is bound through the hook convert().
package com.dpx.adapter.abslistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonAdapter<T> extends BaseAdapter {

    /**
     * The context rows are inflated with.
     */
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    protected void convert(ViewHolder holder, T item, int position) {
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        T item = getItem(position);
        convert(holder, item, position);
        return holder.getConvertView();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the contents of the adapter's list with items and redraws the rows.
     */
    public void refreshItems(List<T> items) {
        if (items != mDatas) {
            mDatas.clear();
            if (items != null) {
                mDatas.addAll(items);
            }
        }
        notifyDataSetChanged();
    }
}
