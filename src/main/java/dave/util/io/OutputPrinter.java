/*
 * Writes strings to a BaseOutput as bytes in a chosen charset, one write call per string.
 */
package dave.util.io;

import java.nio.charset.Charset;

public class OutputPrinter {

  private final BaseOutput mOutput;
  private final Charset mCharset;

  public OutputPrinter(BaseOutput output, Charset charset) {
    mOutput = output;
    mCharset = charset;
  }

  public void print(String s) {
    final byte[] b = s.getBytes(mCharset);
    mOutput.write(b, 0, b.length);
  }

}
