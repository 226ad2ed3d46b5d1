/*
 * Carries a checked IOException as an unchecked exception, keeping it as the cause.
 */
package dave.json;

import java.io.IOException;

public class SevereIOException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public SevereIOException(IOException cause) {
    super(cause);
  }

}
