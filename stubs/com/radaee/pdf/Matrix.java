/*
 * Stand-in for the commercial PDF renderer's matrix (the renderer can't be had here): maps PDF
 * user space to bitmap pixels as x' = sx * x + x0, y' = sy * y + y0. Only the members the app calls.
 */
package com.radaee.pdf;

/**
 * A scale-and-offset transform from PDF page space to bitmap pixels.
 */
public class Matrix {
    final float sx, sy, x0, y0;

    public Matrix(float sx, float sy, float x0, float y0) {
        this.sx = sx;
        this.sy = sy;
        this.x0 = x0;
        this.y0 = y0;
    }
}
