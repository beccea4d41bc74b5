// Stand-in for Kotlin's kotlin.jvm.internal.DefaultConstructorMarker under its shrunk name.
package b.c.b;

public final class e {
    private e() {
    }
}
