/*
 * Namespaced view of another Storage: each id gets the prefix plus a dot before it reaches the
 * backend, and iteration lists only backend ids with that prefix, stripped of it.
 */
package dave.util.persistence;

import dave.json.JsonValue;

import java.util.Iterator;

public class StorageAdapter implements Storage {

  private final Storage mBackend;
  private final String mPrefix;

  public StorageAdapter(Storage s, String pre) {
    mBackend = s;
    // String.valueOf maps a null prefix to "null"; prefix "user" and id "cfg" reach the backend as
    // "user.cfg".
    mPrefix = new StringBuilder(String.valueOf(pre)).append(".").toString();
  }

  @Override public void store(String id, JsonValue data) {
    mBackend.store(new StringBuilder(mPrefix).append(id).toString(), data);
  }

  @Override public JsonValue retrieve(String id) {
    return mBackend.retrieve(new StringBuilder(mPrefix).append(id).toString());
  }

  @Override public void remove(String id) {
    mBackend.remove(new StringBuilder(mPrefix).append(id).toString());
  }

  @Override public boolean has(String id) {
    return mBackend.has(new StringBuilder(mPrefix).append(id).toString());
  }

  /**
   * The backend ids are taken when iterator() is called; only those with this prefix are listed,
   * without it.
   */
  @Override public Iterator<String> iterator() {
    return new Iterator<String>() {

      private final Iterator<String> mSuper;

      {
        mSuper = mBackend.stream().filter(id -> id.startsWith(mPrefix)).iterator();
      }

      @Override public String next() {
        // With prefix "user.", the backend id "user.cfg" comes out as "cfg".
        return mSuper.next().substring(mPrefix.length());
      }

      @Override public boolean hasNext() {
        return mSuper.hasNext();
      }

    };
  }

}
