/*
 * Shows a microphone toggle in one of two states, with a level bar only while it is on. The
 * constructor inflates the layout, reads the on and off labels from XML attributes, then calls
 * muted(), so each instance starts muted. muteOn() and muted() flip isMuteOn and restyle the
 * cover, label, icon and ProgressBar. setProgress checks isMuteOn, so levels that arrive while
 * muted are dropped.
 */
package com.dorvinia.squeak.live.groupspace.views

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.invisible
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.live.R

class GroupSpaceMicToggleView : ConstraintLayout {

    /**
     * Property initializers run before the constructor body, so these empty defaults are replaced
     * by the attribute text. They stay empty when attrs is null or an attribute is missing.
     */
    private var mutedText: String = ""
    private var muteOnText = ""

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context = context,
        attrs = attributeSet,
        defStyleAttr = 0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_group_space_mic_toggle, this)
        attrs?.let {
            val obtainStyledAttributes = context.obtainStyledAttributes(
                attrs, R.styleable.GroupSpaceMicToggleView
            )
            mutedText =
                obtainStyledAttributes.getString(R.styleable.GroupSpaceMicToggleView_toggleOffText)
                    .orEmpty()
            muteOnText =
                obtainStyledAttributes.getString(R.styleable.GroupSpaceMicToggleView_toggleOnText)
                    .orEmpty()
            // The TypedArray is recycled only after both strings are copied out.
            obtainStyledAttributes.recycle()
        }
        muted()
    }

    fun getProgress(): Int {
        // Returns 0 when no pbMic view is found.
        return this.findViewById<ProgressBar>(R.id.pbMic)?.progress ?: 0
    }

    fun setProgress(progress: Int) {
        if (isMuteOn)
            // The animated setProgress overload exists from API 24 (N). Older versions set the
            // value directly, without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                this.findViewById<ProgressBar>(R.id.pbMic)?.setProgress(progress, true)
            else
                this.findViewById<ProgressBar>(R.id.pbMic)?.progress = progress
    }

    private var isMuteOn = false

    /**
     * True in the muted state, since it is the inverse of isMuteOn.
     */
    val isMute: Boolean
        get() = !isMuteOn


    /**
     * Turns the toggle on: hides the cover, shows label and icon white at full opacity, and shows
     * the bar with the on-state progress drawable.
     */
    fun muteOn() {
        isMuteOn = true
        this.findViewById<View>(R.id.micToggleCover).gone()
        this.findViewById<TextView>(R.id.tvDesc).setTextColor(Color.WHITE)
        this.findViewById<TextView>(R.id.tvDesc).alpha = 1f
        this.findViewById<TextView>(R.id.tvDesc).text = muteOnText
        this.findViewById<IconFontTextView>(R.id.iftMicToggle).setTextColor(Color.WHITE)
        this.findViewById<IconFontTextView>(R.id.iftMicToggle).alpha = 1f
        this.findViewById<IconFontTextView>(R.id.iftMicToggle).text = "\ue05a"
        this.findViewById<ProgressBar>(R.id.pbMic).visible()
        this.findViewById<ProgressBar>(R.id.pbMic)?.progressDrawable =
            resources.getDrawable(
                R.drawable.group_space_mic_toggle_on,
                context.theme
            )
    }

    fun muted() {
        isMuteOn = false
        this.findViewById<View>(R.id.micToggleCover).visible()
        this.findViewById<TextView>(R.id.tvDesc).text = mutedText
        this.findViewById<IconFontTextView>(R.id.iftMicToggle).text = "\ue99b"
        this.findViewById<TextView>(R.id.tvDesc).setTextColor(context.resources.getColor(R.color.color_18D19B))
        this.findViewById<IconFontTextView>(R.id.iftMicToggle).setTextColor(context.resources.getColor(R.color.color_18D19B))
        this.findViewById<IconFontTextView>(R.id.iftMicToggle).alpha = 0.5f
        this.findViewById<TextView>(R.id.tvDesc).alpha = 0.5f
        // Progress is zeroed before hiding, so after the next muteOn the bar stays empty until
        // setProgress supplies a level.
        this.findViewById<ProgressBar>(R.id.pbMic).progress = 0
        this.findViewById<ProgressBar>(R.id.pbMic).invisible()
    }
}
