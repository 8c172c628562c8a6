/*
 * Empty class with no state, so an instance carries no data beyond its type.
 */
package com.dorvinia.squeak.common.base.event;

public class ShowMoreGroupEvent {
}
