// Stand-in for Kotlin's kotlin.ranges.RangesKt under its shrunk name: b(from, until) is the int range from until until.
package b.d;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class d {
    public static IntRange b(int from, int until) {
        return RangesKt.until(from, until);
    }
}
