/*
 * A streamable collection that records whether it has changed since it was last cleaned.
 */
package dave.util;

public interface Container<T> extends Streamable<T> {

  public void insert(T t);
  public void remove(T t);
  public boolean dirty();
  public void clean();

}
