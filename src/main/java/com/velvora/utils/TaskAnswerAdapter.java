package com.velvora.utils;

/**
 * Places a point on a circle: the point at the given angle (degrees, clockwise from the x axis)
 * and radius around a centre, as a ring's labels are placed.
 */
public class TaskAnswerAdapter {

    public float x;
    public float y;

    public void place(float centerX, float centerY, float radius, float degrees) {
        double radians = Math.toRadians(degrees);
        x = (float) (centerX + radius * Math.cos(radians));
        y = (float) (centerY + radius * Math.sin(radians));
    }
}
