/*
 * Random-access byte store that can read, write, report and set its position, report its size, and
 * close.
 */
package dave.util.io;

public interface IO extends Input, BaseOutput {

  public int seek();
  public void seek(int position);
  public int size();
  public void close();

}
