/*
 * Adapts a list of tag items for a tag layout: a subclass builds each tag's View in getView, and
 * the layout reads getCount and getItem and registers itself as the listener that
 * notifyDataChanged calls. Replacing the data or the deprecated selected-position set fires that
 * listener, so the layout re-reads the adapter afterwards. A positive maximum count caps how many
 * items are reported; selection hooks only log or return false unless overridden.
 */
package com.dorvinia.squeak.common.base.views.tag;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T>
{
    /**
     * 已选项的位置集合
     */
    @Deprecated
    private HashSet<Integer> mCheckedPosList = new HashSet<Integer>();

    /**
     * 数据源
     */
    private List<T> mTagDatas;
    /**
     * 数据源改变回调
     */
    private OnDataChangedListener mOnDataChangedListener;
    
    
    /**
     * Zero or a negative value means no cap on getCount.
     */
    private int mMaxCount = 0;

    public TagAdapter(List<T> datas)
    {
        // Keeps the caller's list itself, so later changes to it show through getCount and
        // getItem.
        mTagDatas = datas;
    }

    @Deprecated
    public TagAdapter(T[] datas)
    {
        // The array is copied into a new ArrayList, so later writes to the array do not reach the
        // adapter.
        mTagDatas = new ArrayList<T>(Arrays.asList(datas));
    }
    
    public TagAdapter(List<T> datas,int maxCount)
    {
        mTagDatas = datas;
        mMaxCount = maxCount;
    }

    interface OnDataChangedListener
    {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener)
    {
        mOnDataChangedListener = listener;
    }
    
    @Deprecated
    public void setSelectedList(int ... poses)
    {
        // Collecting into a set drops duplicate positions, e.g. (2, 2, 5) becomes {2, 5}.
        Set<Integer> set = new HashSet<>();
        for (int pos : poses)
        {
            set.add(pos);
        }
        setSelectedList(set);
    }

    /**
     * @param poses 已选项的位置
     */
    @Deprecated
    public void setSelectedList(Set<Integer> poses)
    {
        // Clearing first makes this a full replacement; a null argument leaves no positions
        // selected.
        mCheckedPosList.clear();
        if (poses != null)
        {
            mCheckedPosList.addAll(poses);
        }
        notifyDataChanged();
    }

    

    @Deprecated
    HashSet<Integer> getCheckedPosList()
    {
        // Returns the live set, so changes made by the caller alter the adapter's selection
        // directly.
        return mCheckedPosList;
    }

    public int getCount()
    {
        int count = mTagDatas == null ? 0 : mTagDatas.size();
        // With 10 items and a maximum of 5 this returns 5; with 3 items it returns 3.
        if(mMaxCount > 0 && count > mMaxCount){
            return mMaxCount;
        }
        return count;
    }

    public T getItem(int position)
    {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged()
    {
        if (mOnDataChangedListener != null)
            mOnDataChangedListener.onChanged();
    }

    public void setNewTagDatas(List<T> newTagDatas)
    {
        mTagDatas = newTagDatas;
        notifyDataChanged();
    }
    
    public boolean setSelected(int position, T t)
    {
        // Default reports no item as preselected; subclasses override to mark items by value.
        return false;
    }
    
    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view)
    {
        Log.d("zhy", "onSelected " + position);
    }

    public void unSelected(int position, View view)
    {
        Log.d("zhy", "unSelected " + position);
    }
}
