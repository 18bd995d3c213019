package unnamed;

import java.nio.ByteBuffer;

/**
 * Base for tables whose fields are read from a ByteBuffer.
 */
public abstract class FlatTable {

  public ByteBuffer buffer;

  public int vtableLength, tableStart;

  public int offset;

  public FlatTable() {
	  if (ListUtils.instance == null) {
	    ListUtils.instance = new ListUtils((byte) 25);
	  }
  }
  
  /**
   * Field offsets at or beyond the vtable length are absent and read as 0.
   */
  public final int getShortField(int vtableOffset) {
	return vtableOffset < vtableLength ? buffer.getShort(tableStart + vtableOffset) : 0;
  }
}
