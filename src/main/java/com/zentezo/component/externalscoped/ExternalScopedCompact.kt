package com.zentezo.component.externalscoped

import android.content.Context
import android.net.Uri

@Suppress("DEPRECATION")
object ExternalScopedCompact {

    /**
     * Holds the context from the most recent call on this object so getDefaultTag can report its
     * package name. It is replaced on every call and never cleared.
     */
    private var context: Context? = null

    /**
     * 方案一：创建新文件
     *
     * @param context     context
     * @param fileRequest 请求的数据
     */
    @JvmStatic
    fun createNewFile(context: Context, fileRequest: FileRequest): UriResponse {
        // Every entry point records the context before delegating, so getDefaultTag reflects the
        // latest caller while the delegated call runs.
        this.context = context
        return FileAccessFactory.getIFile().newCreateFile(context, fileRequest)
    }

    /**
     * 克隆源文件给新文件（或是用于拷贝到public目录），（也可以使用copy到public目录）
     *
     * @param context  context
     * @param src      源文件
     * @param dest     目标文件
     */
    @JvmStatic
    fun copy(context: Context, src: FileRequest, dest: FileRequest): UriResponse {
        this.context = context
        return FileAccessFactory.getIFile().copyFile(context, src, dest)
    }

    /**
     * 文件重定向
     *
     * @param context  context
     * @param src      源文件
     * @param dest     目标文件
     */
    @JvmStatic
    fun renameTo(context: Context, src: FileRequest, dest: FileRequest): UriResponse {
        this.context = context
        return FileAccessFactory.getIFile().renameTo(context, src, dest)
    }

    /**
     * 方案二：新创建一个ContentProvider文件，可设置目录
     *
     * @param context      上下文
     * @param relativePath 相对路径
     * @param fileName     文件的名字
     * @return 返回uri
     */
    @JvmStatic
    fun createNewFile(context: Context, relativePath: String, fileName: String): UriResponse {
        this.context = context
        return FileAccessFactory.getIFile().newCreateFile(context,
                FileRequest(relativePath, fileName))
    }

    /**
     * 克隆源文件给新文件（或是用于拷贝到public目录），（也可以使用copy到public目录）
     *
     * @param context  context
     * @param src      源文件
     * @param dest     目标文件
     */
    @JvmStatic
    fun copy(context: Context, src: Uri, dest: FileRequest): UriResponse {
        this.context = context
        return FileAccessFactory.getIFile().copyFile(context, src, dest)
    }

    /**
     * 删除文件uri
     */
    @JvmStatic
    fun delete(context: Context, uri: Uri, callback: (UriResponse) -> Unit) {
        this.context = context
        // The delete overloads return nothing; their outcome arrives only through the callback.
        FileAccessFactory.getIFile().delete(context, uri, callback)
    }

    /**
     * 删除文件
     *
     * @param context     上下文
     * @param fileRequest 要删除的文件
     */
    @JvmStatic
    fun delete(context: Context, fileRequest: FileRequest, callback: (UriResponse) -> Unit) {
        this.context = context
        FileAccessFactory.getIFile().delete(context, fileRequest, callback)
    }

    /**
     * 删除文件
     *
     * @param context      上下文
     * @param relativePath 相对路径
     * @param fileName     要删除的文件
     */
    @JvmStatic
    fun delete(context: Context, relativePath: String, fileName: String, callback: (UriResponse) -> Unit) {
        this.context = context
        FileAccessFactory.getIFile().delete(context,
                FileRequest(relativePath, fileName),
                callback)
    }

    /**
     * 查询文件
     *
     * @param context     上下文
     * @param fileRequest 要查询的文件
     */
    @JvmStatic
    fun query(context: Context, fileRequest: FileRequest): FileResponse {
        this.context = context
        return FileAccessFactory.getIFile().queryFile(context, fileRequest)
    }

    /**
     * 查询文件
     *
     * @param context      上下文
     * @param relativePath 相对路径
     * @param fileName     文件的名字
     */
    @JvmStatic
    fun query(context: Context, relativePath: String, fileName: String): FileResponse {
        this.context = context
        return FileAccessFactory.getIFile().queryFile(context, FileRequest(relativePath, fileName))
    }


    /**
     * 查询目录
     *
     * @param context      上下文
     * @param relativePath 相对路径
     * @param type         类型
     */
    @JvmStatic
    fun queryFolder(context: Context, relativePath: String, type: String, walkInto: Boolean): FilesResponse {
        this.context = context
        val folderRequest = FolderRequest(relativePath, type)
        // walkInto is not a constructor argument, so it is set before the query runs; the other
        // queryFolder overloads leave it at its default.
        folderRequest.walkInto = walkInto
        return FileAccessFactory.getIFile().queryFolder(context, folderRequest)
    }

    /**
     * 查询目录
     *
     * @param context       上下文
     * @param folderRequest 目录请求
     */
    @JvmStatic
    fun queryFolder(context: Context, folderRequest: FolderRequest): FilesResponse {
        this.context = context
        return FileAccessFactory.getIFile().queryFolder(context, folderRequest)
    }

    /**
     * 查询目录
     *
     * @param context      上下文
     * @param relativePath 相对路径
     * @param type         类型
     */
    @JvmStatic
    fun queryFolder(context: Context, relativePath: String, type: String): FilesResponse {
        this.context = context
        return FileAccessFactory.getIFile().queryFolder(context, FolderRequest(relativePath, type))
    }

    /**
     * Returns null until one of the methods above has run; the extension functions below never set
     * the context.
     */
    internal fun getDefaultTag(): String? {
        return context?.packageName
    }

}

/**
 * 拷贝当前文件到目标文件
 */
fun FileRequest.copy(context: Context, dest: FileRequest): UriResponse {
    // These extensions call the file implementation directly and, unlike the object's methods, do
    // not record the context used by getDefaultTag.
    return FileAccessFactory.getIFile().copyFile(context, this, dest)
}

/**
 * 创建当前文件
 */
fun FileRequest.createNewFile(context: Context): UriResponse {
    return FileAccessFactory.getIFile().newCreateFile(context, this)
}

/**
 * 删除当前文件，忽略回调
 */
fun FileRequest.delete(context: Context): UriResponse {
    // The delete callback is ignored here; the caller relies on the returned UriResponse instead.
    return FileAccessFactory.getIFile().delete(context, this) {
    }
}

/**
 * 查询当前文件
 */
fun FileRequest.query(context: Context): FileResponse {
    return FileAccessFactory.getIFile().queryFile(context, this)
}

/**
 * 查询当前请求对应的目录
 */
fun FileRequest.queryFolder(context: Context): FilesResponse {
    // Passes this FileRequest itself as the folder query, where the object's methods build a
    // FolderRequest.
    return FileAccessFactory.getIFile().queryFolder(context, this)
}

/**
 * 重命名当前文件为目标文件
 */
fun FileRequest.renameTo(context: Context, dest: FileRequest): UriResponse {
    return FileAccessFactory.getIFile().renameTo(context, this, dest)
}
