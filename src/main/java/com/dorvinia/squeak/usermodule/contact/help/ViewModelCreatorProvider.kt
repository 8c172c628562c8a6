package com.dorvinia.squeak.usermodule.contact.help

/**
 * Hands the page's view model to the list items it creates; null while the page has none.
 */
interface ViewModelCreatorProvider<T> {
    fun getViewModel(): T?
}
