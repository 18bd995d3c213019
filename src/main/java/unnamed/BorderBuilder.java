/*
 * Collects EventPayload values per type bit with setBorder, then applyBorders passes them to the
 * subclass setters. The first two slots are merged with EventPayload.combine and handed to
 * setLeftBorder, each falling back to a value from insets when unset. The slots for bits 16, 32
 * and 64 go to setEndBorder, setTopBorder and setBottomBorder only when filled. Until setBorder
 * has run at least once the array is null and applyBorders does nothing.
 */
package unnamed;

public abstract class BorderBuilder {
   public final InsetsCompat insets;
   public EventPayload[] borders;

   public BorderBuilder() {
      this(new InsetsCompat());
   }

   public BorderBuilder(InsetsCompat insets) {
      this.insets = insets;
   }

   // Stores the value under every type bit that is set in the mask.
   public void setBorder(int borderMask, EventPayload keyPayload) {
      if (this.borders == null) {
         this.borders = new EventPayload[9];
      }

      // Walks the nine single-bit values 1 through 256; e.g. mask 48 writes the slots for 16 and
      // 32 and leaves values stored earlier for other bits in place.
      for(int type = 1; type <= 256; type <<= 1) {
         if ((borderMask & type) != 0) {
            this.borders[JsonUtils.bitIndex(type)] = keyPayload;
         }
      }
   }

   public abstract void setStartBorder(EventPayload key);

   public void setEndBorder(EventPayload key) {
   }

   public void setTopBorder(EventPayload key) {
   }

   public void setBottomBorder(EventPayload key) {
   }

   public abstract void setLeftBorder(EventPayload key);

   public abstract InsetsCompat createInsets();

   public final void applyBorders() {
      if (this.borders != null) {
         EventPayload leftBorder = this.borders[0];
         EventPayload rightBorder = this.borders[1];
         if (rightBorder == null) {
            rightBorder = this.insets.impl.getInsets(2);
         }

         if (leftBorder == null) {
            leftBorder = this.insets.impl.getInsets(1);
         }

         this.setLeftBorder(EventPayload.combine(leftBorder, rightBorder));
         EventPayload startBorder = this.borders[JsonUtils.bitIndex(16)];
         if (startBorder != null) {
            this.setEndBorder(startBorder);
         }

         EventPayload topBorder = this.borders[JsonUtils.bitIndex(32)];
         if (topBorder != null) {
            this.setTopBorder(topBorder);
         }

         EventPayload bottomBorder = this.borders[JsonUtils.bitIndex(64)];
         if (bottomBorder != null) {
            this.setBottomBorder(bottomBorder);
         }

      }
   }
}
