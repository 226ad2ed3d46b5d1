/*
 * Keeps at most max entries and drops the earliest inserted once a put goes over the limit. With
 * max 2, putting a, b and c leaves b and c.
 */
package dave.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class BoundedDictionary<K, V> implements Dictionary<K, V> {

  private final Map<K, V> mContent;

  public BoundedDictionary(int max) {
    mContent = new LinkedHashMap<K, V>() {

      @Override protected boolean removeEldestEntry(Map.Entry<K, V> e) {
        return size() > max;
      }

    };
  }

  @Override public void put(K key, V value) {
    mContent.put(key, value);
  }

  @Override public V get(K key) {
    return mContent.get(key);
  }

  @Override public void remove(K key) {
    mContent.remove(key);
  }

}
