package dave.util.persistence.file;

import dave.util.ListContainer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Free blocks in address order; a block that touches others is merged with them, so a freed
 * header shorter than 8 bytes joins the data block after it.
 */
public class LinkedBlockContainer extends ListContainer<Block> {

  public LinkedBlockContainer() {
    super(new ArrayList<>());
  }

  @Override public void insert(Block block) {
    int start = block.address;
    int end = block.address + block.length;
    final Iterator<Block> i = mContent.iterator();
    while(i.hasNext()) {
      final Block b = i.next();
      // Touching counts as overlap: freeing 10..17 next to a free 17..40 gives one block 10..40.
      if(b.address <= end && b.address + b.length >= start) {
        start = Math.min(start, b.address);
        end = Math.max(end, b.address + b.length);
        i.remove();
      }
    }
    int at = 0;
    // Goes after every block that starts before it, keeping the list in address order.
    while(at < mContent.size() && mContent.get(at).address < start) {
      at++;
    }
    mContent.add(at, new Block(start, end - start));
    use();
  }

}
