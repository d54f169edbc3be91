package com.jaltevio.lcc.camera.widget;

/**
 * The circle CaptureAnimateView draws.
 */
public class Ponit {

    private int radius;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
