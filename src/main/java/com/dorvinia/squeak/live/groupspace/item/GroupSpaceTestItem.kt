/*
 * Declares an empty class that holds no state or logic.
 */
package com.dorvinia.squeak.live.groupspace.item

class GroupSpaceTestItem
