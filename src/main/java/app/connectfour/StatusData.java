package app.connectfour;

/**
 * Parallel tables indexed by status; all six must keep five entries in the order of
 * statusMessages.
 */
public class StatusData {
    public static final int[] statusIconIds = {8, 12, 13, 14, 16};

    public static final int[] statusFrameCounts = {2, 2, 3, 4, 5};

    public static final int[] statusOffsets = {52, 0, 10, 20, 0};

    public static final int[] statusFlags = {0, 1, 0, 0, 1};

    public static final int[] statusSpriteIds = {8, 9, 10, 11, 12};

    public static final String[] statusMessages = {
            "YOUR TURN", "THINKING", "YOU WIN", "YOU LOSE", "DRAW"
    };
}
