/*
 * Commits the horizontal position only if the activity's current coordinates still equal the ones
 * captured when this runnable was built. If the position has changed before it runs, it does
 * nothing.
 */
package pimi.lodoo.widgetsw;

final class PositionRunnable implements Runnable {
    final WidgetConfigBaseActivity activity;
    private final int posX;
    private final int posY;

    PositionRunnable(WidgetConfigBaseActivity activity, int posX, int posY) {
        this.activity = activity;
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public final void run() {
        if(this.posX == this.activity.currentX && this.posY == this.activity.currentY) {
            // Only posX is committed; posY serves just in the comparison.
            this.activity.commitPosition(this.posX);
        }

    }
}
