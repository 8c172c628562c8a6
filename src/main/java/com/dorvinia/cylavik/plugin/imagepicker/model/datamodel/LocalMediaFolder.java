package com.dorvinia.cylavik.plugin.imagepicker.model.datamodel;

import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;

import java.util.List;

/**
 * One album of the device's pictures: the main one ("all pictures") or one bucket. post counts
 * the media rows read so far (the offset of the next page), isEnd says the last page came in.
 */
public class LocalMediaFolder {
    public int post;
    public boolean isEnd;
    private int folderId;
    private boolean main;
    private String name;
    private String firstImagePath;
    private List<BaseMedia> images;

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public List<BaseMedia> getImages() {
        return images;
    }

    public void setImages(List<BaseMedia> images) {
        this.images = images;
    }
}
