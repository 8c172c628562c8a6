/*
 * Holds the video URL and reason that identify a report request.
 */
package com.dorvinia.squeak.live.meet.youtube.viewmodel

class ReqBean(val videoUrl: String, val reason: String)
