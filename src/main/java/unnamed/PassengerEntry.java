package unnamed;

/**
 * One per-component entry of a TripSnapshot as read from a parcel: an int tag and a long time
 * (the shape of media3's SpliceScheduleCommand.ComponentSplice).
 */
public final class PassengerEntry {
    public final int tag;
    public final long time;

    public PassengerEntry(int tag, long time) {
        this.tag = tag;
        this.time = time;
    }
}
