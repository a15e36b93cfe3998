package app.printer;

/**
 * What one charset's run gave: the segment when it ended the field, and whether it did.
 */
final class SegmentResult {

    final DecodedSegment segment;
    final boolean done;

    SegmentResult() {
        this(null, false);
    }

    SegmentResult(DecodedSegment segment, boolean done) {
        this.segment = segment;
        this.done = done;
    }
}
