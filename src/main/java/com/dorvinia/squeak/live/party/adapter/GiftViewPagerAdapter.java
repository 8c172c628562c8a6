/*
 * Builds gift-panel pages for a ViewPager. Each page is a four-column RecyclerView showing one
 * slice of a single group's gifts or parcels, or an empty-parcel view. The caller provides,
 * through chained setters, the group list, the total page count, the page size and a map from each
 * group id to the global page positions that group occupies, in order. These must agree, because a
 * page's slice is computed from its position's index in its group's list. Pages are built on
 * demand; each built slice is recorded by position for the lookup methods, and the gift matching
 * selectId is marked selected.
 */
package com.dorvinia.squeak.live.party.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.listener.OnPartyGiftParcelItemClickListener;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftGroup;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyParcelProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GiftViewPagerAdapter extends PagerAdapter {
    /**
     * Stays 0 until setGlobalPageSize is called. getCount reports it only while groupList is
     * non-empty.
     */
    private int globalPageSize = 0;
    /**
     * Items per page. With 0, every slice is subList(0, 0), so every gift or parcel page comes out
     * empty.
     */
    private int maxSizePerPage;
    private Context context;
    /**
     * Maps each group id to its ordered global page positions, for example {7: [0, 1], 9: [2]}.
     * Group 7 then fills pages 0 and 1, and group 9 fills page 2.
     */
    private Map<Long, List<Integer>> groupPositionMap = new HashMap<>();
    /**
     * Filled only as pages are built, so lookups return null for positions that have not been
     * built yet.
     */
    private Map<Integer, List<PartyGiftProduct>> pageLiveGiftMap = new LinkedHashMap<>();
    private Map<Integer, List<PartyParcelProduct>> pageLiveParcelMap = new LinkedHashMap<>();
    private OnPartyGiftParcelItemClickListener giftParcelItemClickListener;
    /**
     * Read only while building a gift page, so a change reaches only pages built after it.
     */
    private Long selectId = 0L;
    /**
     * Reflects the last parcel-type page built: false after a parcel grid, true after an
     * empty-parcel view.
     */
    private boolean mIsParcelEmpty = true;
    /**
     * Points to the text view of the most recently built empty page, so that setEmptyTip can
     * update a page already on screen.
     */
    private TextView tvEmptyTip;
    private String mEmptyTip = "";
    private List<PartyGiftGroup> groupList = new ArrayList<>();

    public GiftViewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return groupList == null || groupList.size() == 0 ? 0 : globalPageSize;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the View that instantiateItem added, so identity of view and key is
        // the whole test.
        return view.equals(o);
    }

    /**
     * Finds the map entry whose positions include this one. If no entry matches, groupId stays 0,
     * so only a group whose id is 0 could then be returned.
     */
    private PartyGiftGroup getGroupByPosition(int position) {
        if (groupPositionMap == null || groupPositionMap.size() <= 0) {
            return null;
        }

        long groupId = 0;
        for (Map.Entry<Long, List<Integer>> entry : groupPositionMap.entrySet()) {
            if (entry.getValue().contains(position)) {
                groupId = entry.getKey();
                break;
            }
        }
        for (PartyGiftGroup giftGroup : groupList) {
            if (giftGroup.getGroupId() == groupId) {
                return giftGroup;
            }
        }
        return null;
    }

    public List<PartyGiftGroup> getGroupList() {
        return groupList;
    }

    public List<PartyGiftProduct> getPageLiveGiftByPosition(int position) {
        if (pageLiveGiftMap == null || pageLiveGiftMap.size() <= 0) {
            return null;
        }

        return pageLiveGiftMap.get(position);
    }

    public List<PartyParcelProduct> getPageLiveParcelByPosition(int position) {
        if (pageLiveParcelMap == null || pageLiveParcelMap.size() <= 0) {
            return null;
        }

        return pageLiveParcelMap.get(position);
    }

    /**
     * Scans the entries in turn instead of calling get, comparing each Long key, after unboxing,
     * to the given id.
     */
    public List<Integer> getPositionListByGroupId(long groupId) {
        if (groupPositionMap == null || groupPositionMap.size() <= 0) {
            return null;
        }
        for (Map.Entry<Long, List<Integer>> entry : groupPositionMap.entrySet()) {
            if (entry.getKey() == groupId) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Returns every page position of the group that owns this position, for example [0, 1] for
     * position 1 in the map example above.
     */
    public List<Integer> getPositionListByPosition(int position) {
        if (groupPositionMap == null || groupPositionMap.size() <= 0) {
            return null;
        }
        for (Map.Entry<Long, List<Integer>> entry : groupPositionMap.entrySet()) {
            if (entry.getValue().contains(position)) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Nullable
    private Object getViewPagerChild(int position) {
        if (groupPositionMap == null || groupPositionMap.size() <= 0) {
            return null;
        }
        if (groupList == null || groupList.size() <= 0) {
            return null;
        }

        long groupId = 0;
        List<Integer> positionList = null;
        // If no entry contains the position, groupId stays 0 and positionList is left holding the
        // last entry's list.
        for (Map.Entry<Long, List<Integer>> entry : groupPositionMap.entrySet()) {
            positionList = entry.getValue();
            if (positionList.contains(position)) {
                groupId = entry.getKey();
                break;
            }
        }

        PartyGiftGroup targetGroup = null;
        for (PartyGiftGroup group : groupList) {
            if (group.getGroupId() == groupId) {
                targetGroup = group;
                break;
            }
        }

        if (targetGroup == null || positionList == null) {
            return null;
        }

        List<PartyGiftProduct> targetGifts = targetGroup.gifts;
        List<PartyParcelProduct> targetParcels = targetGroup.parcels;

        // Gifts take precedence: a group with any gifts is shown as a gift page, even if it also
        // has parcels.
        if (targetGifts != null && targetGifts.size() > 0) {
            //更新礼物页面
            int giftPageIndex = positionList.indexOf(position);
            // The slice runs from index × size to the smaller of (index + 1) × size and the list
            // length. Example: size 8, group positions [2, 3] and 11 gifts. Position 3 has index
            // 1, so it shows subList(8, 11), the last 3 gifts; position 2 shows subList(0, 8).
            List<PartyGiftProduct> subGiftList = targetGifts.subList(giftPageIndex * maxSizePerPage, (giftPageIndex + 1) * maxSizePerPage > targetGifts.size() ? targetGifts.size() : (giftPageIndex + 1) * (maxSizePerPage));
            if (pageLiveGiftMap == null) {
                pageLiveGiftMap = new LinkedHashMap<>();
            }
            pageLiveGiftMap.put(position, subGiftList);
            // Every product in the slice is reset, so at most the products whose id equals
            // selectId end up selected.
            for (PartyGiftProduct product : subGiftList) {
                if (product.getProductId() == selectId) {
                    product.isSelected = true;
                } else {
                    product.isSelected = false;
                }
            }
            GiftAdapter giftAdapter = new GiftAdapter(giftParcelItemClickListener);
            giftAdapter.setLiveGiftProduct(subGiftList);
            RecyclerView recyclerView = new RecyclerView(context);
            // The four columns match the division by 4 in SpacesItemDecoration, which decides
            // which items are in the first row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new SpacesItemDecoration(ViewUtils.dipToPx(context, 8.0F)));
            recyclerView.setAdapter(giftAdapter);
            return recyclerView;
        } else if (targetParcels != null && targetParcels.size() > 0) {
            //更新礼包页面
            int parcelPageIndex = positionList.indexOf(position);
            List<PartyParcelProduct> subParcelList = targetParcels.subList(parcelPageIndex * (maxSizePerPage), (parcelPageIndex + 1) * (maxSizePerPage) > targetParcels.size() ? targetParcels.size() : (parcelPageIndex + 1) * maxSizePerPage);
            if (pageLiveParcelMap == null) {
                pageLiveParcelMap = new LinkedHashMap<>();
            }
            pageLiveParcelMap.put(position, subParcelList);
            ParcelAdapter parcelAdapter = new ParcelAdapter(giftParcelItemClickListener);
            parcelAdapter.setLiveParcelProduct(subParcelList);
            RecyclerView recyclerView = new RecyclerView(context);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new SpacesItemDecoration(ViewUtils.dipToPx(context, 8.0F)));
            recyclerView.setAdapter(parcelAdapter);
            mIsParcelEmpty = false;
            return recyclerView;
        } else if (targetParcels == null) {
            mIsParcelEmpty = true;
            View view = LayoutInflater.from(context).inflate(R.layout.view_live_parcel_empty, null);
            tvEmptyTip = view.findViewById(R.id.tvEmptyTip);
            // Applies a tip given earlier through setEmptyTip; otherwise the layout's own text
            // stays.
            if (!TextUtils.isNullOrEmpty(mEmptyTip)) {
                tvEmptyTip.setText(mEmptyTip);
            }
            return view;
        } else {
            return null;
        }
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // When no page is built, nothing is added and null becomes the page key.
        Object o = getViewPagerChild(position);
        if (o != null) {
            container.addView((View) o);
            return o;
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

    public boolean isParcelEmpty() {
        return mIsParcelEmpty;
    }

    /**
     * 判断ViewPager是否切到了其他的tab上
     */
    public boolean isSwitchTab(int curPosition, int nextPosition) {

        // A position without a group yields null, and the result is then false.
        PartyGiftGroup curGroup = getGroupByPosition(curPosition);
        PartyGiftGroup nextGroup = getGroupByPosition(nextPosition);

        if (curGroup != null && nextGroup != null && curGroup.getGroupId() != nextGroup.getGroupId()) {
            return true;
        }
        return false;
    }

    public GiftViewPagerAdapter setGiftItemClickListener(OnPartyGiftParcelItemClickListener clickListener) {
        this.giftParcelItemClickListener = clickListener;
        return this;
    }

    public GiftViewPagerAdapter setGlobalPageSize(int globalPageSize) {
        this.globalPageSize = globalPageSize;
        return this;
    }

    public GiftViewPagerAdapter setGroupList(List<PartyGiftGroup> groupList) {
        this.groupList = groupList;
        return this;
    }

    public GiftViewPagerAdapter setGroupPositionMap(Map<Long, List<Integer>> groupPositionMap) {
        this.groupPositionMap = groupPositionMap;
        return this;
    }

    public GiftViewPagerAdapter setMaxSizePerPage(int maxSizePerPage) {
        this.maxSizePerPage = maxSizePerPage;
        return this;
    }

    public void setParcelEmpty(boolean mIsParcelEmpty) {
        this.mIsParcelEmpty = mIsParcelEmpty;
    }

    /**
     * A null or empty tip is ignored and the previous one is kept. A valid tip is stored for empty
     * pages built later and also applied straight away to the last empty view built.
     */
    public void setEmptyTip(String emptyTip) {
        if (!TextUtils.isNullOrEmpty(emptyTip)) {
            mEmptyTip = emptyTip;
            if (tvEmptyTip != null) {
                tvEmptyTip.setText(emptyTip);
            }
        }
    }

    /**
     * Pages already built keep their old selection marks until they are built again.
     */
    public void setSelectId(long selectId) {
        this.selectId = selectId;
    }

    /**
     * Adds top spacing to every grid item below the first row. With four columns, children 0 to 3
     * get none; from child 4 on, the top offset is the given space.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Integer division gives the row: child 5 / 4 = 1, so it is in the second row and gets
            // the top space.
            if ((parent.getChildPosition(view) / 4) >= 1) {
                outRect.top = space;
            }

        }
    }
}
