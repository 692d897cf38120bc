/*
 * Finds a cheapest path between two nodes of an indexed graph with A*, keeping one reusable record
 * per node index. searchNodePath begins each search by bumping a search counter. getNodeRecord
 * then resets a record left by an earlier search the first time it is touched, so the whole array
 * is never cleared. A record goes from unvisited to open, when it enters the binary heap keyed by
 * cost so far plus the heuristic estimate, and to closed when it is popped. The path is read back
 * through the previous links of the goal's record.
 */
package com.fentania.survival.game.level.object.ai;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.GraphPath;
import com.badlogic.gdx.ai.pfa.Heuristic;
import com.badlogic.gdx.ai.pfa.indexed.IndexedGraph;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BinaryHeap;

/**
 * Indexed A* for graphs that hand out new node objects on every search, as NodeGraph does with
 * its pooled nodes. A record left from an earlier search is bound to the node passed in now, and
 * the goal is found by index rather than by identity.
 */
public class NewIndexedAStarPathFinder<N> {
    private static final int UNVISITED = 0;
    private static final int OPEN = 1;
    private static final int CLOSED = 2;

    private final IndexedGraph<N> graph;
    private final NodeRecord<N>[] nodeRecords;
    private final BinaryHeap<NodeRecord<N>> openList = new BinaryHeap<>();
    /**
     * Bumped once per search; a record carrying another value belongs to an earlier search.
     */
    private int searchId;

    @SuppressWarnings("unchecked")
    public NewIndexedAStarPathFinder(IndexedGraph<N> graph, boolean calculateMetrics) {
        this.graph = graph;
        // Sized once from the node count, so every index the graph hands out must stay below it.
        this.nodeRecords = (NodeRecord<N>[]) new NodeRecord[graph.getNodeCount()];
    }

    /**
     * Fills out with the path [start, ..., end] and returns true, or leaves it empty and returns
     * false when the end cannot be reached.
     */
    public boolean searchNodePath(N startNode, N endNode, Heuristic<N> heuristic, GraphPath<N> out) {
        out.clear();
        // A search that returned on reaching its goal leaves nodes in the heap, so the heap is
        // emptied first.
        openList.clear();
        searchId++;
        int endIndex = graph.getIndex(endNode);

        NodeRecord<N> startRecord = getNodeRecord(startNode);
        startRecord.costSoFar = 0;
        addToOpenList(startRecord, heuristic.estimate(startNode, endNode));

        while (openList.size > 0) {
            NodeRecord<N> current = openList.pop();
            current.category = CLOSED;
            // The goal is tested when a record is popped, not when it is first reached, so a
            // cheaper route found later through the open list still wins. If start and end share
            // an index, the path is just [start].
            if (graph.getIndex(current.node) == endIndex) {
                for (NodeRecord<N> record = current; record != null; record = record.previous) {
                    out.add(record.node);
                }
                out.reverse();
                return true;
            }
            Array<Connection<N>> connections = graph.getConnections(current.node);
            for (int i = 0; i < connections.size; i++) {
                Connection<N> connection = connections.get(i);
                NodeRecord<N> record = getNodeRecord(connection.getToNode());
                float cost = current.costSoFar + connection.getCost();
                // Closed records are never reopened, and an open one is kept unless the new route
                // is strictly cheaper. For example, an open record with costSoFar 4 reached at 2 +
                // 1.5 = 3.5 gets current as its previous, and its heap key drops to 3.5 plus the
                // estimate.
                if (record.category == CLOSED || (record.category == OPEN && cost >= record.costSoFar)) {
                    continue;
                }
                record.costSoFar = cost;
                record.previous = current;
                float estimate = cost + heuristic.estimate(record.node, endNode);
                if (record.category == OPEN) {
                    openList.setValue(record, estimate);
                } else {
                    addToOpenList(record, estimate);
                }
            }
        }
        return false;
    }

    private void addToOpenList(NodeRecord<N> record, float estimatedTotalCost) {
        openList.add(record, estimatedTotalCost);
        record.category = OPEN;
    }

    private NodeRecord<N> getNodeRecord(N node) {
        int index = graph.getIndex(node);
        NodeRecord<N> record = nodeRecords[index];
        if (record == null) {
            record = nodeRecords[index] = new NodeRecord<>();
        }
        // Only the first touch in a search binds the record to the node object given now; later
        // touches in the same search keep that object.
        if (record.searchId != searchId) {
            record.searchId = searchId;
            record.node = node;
            record.category = UNVISITED;
            record.previous = null;
        }
        return record;
    }

    private static class NodeRecord<N> extends BinaryHeap.Node {
        N node;
        NodeRecord<N> previous;
        float costSoFar;
        int category;
        int searchId;

        NodeRecord() {
            super(0);
        }
    }
}
