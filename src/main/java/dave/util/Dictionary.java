/*
 * Minimal key-value map: put, look up and remove by key.
 */
package dave.util;

public interface Dictionary<K, V> {

  public void put(K key, V value);
  public V get(K key);
  public void remove(K key);

}
