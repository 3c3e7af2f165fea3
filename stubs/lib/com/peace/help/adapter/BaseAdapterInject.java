// Stand-in for the com.peace.help helper library (no package of it exists): a list adapter that
// inflates each row, injects a new holder into it through ViewHelp, keeps the holder as the
// row's tag and binds the item with loadData. The row id is the item's position.
package com.peace.help.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peace.help.ViewHelp;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapterInject<T> extends BaseAdapter {
    protected Context mContext;
    private List<T> dataList = new ArrayList<T>();

    public BaseAdapterInject(Context context) {
        this.mContext = context;
    }

    public abstract int getConvertViewId(int viewType);

    public abstract ViewHolderInject<T> getNewHolder(int viewType);

    public void setDataList(List<T> list) {
        dataList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getConvertViewId(viewType), parent, false);
            ViewHolderInject<T> holder = getNewHolder(viewType);
            ViewHelp.inject(holder, convertView);
            convertView.setTag(holder);
        }
        ((ViewHolderInject<?>) convertView.getTag()).loadData(getItem(position), position);
        return convertView;
    }
}
