/*
 * Holds the display size and grid span of one media item. The width is stored as given. The height
 * is the width divided by the subclass's aspectRatio, so width 540 with ratio 0.75 gives height
 * 720.
 */
package com.jaltevio.lcc.view.mediagroupview.transformer;

import com.jaltevio.lcc.entity.Resource;

public abstract class DisplayWrapper {
    private final double width;
    private final double height;
    private final int spanSizeInRow;
    private final Resource resource;

    public DisplayWrapper(double screenWidth, int maxSpanSize, Resource res) {
        this.width = screenWidth;
        // aspectRatio is called from inside this constructor. An override therefore must not read
        // fields of its own class, because they are not set yet.
        height = screenWidth / aspectRatio();
        spanSizeInRow = maxSpanSize;
        resource = res;
    }

    public double getHeight() {
        return height;
    }

    public double getWidth() {
        return width;
    }

    public Resource getResource() {
        return resource;
    }

    public int getSpanSizeInRow() {
        return spanSizeInRow;
    }

    abstract double aspectRatio();
}
