/*
 * Immutable pair holding an OkHttp Headers set and a RequestBody in the public final fields first
 * and second.
 */
package unnamed;

import okhttp3.Headers;
import okhttp3.RequestBody;

public final class DataPair {
    public final Headers first;
    public final RequestBody second;

    public DataPair(Headers first, RequestBody second) {
        this.first = first;
        this.second = second;
    }
}
