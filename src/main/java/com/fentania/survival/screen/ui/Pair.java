package com.fentania.survival.screen.ui;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.Pool;

/**
 * Mutable integer point that compares by value, so any instance with the same coordinates finds
 * a map entry. Used for tile and chunk positions, pooled lookup keys and as the base of Node.
 */
public class Pair extends GridPoint2 implements Pool.Poolable {

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Sets both coordinates to v; Integer.MIN_VALUE marks "no position".
     */
    public Pair set(int v) {
        return set(v, v);
    }

    @Override
    public Pair set(int x, int y) {
        super.set(x, y);
        return this;
    }

    @Override
    public void reset() {
        set(0);
    }
}
