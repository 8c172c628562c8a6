/*
 * Declares a class with no fields or methods.
 */
package com.dorvinia.squeak.im.im.view.model;

public class WeShineEmoji {

}
