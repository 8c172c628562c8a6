/*
 * Implements IFileProvider by always returning the constant file name TiYaGame.
 */
package com.dorvinia.squeak.common.base.manager.download

class TiyaGameFileProvider : IFileProvider {
    override fun getFileName(): String {
        return "TiYaGame"
    }
}
