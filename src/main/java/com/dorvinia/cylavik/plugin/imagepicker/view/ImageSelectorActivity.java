package com.dorvinia.cylavik.plugin.imagepicker.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.plugin.imagepicker.BaseActivity;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.adapter.ALbumFolderAdapter;
import com.dorvinia.cylavik.plugin.imagepicker.adapter.ImageListAdapter;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.LocalMediaFolder;
import com.dorvinia.cylavik.plugin.imagepicker.utils.permissions.EasyPermission;
import com.dorvinia.cylavik.plugin.imagepicker.viewmodel.SelectorViewModel;

import java.util.List;

/**
 * The picker's album screen (NavPluginUtil.createSelectActivityIntent): the device's pictures in a
 * grid with the camera tile first, an album switcher, and in multiple mode the preview, original
 * and done buttons. SelectorViewModel does the work; this screen shows its fields. In camera mode
 * (SelectMode 2) the camera opens at once.
 */
public class ImageSelectorActivity extends BaseActivity implements View.OnClickListener, EasyPermission.PermissionCallback {
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    private SelectorViewModel viewModel;
    private AlbumPopupWindow albumPopupWindow;
    private TextView tvFolderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        ImageListAdapter listAdapter = new ImageListAdapter();
        ALbumFolderAdapter folderAdapter = new ALbumFolderAdapter(this);
        viewModel = new SelectorViewModel(this, listAdapter, folderAdapter);
        listAdapter.setOnImageSelectChangedListener(viewModel.getSelectChangedListener());

        RecyclerView rvPictures = findViewById(R.id.rv_pictures);
        rvPictures.setLayoutManager(new GridLayoutManager(this, 4));
        rvPictures.setAdapter(listAdapter);

        albumPopupWindow = new AlbumPopupWindow(this, folderAdapter);
        albumPopupWindow.setOnItemClickListener(new ALbumFolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LocalMediaFolder folder, List<BaseMedia> images) {
                viewModel.folderName.set(folder.getName());
                viewModel.setNewMainMediaList(folder);
                albumPopupWindow.dismiss();
            }
        });

        tvFolderName = findViewById(R.id.tv_folder_name);
        TextView tvPreview = findViewById(R.id.tv_preview);
        TextView tvDone = findViewById(R.id.tv_done);
        TextView tvOrigin = findViewById(R.id.tv_origin);
        bindText(viewModel.title, (TextView) findViewById(R.id.tv_title));
        bindText(viewModel.folderName, tvFolderName);
        bindText(viewModel.previewText, tvPreview);
        bindText(viewModel.doneText, tvDone);
        bindEnabled(viewModel.isPreview, tvPreview);
        bindEnabled(viewModel.enabledDone, tvDone);
        bindSelected(viewModel.isSelectOrigin, tvOrigin);
        // Preview, original and done only serve multiple pick (mode 0).
        findViewById(R.id.select_bar_layout).setVisibility(viewModel.selectMode == 0 ? View.VISIBLE : View.GONE);
        tvOrigin.setVisibility(viewModel.enableSelectOrigin ? View.VISIBLE : View.GONE);

        findViewById(R.id.ic_back).setOnClickListener(this);
        tvFolderName.setOnClickListener(this);
        tvPreview.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        tvOrigin.setOnClickListener(this);

        if (viewModel.selectMode == 2) {
            viewModel.getSelectChangedListener().onTakePhoto();
        }
    }

    private static void bindText(final ObservableField<String> field, final TextView view) {
        view.setText(field.get());
        field.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                view.setText(field.get());
            }
        });
    }

    private static void bindEnabled(final ObservableBoolean field, final View view) {
        view.setEnabled(field.get());
        field.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                view.setEnabled(field.get());
            }
        });
    }

    private static void bindSelected(final ObservableBoolean field, final View view) {
        view.setSelected(field.get());
        field.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                view.setSelected(field.get());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ic_back) {
            finish();
        } else if (id == R.id.tv_folder_name) {
            if (albumPopupWindow.isShowing()) {
                albumPopupWindow.dismiss();
            } else {
                albumPopupWindow.showAsDropDown(v, 0, 0);
            }
        } else if (id == R.id.tv_preview) {
            viewModel.startSelectPreview();
        } else if (id == R.id.tv_done) {
            viewModel.onSelectDone();
        } else if (id == R.id.tv_origin) {
            viewModel.isSelectOrigin.set(!viewModel.isSelectOrigin.get());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewModel.setReturnResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            viewModel.startCamera();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, @NonNull List<String> perms) {
        // Camera mode has nothing to show without the camera.
        if (requestCode == REQUEST_CAMERA_PERMISSION && viewModel.selectMode == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.destroy();
    }
}
