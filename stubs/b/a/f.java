// Stand-in for Kotlin's kotlin.collections.CollectionsKt under its shrunk name: a makes a mutable list of an iterable.
package b.a;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class f {
    public static <T> List<T> a(Iterable<? extends T> iterable) {
        return CollectionsKt.toMutableList(iterable);
    }
}
