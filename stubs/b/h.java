// Stand-in for Kotlin's kotlin.Unit under its shrunk name: a is the unit value.
package b;

import kotlin.Unit;

public final class h {
    public static final Unit a = Unit.INSTANCE;
}
