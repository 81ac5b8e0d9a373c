/*
 * Defers one step of a PanoramaSequence: the sequence posts it to its handler with a delay, and
 * running it calls back into that same sequence.
 */
package app.camera.queue;

public final class DelayedCommand implements Runnable {
    public final int action;
    public final PanoramaSequence owner;

    public DelayedCommand(PanoramaSequence panoramaSequence, int i) {
        this.action = i;
        this.owner = panoramaSequence;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Codes 0 and 1 both call updateState; every other code, such as the 2 posted when a
        // settle heads the queue, calls processNext.
        switch (this.action) {
            case 0:
                this.owner.updateState();
                return;
            case 1:
                this.owner.updateState();
                return;
            default:
                this.owner.processNext();
                return;
        }
    }
}
