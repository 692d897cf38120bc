/*
 * Grid node: a tile position plus the level width used to turn that position into a row-major
 * index for indexed path finding.
 */
package com.fentania.survival.game.level.object.ai;

import com.fentania.survival.screen.ui.Pair;

public class Node extends Pair {
    private int levelWidth = -1;

    public Node set(int x, int y, int levelWidth) {
        super.set(x, y);
        this.levelWidth = levelWidth;
        return this;
    }

    public Node set(Pair pos, int levelWidth) {
        return set(pos.getX(), pos.getY(), levelWidth);
    }

    public int getIndex() {
        if(levelWidth == -1) {
            // A node whose width was never set through these set methods has no valid index.
            throw new IllegalStateException("-1");
        }
        // With width 96, x = 5 and y = 2 give 2 × 96 + 5 = 197.
        return getY() * levelWidth + getX();
    }
}
