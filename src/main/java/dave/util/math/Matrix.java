/*
 * Float matrix stored by rows as mContent[row][column] and multiplied with column vectors; the
 * flat constructor unpacks a row-major array.
 */
package dave.util.math;

public class Matrix {

  private final float[][] mContent;

  public Matrix(float[][] contents) {
    if(contents == null) {
      throw new NullPointerException();
    }
    mContent = contents;
  }

  public Matrix(int width, int height, float[] contents) {
    if(width * height != contents.length) {
      throw new IllegalArgumentException();
    }
    mContent = new float[height][width];
    for(int y = 0; y < height; y++) {
      for(int x = 0; x < width; x++) {
        // Row-major unpacking: with width 3, contents[4] lands in row 1, column 1.
        mContent[y][x] = contents[x + y * width];
      }
    }
  }

  public int getWidth() {
    // Width is read from row 0, so a matrix with no rows fails here.
    return mContent[0].length;
  }
  
  public int getHeight() {
    return mContent.length;
  }

  public float[] mul(float[] vector) {
    if(vector.length != getWidth()) {
      throw new IllegalArgumentException(
          String.format("Did not expect a %d length vector for the %d x %d matrix!", vector.length, getWidth(), getHeight()));
    }

    // One output per row: entry y is row y dotted with the vector.
    float[] result = new float[getHeight()];

    for(int y = 0; y < getHeight(); y++) {
      result[y] = 0f;
      for(int x = 0; x < getWidth(); x++) {
        result[y] += mContent[y][x] * vector[x];
      }
    }

    return result;
  }

}
