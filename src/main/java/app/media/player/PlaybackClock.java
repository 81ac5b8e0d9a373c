/*
 * Turns presentation timestamps into remaining delays against a wall clock scaled by speed and
 * measured from baseTimeUs.
 */
package app.media.player;

public final class PlaybackClock {

    public double speed;
    public long baseTimeUs;

    public final double getSpeed() {
        return this.speed;
    }

    /**
     * Example: with base 1,000,000, scaled now 1,500,000 and pts 600,000, the result is 100,000. A
     * positive result means the sample is not yet due.
     */
    public final long adjustTime(long ptsUs) {
        long currentTime = (long) ((System.nanoTime() / 1000L) * this.speed);
        return ptsUs - (currentTime - this.baseTimeUs);
    }
}
