/*
 * Adds a sequential stream to any Iterable, built from its spliterator.
 */
package dave.util;

import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface Streamable<T> extends Iterable<T> {

  public default Stream<T> stream() {
    return StreamSupport.stream(spliterator(), false);
  }

}
