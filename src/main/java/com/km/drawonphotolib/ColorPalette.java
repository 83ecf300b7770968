package com.km.drawonphotolib;

/**
 * The panel builds one of these and keeps nothing from it; it has no members.
 */
public class ColorPalette {
}
