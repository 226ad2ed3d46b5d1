/*
 * Mutable integer 3D vector that can be copied, printed, and saved to or loaded from a JSON object
 * with keys x, y and z.
 */
package dave.util.math;

import dave.json.JsonObject;
import dave.json.JsonValue;
import dave.json.Saveable;

public class Vec3 implements Cloneable, Saveable {

  private int mX;
  private int mY;
  private int mZ;

  public Vec3(int x, int y, int z) {
    mX = x;
    mY = y;
    mZ = z;
  }

  @Override public String toString() {
    // Prints the vector (1,2,3) as "(1 / 2 / 3)".
    return new StringBuilder("(").append(mX).append(" / ").append(mY).append(" / ").append(mZ).append(")").toString();
  }

  @Override public Vec3 clone() {
    // Copies the three ints into a new instance instead of calling Object.clone.
    return new Vec3(mX, mY, mZ);
  }

  @Override public JsonObject save() {
    final JsonObject obj = new JsonObject();
    obj.putInt("x", mX);
    obj.putInt("y", mY);
    obj.putInt("z", mZ);
    return obj;
  }

  public static Vec3 load(JsonValue json) {
    // The value must be a JsonObject, else the cast throws ClassCastException.
    final JsonObject o = (JsonObject) json;
    final int x = o.getInt("x");
    final int y = o.getInt("y");
    final int z = o.getInt("z");
    return new Vec3(x, y, z);
  }

  public int getX() {
    return mX;
  }

  public int getY() {
    return mY;
  }

  public int getZ() {
    return mZ;
  }
  
  public void setX(int x) {
    mX = x;
  }
  
  public void setY(int y) {
    mY = y;
  }
  
  public void setZ(int z) {
    mZ = z;
  }

  public int volume() {
    // Product of all three components: (2,3,4) gives 24.
    return mX * mY * mZ;
  }

}
