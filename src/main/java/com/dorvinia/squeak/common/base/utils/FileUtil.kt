package com.dorvinia.squeak.common.base.utils

import java.io.File

/** Whether a file is at this path. */
fun String?.isFileExit(): Boolean = !this.isNullOrEmpty() && File(this).exists()

/** The last part of a path or url, e.g. "a/b/c.png?x=1" gives "c.png". */
fun getFileName(path: String?): String {
    if (path.isNullOrEmpty()) return ""
    return path.substringBefore('?').substringAfterLast('/')
}
