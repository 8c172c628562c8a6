/*
 * Wraps an inflated search layout whose edit field, clear icon and cancel label pass user actions
 * to an optional ISearchListener. The constructor calls initView, which binds the lateinit child
 * views and attaches the listeners, and then initColor, which needs those fields already set. The
 * cancel label shows when the field gains focus or holds text. It hides when the field is empty
 * and unfocused, or when cancel is tapped.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.utils.kt.extention.hideSoftKeyboard
import com.dorvinia.squeak.live.R

class YoutubeSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var clSearch: ViewGroup
    private lateinit var iftTopic: IconFontTextView
    private lateinit var editQuery: AppCompatEditText
    private lateinit var tvCancel: TextView
    private lateinit var iftClean: IconFontTextView
    var searchListener: ISearchListener? = null
    var partyId: Long = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_youtube_search_view_wrapper, this, true)
        initView()
        initColor()
    }

    // Outside MeetRoomActivity the search bar uses the dark-on-light color scheme
    private fun initColor() {
        // The check reads the class's string form, such as "class ...MeetRoomActivity", so only a
        // context whose own class name ends that way keeps the layout's colors.
        if (!getContext()?.javaClass.toString().endsWith("MeetRoomActivity")) {
            clSearch.setBackgroundResource(R.drawable.shape_black_03_radius12)
            iftTopic.setTextColor(ResUtil.getColor(R.color.black_30))
            editQuery.setTextColor(ResUtil.getColor(R.color.black_90))
            editQuery.setHintTextColor(ResUtil.getColor(R.color.black_30))
            iftClean.setTextColor(ResUtil.getColor(R.color.black_20))
            tvCancel.setTextColor(ResUtil.getColor(R.color.black_30))
        }
    }

    private fun initView() {
        this.clSearch = findViewById(R.id.cl_search)
        this.iftTopic = findViewById(R.id.ift_topic)
        this.editQuery = findViewById(R.id.edit_query)
        this.tvCancel = findViewById(R.id.tv_cancel)
        this.iftClean = findViewById(R.id.ift_clean)

        // Only the IME search action is consumed, and true is returned for it even when the field
        // is empty and nothing is submitted.
        editQuery.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                editQuery.text.toString().let {
                    // The text is not trimmed, so a query made of a single space is submitted as
                    // it is.
                    if (it.isNotEmpty()) {
                        searchListener?.submit(it)
                    }
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        iftClean.setOnClickListener {
            // Clearing triggers afterTextChanged with empty text, which hides this icon.
            editQuery.setText("")
        }

        tvCancel.setOnClickListener {
            editQuery.setText("")
            searchListener?.clickCancel()
            editQuery.hideSoftKeyboard()
            // The field may still be focused, in which case afterTextChanged leaves the label
            // visible after the clear above, so it is hidden here.
            tvCancel.gone()
        }

        // Taps on a field that already has focus reach onClickSearch only here, because the focus
        // listener fires only when focus changes.
        editQuery.setOnClickListener {
            searchListener?.onClickSearch()
        }

        editQuery.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                searchListener?.onClickSearch()
                tvCancel.visible()
            } else {
                // If text remains when focus is lost, the label stays so the query can still be
                // cancelled.
                if (editQuery.text.toString().isEmpty()) {
                    tvCancel.gone()
                }
            }
        }

        editQuery.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                editable.toString().let {
                    if (it.isEmpty()) {
                        if (!editQuery.hasFocus()) {
                            tvCancel.gone()
                        }
                        iftClean.gone()
                    } else {
                        tvCancel.visible()
                        iftClean.visible()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

    }

    /**
     * submit receives the non-empty query on the IME search action, clickCancel follows a cancel
     * tap, and onClickSearch follows a focus gain or a tap on the field.
     */
    interface ISearchListener {
        fun submit(searchKey: String)
        fun clickCancel()
        fun onClickSearch()
    }
}
