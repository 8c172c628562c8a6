/*
 * Declares an empty class with no members or behaviour.
 */
package com.dorvinia.squeak.live.groupspace.entity

class GroupSpaceTestEntity
