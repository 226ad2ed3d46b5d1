/*
 * A changed flag that starts false, is set by use and is reset by clean.
 */
package dave.util;

public class DirtyObject {

  private boolean mDirty;

  public boolean dirty() {
    return mDirty;
  }

  public void use() {
    mDirty = true;
  }

  public void clean() {
    mDirty = false;
  }

}
