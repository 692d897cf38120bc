/*
 * Pooled edge between two neighbouring grid nodes; every move, straight or diagonal, costs 1.
 */
package com.fentania.survival.game.level.object.ai;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.utils.Pool;

public class NodeConnection implements Connection<Node>, Pool.Poolable {
    private Node fromNode, toNode;

    public NodeConnection() {}

    /**
     * Returns this so a pooled instance can be obtained and filled in one expression.
     */
    public NodeConnection init(Node fromNode, Node toNode) {
        this.fromNode = fromNode;
        this.toNode = toNode;
        return this;
    }

    @Override
    public float getCost() {
        return 1;
    }

    @Override
    public Node getFromNode() {
        return fromNode;
    }

    @Override
    public Node getToNode() {
        return toNode;
    }

    @Override
    public void reset() {
        // Clearing both ends on reset keeps pooled connections from holding on to freed nodes.
        this.fromNode = null;
        this.toNode = null;
    }
}
