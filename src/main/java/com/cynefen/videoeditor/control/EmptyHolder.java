/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cynefen.videoeditor.control;

class EmptyHolder {
    }
