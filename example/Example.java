/*
 * Stores two Vec3 values in a file-backed storage under "home" and "work", lists the ids and reads
 * one back, removes the other, then copies the storage into a sibling file and lists that copy's
 * ids.
 */
import dave.util.io.FileIO;
import dave.util.math.Vec3;
import dave.util.persistence.file.IOStorage;

import java.io.File;

public class Example {

  public static void main(String[] args) {
    final File file = new File(args[0]);
    final IOStorage storage = new IOStorage(() -> new FileIO(file));
    storage.store("home", new Vec3(1, 2, 3).save());
    storage.store("work", new Vec3(4, 5, 6).save());
    System.out.println("ids: " + String.join(", ", storage));
    System.out.println("home: " + Vec3.load(storage.retrieve("home")));
    storage.remove("work");
    System.out.println("work removed, still there: " + storage.has("work"));
    final File copy = new File(file.getPath() + ".copy");
    // Deleting first leaves the copy target empty; copying into a file that already holds data
    // throws.
    copy.delete();
    final FileIO target = new FileIO(copy);
    storage.copy(target);
    target.close();
    System.out.println("copy " + copy + " holds: " + String.join(", ", new IOStorage(() -> new FileIO(copy))));
  }

}
