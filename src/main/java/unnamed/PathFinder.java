/*
 * Runs breadth-first searches over a 128 by 128 tile window centred on the start tile, and turns a
 * search result into a list of route waypoints. The searches share the static directions and costs
 * grids and the circular queueX/queueY queue. Each search dequeues a tile and asks the GoalCheck
 * whether it is the goal; if not, it enqueues each free, unvisited neighbour in eight directions
 * and records the move code and step count. On exit a search writes its last dequeued tile to
 * Rectangle.instanceCount and HeapNode.resultY. calculateRoute clears the grids first, since a
 * nonzero direction means visited, and afterwards walks the codes back from the end tile.
 */
package unnamed;

public class PathFinder {
    public static final int MAP_WIDTH = 128;
    public static final int MAP_HEIGHT = 128;
    public static final int BLOCK_SIZE = 44;
    /**
     * Records the move by which each window tile was first reached. 0 means unvisited and 99 marks
     * the start; the other codes are unions of 1 (y-1), 2 (x-1), 4 (y+1) and 8 (x+1), so the
     * diagonal code 9 is x+1 and y-1.
     */
    public static int[][] directions = new int[128][128];
    /**
     * Holds the step count from the start for each window tile. Each move, straight or diagonal,
     * adds one, and because the search is breadth-first the first value written is the fewest
     * steps.
     */
    public static int[][] costs;
    /**
     * Circular queue of absolute tile coordinates shared by the searches: 4096 slots indexed
     * through & 0xfff, with queueY always written at the same index as queueX.
     */
    public static int[] queueX;
    public static int[] queueY;

    static {
        costs = new int[128][128];
        queueX = new int[4096];
        queueY = new int[4096];
    }

    // Breadth-first search for an entity of the given size; the last visited tile is stored on exit.
    public static final boolean findPathForSize(int srcX, int srcY, int size, GoalCheck check, CollisionMap map) {
        int currentX = srcX;
        int currentY = srcY;
        int halfWidth = 64;
        int halfHeight = 64;
        // deltaX and deltaY shift absolute coordinates into the window so that the start tile sits
        // at index (64, 64). For srcX 3200, deltaX is 3136, and a tile at x 3201 gets relX 65.
        int deltaX = srcX - halfWidth;
        int deltaY = srcY - halfHeight;
        // Marking the start with a nonzero code stops the search from enqueueing it again. The
        // grids must already hold 0 everywhere else, because this method does not clear them.
        directions[halfWidth][halfHeight] = 99;
        costs[halfWidth][halfHeight] = 0;
        // headIndex is where the next tile is written and pathLength is where the next tile is
        // read; the queue is empty when the two are equal.
        int headIndex = 0;
        int pathLength = 0;
        queueX[headIndex] = currentX;
        queueY[headIndex++] = currentY;
        int[][] flags = map.flags;
        search: while (pathLength != headIndex) {
            currentX = queueX[pathLength];
            currentY = queueY[pathLength];
            // Addition binds tighter than &, so this is (pathLength + 1) & 0xfff, which wraps 4095
            // back to 0.
            pathLength = 1 + pathLength & 0xfff;
            int relX = currentX - deltaX;
            int relY = currentY - deltaY;
            // mapX and mapY index map.flags by offsetting the absolute tile by the map's base,
            // while relX and relY index the window grids.
            int mapX = currentX - map.baseX * -1851515471;
            int mapY = currentY - map.baseY * 476793255;
            // The goal test runs when a tile is dequeued, not when it is enqueued, so the tile
            // returned is the first goal tile in breadth-first order. Its coordinates are stored
            // before the method returns true.
            if (check.isGoal(size, currentX, currentY, map, 1096226904)) {
                Rectangle.instanceCount = currentX * 836053609;
                HeapNode.resultY = currentY * 1397591661;
                return true;
            }
            int cost = costs[relX][relY] + 1;
            // The move to x-1 needs an unvisited target and a clear new left column. The two ends
            // of that column are checked first, the bottom row mapY and the top row mapY+size-1,
            // each against its own mask.
            if (relX > 0 && (0 == directions[relX - 1][relY]
                    && (0 == (flags[mapX - 1][mapY] & 0x124010e) && (flags[mapX - 1][size + mapY - 1] & 0x1240138) == 0))) {
                int step = 1;
                while (true) {
                    // The loop then tests the middle tiles of that column, rows mapY+1 to
                    // mapY+size-2, and enqueues only if none is blocked. For size 3 it checks row
                    // mapY+1 at step 1 and enqueues at step 2. For sizes 1 and 2 there is no
                    // middle tile, so it enqueues at once.
                    if (step >= size - 1) {
                        queueX[headIndex] = currentX - 1;
                        queueY[headIndex] = currentY;
                        headIndex = headIndex + 1 & 0xfff;
                        directions[relX - 1][relY] = 2;
                        costs[relX - 1][relY] = cost;
                        break;
                    }
                    if ((flags[mapX - 1][step + mapY] & 0x124013e) != 0) {
                        break;
                    }
                    step++;
                }
            }
            // The move to x+1 tests column mapX+size, just past the mover's right edge. The bound
            // relX < 128 - size keeps the target's far edge inside the window.
            if (relX < 128 - size && directions[relX + 1][relY] == 0
                    && (0 == (flags[mapX + size][mapY] & 0x1240183) && (flags[mapX + size][size + mapY - 1] & 0x12401e0) == 0)) {
                int step = 1;
                while (true) {
                    if (step >= size - 1) {
                        queueX[headIndex] = 1 + currentX;
                        queueY[headIndex] = currentY;
                        headIndex = 1 + headIndex & 0xfff;
                        directions[relX + 1][relY] = 8;
                        costs[1 + relX][relY] = cost;
                        break;
                    }
                    if (0 != (flags[size + mapX][step + mapY] & 0x12401e3)) {
                        break;
                    }
                    step++;
                }
            }
            // The move to y-1 tests row mapY-1 from column mapX to mapX+size-1, the two ends first
            // and then the middle columns in the loop.
            if (relY > 0 && directions[relX][relY - 1] == 0
                    && ((flags[mapX][mapY - 1] & 0x124010e) == 0 && 0 == (flags[mapX + size - 1][mapY - 1] & 0x1240183))) {
                int step = 1;
                while (true) {
                    if (step >= size - 1) {
                        queueX[headIndex] = currentX;
                        queueY[headIndex] = currentY - 1;
                        headIndex = 1 + headIndex & 0xfff;
                        directions[relX][relY - 1] = 1;
                        costs[relX][relY - 1] = cost;
                        break;
                    }
                    if ((flags[mapX + step][mapY - 1] & 0x124018f) != 0) {
                        break;
                    }
                    step++;
                }
            }
            // The move to y+1 tests row mapY+size in the same way, bounded by relY < 128 - size.
            if (relY < 128 - size && (0 == directions[relX][relY + 1] && (flags[mapX][size + mapY] & 0x1240138) == 0
                    && 0 == (flags[mapX + size - 1][size + mapY] & 0x12401e0))) {
                int step = 1;
                while (true) {
                    if (step >= size - 1) {
                        queueX[headIndex] = currentX;
                        queueY[headIndex] = 1 + currentY;
                        headIndex = 1 + headIndex & 0xfff;
                        directions[relX][relY + 1] = 4;
                        costs[relX][relY + 1] = cost;
                        break;
                    }
                    if (0 != (flags[mapX + step][size + mapY] & 0x12401f8)) {
                        break;
                    }
                    step++;
                }
            }
            // A diagonal move tests its corner tile outright, then for steps 1 to size-1 one tile
            // on each of the two new edges. Here those are column mapX-1 from row mapY to
            // mapY+size-2 and row mapY-1 from column mapX to mapX+size-2. The loop runs to size
            // because each edge has size-1 tiles beside the corner.
            if (relX > 0 && relY > 0 && 0 == directions[relX - 1][relY - 1] && (flags[mapX - 1][mapY - 1] & 0x124010e) == 0) {
                int step = 1;
                while (true) {
                    if (step >= size) {
                        queueX[headIndex] = currentX - 1;
                        queueY[headIndex] = currentY - 1;
                        headIndex = headIndex + 1 & 0xfff;
                        directions[relX - 1][relY - 1] = 3;
                        costs[relX - 1][relY - 1] = cost;
                        break;
                    }
                    if ((flags[mapX - 1][step + (mapY - 1)] & 0x124013e) != 0
                            || (flags[step + (mapX - 1)][mapY - 1] & 0x124018f) != 0) {
                        break;
                    }
                    step++;
                }
            }
            if (relX < 128 - size && relY > 0 && directions[1 + relX][relY - 1] == 0 && (flags[size + mapX][mapY - 1] & 0x1240183) == 0) {
                int step = 1;
                while (true) {
                    if (step >= size) {
                        queueX[headIndex] = 1 + currentX;
                        queueY[headIndex] = currentY - 1;
                        headIndex = 1 + headIndex & 0xfff;
                        directions[1 + relX][relY - 1] = 9;
                        costs[1 + relX][relY - 1] = cost;
                        break;
                    }
                    if ((flags[mapX + size][mapY - 1 + step] & 0x12401e3) != 0 || 0 != (flags[step + mapX][mapY - 1] & 0x124018f)) {
                        break;
                    }
                    step++;
                }
            }
            if (relX > 0 && relY < 128 - size && directions[relX - 1][1 + relY] == 0 && (flags[mapX - 1][size + mapY] & 0x1240138) == 0) {
                int step = 1;
                while (true) {
                    if (step >= size) {
                        queueX[headIndex] = currentX - 1;
                        queueY[headIndex] = currentY + 1;
                        headIndex = headIndex + 1 & 0xfff;
                        directions[relX - 1][1 + relY] = 6;
                        costs[relX - 1][1 + relY] = cost;
                        break;
                    }
                    if ((flags[mapX - 1][step + mapY] & 0x124013e) != 0 || (flags[mapX - 1 + step][mapY + size] & 0x12401f8) != 0) {
                        break;
                    }
                    step++;
                }
            }
            // The last diagonal, to x+1 and y+1, uses continue search when a tile is blocked. No
            // neighbour test follows it, so this has the same effect as the break in the other
            // branches.
            if (relX < 128 - size && relY < 128 - size && directions[relX + 1][1 + relY] == 0
                    && (flags[size + mapX][mapY + size] & 0x12401e0) == 0) {
                for (int step = 1; step < size; step++) {
                    if (0 != (flags[mapX + step][mapY + size] & 0x12401f8) || (flags[mapX + size][step + mapY] & 0x12401e3) != 0) {
                        continue search;
                    }
                }
                queueX[headIndex] = 1 + currentX;
                queueY[headIndex] = currentY + 1;
                headIndex = 1 + headIndex & 0xfff;
                directions[relX + 1][relY + 1] = 12;
                costs[1 + relX][1 + relY] = cost;
            }
        }
        // With the queue exhausted, currentX and currentY still hold the last tile dequeued, and
        // that tile is what gets stored when returning false.
        Rectangle.instanceCount = currentX * 836053609;
        HeapNode.resultY = 1397591661 * currentY;
        return false;
    }

    /**
     * Always throws, so the class is used only through its static members.
     */
    PathFinder() throws Throwable {
        throw new Error();
    }

    // Breadth-first search for an entity that is two tiles wide.
    public static final boolean findPath(int srcX, int srcY, GoalCheck check, CollisionMap map) {
        int currentX = srcX;
        int currentY = srcY;
        int halfWidth = 64;
        int halfHeight = 64;
        int deltaX = srcX - halfWidth;
        int deltaY = srcY - halfHeight;
        directions[halfWidth][halfHeight] = 99;
        costs[halfWidth][halfHeight] = 0;
        int headIndex = 0;
        int pathLength = 0;
        queueX[headIndex] = currentX;
        queueY[headIndex++] = currentY;
        int[][] flags = map.flags;
        while (headIndex != pathLength) {
            currentX = queueX[pathLength];
            currentY = queueY[pathLength];
            pathLength = pathLength + 1 & 0xfff;
            int relX = currentX - deltaX;
            int relY = currentY - deltaY;
            int mapX = currentX - map.baseX * -1851515471;
            int mapY = currentY - 476793255 * map.baseY;
            if (check.isGoal(2, currentX, currentY, map, -1967372249)) {
                Rectangle.instanceCount = 836053609 * currentX;
                HeapNode.resultY = currentY * 1397591661;
                return true;
            }
            int cost = 1 + costs[relX][relY];
            // With the size fixed at 2, each straight move checks exactly the two tiles of the new
            // edge, with no loop. For example, the move to x-1 checks flags[mapX-1][mapY] and
            // flags[mapX-1][mapY+1].
            if (relX > 0 && 0 == directions[relX - 1][relY] && 0 == (flags[mapX - 1][mapY] & 0x124010e)
                    && (flags[mapX - 1][mapY + 1] & 0x1240138) == 0) {
                queueX[headIndex] = currentX - 1;
                queueY[headIndex] = currentY;
                headIndex = headIndex + 1 & 0xfff;
                directions[relX - 1][relY] = 2;
                costs[relX - 1][relY] = cost;
            }
            // The bound 126 is 128 - 2: the target's right column, relX+2, must still fall inside
            // the window.
            if (relX < 126 && directions[relX + 1][relY] == 0 && (flags[mapX + 2][mapY] & 0x1240183) == 0
                    && 0 == (flags[mapX + 2][mapY + 1] & 0x12401e0)) {
                queueX[headIndex] = 1 + currentX;
                queueY[headIndex] = currentY;
                headIndex = headIndex + 1 & 0xfff;
                directions[1 + relX][relY] = 8;
                costs[relX + 1][relY] = cost;
            }
            if (relY > 0 && 0 == directions[relX][relY - 1] && (flags[mapX][mapY - 1] & 0x124010e) == 0
                    && (flags[1 + mapX][mapY - 1] & 0x1240183) == 0) {
                queueX[headIndex] = currentX;
                queueY[headIndex] = currentY - 1;
                headIndex = 1 + headIndex & 0xfff;
                directions[relX][relY - 1] = 1;
                costs[relX][relY - 1] = cost;
            }
            if (relY < 126 && 0 == directions[relX][relY + 1] && 0 == (flags[mapX][2 + mapY] & 0x1240138)
                    && 0 == (flags[mapX + 1][2 + mapY] & 0x12401e0)) {
                queueX[headIndex] = currentX;
                queueY[headIndex] = currentY + 1;
                headIndex = 1 + headIndex & 0xfff;
                directions[relX][1 + relY] = 4;
                costs[relX][relY + 1] = cost;
            }
            // A diagonal move checks three tiles: the corner and the tile beside it on each new
            // edge. For the move to x-1, y-1 these are (mapX-1, mapY), (mapX-1, mapY-1) and (mapX,
            // mapY-1).
            if (relX > 0 && (relY > 0 && (0 == directions[relX - 1][relY - 1] && ((flags[mapX - 1][mapY] & 0x124013e) == 0
                    && 0 == (flags[mapX - 1][mapY - 1] & 0x124010e) && 0 == (flags[mapX][mapY - 1] & 0x124018f))))) {
                queueX[headIndex] = currentX - 1;
                queueY[headIndex] = currentY - 1;
                headIndex = 1 + headIndex & 0xfff;
                directions[relX - 1][relY - 1] = 3;
                costs[relX - 1][relY - 1] = cost;
            }
            if (relX < 126 && relY > 0 && directions[relX + 1][relY - 1] == 0 && (flags[1 + mapX][mapY - 1] & 0x124018f) == 0
                    && (flags[mapX + 2][mapY - 1] & 0x1240183) == 0 && (flags[mapX + 2][mapY] & 0x12401e3) == 0) {
                queueX[headIndex] = 1 + currentX;
                queueY[headIndex] = currentY - 1;
                headIndex = 1 + headIndex & 0xfff;
                directions[1 + relX][relY - 1] = 9;
                costs[1 + relX][relY - 1] = cost;
            }
            if (relX > 0 && relY < 126 && (0 == directions[relX - 1][1 + relY] && ((flags[mapX - 1][mapY + 1] & 0x124013e) == 0
                    && 0 == (flags[mapX - 1][mapY + 2] & 0x1240138) && 0 == (flags[mapX][mapY + 2] & 0x12401f8)))) {
                queueX[headIndex] = currentX - 1;
                queueY[headIndex] = 1 + currentY;
                headIndex = headIndex + 1 & 0xfff;
                directions[relX - 1][relY + 1] = 6;
                costs[relX - 1][relY + 1] = cost;
            }
            if (relX < 126 && relY < 126 && 0 == directions[relX + 1][relY + 1] && (flags[mapX + 1][mapY + 2] & 0x12401f8) == 0
                    && 0 == (flags[mapX + 2][2 + mapY] & 0x12401e0) && (flags[mapX + 2][1 + mapY] & 0x12401e3) == 0) {
                queueX[headIndex] = 1 + currentX;
                queueY[headIndex] = currentY + 1;
                headIndex = 1 + headIndex & 0xfff;
                directions[relX + 1][1 + relY] = 12;
                costs[relX + 1][1 + relY] = cost;
            }
        }
        Rectangle.instanceCount = currentX * 836053609;
        HeapNode.resultY = currentY * 1397591661;
        return false;
    }

    // Variant of the sized search, with the same masks and bounds.
    public static final boolean findPathAlt(int srcX, int srcY, int size, GoalCheck check, CollisionMap map) {
        // The neighbour tests below match findPathForSize branch for branch; only the last
        // argument passed to isGoal differs.
        int currentX = srcX;
        int currentY = srcY;
        int halfWidth = 64;
        int halfHeight = 64;
        int deltaX = srcX - halfWidth;
        int deltaY = srcY - halfHeight;
        directions[halfWidth][halfHeight] = 99;
        costs[halfWidth][halfHeight] = 0;
        int headIndex = 0;
        int pathLength = 0;
        queueX[headIndex] = currentX;
        queueY[headIndex++] = currentY;
        int[][] flags = map.flags;
        search: while (pathLength != headIndex) {
            currentX = queueX[pathLength];
            currentY = queueY[pathLength];
            pathLength = 1 + pathLength & 0xfff;
            int relX = currentX - deltaX;
            int relY = currentY - deltaY;
            int mapX = currentX - map.baseX * -1851515471;
            int mapY = currentY - map.baseY * 476793255;
            if (check.isGoal(size, currentX, currentY, map, 347315077)) {
                Rectangle.instanceCount = currentX * 836053609;
                HeapNode.resultY = currentY * 1397591661;
                return true;
            }
            int cost = costs[relX][relY] + 1;
            if (relX > 0 && (0 == directions[relX - 1][relY]
                    && (0 == (flags[mapX - 1][mapY] & 0x124010e) && (flags[mapX - 1][size + mapY - 1] & 0x1240138) == 0))) {
                int step = 1;
                while (true) {
                    if (step >= size - 1) {
                        queueX[headIndex] = currentX - 1;
                        queueY[headIndex] = currentY;
                        headIndex = headIndex + 1 & 0xfff;
                        directions[relX - 1][relY] = 2;
                        costs[relX - 1][relY] = cost;
                        break;
                    }
                    if ((flags[mapX - 1][step + mapY] & 0x124013e) != 0) {
                        break;
                    }
                    step++;
                }
            }
            if (relX < 128 - size && directions[relX + 1][relY] == 0 && 0 == (flags[mapX + size][mapY] & 0x1240183)
                    && (flags[mapX + size][size + mapY - 1] & 0x12401e0) == 0) {
                int step = 1;
                while (true) {
                    if (step >= size - 1) {
                        queueX[headIndex] = 1 + currentX;
                        queueY[headIndex] = currentY;
                        headIndex = 1 + headIndex & 0xfff;
                        directions[relX + 1][relY] = 8;
                        costs[1 + relX][relY] = cost;
                        break;
                    }
                    if (0 != (flags[size + mapX][step + mapY] & 0x12401e3)) {
                        break;
                    }
                    step++;
                }
            }
            if (relY > 0 && directions[relX][relY - 1] == 0 && (flags[mapX][mapY - 1] & 0x124010e) == 0
                    && 0 == (flags[mapX + size - 1][mapY - 1] & 0x1240183)) {
                int step = 1;
                while (true) {
                    if (step >= size - 1) {
                        queueX[headIndex] = currentX;
                        queueY[headIndex] = currentY - 1;
                        headIndex = 1 + headIndex & 0xfff;
                        directions[relX][relY - 1] = 1;
                        costs[relX][relY - 1] = cost;
                        break;
                    }
                    if ((flags[mapX + step][mapY - 1] & 0x124018f) != 0) {
                        break;
                    }
                    step++;
                }
            }
            if (relY < 128 - size && 0 == directions[relX][relY + 1] && (flags[mapX][size + mapY] & 0x1240138) == 0
                    && 0 == (flags[mapX + size - 1][size + mapY] & 0x12401e0)) {
                int step = 1;
                while (true) {
                    if (step >= size - 1) {
                        queueX[headIndex] = currentX;
                        queueY[headIndex] = 1 + currentY;
                        headIndex = 1 + headIndex & 0xfff;
                        directions[relX][relY + 1] = 4;
                        costs[relX][relY + 1] = cost;
                        break;
                    }
                    if (0 != (flags[mapX + step][size + mapY] & 0x12401f8)) {
                        break;
                    }
                    step++;
                }
            }
            if (relX > 0 && relY > 0 && 0 == directions[relX - 1][relY - 1] && (flags[mapX - 1][mapY - 1] & 0x124010e) == 0) {
                int step = 1;
                while (true) {
                    if (step >= size) {
                        queueX[headIndex] = currentX - 1;
                        queueY[headIndex] = currentY - 1;
                        headIndex = headIndex + 1 & 0xfff;
                        directions[relX - 1][relY - 1] = 3;
                        costs[relX - 1][relY - 1] = cost;
                        break;
                    }
                    if ((flags[mapX - 1][step + (mapY - 1)] & 0x124013e) != 0
                            || (flags[step + (mapX - 1)][mapY - 1] & 0x124018f) != 0) {
                        break;
                    }
                    step++;
                }
            }
            if (relX < 128 - size && relY > 0 && directions[1 + relX][relY - 1] == 0 && (flags[size + mapX][mapY - 1] & 0x1240183) == 0) {
                int step = 1;
                while (true) {
                    if (step >= size) {
                        queueX[headIndex] = 1 + currentX;
                        queueY[headIndex] = currentY - 1;
                        headIndex = 1 + headIndex & 0xfff;
                        directions[1 + relX][relY - 1] = 9;
                        costs[1 + relX][relY - 1] = cost;
                        break;
                    }
                    if ((flags[mapX + size][mapY - 1 + step] & 0x12401e3) != 0 || 0 != (flags[step + mapX][mapY - 1] & 0x124018f)) {
                        break;
                    }
                    step++;
                }
            }
            if (relX > 0
                    && (relY < 128 - size && directions[relX - 1][1 + relY] == 0 && (flags[mapX - 1][size + mapY] & 0x1240138) == 0)) {
                int step = 1;
                while (true) {
                    if (step >= size) {
                        queueX[headIndex] = currentX - 1;
                        queueY[headIndex] = currentY + 1;
                        headIndex = headIndex + 1 & 0xfff;
                        directions[relX - 1][1 + relY] = 6;
                        costs[relX - 1][1 + relY] = cost;
                        break;
                    }
                    if ((flags[mapX - 1][step + mapY] & 0x124013e) != 0 || (flags[mapX - 1 + step][mapY + size] & 0x12401f8) != 0) {
                        break;
                    }
                    step++;
                }
            }
            if (relX < 128 - size && relY < 128 - size && directions[relX + 1][1 + relY] == 0
                    && (flags[size + mapX][mapY + size] & 0x12401e0) == 0) {
                for (int step = 1; step < size; step++) {
                    if (0 != (flags[mapX + step][mapY + size] & 0x12401f8) || (flags[mapX + size][step + mapY] & 0x12401e3) != 0) {
                        continue search;
                    }
                }
                queueX[headIndex] = 1 + currentX;
                queueY[headIndex] = currentY + 1;
                headIndex = 1 + headIndex & 0xfff;
                directions[relX + 1][relY + 1] = 12;
                costs[1 + relX][1 + relY] = cost;
            }
        }
        Rectangle.instanceCount = currentX * 836053609;
        HeapNode.resultY = 1397591661 * currentY;
        return false;
    }

    /**
     * Returns 2 whatever its arguments are.
     */
    static int getMode(int value, ScriptContext context, boolean flag, int guard) {
        try {
            return 2;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "gn.aw(" + ')');
        }
    }

    /**
     * Finds a route for a mover of the given size from (srcX, srcY) to the goal. Without a route
     * and with fallback set, it goes to the reachable tile nearest the goal (within 10 tiles,
     * fewer steps breaking ties). The turning points of the route, the end first and the tile
     * after the start last, go into bufferX and bufferY; their number is returned, or -1 when
     * there is nowhere to go.
     */
    static int calculateRoute(int srcX, int srcY, int size, GoalCheck goal, CollisionMap map, boolean fallback, int[] bufferX, int[] bufferY) {
        // Resets the shared grids. Direction 0 marks a tile unvisited for the search, and the cost
        // 99999999 lets the fallback below skip tiles that were never reached.
        for (int x = 0; x < 128; ++x) {
            for (int y = 0; y < 128; ++y) {
                directions[x][y] = 0;
                costs[x][y] = 99999999;
            }
        }
        boolean found;
        // Size 1 and size 2 each get their own search routine; every other size goes to the
        // routine that takes a size argument.
        if (size == 1) {
            found = RestRequest.findPath(srcX, srcY, goal, map, -1766413083);
        } else if (size == 2) {
            found = TaskWorker.findPath(srcX, srcY, goal, map, 0);
        } else {
            found = ScriptRunner.findPath(srcX, srcY, size, goal, map, 163347867);
        }
        // offsetX and offsetY turn window indices back into absolute tiles; index (64, 64) is the
        // start.
        int offsetX = srcX - 64;
        int offsetY = srcY - 64;
        // The end tile is read from the fields the searches in this class write on exit. It is
        // therefore the goal when one was found, and otherwise the last tile dequeued, which the
        // fallback may replace.
        int endX = Rectangle.instanceCount * -1488779815;
        int endY = HeapNode.resultY * -1428903067;
        if (!found) {
            if (!fallback) {
                return -1;
            }
            // The fallback scans the 21 by 21 tiles within 10 of approxDestinationX and
            // approxDestinationY and keeps the reached tile closest to the destination area.
            int bestDistance = Integer.MAX_VALUE;
            int bestCost = Integer.MAX_VALUE;
            for (int x = goal.approxDestinationX - 10; x <= goal.approxDestinationX + 10; ++x) {
                for (int y = goal.approxDestinationY - 10; y <= goal.approxDestinationY + 10; ++y) {
                    int localX = x - offsetX;
                    int localY = y - offsetY;
                    // Skips tiles outside the window, tiles never reached, and tiles 100 or more
                    // steps from the start.
                    if (localX < 0 || localY < 0 || localX >= 128 || localY >= 128 || costs[localX][localY] >= 100) {
                        continue;
                    }
                    // dx is the gap from x to the nearest column of the destination area, and zero
                    // inside it. With approxDestinationX 50 and approxDestinationSizeX 2, x = 47
                    // gives 3, x = 51 gives 0 and x = 53 gives 2.
                    int dx = x < goal.approxDestinationX ? goal.approxDestinationX - x : Math.max(0, x - (goal.approxDestinationX + goal.approxDestinationSizeX - 1));
                    int dy = y < goal.approxDestinationY ? goal.approxDestinationY - y : Math.max(0, y - (goal.approxDestinationY + goal.approxDestinationSizeY - 1));
                    int distance = dx * dx + dy * dy;
                    // Squared distance decides. On equal distance the tile with fewer steps wins,
                    // and the strict comparisons keep the earlier scanned tile when both values
                    // tie.
                    if (distance < bestDistance || distance == bestDistance && costs[localX][localY] < bestCost) {
                        bestDistance = distance;
                        bestCost = costs[localX][localY];
                        endX = x;
                        endY = y;
                    }
                }
            }
            // No tile qualified, so there is nowhere to go.
            if (bestDistance == Integer.MAX_VALUE) {
                return -1;
            }
        }
        // The mover already stands on the end tile, so the result is zero waypoints and the
        // buffers are left untouched.
        if (endX == srcX && endY == srcY) {
            return 0;
        }
        int localX = endX - offsetX;
        int localY = endY - offsetY;
        int count = 0;
        // The end tile always goes in first, so bufferX and bufferY need at least one slot.
        bufferX[count] = endX;
        bufferY[count++] = endY;
        int direction = directions[localX][localY];
        int previous = direction;
        // Walks from the end back to the start by undoing each tile's move code: bit 2 or 8 steps
        // x back, bit 1 or 4 steps y back. It records the tile wherever the code changes, which is
        // each turn. Example: from start (64,64), two moves to x+1 then two to y+1 end at (66,66)
        // with code 4. The walk records (66,66), then records (66,64) where the code becomes 8,
        // and stops at (64,64) with count 2.
        while (localX != 64 || localY != 64) {
            // Once the buffer is full, further turns are not recorded and previous stays
            // unchanged, but the walk still runs back to the start.
            if (direction != previous && count < bufferX.length) {
                previous = direction;
                bufferX[count] = localX + offsetX;
                bufferY[count++] = localY + offsetY;
            }
            if ((direction & 2) != 0) {
                ++localX;
            } else if ((direction & 8) != 0) {
                --localX;
            }
            if ((direction & 1) != 0) {
                ++localY;
            } else if ((direction & 4) != 0) {
                --localY;
            }
            direction = directions[localX][localY];
        }
        // count is the number of entries written, with the end tile first.
        return count;
    }
}
