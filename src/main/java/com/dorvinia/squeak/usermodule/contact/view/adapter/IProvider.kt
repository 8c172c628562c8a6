/*
 * Gives header adapters and delegates the contact ViewModel and the fragment their observers use.
 */
package com.dorvinia.squeak.usermodule.contact.view.adapter

import androidx.fragment.app.Fragment

import com.dorvinia.squeak.usermodule.contact.viewmodel.ContactHomeViewModel

interface IProvider {
    val contactHomeViewModel: ContactHomeViewModel
    val fragment: Fragment

}
