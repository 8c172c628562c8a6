/*
 * Marker interface with no members; MemCache extends it as the shared cache supertype.
 */
package com.dorvinia.squeak.common.base.cache

interface Cache
