/*
 * Exception carrying the response code and headers of a rejected HTTP response. Its message is the
 * code appended to a fixed prefix, and a fixed error code is passed up.
 */
package unnamed;

import java.util.Map;

public final class InvalidResponseCodeException extends HttpIoException {

  public final int responseCode;
  public final Map headers;

  public InvalidResponseCodeException(int responseCode, ParseException cause,
                                      Map headers) {
    super(ViewUtils.concatInt("Response code: ", responseCode), cause, 2004);
    this.responseCode = responseCode;
    this.headers = headers;
  }
}
