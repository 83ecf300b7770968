package com.km.drawonphotolib.brush;

/**
 * Keeps the brush type that the panel sets on every brush, so each brush need not repeat it.
 */
public abstract class BaseBrush implements Brush {
    private int brushType;

    @Override
    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }

    @Override
    public int getBrushType() {
        return brushType;
    }
}
