package com.dorvinia.squeak.usermodule.contact.bean

/**
 * One page of a paged list as the contact view models post it: the page's items, the group's
 * member ids (invite list only), the refresh type the request was made with (1 = refresh, else
 * load more) and whether this was the last page. A failed request posts only its freshType; it
 * then counts as the last page, so paging stops.
 */
data class FreshStructure<T>(
    val groupUserIdList: List<Long>? = null,
    val list: List<T>? = null,
    val freshType: Int,
    val isLastPage: Boolean = true
)
