/*
 * Allocated storage region: start address, effective size, Block view and copy.
 */
package dave.util.persistence.file;

public interface Chunk {

  public int getStartAddress();
  public int getEffectiveSize();
  public Block toBlock();
  
  public Chunk clone();

}
