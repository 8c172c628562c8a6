/*
 * Pairs a school name with whether it is the currently selected entry.
 */
package com.dorvinia.squeak.usermodule.selectschool.bean

class HighSchoolBean(var schoolName: String, var isSelect: Boolean) {
}
