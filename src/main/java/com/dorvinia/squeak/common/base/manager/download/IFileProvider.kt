/*
 * Source of the name prefix used for game package files.
 */
package com.dorvinia.squeak.common.base.manager.download

interface IFileProvider {
    fun getFileName(): String
}
