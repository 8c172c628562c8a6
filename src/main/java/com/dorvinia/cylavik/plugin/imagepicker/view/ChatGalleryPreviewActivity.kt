/*
 * Shows a picked image full screen and returns it to the caller as a file path. The content URI
 * from the launching intent is read in onCreate. Each time fragments resume, the image is copied
 * to a file on a background coroutine, decoded scaled down to the screen size, and set on the
 * preview view on the main thread. The copied file field is shared between that coroutine and the
 * send button, which returns its path with RESULT_OK. The back icon returns RESULT_CANCELED.
 */
package com.dorvinia.cylavik.plugin.imagepicker.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.cylavik.plugin.imagepicker.BaseActivity
import com.dorvinia.cylavik.plugin.imagepicker.R
import com.dorvinia.cylavik.plugin.imagepicker.utils.GalleryTools
import com.dorvinia.cylavik.plugin.imagepicker.utils.ScreenUtils
import com.dorvinia.cylavik.plugin.imagepicker.widget.IconFontTextView
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.base.utils.LogzTagUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatGalleryPreviewActivity : BaseActivity() {

    companion object {
        val KEY_FILE_PATH = "KEY_FILE_PATH"
    }

    /**
     * Set by the background copy and null until it finishes, so send does nothing before then.
     */
    var file: File? = null

    var uri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_chat_gallery_preview)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        initView()
    }

    private fun initData() {
        uri = intent.data
    }

    private fun initView() {
        if (uri == null) {
            return
        }
        try {
            // Copying and decoding run on the IO dispatcher. Only the view update switches back to
            // the main thread, as views must be touched there.
            GlobalScope.launch(Dispatchers.IO) {
                LogzTagUtils.d("ChatGalleryPreviewActivity copy start")
                file = GalleryTools.PhotoTools.genNewFileFromUri(
                    ApplicationContext.getContext(),
                    uri
                )
                LogzTagUtils.d("ChatGalleryPreviewActivity copy end")
                file?.let {
                    LogzTagUtils.d("ChatGalleryPreviewActivity decodeFile start")
                    var resultBitmap: Bitmap? = null
                    resultBitmap =
                        decodeSampledBitmapFromFile(
                            it.absolutePath,
                            ScreenUtils.getScreenWidth(this@ChatGalleryPreviewActivity),
                            ScreenUtils.getScreenHeight(this@ChatGalleryPreviewActivity)
                        )
                    LogzTagUtils.d("ChatGalleryPreviewActivity decodeFile end")
                    withContext(Dispatchers.Main) {
                        findViewById<ImageView>(R.id.ivPreview)?.setImageBitmap(resultBitmap)
                    }
                }
            }
        } catch (e: Exception) {

        }

        // If the copy has not finished or produced no file, a tap does nothing and the screen
        // stays open.
        findViewById<ConstraintLayout>(R.id.clSend).setOnClickListener {
            file?.let {
                val returnIntent = Intent()
                returnIntent.putExtra(KEY_FILE_PATH, it.absolutePath)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }

        }

        findViewById<IconFontTextView>(R.id.icBack).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * 计算inSampleSize
     */
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        //原始图片宽高
        val rawHeight: Int = options.outHeight
        val rawWidth: Int = options.outWidth
        var inSampleSize = 1
        // Raises the divisor one step at a time until the width fits. For example, raw width 3000
        // and required 1080 gives 3000/2=1500, still above, then 3000/3=1000, which fits, so the
        // result is 3.
        while (rawWidth / inSampleSize > reqWidth) {
            inSampleSize++
        }
        // Continues from the width result, so the final value satisfies both bounds. Integer
        // division rounds down.
        while (rawHeight / inSampleSize > reqHeight) {
            inSampleSize++
        }
        return inSampleSize
    }

    /**
     * 根据路径和目标宽高获取bitmap
     */
    @Synchronized
    fun decodeSampledBitmapFromFile(path: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        var resultBitmap: Bitmap? = null
        try {
            //为true时只查询图片尺寸而不分配内存
            options.inJustDecodeBounds = true
            // This first pass fills only outWidth and outHeight in options. The second pass
            // decodes pixels at the chosen sample size.
            BitmapFactory.decodeFile(path, options)
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
            options.inJustDecodeBounds = false
            resultBitmap = BitmapFactory.decodeFile(path, options)
        } catch (e: Exception) {
        }
        // Null if decoding threw or the file could not be decoded.
        return resultBitmap
    }
}
