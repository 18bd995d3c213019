package unnamed;

import java.util.List;

/**
 * Turns a response body into the list of items it holds.
 */
public interface ListConverter {
    List parseList(Object body);
}
