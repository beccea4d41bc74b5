/*
 * Checks ClassMappingKt.getJavaClass on Kotlin classes: the KClass of the primitive int gives
 * Integer, and String gives String itself.
 */
package util.reflect;

import static org.junit.Assert.assertEquals;

import kotlin.jvm.internal.Reflection;
import org.junit.Test;

public class ClassMappingTest {
    @Test
    public void primitivesGiveTheirWrappersAndOtherClassesThemselves() {
        assertEquals(Integer.class, ClassMappingKt.getJavaClass(Reflection.getOrCreateKotlinClass(int.class)));
        assertEquals(String.class, ClassMappingKt.getJavaClass(Reflection.getOrCreateKotlinClass(String.class)));
    }
}
