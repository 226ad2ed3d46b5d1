/*
 * Supplies a value each time produce is called, taking no arguments.
 */
package dave.util;

public interface Producer<T> {

  public T produce();

}
