/*
 * Checks Vec2 and Vec3 value behaviour, Vec3's JSON save and load round trip, and integer and
 * float matrix products along with their size checks.
 */
package dave.util.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import dave.json.JsonValue;
import dave.util.Utils;
import dave.util.io.OutputPrinter;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class MathTest {

  @Test public void vec2ComparesAndCombines() {
    final Vec2 a = new Vec2(2, 3);
    final Vec2 b = new Vec2(1, 1);
    assertEquals(new Vec2(2, 3), a);
    assertEquals(new Vec2(2, 3).hashCode(), a.hashCode());
    assertNotEquals(new Vec2(2, 4), a);
    assertFalse(a.equals(null));
    assertFalse(a.equals("(2 / 3)"));
    assertEquals(6, a.volume());
    assertEquals(new Vec2(3, 4), Vec2.add(a, b));
    assertEquals(new Vec2(1, 2), Vec2.sub(a, b));
    // The static add and sub return new vectors and leave a unchanged.
    assertEquals(new Vec2(2, 3), a);
    a.add(b);
    assertEquals(new Vec2(3, 4), a);
    a.sub(b);
    a.sub(b);
    // Done in place: (2,3)+(1,1)=(3,4), and subtracting (1,1) twice gives (1,2).
    assertEquals(new Vec2(1, 2), a);
    a.set(new Vec2(7, 8));
    assertEquals(new Vec2(7, 8), a);
    // The argument of the in-place calls stays unchanged.
    assertEquals(new Vec2(1, 1), b);
  }

  @Test public void vec3SavesAndLoads() {
    final Vec3 v = new Vec3(1, 2, 3);
    final Vec3 c = v.clone();
    c.setX(9);
    // The clone is independent: setting x on the copy leaves v at (1 / 2 / 3).
    assertEquals("(1 / 2 / 3)", v.toString());
    // Volume multiplies the components: 1*2*3 = 6.
    assertEquals(6, v.volume());
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    v.save().write(new OutputPrinter(out::write, Utils.CHARSET));
    assertEquals("{\"x\":1,\"y\":2,\"z\":3}", out.toString());
    assertEquals("(1 / 2 / 3)", Vec3.load(JsonValue.read(out.toString())).toString());
    // Loading a JsonValue that is not a JsonObject is expected to fail with ClassCastException.
    assertThrows(ClassCastException.class, () -> Vec3.load(new JsonValue() {

      @Override public void write(OutputPrinter printer) {
      }

    }));
  }

  @Test public void matricesApplyRowByRow() {
    assertEquals(new Vec2(3, 7), new Mat2x2(new int[][] { { 1, 2 }, { 3, 4 } }).apply(new Vec2(1, 1)));
    final Matrix m = new Matrix(2, 3, new float[] { 1, 2, 3, 4, 5, 6 });
    // Each pair of the data is dotted with the input: 1*1+2*10=21, 3+40=43, 5+60=65.
    assertArrayEquals(new float[] { 21, 43, 65 }, m.mul(new float[] { 1, 10 }), 0f);
    // A data length of 3 for a 2x2 matrix, or an input length of 3 where 2 is expected, must
    // throw.
    assertThrows(IllegalArgumentException.class, () -> new Matrix(2, 2, new float[3]));
    assertThrows(IllegalArgumentException.class, () -> m.mul(new float[3]));
  }

}
