// Stand-in for the com.dpx.adapter library: a RecyclerView adapter for rows of one layout, each bound
// through the hook convert().
package com.dpx.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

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

    protected abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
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
