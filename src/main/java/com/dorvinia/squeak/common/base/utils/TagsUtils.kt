/*
 * Turns a stored tag string into TagBean groups and counts the tags in it. JSON is tried first.
 * getTagsDataSize goes through getListDataFromJson, which falls back to getListDataFromOldString
 * for plain comma lists.
 */
package com.dorvinia.squeak.common.base.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.common.base.bean.TagBean
import com.dorvinia.squeak.common.base.bean.Tags

object TagsUtils {

    /**
     * Legacy format: "music,sport" yields one TagBean built with "" and 0 and holding two Tags,
     * "music" and "sport".
     */
    private fun getListDataFromOldString(string: String): List<TagBean> {
        val replace = string.split(",")
        val listData: MutableList<TagBean> = ArrayList()
        if (replace.notEmpty()) {
            val list: MutableList<Tags> =
                ArrayList(replace.size)
            for (s in replace) {
                list.add(Tags(s))
            }
            listData.add(TagBean("",0, list))
        }
        return listData
    }

    fun getListDataFromJson(json: String): List<TagBean> {
        if (TextUtils.isEmpty(json)) {
            return ArrayList()
        }
        return try {
            val type = object :
                TypeToken<List<TagBean?>?>() {}.type
            val list: List<TagBean> =
                Gson().fromJson<List<TagBean>>(json, type)
                    ?: return ArrayList();
            list
        } catch (e: Throwable) {
            // The fallback applies only when the text looks unlike a JSON object array and
            // contains a comma. Any other text that fails to parse yields an empty list.
            if (!json.startsWith("[{") && !json.endsWith("}]") &&
                json.contains(",")
            ) {
                getListDataFromOldString(json)
            } else ArrayList()
        }
    }

    fun getTagsDataSize(json: String?): Int {
        if (json.isNullOrEmpty()) {
            return 0
        }
        // Sums tag counts over all groups, and groups with null or empty tags add nothing; for
        // example, groups of 2 and 3 tags give 5.
        var count = 0
        getListDataFromJson(json).forEach {
            if (!it.tags.isNullOrEmpty()) {
                count += it.tags.size
            }
        }
        return count
    }

}
