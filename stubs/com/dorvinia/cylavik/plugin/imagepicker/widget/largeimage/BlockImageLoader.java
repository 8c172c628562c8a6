// Stand-in for the image picker's copy of the LargeImageView library's BlockImageLoader (not in the
// tree): only the load listener that LargeImageView reports to.
package com.dorvinia.cylavik.plugin.imagepicker.widget.largeimage;

public class BlockImageLoader {

    public interface OnImageLoadListener {
        void onBlockImageLoadFinished();

        void onLoadImageSize(int imageWidth, int imageHeight);

        void onLoadFail(Exception e);
    }
}
