package com.dorvinia.squeak.usermodule.contact.bean

/**
 * 占位类: the divider row between the blocks of the contact home header.
 */
class ContactLineDivider
