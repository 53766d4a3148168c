package com.garlador.model;

/**
 * Size type for passing 2d size values
 *
 */
public class Size {
    /**
     * Values are in pixels, taken from the canvas width and height.
     */
    public float width;
    public float height;
}
