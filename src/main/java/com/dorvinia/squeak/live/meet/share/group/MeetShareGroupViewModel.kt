/*
 * Empty ViewModel subclass with no state or behaviour of its own.
 */
package com.dorvinia.squeak.live.meet.share.group

import androidx.lifecycle.ViewModel

class MeetShareGroupViewModel : ViewModel(){

}
