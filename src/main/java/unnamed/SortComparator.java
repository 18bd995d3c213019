/*
 * A single Comparator whose kind byte, fixed at construction, picks one of many unrelated
 * orderings. Each branch casts both arguments without checking, so callers must pass the type that
 * kind expects, or compare throws ClassCastException. Kinds 6 and 9 create further instances of
 * this class with kinds 8 and 9 to find the best candidate in each list. Kinds not handled by a
 * case, including every negative byte, use the timestamp ordering at the end.
 */
package unnamed;

import com.galvoto.quanzi.model.DmConversation;
import com.galvoto.quanzi.model.DmMessage;
import com.galvoto.quanzi.model.Notice;
import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.model.PublishTask;
import com.galvoto.quanzi.ui.DmChatActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SortComparator implements Comparator {
    public final byte kind;

    public SortComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        switch (kind) {
            // === control payload sort (highest level first) ===
            case 0:
                return ((ControlPayload) rhs).level - ((ControlPayload) lhs).level;

            // === posts sort (newest first, tie by larger id first) ===
            case 1: {
                Post p1 = (Post) lhs, p2 = (Post) rhs;
                long t1 = DateFormatter.toMillis(p1.createdAt);
                long t2 = DateFormatter.toMillis(p2.createdAt);
                // Equal parsed times fall back to ids, so two posts compare as equal only when
                // both time and id match.
                return t1 != t2 ? Long.compare(t2, t1) : Long.compare(p2.id, p1.id);
            }

            // === items with priority sort (higher priority first) ===
            case 2: {
                SortableItem si1 = (SortableItem) lhs, si2 = (SortableItem) rhs;
                return Integer.compare(si2.priority, si1.priority);
            }

            // === integers sort (-1 first) ===
            case 3: {
                Integer i1 = (Integer) lhs, i2 = (Integer) rhs;
                // -1 sorts before every other value and ties with itself; other values sort
                // ascending. For example, [3, -1, 1] sorts to [-1, 1, 3].
                return i1 == -1 ? (i2 == -1 ? 0 : -1) : (i2 == -1 ? 1 : i1 - i2);
            }

            // === integers tie (always 0) ===
            case 4:
                // Every pair is equal, so a stable sort such as Collections.sort leaves the input
                // order unchanged.
                return 0;

            // === list sort with Collections.max (Rankable) ===
            case 5: {
                List list1 = (List) lhs, list2 = (List) rhs;
                // Collections.max without a comparator needs Comparable elements and throws
                // NoSuchElementException on an empty list. Both lists must therefore be non-empty.
                Rankable candidateA = (Rankable) Collections.max(list1);
                Rankable candidateB = (Rankable) Collections.max(list2);
                return candidateA.compareRank(candidateB);
            }

            // === video candidate lists sort (Collections.max + chain) ===
            case 6: {
                List<VideoCandidate> list1 = (List<VideoCandidate>) lhs;
                List<VideoCandidate> list2 = (List<VideoCandidate>) rhs;
                // Each list's best candidate by kind 8 decides first. List sizes are next, then
                // each list's maximum under kind 9, compared with kind 9.
                VideoCandidate best1 = (VideoCandidate) Collections.max(list1, new SortComparator((byte) 8));
                VideoCandidate best2 = (VideoCandidate) Collections.max(list2, new SortComparator((byte) 8));
                return ChainComparator
                        .start(VideoCandidate.compareCandidates(best1, best2))
                        .thenCompareSizes(list1.size(), list2.size())
                        .compareBy((VideoCandidate) Collections.max(list1, new SortComparator((byte) 9)),
                                   (VideoCandidate) Collections.max(list2, new SortComparator((byte) 9)),
                                   new SortComparator((byte) 9))
                        .result();
            }

            // === lists sort by their first element ===
            case 7: {
                // Only element 0 is compared, so both lists must be non-empty and later elements
                // never affect the order.
                SortKey2 s1 = (SortKey2) ((List<?>) lhs).get(0);
                SortKey2 s2 = (SortKey2) ((List<?>) rhs).get(0);
                return s1.compareKeys(s2);
            }

            // === VideoCandidate sort (VideoCandidates) ===
            case 8:
                return VideoCandidate.compareCandidates((VideoCandidate) lhs, (VideoCandidate) rhs);

            // === VideoCandidate track sort ===
            case 9: {
                VideoCandidate v1 = (VideoCandidate) lhs, v2 = (VideoCandidate) rhs;
                boolean inLimit1 = v1.withinMinLimits;
                int bitrate1 = v1.bitrate;

                SortOrder valueOrder;
                SortOrder baseOrder;
                // Only v1's flags choose the orders; v2's withinMinLimits and formatSupported are
                // never read. A v1 that is within limits and supported compares pixel count and
                // bitrate ascending; otherwise both are reversed.
                if (inLimit1 && v1.formatSupported) {
                    valueOrder = SortOrders.ASCENDING;
                    baseOrder = valueOrder;
                } else {
                    baseOrder = SortOrders.ASCENDING;
                    valueOrder = baseOrder.reverse();
                }

                // When v1's parameters force the lowest bitrate, bitrate is compared first in
                // reversed ascending order; otherwise that first step uses DEFAULT.
                SortOrder bitrateOrder = v1.trackInfo.forceLowestBitrate ? baseOrder.reverse() : SortOrders.DEFAULT;

                // Starting at 0, each step decides only when the earlier steps tied: first
                // bitrate, then pixel count, then bitrate again.
                return ChainComparator.start(0)
                        .compareBy(bitrate1, v2.bitrate, bitrateOrder)
                        .compareBy(v1.pixelCount, v2.pixelCount, valueOrder)
                        .compareBy(bitrate1, v2.bitrate, valueOrder)
                        .result();
            }

            // === message sort (oldest first, tie by smaller id first) ===
            case 10: {
                DmMessage m1 = (DmMessage) lhs, m2 = (DmMessage) rhs;
                long t1 = DateFormatter.toMillis(m1.createdAt);
                long t2 = DateFormatter.toMillis(m2.createdAt);
                // Ties on time fall back to the smaller id first, so messages sent within the same
                // millisecond keep a fixed order.
                return t1 != t2 ? Long.compare(t1, t2) : Long.compare(m1.id, m2.id);
            }

            // === conversation sort ===
            case 11:
                return DmConversation.compare((DmConversation) lhs, (DmConversation) rhs);

            // === byte arrays sort ===
            case 12: {
                byte[] a1 = (byte[]) lhs, a2 = (byte[]) rhs;
                // Length decides first, so a shorter array sorts first whatever its content. Equal
                // lengths compare signed bytes: {0x7F} against {(byte)0x80} gives 127 - (-128) =
                // 255, so the 0x80 array sorts first.
                if (a1.length == a2.length) {
                    for (int i = 0; i < a1.length; i++) {
                        byte b1 = a1[i], b2 = a2[i];
                        if (b1 != b2) return b1 - b2;
                    }
                    return 0;
                }
                return a1.length - a2.length;
            }

            // === notices sort (id desc) ===
            case 13:
                // Kinds 13, 14 and 15 produce the same ordering.
                return Long.compare(((Notice) rhs).id, ((Notice) lhs).id);

            // === notices sort (id desc) ===
            case 14:
                return Long.compare(((Notice) rhs).id, ((Notice) lhs).id);

            // === notices sort (id desc) ===
            case 15:
                return Long.compare(((Notice) rhs).id, ((Notice) lhs).id);

            // === tasks sort (createdAt desc) ===
            case 16: {
                PublishTask t1 = (PublishTask) lhs, t2 = (PublishTask) rhs;
                // Kinds 16 and 17 order the same createdAt field in opposite directions.
                return Long.compare(t2.createdAt, t1.createdAt);
            }

            // === tasks sort (createdAt asc) ===
            case 17: {
                PublishTask t1 = (PublishTask) lhs, t2 = (PublishTask) rhs;
                return Long.compare(t1.createdAt, t2.createdAt);
            }

            // === count asc ===
            case 18: {
                PositionHolder h1 = (PositionHolder) lhs, h2 = (PositionHolder) rhs;
                // Plain subtraction of counts, so a negative result means lhs has the smaller
                // count.
                return h1.count - h2.count;
            }

            // === weight asc ===
            case 19: {
                PositionHolder h1 = (PositionHolder) lhs;
                PositionHolder h2 = (PositionHolder) rhs;
                // Float.compare puts -0.0 before 0.0 and NaN after every other value, so NaN
                // weights sort last.
                return Float.compare(h1.weight, h2.weight);
            }

            // === score desc, label asc, name asc ===
            case 20: {
                RankedEntry z1 = (RankedEntry) lhs;
                RankedEntry z2 = (RankedEntry) rhs;
                // Label and name are reached only on a score tie, and they must be non-null when
                // that happens. Their String.compareTo order is lexicographic by UTF-16 code
                // units.
                int compare = Integer.compare(z2.score, z1.score);
                if (compare == 0) {
                    compare = z1.label.compareTo(z2.label);
                    if (compare == 0) {
                        compare = z1.name.compareTo(z2.name);
                    }
                }
                return compare;
            }

            // === rank desc, label desc, name desc ===
            case 21: {
                RankedEntry z3 = (RankedEntry) lhs;
                RankedEntry z4 = (RankedEntry) rhs;
                // Uses rank, not score, and reverses all three keys, so it is not simply the
                // reverse of kind 20.
                int compare = Integer.compare(z4.rank, z3.rank);
                if (compare == 0) {
                    compare = z4.label.compareTo(z3.label);
                    if (compare == 0) {
                        compare = z4.name.compareTo(z3.name);
                    }
                }
                return compare;
            }

            // === item priority asc (lower priority first) ===
            case 22: {
                ItemEntry i1 = (ItemEntry) lhs, i2 = (ItemEntry) rhs;
                // item is read from both entries, so it must be non-null on each.
                return Integer.compare(i1.item.priority, i2.item.priority);
            }
            // === timestamp asc ===
            default: {
                // Any kind not listed above, including negative bytes, compares TimedItem
                // timestamps ascending.
                TimedItem o1 = (TimedItem) lhs, o2 = (TimedItem) rhs;
                return Long.compare(o1.timestamp, o2.timestamp);
            }
        }
    }
}
