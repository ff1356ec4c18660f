/*
 * Empty class with no fields or methods; only its type can carry meaning.
 */
package com.business.reader.event;

public class PlaceholderEventTwo {
}
