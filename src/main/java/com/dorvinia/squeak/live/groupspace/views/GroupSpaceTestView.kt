/*
 * Declares GroupSpaceTestView, an empty class with no members or supertype.
 */
package com.dorvinia.squeak.live.groupspace.views

class GroupSpaceTestView
