/*
 * Declares an empty public class that has no fields, methods or behaviour.
 */
package com.dorvinia.squeak.live.test;

public class GenKeywordTestData {
}
