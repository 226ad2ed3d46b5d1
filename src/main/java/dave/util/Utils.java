/*
 * Holds the shared charset and id hasher, plus a wrapper that rethrows an action's IOException as
 * an UncheckedIOException when the returned Runnable runs.
 */
package dave.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Utils {

  public static interface Hasher {

    public int compute(String s);

  }

  public static interface IOAction {

    public void run() throws IOException;

  }

  public static final Charset CHARSET = StandardCharsets.UTF_8;
  /**
   * String.hashCode, so "" hashes to 0 and "Aa" and "BB" collide.
   */
  public static final Hasher HASHER = String::hashCode;

  public static Runnable wrap(IOAction action) {
    return () -> {
      try {
        action.run();
      } catch(IOException e) {
        throw new UncheckedIOException(e);
      }
    };
  }

  private Utils() {
  }

}
