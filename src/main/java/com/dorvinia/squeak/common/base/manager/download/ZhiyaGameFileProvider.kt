/*
 * Implements IFileProvider by always returning the constant file name ZhiYaGame.
 */
package com.dorvinia.squeak.common.base.manager.download

class ZhiyaGameFileProvider : IFileProvider {
    override fun getFileName(): String {
        return "ZhiYaGame"
    }
}
