/*
 * Tells whether a pointer press has moved far enough from where it started to count as a drag
 * rather than a click.
 */
package me.evrimex.thaumacont.base.client;

public class ResearchMiddleGesture {
    private final double x;
    private final double y;
    private boolean dragged;

    public ResearchMiddleGesture(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public boolean moved(double currentX, double currentY) {
        // Moving more than 3 pixels from the start (squared distance above 9) marks a drag, and
        // the flag stays set even if the pointer comes back.
        dragged |= (currentX - x) * (currentX - x) + (currentY - y) * (currentY - y) > 9.0;
        return dragged;
    }

    public boolean click(double currentX, double currentY) {
        return !moved(currentX, currentY);
    }
}
