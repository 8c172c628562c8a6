/*
 * Feeds a list of TemplateBean items to banner pages, each page holding a TemplateView from an
 * inflated item layout. Every bound page shows its bean in the PRE_RECORD state and gets the
 * single listener passed to the constructor, so edit clicks from any page reach one handler.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.voicescene.bean.TemplateBean;
import com.dorvinia.squeak.recordbusiness.record.voicescene.view.TemplateView;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class TemplateAdapter extends BannerAdapter<TemplateBean, TemplateAdapter.TemplateHolder> {

    /**
     * Shared by every page; it may be null, since TemplateView checks for null before calling it.
     */
    private TemplateView.TemplateListener mTemplateListener;

    public TemplateAdapter(List<TemplateBean> mData, TemplateView.TemplateListener listener) {
        super(mData);
        this.mTemplateListener = listener;
    }

    @Override
    public void onBindView(TemplateHolder holder, TemplateBean data, int position, int size) {
        // Binding always sets PRE_RECORD, so any other state left on a reused view is replaced.
        holder.templateView.refreshData(TemplateView.PRE_RECORD, data);
        holder.templateView.setTemplateListener(mTemplateListener);
    }

    @Override
    public TemplateAdapter.TemplateHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new TemplateHolder(BannerUtils.getView(parent, R.layout.layout_template_item));
    }

    class TemplateHolder extends RecyclerView.ViewHolder {
        TemplateView templateView;

        TemplateHolder(@NonNull View itemView) {
            super(itemView);
            // The TemplateView is found by id once per holder, not on each bind.
            templateView = itemView.findViewById(R.id.templateView);
        }
    }
}
