/*
 * Immutable snapshot of a trip whose fields are set either from arguments or from a Parcel. The
 * Parcel constructor reads each value in a fixed order, so the writer must use the same order;
 * booleans are single bytes where only 1 means true, and passengers are a count followed by that
 * many int and long pairs.
 */
package unnamed;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TripSnapshot {
    public final long tripId;
    public final boolean hasRoute;
    public final boolean isPublic;
    public final boolean isRecurring;
    /**
     * Read-only list of PassengerEntry items; calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public final List passengers;
    public final long createdAt;
    public final boolean isActive;
    public final long updatedAt;
    public final int seatCount;
    public final int priceCents;
    public final int capacity;

    public TripSnapshot(Parcel in) {
        this.tripId = in.readLong();
        this.hasRoute = in.readByte() == 1;
        this.isPublic = in.readByte() == 1;
        this.isRecurring = in.readByte() == 1;
        // A negative count makes the ArrayList constructor throw IllegalArgumentException.
        int passengersLen = in.readInt();
        ArrayList passengersList = new ArrayList(passengersLen);
        for (int m = 0; m < passengersLen; m++) {
            passengersList.add(new PassengerEntry(in.readInt(), in.readLong()));
        }
        this.passengers = Collections.unmodifiableList(passengersList);
        this.createdAt = in.readLong();
        this.isActive = in.readByte() == 1;
        this.updatedAt = in.readLong();
        this.seatCount = in.readInt();
        this.priceCents = in.readInt();
        this.capacity = in.readInt();
    }

    public TripSnapshot(long tripId, boolean hasRoute, boolean isPublic, boolean isRecurring,
                        ArrayList passengers, long createdAt, boolean isActive, long updatedAt,
                        int seatCount, int priceCents, int capacity) {
        this.tripId = tripId;
        this.hasRoute = hasRoute;
        this.isPublic = isPublic;
        this.isRecurring = isRecurring;
        // unmodifiableList wraps the caller's list instead of copying it, so later changes to that
        // ArrayList still show through this field.
        this.passengers = Collections.unmodifiableList(passengers);
        this.createdAt = createdAt;
        this.isActive = isActive;
        this.updatedAt = updatedAt;
        this.seatCount = seatCount;
        this.priceCents = priceCents;
        this.capacity = capacity;
    }

}
