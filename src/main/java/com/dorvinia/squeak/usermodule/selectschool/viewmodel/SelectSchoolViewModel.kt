/*
 * Loads a JSON array of school names from an app asset on a background coroutine, wraps each name
 * in a bean and publishes the list through LiveData. filterSchool then publishes either that full
 * list or a new list of substring matches. When beans are built, selectedSchool is compared with
 * each name to set its selected flag, so it must be assigned before loading or filtering for the
 * mark to show. searchMode only carries a flag for observers.
 */
package com.dorvinia.squeak.usermodule.selectschool.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.usermodule.selectschool.bean.HighSchoolBean
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

class SelectSchoolViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Filled only by loadHighSchool, which appends without clearing, so each extra call adds every
     * school again.
     */
    var allSchools = ArrayList<HighSchoolBean>()
    var displayHighSchoolList = MutableLiveData<ArrayList<HighSchoolBean>>()
    var selectedSchool = ""
    var searchMode = MutableLiveData<Boolean>()

    init {
        // Set synchronously here so observers see false at once, while later changes go through
        // postValue.
        searchMode.value = false
    }

    /**
     * 读取asset目录下的文件，并返回json
     */
    private fun getJson(fileName: String): String {
        // Lines are joined without separators, which a JSON array tolerates; on an IOException the
        // text read so far, possibly empty, is returned.
        val stringBuilder = StringBuilder()
        try {
            val assetManager = ApplicationContext.getContext().assets
            val bf =
                BufferedReader(InputStreamReader(assetManager.open(fileName)))
            var line: String?
            while (true) {
                line = bf.readLine()
                if (line != null) {
                    stringBuilder.append(line)
                }else
                    break
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    fun enterSearchMode(isSearchMode: Boolean) {
        searchMode.postValue(isSearchMode)
    }

    fun filterSchool(text: String) {
        // An empty query republishes the same allSchools list object, not a copy.
        if (TextUtils.isNullOrEmpty(text)) {
            displayHighSchoolList.postValue(allSchools)
            return
        }
        val filterSchools = ArrayList<HighSchoolBean>()
        allSchools.forEach {
            // The match is a case-sensitive substring test, so "North" matches "North High" but
            // not "north high".
            if (it.schoolName.contains(text)) {
                // New beans are built so the selected flag reflects selectedSchool now, not the
                // flag stored in allSchools.
                filterSchools.add(HighSchoolBean(it.schoolName, it.schoolName.contentEquals(selectedSchool)))
            }
        }

        displayHighSchoolList.postValue(filterSchools)
    }

    fun loadHighSchool() {
        GlobalScope.launch {
            var jsonString = getJson("school/school.json")
            var length = 0;
            // If the asset is missing or empty, parsing is skipped and nothing is posted.
            if (!TextUtils.isNullOrEmpty(jsonString)) {
                try {
                    val jsonArray = JSONArray(jsonString)
                    length = jsonArray.length()
                    for (i in 0 until length) {
                        jsonArray.getString(i)?.let {
                            allSchools.add(HighSchoolBean(it, it.contentEquals(selectedSchool)))
                        }
                    }
                    // postValue is needed because this runs on a coroutine thread, not the main
                    // thread.
                    displayHighSchoolList.postValue(allSchools)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
