/*
 * Drives the image picker grid: an optional camera cell first, then one cell per media item, with
 * tap-to-select up to a maximum count. setSettings must run before setNewData, because setNewData
 * reads showCamera to decide whether to add the camera cell. Selection lives in selectImages, an
 * ordered list matched by file path. Each bind recomputes a cell's checked state and order number
 * from that list, so changes refresh the whole grid. A single OnImageSelectChangedListener
 * receives selection changes, camera taps, picture taps and a load-more signal when the last cell
 * is bound.
 */
package com.dorvinia.cylavik.plugin.imagepicker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.databinding.ItemCameraBinding;
import com.dorvinia.cylavik.plugin.imagepicker.databinding.ItemPictureBinding;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.LocalMediaFolder;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.SelectItemMedia;
import com.dorvinia.cylavik.plugin.imagepicker.utils.ApplicationUtil;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<BindingViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LocalMediaFolder folder;
    private boolean showCamera = true;
    private boolean enablePreview = true;
    private List<SelectItemMedia> mediaList = new ArrayList<>();
    private List<BaseMedia> selectImages = new ArrayList<>();
    private OnImageSelectChangedListener imageSelectChangedListener;
    /**
     * selectMode 0 enables checkboxes; maxSelectNum stays 0 until setSettings runs, and then every
     * select attempt is rejected.
     */
    private int selectMode, maxSelectNum;
    /**
     * True while the selection is full; bound into each picture cell so the layout can reflect
     * that no more can be picked.
     */
    private boolean isMax;

    /**
     * Toggles one cell, keeping selectImages in tap order. For example, with maxSelectNum 3 and
     * two items chosen, picking a third gives it order 3 and sets isMax. A fourth pick only shows
     * the limit toast and leaves the state and the listener untouched. Deselecting refreshes every
     * row because later items' order numbers shift down by one.
     */
    private void changeCheckboxState(SelectItemMedia item) {
        boolean select = !item.getIsSelect();
        if (selectImages.size() >= maxSelectNum && select) {
            Toast.makeText(ApplicationUtil.getContext(), ResUtil.getString(R.string.message_max_num, String.valueOf(maxSelectNum)), Toast.LENGTH_LONG).show();
        } else {
            item.setIsSelect(select);
            if (!select) {
                for (BaseMedia media : selectImages) {
                    if (media.getPath().equals(item.media.getPath())) {
                        // Removing inside the for-each loop is only safe because of the break
                        // right after it.
                        selectImages.remove(media);
                        item.setOrderPosition(0);
                        notifyDataSetChanged();
                        if (isMax) {
                            isMax = false;
                            notifyDataSetChanged();
                        }
                        break;
                    }
                }
            } else {
                selectImages.add(item.media);
                item.setOrderPosition(selectImages.size());
                if (selectImages.size() >= maxSelectNum) {
                    isMax = true;
                    notifyDataSetChanged();
                }
            }
            if (imageSelectChangedListener != null) {
                imageSelectChangedListener.onChange(selectImages);
            }
        }
    }

    /**
     * Takes the caller's list itself as the selection, so later selections are made in that same
     * list object.
     */
    public void bindSelectImages(List<BaseMedia> images) {
        if (images != null) {
            selectImages = images;
            notifyDataSetChanged();
            if (imageSelectChangedListener != null) {
                imageSelectChangedListener.onChange(selectImages);
            }
        }
    }

    public List<SelectItemMedia> getData() {
        return mediaList;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mediaList.get(position).type;
    }

    public List<BaseMedia> getSelectedImages() {
        return selectImages;
    }

    public void setFolder(LocalMediaFolder folder) {
        this.folder = folder;
    }

    /**
     * Rebuilds all cells from scratch and drops the current selection; the camera cell, when
     * enabled, always sits at index 0.
     */
    public void setNewData(List<BaseMedia> list) {
        mediaList.clear();
        selectImages.clear();
        if (showCamera) {
            mediaList.add(new SelectItemMedia(TYPE_CAMERA));
        }
        for (BaseMedia media : list) {
            mediaList.add(new SelectItemMedia(media));
        }
        notifyDataSetChanged();
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectImages);
        }
    }

    public void setOnImageSelectChangedListener(OnImageSelectChangedListener imageSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener;
    }

    /**
     * Derives a cell's state from selectImages by path. A match at index i gives order i+1, so the
     * second pick shows 2. No match clears the check and sets order 0.
     */
    public void setSelectItemMediaData(SelectItemMedia selectItemMedia) {
        boolean isRemove = true;
        BaseMedia media = selectItemMedia.media;
        for (int i = 0, size = selectImages.size(); i < size; i++) {
            BaseMedia imageTemp = selectImages.get(i);
            if (imageTemp.getPath().equals(media.getPath())) {
                selectItemMedia.setIsSelect(true);
                selectItemMedia.setOrderPosition(i + 1);
                isRemove = false;
                break;
            }
        }
        if (isRemove) {
            selectItemMedia.setIsSelect(false);
            selectItemMedia.setOrderPosition(0);
        }
    }

    public void setSettings(int maxSelectNum, int selectMode, boolean showCamera, boolean enablePreview) {
        this.selectMode = selectMode;
        this.maxSelectNum = maxSelectNum;
        this.showCamera = showCamera;
        this.enablePreview = enablePreview;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == TYPE_CAMERA) {
            ItemCameraBinding binding = (ItemCameraBinding) holder.getBinding();
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (imageSelectChangedListener != null) {
                        imageSelectChangedListener.onTakePhoto();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            final ItemPictureBinding binding = (ItemPictureBinding) holder.getBinding();
            final SelectItemMedia selectItemMedia = mediaList.get(position);
            // Binding the last cell asks the listener to fetch more media for the current folder.
            if (mediaList.size() == position + 1) {
                if (imageSelectChangedListener != null) {
                    imageSelectChangedListener.onLoadMore(folder, position);
                }
            }
            setSelectItemMediaData(selectItemMedia);
            binding.setItem(selectItemMedia);
            binding.setMode(selectMode);
            binding.setIsMax(isMax);
            binding.executePendingBindings();
            // mode 0 lets items be checked
            if (selectMode == 0) {
                binding.flSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        changeCheckboxState(selectItemMedia);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            binding.ivPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // In mode 0, a tap on the picture is forwarded only when preview is enabled.
                    // The reported index skips the camera cell, so with the camera shown, grid
                    // position 5 becomes media index 4.
                    if (selectMode != 0 || enablePreview) {
                        if (imageSelectChangedListener != null) {
                            imageSelectChangedListener.onPictureClick(binding.ivPicture, selectItemMedia.media, showCamera ? position - 1 : position);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding;
        // Every view type other than TYPE_CAMERA gets the picture layout.
        if (viewType == TYPE_CAMERA) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_camera, parent, false);
        } else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_picture, parent, false);
        }
        return new BindingViewHolder(binding);
    }

    public interface OnImageSelectChangedListener {
        void onChange(List<BaseMedia> selectImages);

        void onTakePhoto();

        void onPictureClick(ImageView ivPicture, BaseMedia media, int position);

        void onLoadMore(LocalMediaFolder folder, int position);
    }

}
