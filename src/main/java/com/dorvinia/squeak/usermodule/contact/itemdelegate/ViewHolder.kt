/*
 * A bare RecyclerView holder that only wraps the given item view and does no binding.
 */
package com.dorvinia.squeak.usermodule.contact.itemdelegate

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
