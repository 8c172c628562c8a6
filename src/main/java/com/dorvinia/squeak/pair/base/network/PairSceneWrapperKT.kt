/*
 * Declares an empty singleton object with no members.
 */
package com.dorvinia.squeak.pair.base.network

object PairSceneWrapperKT
