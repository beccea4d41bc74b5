// Stand-in for Kotlin's kotlin.jvm.internal.Lambda under its shrunk name: the base class of lambdas.
package b.c.b;

import kotlin.jvm.internal.Lambda;

public abstract class h extends Lambda<Object> {
    public h(int arity) {
        super(arity);
    }
}
