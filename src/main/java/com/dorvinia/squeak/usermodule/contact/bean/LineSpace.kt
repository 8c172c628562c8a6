package com.dorvinia.squeak.usermodule.contact.bean

/**
 * 占位类
 */
class LineSpace
