// Stand-in for Kotlin's kotlin.jvm.functions.Function0 under its shrunk name: a function of no arguments.
package b.c.a;

public interface a_2 {
    Object a();
}
