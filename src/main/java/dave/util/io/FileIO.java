/*
 * Maps IO onto a RandomAccessFile. Every call goes through call or Utils.wrap, so an IOException
 * reaches the caller as an UncheckedIOException. File position and length are cast to int.
 */
package dave.util.io;

import dave.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * An IO over a file opened read-write; I/O errors are thrown as UncheckedIOException.
 */
public class FileIO implements IO {

  private static interface Call<T> {

    public T run() throws IOException;

  }

  private final RandomAccessFile mFile;

  public FileIO(File file) {
    // Mode "rw" creates the file if it is absent, so a new path opens as an empty IO.
    mFile = call(() -> new RandomAccessFile(file, "rw"));
  }

  @Override public int read() {
    return call(mFile::read);
  }

  @Override public void write(byte[] b, int off, int len) {
    Utils.wrap(() -> mFile.write(b, off, len)).run();
  }

  @Override public int seek() {
    return call(() -> (int) mFile.getFilePointer());
  }

  @Override public void seek(int position) {
    Utils.wrap(() -> mFile.seek(position)).run();
  }

  @Override public int size() {
    return call(() -> (int) mFile.length());
  }

  @Override public void close() {
    Utils.wrap(mFile::close).run();
  }

  /**
   * Used for calls that return a value; Utils.wrap covers the void ones.
   */
  private static <T> T call(Call<T> call) {
    try {
      return call.run();
    } catch(IOException e) {
      throw new UncheckedIOException(e);
    }
  }

}
