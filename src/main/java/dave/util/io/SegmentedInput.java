package dave.util.io;

import dave.util.Producer;

/**
 * Reads from the input; whenever the current segment is used up, the producer positions the
 * input at the next segment and returns its length.
 */
public class SegmentedInput implements Input {

  private final Input mInput;
  private final Producer<Integer> mNext;
  private int mLeft;

  public SegmentedInput(Input input, Producer<Integer> next) {
    mInput = input;
    mNext = next;
  }

  @Override public int read() {
    // A loop, so zero-length segments are skipped; mLeft starts at 0, so the first read fetches a
    // segment.
    while(mLeft == 0) {
      mLeft = mNext.produce();
    }
    mLeft--;
    return mInput.read();
  }

}
