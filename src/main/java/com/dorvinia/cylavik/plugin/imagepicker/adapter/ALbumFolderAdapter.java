/*
 * Shows the device's media folders as a list of cover thumbnails with names and reports which
 * folder was tapped. The caller supplies the folder list through bindFolder and registers an
 * OnItemClickListener. Each bound row loads the folder's first image as its cover and installs a
 * click handler. That handler records the tapped position, redraws every row and passes the folder
 * and its media list to the listener.
 */
package com.dorvinia.cylavik.plugin.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.ImageLoaderOptions;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.LocalMediaFolder;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ALbumFolderAdapter extends RecyclerView.Adapter<ALbumFolderAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before any folders are bound; bindFolder swaps in the
     * caller's list itself rather than a copy.
     */
    private List<LocalMediaFolder> folders = new ArrayList<>();
    /**
     * Set to the tapped position on each click, but nothing in this adapter reads it back.
     */
    private int checkedIndex = 0;
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * One shared option set for every row, using the same placeholder image while loading and on
     * error.
     */
    private ImageLoaderOptions options = new ImageLoaderOptions.Builder()
            .placeholder(R.mipmap.ic_placeholder)
            .error(R.mipmap.ic_placeholder).build();

    public ALbumFolderAdapter(Context context) {
        this.context = context;
    }

    public void bindFolder(List<LocalMediaFolder> data) {
        // A null list is ignored, so the previously shown folders stay on screen.
        if (data != null) {
            this.folders = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            final LocalMediaFolder folder = folders.get(position);
            // The cover is loaded only when the first image still exists on disk; otherwise the
            // view keeps whatever it showed before.
            File file = new File(folder.getFirstImagePath());
            if (file.exists()) {
                LZImageLoader.getInstance().displayImage(file.getAbsolutePath(), holder.coverImage, options);
            }
            holder.nameText.setText(folder.getName());
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Without a listener, a tap neither updates the checked position nor refreshes
                    // the rows; the click is still reported to analytics.
                    if (onItemClickListener != null) {
                        checkedIndex = position;
                        notifyDataSetChanged();
                        onItemClickListener.onItemClick(folder, folder.getImages());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/cylavik/plugin/imagepicker/adapter/ALbumFolderAdapter");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album_folder, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(LocalMediaFolder folder, List<BaseMedia> images);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameText;
        View rootView;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            coverImage = (ImageView) view.findViewById(R.id.album_cover);
            nameText = (TextView) view.findViewById(R.id.album_name);
        }
    }
}
