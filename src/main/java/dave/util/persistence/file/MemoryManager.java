/*
 * Hands out a Chunk for a requested size and takes back freed Blocks.
 */
package dave.util.persistence.file;

public interface MemoryManager {

  public Chunk allocate(int n);
  public void free(Block block);

}
