/*
 * Gives list entries whose isHeader flag is set their own view type, inflated from a separate
 * header layout, while other entries use the base adapter's item layout. getDefItemViewType picks
 * the type from the data entry. isFixedViewType adds the header type to the fixed types.
 * onCreateDefViewHolder inflates headerLayoutId for it, and onBindViewHolder binds headers itself,
 * so subclasses see both kinds of entry in convert.
 */
package com.dorvinia.cylavik.ui.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity,K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

  /**
   * Must differ from 0, the type getDefItemViewType returns for every non-header entry.
   */
  protected static final int SECTION_HEADER_VIEW_TYPE  = 0x444;
  protected int headerLayoutId;

  public BaseSectionQuickAdapter(int layoutId,int headerId, List<T> data) {
    super(layoutId, data);

    this.headerLayoutId = headerId;
  }

  /**
   * Position is used directly as an index into data, so it is a data index rather than an adapter
   * position.
   */
  @Override protected int getDefItemViewType(int position) {
    T item = data.get(position);
    if (item.isHeader) {
      return SECTION_HEADER_VIEW_TYPE;
    } else {
      return 0;
    }
  }

  @Override protected boolean isFixedViewType(int type) {
    return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW_TYPE;
  }

  @Override protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
    if (viewType == SECTION_HEADER_VIEW_TYPE) {
      View view =getItemView(headerLayoutId, parent);
      K holder = createBaseViewHolder(view);
      return holder;
    } else {
      return super.onCreateDefViewHolder(parent, viewType);
    }
  }

  @Override public void onBindViewHolder(K holder, int position) {
    if (holder.getItemViewType() == SECTION_HEADER_VIEW_TYPE) {
      // The adapter position also counts header views, so the data index is position minus
      // getHeaderLayoutCount(). With one header view, adapter position 3 reads data item 2.
      setFullSpan(holder);
      // section headers are bound through the same convert method as normal items
      convert(holder, (T) getItem(position - getHeaderLayoutCount()));
    } else {
      super.onBindViewHolder(holder, position);
    }
  }

  /**
   * Implementations receive header and normal entries alike and can branch on item.isHeader.
   */
  protected abstract void convert(K holder,T item);

}
