/*
 * Presents the level's tiles as a grid graph for gdx-ai indexed path finding. Coordinates inside
 * the graph are relative to an origin at an active chunk, set by beginNewSearch. beginNewSearch
 * must run before each search, because it also resets the search budget and returns every cached
 * node and connection to its pool. A search then takes its start and end from
 * getOrCreateStartOrEndNode and expands nodes through getConnections, which builds and caches each
 * tile's moves from level.isSolid. Finally, translatePath turns the resulting nodes back into
 * level tile coordinates in place.
 */
package com.fentania.survival.game.level.object.ai;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.GraphPath;
import com.badlogic.gdx.ai.pfa.indexed.IndexedGraph;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.fentania.survival.game.Chunk;
import com.fentania.survival.game.Level;
import com.fentania.survival.screen.ui.Pair;

import java.util.Iterator;

public class NodeGraph implements IndexedGraph<Node> {
    /**
     * Cap on getConnections calls per search; past it every node looks like a dead end, which
     * makes a long search give up.
     */
    private static final int MAX_NODE_SEARCHES = 1000;
    /**
     * Shared empty result for exhausted searches; callers must not add to it.
     */
    private static final Array<Connection<Node>> EMPTY_ARRAY = new Array<>();

    private Level level;
    /**
     * Connection lists cached per node until beginNewSearch or updateConnections frees them.
     */
    private ObjectMap<Node, Array<Connection<Node>>> connectionMap;
    /**
     * Nodes keyed by their local tile position, so each tile has one Node per search.
     */
    private ObjectMap<Pair, Node> nodeMap;
    private Pool<Connection<Node>> connectionPool;
    private Pool<Array<Connection<Node>>> connectionArrayPool;

    private int currentNodeSearches = 0;
    private int originX, originY;

    public NodeGraph(Level level) {
        this.level = level;
        connectionMap = new ObjectMap<>();
        nodeMap = new ObjectMap<>();
        connectionPool = new Pool<Connection<Node>>() {
            @Override
            protected NodeConnection newObject() {
                return new NodeConnection();
            }
        };
        connectionArrayPool = new Pool<Array<Connection<Node>>>() {
            @Override
            protected Array<Connection<Node>> newObject() {
                return new Array<>();
            }

            @Override
            protected void reset(Array<Connection<Node>> object) {
                object.clear();
            }
        };
    }

    @Override
    public int getIndex(Node node) {
        return node.getIndex();
    }

    @Override
    public int getNodeCount() {
        // Matches the width of 96 given to every node in getOrCreateNode: 96 × 96 = 9216, so
        // indices stay in range only for local coordinates 0 to 95.
        return 9216;
    }

    @Override
    public Array<Connection<Node>> getConnections(Node fromNode) {
        // Every call counts, whether cached or not; the 1000th call of a search already returns
        // the empty array.
        currentNodeSearches++;
        Array<Connection<Node>> connectionArray;
        if(currentNodeSearches >= MAX_NODE_SEARCHES) {
            connectionArray = EMPTY_ARRAY;
        } else {
            connectionArray = connectionMap.get(fromNode);
            if(connectionArray == null) {
                connectionArray = connectionArrayPool.obtain();
                int tX = fromNode.getX();
                int tY = fromNode.getY();
                // Graph coordinates are local, so the origin is added back before asking the level
                // whether a tile is solid.
                boolean n = !level.isSolid(originX + tX, originY + tY + 1);
                boolean s = !level.isSolid(originX + tX, originY + tY - 1);
                boolean e = !level.isSolid(originX + tX + 1, originY + tY);
                boolean w = !level.isSolid(originX + tX - 1, originY + tY);
                // A diagonal is open only when both orthogonal neighbours and the diagonal tile
                // are free, so paths never cut a solid corner: ne needs n, e and the tile at +1,
                // +1.
                boolean ne = n && e && !level.isSolid(originX + tX + 1, originY + tY + 1);
                boolean sw = s && w && !level.isSolid(originX + tX - 1, originY + tY - 1);
                boolean se = s && e && !level.isSolid(originX + tX + 1, originY + tY - 1);
                boolean nw = n && w && !level.isSolid(originX + tX - 1, originY + tY + 1);
                if (n) {
                    connectionArray.add(((NodeConnection) connectionPool.obtain()).init(fromNode, getOrCreateNode(tX, tY + 1)));
                }
                if (ne) {
                    connectionArray.add(((NodeConnection) connectionPool.obtain()).init(fromNode, getOrCreateNode(tX + 1, tY + 1)));
                }
                if (s) {
                    connectionArray.add(((NodeConnection) connectionPool.obtain()).init(fromNode, getOrCreateNode(tX, tY - 1)));
                }
                if (sw) {
                    connectionArray.add(((NodeConnection) connectionPool.obtain()).init(fromNode, getOrCreateNode(tX - 1, tY - 1)));
                }
                if (e) {
                    connectionArray.add(((NodeConnection) connectionPool.obtain()).init(fromNode, getOrCreateNode(tX + 1, tY)));
                }
                if (se) {
                    connectionArray.add(((NodeConnection) connectionPool.obtain()).init(fromNode, getOrCreateNode(tX + 1, tY - 1)));
                }
                if (w) {
                    connectionArray.add(((NodeConnection) connectionPool.obtain()).init(fromNode, getOrCreateNode(tX - 1, tY)));
                }
                if (nw) {
                    connectionArray.add(((NodeConnection) connectionPool.obtain()).init(fromNode, getOrCreateNode(tX - 1, tY + 1)));
                }
                connectionMap.put(fromNode, connectionArray);
            }
        }
        return connectionArray;
    }

    public void updateConnections(int tX, int tY) {
        // Drops the cached connections of this tile so they are rebuilt on the next lookup
        Node n = getOrCreateNode(tX - originX, tY - originY);
        Array<Connection<Node>> connections = connectionMap.get(n);
        if(connections != null) {
            for(Connection<Node> connection : connections) {
                connectionPool.free(connection);
            }
            connections.clear();
            connectionArrayPool.free(connections);
            connectionMap.remove(n);
        }
    }

    public void beginNewSearch() {
        currentNodeSearches = 0;

        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        // Keeps the last chunk whose x and y are both at most the lowest seen so far. When the
        // active chunks fill a rectangle, this is its lower-left chunk, and the origin is that
        // chunk's first tile.
        for(Chunk c : this.level.getActiveChunks()) {
            if(c.getX() <= minX && c.getY() <= minY) {
                minX = c.getX();
                minY = c.getY();
            }
        }
        originX = minX * Chunk.WIDTH;
        originY = minY * Chunk.HEIGHT;

        for(Iterator<ObjectMap.Entry<Node, Array<Connection<Node>>>> it = connectionMap.entries().iterator(); it.hasNext(); ) {
            ObjectMap.Entry<Node, Array<Connection<Node>>> e = it.next();
            Array<Connection<Node>> cArray = e.value;
            for(int i = 0; i < cArray.size; i++) {
                connectionPool.free(cArray.get(i));
            }
            connectionArrayPool.free(cArray);
        }
        connectionMap.clear();

        for(Iterator<ObjectMap.Entry<Pair, Node>> it = nodeMap.entries().iterator(); it.hasNext();) {
            ObjectMap.Entry<Pair, Node> e = it.next();
            // Both the key Pair and the Node came from Pools in getOrCreateNode, so both go back.
            Pools.free(e.key);
            Pools.free(e.value);
        }
        nodeMap.clear();
    }

    public Node getOrCreateNode(int tX, int tY) {
        // A temporary pooled Pair is used for the lookup. On a hit it goes straight back to the
        // pool; on a miss it becomes the map key until beginNewSearch.
        Pair nodePos = Pools.obtain(Pair.class);
        nodePos.set(tX, tY);
        Node node = nodeMap.get(nodePos);
        if(node != null) {
            Pools.free(nodePos);
        } else {
            node = Pools.obtain(Node.class);
            node.set(tX, tY, 96);
            nodeMap.put(nodePos, node);
        }
        return node;
    }

    public Node getOrCreateStartOrEndNode(int tX, int tY) {
        // Converts level tile coordinates to graph coordinates using the origin from the last
        // beginNewSearch.
        tX -= originX;
        tY -= originY;
        return getOrCreateNode(tX, tY);
    }

    public void translatePath(GraphPath<Node> graphPath) {
        for(Node n : graphPath) {
            // Rewrites each node in place, so the path's nodes hold level tile coordinates
            // afterwards. They are still the cached nodes and go back to the pool on the next
            // beginNewSearch.
            n.set(n.getX() + originX, n.getY() + originY);
        }
    }
}
