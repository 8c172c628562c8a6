/*
 * Splits a list into consecutive pages returned as subList views. The page count is computed once
 * in the constructor; each next call hands out the following page until that count is reached.
 */
package com.zentezo.component.basetool.collection;

import java.util.Iterator;
import java.util.List;

/**
 * 类功能简要描述: 支持分页通用迭代器
 */
public class PageListIterator<T> implements Iterator<List<?>> {

    private static final int PAGE_DEFAULT_SIZE = 500;

    //列表
    private List<T> mList;

    //分页大小
    private int mPageSize;
    //当前页
    private int mIndexPage = 0;
    //页数
    private int mPageNum;

    public PageListIterator(List<T> list) {
        this(list, PAGE_DEFAULT_SIZE);
    }

    /**
     * pageSize is expected to be positive, since it divides the list size.
     */
    public PageListIterator(List<T> list, int pageSize) {
        this.mList = list;
        this.mPageSize = pageSize;
        mPageNum = getPageSize();
    }

    /**
     * Returns the number of pages: 0 for an empty list, otherwise the size divided by the page
     * size rounded up; 1001 items with 500 per page give ceil(2.002) = 3.
     */
    private int getPageSize() {
        double size = mList.size();
        if (size == 0) {
            return 0;
        }

        int pageSize;
        if (size <= mPageSize) {
            return 1;
        } else {
            pageSize = (int) Math.ceil(size / mPageSize);
        }
        return pageSize;
    }

    @Override
    public boolean hasNext() {
        //判定是否还有下一页
        return mIndexPage < mPageNum;
    }
    /**
     * Recomputes the page count from the current list size; an empty list is at its last page from
     * the start.
     */
    public boolean isLastPage(){
        return mIndexPage==getPageSize();
    }

    @Override
    public List<T> next() {
        List<T> resultList = null;

        // Past the last page this returns null instead of throwing.
        if (hasNext()) {
            // 处理的起始位置索引
            int fromIndex = mIndexPage * mPageSize;
            // 处理的结束位置开始索引
            int toIndex = fromIndex + mPageSize;
            // 列表的元素个数
            int size = mList.size();
            // 如果结束位置大于队列大小
            if (toIndex > size) {
                // Clamps the final page: with 1001 items the third page covers index 1000 only.
                toIndex = size;
            }

            mIndexPage += 1;
            // 执行处理，这个操作并不会修改list队列，而只是生成一个子队列
            resultList = mList.subList(fromIndex, toIndex);
        }

        return resultList;
    }

}
