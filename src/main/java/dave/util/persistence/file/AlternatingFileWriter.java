/*
 * Writes each accepted JSON value to a new file from the producer; the file from the previous call
 * is left in place and the one before it is deleted.
 */
package dave.util.persistence.file;

import dave.json.JsonValue;
import dave.json.SevereIOException;
import dave.util.Producer;
import dave.util.Utils;
import dave.util.io.OutputPrinter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.Consumer;

public class AlternatingFileWriter implements Consumer<JsonValue> {

  private final Producer<File> mProd;
  private File mOld;
  private File mNew;

  public AlternatingFileWriter(Producer<File> producer) {
    mProd = producer;
  }

  private void update() {
    // Rotation: over calls producing A, B and C, the third call deletes A, leaving B as mOld and C
    // as mNew.
    if(mOld != null) {
      mOld.delete();
    }
    mOld = mNew;
    mNew = mProd.produce();
  }

  @Override public void accept(JsonValue data) {
    update();
    try(final OutputStream out = new FileOutputStream(mNew)) {
      data.write(new OutputPrinter((b, off, len) -> Utils.wrap(() -> out.write(b, off, len)).run(), Utils.CHARSET));
    } catch (IOException e) {
      throw new SevereIOException(e);
    }
  }

}
