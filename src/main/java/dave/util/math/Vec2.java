/*
 * Mutable integer 2D vector: the instance methods change this object, while the static add and sub
 * return new vectors and leave both arguments unchanged.
 */
package dave.util.math;

public class Vec2 {

  private int mX;
  private int mY;

  public Vec2(int x, int y) {
    mX = x;
    mY = y;
  }

  @Override
  public boolean equals(Object o) {
    if(o instanceof Vec2) {
      final Vec2 v = (Vec2) o;
      if(mX == v.mX && mY == v.mY) {
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Equal vectors give equal hashes: (1,2) gives 31 + 2 = 33, as does (0,33). Mutating a vector
    // changes its hash.
    return 31 * mX + mY;
  }

  public int volume() {
    // Product of both components: (3,4) gives 12.
    return mX * mY;
  }

  public int getX() {
    return mX;
  }

  public int getY() {
    return mY;
  }

  public void setX(int x) {
    mX = x;
  }

  public void setY(int y) {
    mY = y;
  }

  public void addX(int x) {
    mX += x;
  }

  public void addY(int y) {
    mY += y;
  }

  public void subX(int x) {
    mX -= x;
  }

  public void subY(int y) {
    mY -= y;
  }

  public void set(Vec2 v) {
    setX(v.getX());
    setY(v.getY());
  }

  public void add(Vec2 v) {
    addX(v.getX());
    addY(v.getY());
  }

  public void sub(Vec2 v) {
    subX(v.getX());
    subY(v.getY());
  }

  public static Vec2 add(Vec2 a, Vec2 b) {
    return new Vec2(a.mX + b.mX, a.mY + b.mY);
  }

  public static Vec2 sub(Vec2 a, Vec2 b) {
    return new Vec2(a.mX - b.mX, a.mY - b.mY);
  }

}
