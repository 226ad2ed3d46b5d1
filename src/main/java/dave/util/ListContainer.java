/*
 * Wraps a caller-given list as a Container; insert and remove mark it dirty, even when remove
 * finds nothing to remove.
 */
package dave.util;

import java.util.Iterator;
import java.util.List;

public class ListContainer<T> extends DirtyObject implements Container<T> {

  protected final List<T> mContent;

  public ListContainer(List<T> content) {
    mContent = content;
  }

  @Override public void insert(T t) {
    mContent.add(t);
    use();
  }

  @Override public void remove(T t) {
    mContent.remove(t);
    use();
  }

  /**
   * Removing through this iterator changes the list without marking it dirty.
   */
  @Override public Iterator<T> iterator() {
    return mContent.iterator();
  }

}
