/*
 * Holds a location and a length, both fixed at construction.
 */
package com.dorvinia.squeak.base.com.opensource.svgaplayer.utils

class SVGARange(location: Int, length: Int) {
    val location: Int = location
    val length: Int = length
}
