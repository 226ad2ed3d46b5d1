/*
 * Holds a 2x2 integer matrix by rows and multiplies Vec2 values by it, returning new vectors.
 */
package dave.util.math;

public class Mat2x2 {

  private final int[][] mM;

  public Mat2x2(int[][] m) {
    mM = m;
  }

  public Vec2 apply(Vec2 v) {
    final int x = (mM[0][0] * v.getX()) + (mM[0][1] * v.getY());
    final int y = (mM[1][0] * v.getX()) + (mM[1][1] * v.getY());
    return new Vec2(x, y);
  }

}
