/*
 * Declares a class with no members or constructor parameters.
 */
package com.dorvinia.squeak.base.base.models

class WXShareResult
