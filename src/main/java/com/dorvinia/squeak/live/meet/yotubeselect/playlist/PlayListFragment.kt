/*
 * Shows a party's video play list inside a dialog. onCreate reads the party id from the arguments.
 * onCreateView inflates the layout, looks up dlg_root and builds a PlayListBlock that gets the id,
 * the root view group, this fragment, provider and reportCallback. onViewCreated then picks dark
 * or light styling based on the host's class name.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.view.DefaultPageView
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.yotubeselect.IYoutubeDlgProvider
import com.dorvinia.squeak.live.meet.yotubeselect.YoutubeSelectDialogFragment
import com.dorvinia.squeak.live.meet.yotubeselect.report.YouTubeSelectDialogOnReportCallback

class PlayListFragment : BaseFragment() {
    /**
     * With attachToRoot true, inflate returns the container passed in, so this holds the
     * container, and initView looks up dlg_root inside it.
     */
    var rootViewGroup: ViewGroup? = null
    var partyID = 0L

    var dlg_root: ViewGroup? = null

    private var playListBlock:PlayListBlock? = null
    /**
     * provider and reportCallback are copied into the PlayListBlock only in onCreateView, so they
     * must be set before the view is created; later assignments do not reach the block.
     */
    var provider: IYoutubeDlgProvider? = null
    var reportCallback: YouTubeSelectDialogOnReportCallback? = null

    companion object {
        fun newInstance(partyID: Long): PlayListFragment {
            val bundle = Bundle()
            val fragment = PlayListFragment()
            bundle.putLong(YoutubeSelectDialogFragment.PARTY_ID_KEY, partyID)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun initColor() {
        // javaClass.toString() gives a form like "class a.b.MeetRoomActivity", so only a host
        // whose class name ends in that suffix gets dark mode; a null context turns into "null"
        // and takes the light branch.
        if (context?.javaClass.toString().endsWith("MeetRoomActivity")) {
            view!!.findViewById<DefaultPageView>(R.id.defaultPageView).setDarkMode(true)
        } else {

            dlg_root?.setBackgroundResource(R.drawable.bg_group_youtube_panel)
            view!!.findViewById<DefaultPageView>(R.id.defaultPageView).setDarkMode(false)
        }

    }

    private fun initView() {

        dlg_root = rootViewGroup?.findViewById(R.id.dlg_root)


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle or a missing key both leave partyID at 0.
        partyID = arguments?.getLong(YoutubeSelectDialogFragment.PARTY_ID_KEY, 0) ?: 0

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootViewGroup = inflater.inflate(R.layout.fragment_dialog_youtube_palying_list, container, true) as ViewGroup
        initView()
        playListBlock = PlayListBlock(partyID, rootViewGroup!!, this)
        playListBlock?.provider = provider
        playListBlock?.reportCallback = reportCallback

        return rootViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initColor()
    }
}
