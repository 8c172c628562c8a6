/*
 * Marker item that stands for an empty search result.
 */
package com.dorvinia.squeak.im.im.invitetogroup

class EmptySearchBean
