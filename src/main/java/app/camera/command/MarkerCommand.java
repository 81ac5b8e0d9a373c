package app.camera.command;

/**
 * Marks a segment boundary of a segmented moment: SegmentedMoment queues one before and one after
 * the segment's own command, so the segment is bracketed between the two.
 */
public final class MarkerCommand extends MomentCommand {
    public MarkerCommand() {
    }
}
