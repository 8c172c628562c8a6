// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, the app's variant), which no registry serves: the members the app calls.
package com.yuyakaido.android.cardstackview;

/** Where the top card is and how far it has been dragged. */
public class CardStackState {
    public int topPosition;
    public float dx;
    public float dy;
    int width;
    int height;

    public Direction getDirection() {
        if (Math.abs(dy) < Math.abs(dx)) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Top : Direction.Bottom;
    }

    public float getRatio() {
        float xRatio = width == 0 ? 0 : Math.abs(dx) / (width / 2f);
        float yRatio = height == 0 ? 0 : Math.abs(dy) / (height / 2f);
        return Math.min(Math.max(xRatio, yRatio), 1.0f);
    }
}
