/*
 * Shows a bottom sheet with a title, one text field and an action button that stays disabled until
 * the field holds non-blank text. The constructor inflates the layout, binds views and wires
 * listeners in initView, then applies whichever of title, hint, button text and filters were
 * passed. A button tap passes the dialog itself to the action, which can read getInputText.
 * Keyboard handling is set up in onCreate on first show, and show then requests the keyboard for
 * the field; setters return the dialog for chaining.
 */
package com.dorvinia.squeak.common.base.view.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.StringRes

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.KeyboardUtils
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.view.view.CommonButton

/**
 * multiLinesEnable is read in initView and on every text change, so it is fixed at construction;
 * with a null action a button tap does nothing.
 */
class CommonEditDialog(
    context: Context,
    title: String? = null,
    hint: String? = null,
    buttonText: String? = null,
    filters: Array<InputFilter>? = null,
    val multiLinesEnable: Boolean = false,
    private var action: ((CommonEditDialog) -> Unit)? = null
) : BottomSheetDialog(context, R.style.BaseCommonDialog) {

    init {
        // initView looks its views up in this content, so the layout must be set first.
        setContentView(R.layout.common_dialog_edit)
        initView()
        title?.let {
            setTitle(title)
        }
        hint?.let {
            setHint(hint)
        }
        buttonText?.let {
            setButtonText(buttonText)
        }
        filters?.run {
            // Replaces the field's whole filter array, including any filters set in the layout.
            etContent.filters = filters
        }
    }

    private lateinit var rootView: View
    private lateinit var tvTitle: TextView
    private lateinit var btnAction: CommonButton
    private lateinit var etContent: EditText
    private lateinit var iftClear: IconFontTextView
    private fun initView() {
        rootView = findViewById<View>(R.id.clRoot) as View
        tvTitle = rootView.findViewById(R.id.tvTitle)
        btnAction = rootView.findViewById(R.id.btnAction)
        etContent = rootView.findViewById(R.id.etContent)
        iftClear = rootView.findViewById(R.id.iftClear)
        btnAction.setOnClickListener {
            action?.invoke(this)
        }
        iftClear.setOnClickListener {
            etContent.setText("")
        }
        // Starts disabled because the field starts empty; within this class only the watcher below
        // enables it.
        btnAction.isEnabled = false
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The trimmed length decides, so "  " gives 0 and keeps the button disabled, while
                // " a " gives 1 and enables it.
                val hasTxt = (s?.toString()?.trim()?.length ?: 0) > 0
                btnAction.isEnabled = hasTxt
                if (!multiLinesEnable) {
                    // INVISIBLE hides the icon but keeps its space; in multi-line mode the icon is
                    // gone and left alone.
                    iftClear.visibility = (if (hasTxt) View.VISIBLE else View.INVISIBLE)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        if (multiLinesEnable) {
            etContent.run {
                // Multi-line mode lifts the line limit and fixes the field at 144dp tall, so extra
                // lines scroll inside it rather than growing the sheet.
                maxLines = Integer.MAX_VALUE
                isSingleLine = false
                minHeight = 144.dp
                maxHeight = 144.dp
                setPaddingRelative(this.paddingStart, this.paddingTop, this.paddingStart, this.bottom)
            }
            iftClear.setGone()
        }
    }

    fun getEditText(): EditText {
        return etContent
    }

    /**
     * Returns the untrimmed text, so callers see the spaces that the enable check ignores; a
     * missing Editable gives an empty string.
     */
    fun getInputText(): String = etContent.text?.toString() ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on first show, after init has bound rootView, which adjustSoftKeyboard uses.
        adjustSoftKeyboard()
    }

    fun setAction(action: ((CommonEditDialog) -> Unit)): CommonEditDialog {
        this.action = action
        return this
    }

    fun setButtonText(text: String): CommonEditDialog {
        btnAction.setText(text)
        return this
    }

    fun setHint(hint: String): CommonEditDialog {
        etContent.hint = hint
        return this
    }

    fun setTitle(title: String): CommonEditDialog {
        tvTitle.text = title
        return this
    }

    fun setTitleRes(@StringRes titleRes: Int): CommonEditDialog {
        tvTitle.setText(titleRes)
        return this
    }

    override fun show() {
        super.show()
        // Requested after super.show so the field belongs to a showing window when the keyboard is
        // asked for.
        KeyboardUtils.showSoftKeyboard(etContent)
    }

    // Keeps the sheet above the soft keyboard: on API 30+ by padding the decor view with the IME inset
    private fun adjustSoftKeyboard() {
        val window = window ?: return
        val decorView = window.decorView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (rootView.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            // On each insets change the IME bottom inset becomes the decor's bottom padding, e.g.
            // a 900px keyboard gives 900px padding and a hidden one gives 0, and the sheet is
            // expanded to sit above it; insets are returned unconsumed.
            decorView.setOnApplyWindowInsetsListener { _, insets ->
                val ime = insets.getInsets(WindowInsets.Type.ime())
                Logz.tag(javaClass.simpleName).d("ime height:${ime.bottom - ime.top}, top:${ime.top},bottom:${ime.bottom}}")
                decorView.setPadding(decorView.paddingLeft, decorView.paddingTop, decorView.paddingRight, ime.bottom)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                insets
            }
        } else {
            // Below API 30 the window relies on ADJUST_RESIZE to shrink for the keyboard instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR)
            (rootView.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    fun setButtonText(@StringRes buttonTextRes: Int): CommonEditDialog {
        // Resolves the resource to a String first, then sets it the same way as the String
        // overload.
        btnAction.setText(buttonTextRes.asString())
        return this
    }

    fun setHint(@StringRes hintRes: Int): CommonEditDialog {
        etContent.setHint(hintRes)
        return this
    }

    /**
     * Overrides the Dialog title setter so the id reaches the custom title view; unlike
     * setTitleRes it returns nothing and cannot be chained.
     */
    override fun setTitle(@StringRes resId: Int) {
        tvTitle.setText(resId)
    }
}
