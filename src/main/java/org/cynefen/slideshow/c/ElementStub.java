/*
 * Declares an empty package-private class with no fields or methods.
 */
package org.cynefen.slideshow.c;

class ElementStub {
}
