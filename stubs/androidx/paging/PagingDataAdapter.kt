// Stand-in for androidx.paging.PagingDataAdapter (paging-runtime, an AAR that Maven Central does not serve;
// the paging-common-jvm in the build has the PagingDataPresenter that this adapter presents through).
package androidx.paging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A list adapter over paged data: [submitData] collects the pages while the lifecycle lives, the
 * rows are the loaded items ([getItem] asks for the next page near the end). Each change of the
 * pages redraws the whole list (the item callback, used by the library to diff, is not needed for
 * that).
 */
abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    @Suppress("UNUSED_PARAMETER") diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {

    private val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            notifyDataSetChanged()
        }
    }

    fun submitData(lifecycle: Lifecycle, pagingData: PagingData<T>) {
        lifecycle.coroutineScope.launch {
            presenter.collectFrom(pagingData)
        }
    }

    protected fun getItem(position: Int): T? = presenter[position]

    override fun getItemCount(): Int = presenter.size
}
