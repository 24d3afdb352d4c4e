/*
 * Empty package-private class with no fields or methods.
 */
package com.cynefen.slideshow.widget;

class PlaceholderMarker {
}
