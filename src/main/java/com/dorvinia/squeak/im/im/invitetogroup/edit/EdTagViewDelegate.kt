/*
 * Shows an EdTagItemBean as a text editor cell in a MultiType RecyclerView list and passes the
 * text the user submits to an IInviteSearch. onCreateViewHolder inflates the binding once per
 * holder. onBindViewHolder fills in the text and sets the listeners again on every bind, so a
 * recycled holder always reports through its current editor.
 */
package com.dorvinia.squeak.im.im.invitetogroup.edit

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.google.android.flexbox.FlexboxLayoutManager
import com.dorvinia.squeak.im.databinding.ImItemInviteToSpaceEditorBinding

class EdTagViewDelegate(private val inviteSearch: IInviteSearch) : ItemViewDelegate<EdTagItemBean, EdTagViewDelegate.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = ImItemInviteToSpaceEditorBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EdTagItemBean) {
        // Under a FlexboxLayoutManager the cell grows to fill the space left in its row. With any
        // other layout params nothing changes.
        holder.binding.root.layoutParams?.apply {
            if (this is FlexboxLayoutManager.LayoutParams) {
                flexGrow = 1.0f
            }
        }
        holder.binding.et.setText(item.msg)
        // Returning false leaves every raw key event unconsumed, so the editor's normal key
        // handling still runs.
        holder.binding.et.setOnKeyListener { _, _, _ ->
            return@setOnKeyListener false
        }

        // Send, done or an Enter key press triggers the search
        holder.binding.et.setOnEditorActionListener { _, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (null != keyEvent && KeyEvent.KEYCODE_ENTER == keyEvent.keyCode && KeyEvent.ACTION_DOWN == keyEvent.action)
            ) {
                // Reads the editor's live text rather than item.msg, so edits made since the bind
                // are included.
                inviteSearch.searchKey(holder.binding.et.text.toString())
                return@setOnEditorActionListener true
            }
            // Other actions stay unconsumed and are handled by the editor as usual.
            return@setOnEditorActionListener false
        }

    }

    class ViewHolder(val binding: ImItemInviteToSpaceEditorBinding) : RecyclerView.ViewHolder(binding.root)
}
