package org.cynefen.slideshow.theme;

/**
 * A transition entry of a theme.
 */
public class ThemeTransition {
}
