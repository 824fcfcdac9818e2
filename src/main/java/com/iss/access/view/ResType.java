package com.iss.access.view;

/**
 * The kinds of resource that {@link ResLoader#loadRes} loads.
 */
public enum ResType {
    String, StringArray, Drawable, Color, ColorStateList, Integer, IntArray, Boolean,
    Dimension, DimensionPixelOffset, DimensionPixelSize, Text, TextArray, Xml, Animation, Movie
}
