/*
 * Estimates the path cost between two grid nodes as their Manhattan distance: from (1, 5) to (4,
 * 1) it returns 3 + 4 = 7.
 */
package com.fentania.survival.game.level.object.ai;

import com.badlogic.gdx.ai.pfa.Heuristic;

public class CreatureHeuristic implements Heuristic<Node> {
    public CreatureHeuristic() {

    }

    @Override
    public float estimate(Node node, Node endNode) {
        int dX = endNode.getX() - node.getX();
        int dY = endNode.getY() - node.getY();
        return Math.abs(dX) + Math.abs(dY);
    }
}
