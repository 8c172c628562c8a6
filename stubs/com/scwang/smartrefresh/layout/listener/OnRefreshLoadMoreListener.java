// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: the members the app calls.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
