/*
 * Contract for accepting EventTask submissions, reading data by take or peek, and flush and open
 * calls.
 */
package unnamed;

public interface EventSink {
    void submit(EventTask task);

    Object takeData();

    Object peekData();

    void flush();

    void open();
}
