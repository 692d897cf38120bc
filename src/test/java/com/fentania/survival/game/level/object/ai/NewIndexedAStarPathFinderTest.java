/*
 * Runs the A* path finder over an eight-by-eight tile graph whose nodes are returned to the pool
 * and obtained again before every search, so each search sees different or recycled Node objects
 * for the same tiles. A search helper frees the old nodes, then obtains the start and goal and
 * fills one shared path. The tests check that a path and its reverse run from start to goal with
 * equal length and single-tile steps, and that an unreachable goal returns false with an emptied
 * path.
 */
package com.fentania.survival.game.level.object.ai;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.indexed.IndexedGraph;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NewIndexedAStarPathFinderTest {
    private static final int SIZE = 8;

    /**
     * Like NodeGraph: 8-neighbour tiles of cost 1, and every search hands out new pooled nodes.
     */
    private static class PooledGrid implements IndexedGraph<Node> {
        /**
         * Indexed as [y][x]; a true cell gets no incoming connections, so no path can enter it.
         */
        final boolean[][] solid = new boolean[SIZE][SIZE];
        final Array<Node> nodes = new Array<>();

        /**
         * Linear lookup keeps one Node instance per tile within a search; a tile not seen yet
         * takes a node from the pool.
         */
        Node node(int x, int y) {
            for (Node n : nodes) {
                if (n.getX() == x && n.getY() == y) {
                    return n;
                }
            }
            Node n = Pools.obtain(Node.class).set(x, y, SIZE);
            nodes.add(n);
            return n;
        }

        /**
         * Frees every node back to the pool and forgets them, so the next node() call for any tile
         * hands out a pooled object instead of the one used before.
         */
        void beginNewSearch() {
            Pools.freeAll(nodes);
            nodes.clear();
        }

        @Override
        public int getIndex(Node node) {
            return node.getIndex();
        }

        @Override
        public int getNodeCount() {
            return SIZE * SIZE;
        }

        @Override
        public Array<Connection<Node>> getConnections(Node from) {
            Array<Connection<Node>> connections = new Array<>();
            for (int dy = -1; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    int x = from.getX() + dx;
                    int y = from.getY() + dy;
                    // The dx/dy loops give eight neighbours; the centre, tiles off the grid and
                    // solid tiles are skipped.
                    if ((dx != 0 || dy != 0) && x >= 0 && y >= 0 && x < SIZE && y < SIZE && !solid[y][x]) {
                        connections.add(new NodeConnection().init(from, node(x, y)));
                    }
                }
            }
            return connections;
        }
    }

    private final PooledGrid graph = new PooledGrid();
    private final NewIndexedAStarPathFinder<Node> finder = new NewIndexedAStarPathFinder<>(graph, true);
    private final DefaultGraphPath<Node> path = new DefaultGraphPath<>();

    private boolean search(int sx, int sy, int ex, int ey) {
        // The old nodes are freed before the start and goal are obtained, so both belong to the
        // new search.
        graph.beginNewSearch();
        return finder.searchNodePath(graph.node(sx, sy), graph.node(ex, ey), new CreatureHeuristic(), path);
    }

    @Test
    public void successiveSearchesOnFreshNodesFindPathsFromStartToGoal() {
        // Column 4 is solid in rows 0 to 6, leaving only row 7 open, so any route between x=0 and
        // x=7 has to detour through (4, 7).
        for (int y = 0; y < SIZE - 1; y++) {
            graph.solid[y][4] = true;
        }
        assertTrue(search(0, 0, 7, 0));
        assertEquals(0, path.get(0).getX());
        assertEquals(7, path.get(path.getCount() - 1).getX());
        int first = path.getCount();

        // The reverse search goes through the same single gap, so its path must hold as many nodes
        // as the first.
        assertTrue(search(7, 0, 0, 0));
        assertEquals(first, path.getCount());
        assertEquals(7, path.get(0).getX());
        assertEquals(0, path.get(path.getCount() - 1).getX());
        // Each step moves at most one tile on each axis, which is what an eight-neighbour
        // connection allows.
        for (int i = 1; i < path.getCount(); i++) {
            assertTrue(Math.abs(path.get(i).getX() - path.get(i - 1).getX()) <= 1);
            assertTrue(Math.abs(path.get(i).getY() - path.get(i - 1).getY()) <= 1);
        }
    }

    @Test
    public void walledOffGoalGivesFalseAndAnEmptyPath() {
        assertTrue(search(0, 0, 3, 3));
        // After a successful search fills the path, a full wall at column 4 cuts (7, 7) off from
        // (0, 0).
        for (int y = 0; y < SIZE; y++) {
            graph.solid[y][4] = true;
        }
        assertFalse(search(0, 0, 7, 7));
        // The shared path still held the earlier route, so a count of 0 shows the failed search
        // cleared it.
        assertEquals(0, path.getCount());
    }
}
