/*
 * Gets the Java class by casting the KClass to the Kotlin runtime's ClassReference, so any other
 * KClass implementation makes the cast throw.
 */
package util.reflect

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

/**
 * Returns the Java class of this [KClass], with primitive types mapped to their wrapper classes.
 */
fun <T : Any> KClass<T>.getJavaClass(): Class<T> {
    @Suppress("UNCHECKED_CAST")
    val jClass: Class<T> = (this as ClassReference).jClass as Class<T>

    if (!jClass.isPrimitive) {
        return jClass
    }

    // For example, Int::class gives primitive int, which maps to java.lang.Integer; any other
    // primitive name, such as void, falls through unchanged.
    val wrapperClass: Class<*> = when (jClass.name) {
        "double" -> Double::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "boolean" -> Boolean::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "short" -> Short::class.javaObjectType
        else -> jClass
    }

    @Suppress("UNCHECKED_CAST")
    return wrapperClass as Class<T>
}
