/*
 * Ranks one track against display options so tracks can be ordered by how well they match. The
 * constructor derives every field from the format's flags, the configured keywords, a preferred
 * role mask and a name. compareKeys orders two keys with a ComparisonChain over these fields in
 * fixed priority. getSupportLevel returns needsWarning, which is 1 only when sortingOptions pass
 * the support check and one of the match conditions holds.
 */
package unnamed;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

public final class SortKey2 extends BaseSortable implements Comparable {
   public final boolean ascending;
   public final boolean ignoreCase;
   public final boolean ignoreAccents;
   public final int primaryRank;
   public final int secondaryRank;
   public final int tertiaryRank;
   public final boolean reversed;
   public final int nameRank;
   public final int needsWarning;

   public SortKey2(int index, TrackGroup graph, int rangeEnd, DisplayOptions options, int sortingOptions, String name) {
      super(index, graph, rangeEnd);
      this.ascending = RankUtils.hasSupport(sortingOptions, false);
      int symlinkFlags = this.format.flags;
      // Flags masked by options.ignoredTextFlags: bit 1 sets ignoreCase and bit 2 sets
      // ignoreAccents, e.g. flags 3 with ignored 2 leaves only ignoreCase.
      int modifiers = symlinkFlags & ~options.ignoredTextFlags;
      this.ignoreCase = (modifiers & 1) != 0;
      this.ignoreAccents = (modifiers & 2) != 0;
      AbstractReadOnlyList configured = options.keywords;
      AbstractReadOnlyList keywords = configured;
      // An empty list is replaced by a one-element list so the loop runs once; configured keeps
      // the original for the later isEmpty test.
      if (keywords.isEmpty()) {
         keywords = AbstractReadOnlyList.of("");
      }

      // Index of the first keyword with a positive match score, and that score.
      int m = 0;
      // Integer.MAX_VALUE marks no match; compareKeys reverses natural order here, so a lower
      // index compares greater and no match compares least.
      int desiredDepth = Integer.MAX_VALUE;

      for(int k = 0; k < keywords.size(); ++k) {
         int depth = RankUtils.matchScore(this.format, (String)keywords.get(k), options.exactMatch);
         if (depth > 0) {
            desiredDepth = k;
            m = depth;
            break;
         }
      }

      this.primaryRank = desiredDepth;
      this.secondaryRank = m;
      symlinkFlags = this.format.roleFlags;
      int desiredMask = options.preferredMask;
      // Exact equality with a non-zero preferredMask scores Integer.MAX_VALUE; otherwise shared
      // bits are counted, e.g. roleFlags 6 with mask 3 gives 1.
      this.tertiaryRank = symlinkFlags != 0 && symlinkFlags == desiredMask ? Integer.MAX_VALUE : Integer.bitCount(symlinkFlags & desiredMask);
      this.reversed = (this.format.roleFlags & 1088) != 0;
      // True when normalizeName returns null for the name; it is passed as the third matchScore
      // argument.
      boolean ignoreExtension = RankUtils.normalizeName(name) == null;
      this.nameRank = RankUtils.matchScore(this.format, name, ignoreExtension);
      // Precedence groups this as secondaryRank > 0, or (no configured keywords and tertiaryRank >
      // 0), or ignoreCase, or (ignoreAccents and nameRank > 0).
      boolean interim = this.secondaryRank > 0 || configured.isEmpty() && this.tertiaryRank > 0 || this.ignoreCase || this.ignoreAccents && this.nameRank > 0;
      this.needsWarning = RankUtils.hasSupport(sortingOptions, options.flagR) && interim ? 1 : 0;
   }

   @Override
   public final int getSupportLevel() {
      return this.needsWarning;
   }

   @Override
   public final boolean isSeamlessCompatible(BaseSortable other) {
      // Text tracks are never switched between adaptively.
      return false;
   }

   public final int compareKeys(SortKey2 other) {
      // Priority order: ascending (false first), primaryRank reversed, secondaryRank,
      // tertiaryRank, ignoreCase (false first), ignoreAccents (reversed when secondaryRank is
      // non-zero), nameRank; the first differing field decides.
      ComparisonChain ordering = ComparisonChain.start().compareFalseFirst(this.ascending, other.ascending).compare(this.primaryRank, other.primaryRank, Ordering.natural().reverse()).compare(this.secondaryRank, other.secondaryRank).compare(this.tertiaryRank, other.tertiaryRank).compareFalseFirst(this.ignoreCase, other.ignoreCase).compare(this.ignoreAccents, other.ignoreAccents, this.secondaryRank != 0 ? Ordering.natural().reverse() : Ordering.natural()).compare(this.nameRank, other.nameRank);
      // Only when this key's tertiaryRank is 0 does reversed break remaining ties, with true
      // ordered first.
      if (this.tertiaryRank == 0) {
         ordering = ordering.compareTrueFirst(this.reversed, other.reversed);
      }

      return ordering.result();
   }

   @Override
   public final int compareTo(Object other) {
      // Any argument that is not a SortKey2 throws ClassCastException.
      return this.compareKeys((SortKey2)other);
   }
}
