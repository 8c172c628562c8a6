/*
 * Immutable snapshot of one measured page switch, which ActivityCounter builds, logs and maps to
 * report fields.
 */
package com.zentezo.component.tekiapm.tracer.activity.launch

data class ActivityCounterInfo(
  val time: Long,
  val title: String,
  val previousActivityName: String?,
  val currentActivityName: String?,
  val totalCost: Long,
  val pauseCost: Long,
  val launchCost: Long,
  val renderCost: Long,
  val otherCost: Long,
)
