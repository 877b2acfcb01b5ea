/*
 * Places items at evenly spaced points across the middle 80% of a container's width, subtracting
 * half the item's width at each point. Each index adds one step, which is the span divided by
 * count. For example, width 1000, count 4 and firstWidth 50 give index 1 at 100 + 200 - 25 = 275.
 */
package kr.sysalin.eggconvo.utils;

public class SpacingCalculator {

    private float rangeStart, rangeEnd;

    private float step;
    private float firstWidth, secondWidth;
    private float count;  // float for division

    public SpacingCalculator(int containerWidth, int firstWidth, int secondWidth) {
        this.rangeStart = containerWidth * 0.10f;
        this.rangeEnd = containerWidth * 0.90f;
        this.firstWidth = firstWidth;
        this.secondWidth = secondWidth;
        recalculateStep();
    }

    /**
     * Call this before reading positions: count starts at 0, so the step computed in the
     * constructor is infinite.
     */
    public void setCount(int newCount) {
        this.count = newCount;
        recalculateStep();
    }

    public float getFirstPosition(int index) {
        return rangeStart + index * step - firstWidth * 0.50f;
    }

    public float getSecondPosition(int index) {
        return rangeStart + index * step - secondWidth * 0.50f;
    }

    private void recalculateStep() {
        this.step = (rangeEnd - rangeStart) / count;
    }

}
