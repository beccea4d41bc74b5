// Stand-in for Kotlin's kotlin.jvm.internal.Intrinsics under its shrunk name: the not-null check of an expression.
package b.c.b;

import kotlin.jvm.internal.Intrinsics;

public final class g {
    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
