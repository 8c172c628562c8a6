/*
 * Keeps the user's custom topics in two places: a set used for lookups, loaded from a
 * comma-separated MMKV value under USER_TOPIC, and a builder that rewrites that value as topics
 * are added.
 */
package com.dorvinia.squeak.live.match.view.dialog

import android.text.TextUtils
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext

/**
 * 话题上报数据
 * description  the report data for topic
 */
object TopicReport {

   /**
    * 接口对接字段
    */
   const val TOPIC_TEXT = "topic_text"

   const val FRIEND_TAG = "friend_tag"

   const val COMMENT = "comment"

   var isClickTag = false

   var isClickPortrait = false

   var reportJson = ""

   var isShowGuide = false

   private val topList = mutableSetOf<String>()

   const val USER_TOPIC = "user_top"

   const val TAG = "xiaoshu"

   private val stringBuilder = StringBuilder()

   /**
    * Merges the stored topics into the set, adding each entry and also its lowercase form. For a
    * stored value of Music,Art the set gains Music, music, Art and art, and an empty value adds
    * nothing.
    */
   private fun addCustomTopic() {
      val topic = MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext())
         .getString(USER_TOPIC, "") ?: ""
      Logz.d("存储的topic为=$topic")
      if (!TextUtils.isEmpty(topic)) {
         val split = topic.split(",")
         split.forEach {
            topList.add(it)
            topList.add(it.toLowerCase())
         }
      }
      Logz.d("自定义的topic集合为:${topList.toString()}")
   }

   fun addTopic(customTopic: String) {
      if (!topList.contains(customTopic)) {
         topList.add(customTopic)
      }
      // The stored value is rebuilt from this builder, which starts empty in each process, so it
      // holds only the topics added since then.
      if (stringBuilder.isNotEmpty()) {
         stringBuilder.append(",")
      }
      stringBuilder.append(customTopic)
      MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext())
         .putString(USER_TOPIC, stringBuilder.toString())
   }

   // 匹配清除话题集合
   fun clear() {
      // Only the set is emptied. The next lookup or size call reloads the stored topics.
      topList.clear()
   }


   fun containCustomTopic(topic: String): Boolean {
      addCustomTopic()
      return topList.contains(topic)
   }

   fun getDataSize(): Int {
      addCustomTopic()
      return topList.size
   }
}
