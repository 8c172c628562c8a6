/*
 * Hosts the search page of a video-picking dialog. onCreateView inflates the layout and reads the
 * party id from the arguments. It then hands the root view, that id and the fragment itself to a
 * SearchBlock, along with the provider and report callback held by the fragment. onViewCreated
 * then applies a light or dark look, chosen from the class name of the host context. The provider
 * and callback are copied only once, in onCreateView, so they have to be assigned before the view
 * is created.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.search

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.view.DefaultPageView
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.yotubeselect.IYoutubeDlgProvider
import com.dorvinia.squeak.live.meet.yotubeselect.report.YouTubeSelectDialogOnReportCallback

class SearchFragment : BaseFragment() {
    var searchBlock: SearchBlock? = null
    /**
     * Passed on to searchBlock only in onCreateView, so a later assignment does not reach the
     * block.
     */
    var provider: IYoutubeDlgProvider? = null
    var reportCallback: YouTubeSelectDialogOnReportCallback? = null

    var rootView: ViewGroup? = null
    var dlg_root: ViewGroup? = null
    var clNorLogin: ViewGroup? = null
    var tipLogin: TextView? = null
    var loginYvb: TextView? = null
    var popularTip: TextView? = null

    /**
     * Filled from the arguments in onCreateView and stays 0 when no id was given.
     */
    var partyId: Long = 0L

    companion object {
        val PARTY_ID_KEY = "PARTY_ID_KEY"
        /**
         * Stores the id in the arguments Bundle so it is still there when the fragment is
         * recreated from its saved state.
         */
        fun newInstance(partyID: Long): SearchFragment {
            val bundle = Bundle()
            bundle.putLong(PARTY_ID_KEY, partyID)
            return SearchFragment().also { it.arguments = bundle }
        }
    }

    private fun initColor() {
        // A host whose class name ends in "MeetRoomActivity" gets the dark look; any other host,
        // or a null context, gets the light panel colors.
        if (!context?.javaClass.toString().endsWith("MeetRoomActivity")) {
            dlg_root?.setBackgroundResource(R.drawable.bg_group_youtube_panel)
            clNorLogin?.setBackgroundResource(R.drawable.shape_rect_primary_10)
            tipLogin?.setTextColor(ResUtil.getColor(R.color.black_60))
            loginYvb?.setTextColor(ResUtil.getColor(R.color.white_100))
            loginYvb?.setBackgroundResource(R.drawable.selector_bg_primary_100_radius6)
            popularTip?.setTextColor(Color.parseColor("#080b1a"))
            // view is non-null here only because this runs from onViewCreated.
            view!!.findViewById<DefaultPageView>(R.id.defaultPageView).setDarkMode(false)
        } else {
            view!!.findViewById<DefaultPageView>(R.id.defaultPageView).setDarkMode(true)
        }
    }

    private fun initView() {
        dlg_root = rootView?.findViewById(R.id.dlg_root)
        clNorLogin = rootView?.findViewById(R.id.cl_nor_login)
        tipLogin = rootView?.findViewById(R.id.tv_tip_login)
        loginYvb = rootView?.findViewById(R.id.tv_login_ytb)
        popularTip = rootView?.findViewById(R.id.tv_popular_tip)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With attachToRoot true and a non-null container, inflate returns the container, so
        // rootView is that parent with the layout added to it.
        rootView = inflater.inflate(R.layout.fragment_dialog_youtube_child_search, container, true) as? ViewGroup
        partyId = arguments?.getLong(PARTY_ID_KEY, 0L) ?: 0L
        // The cast throws if the inflate result was not a ViewGroup.
        searchBlock = SearchBlock(partyId, rootView as ViewGroup,this)
        searchBlock?.provider = provider
        searchBlock?.reportCallback = reportCallback
        // Looks up the views that initColor later recolors, before onViewCreated runs.
        initView()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initColor()
    }

    /**
     * Does nothing until onCreateView has created searchBlock.
     */
    fun requestWebViewFocus() {
        searchBlock?.requestWebViewFocus()
    }
}
