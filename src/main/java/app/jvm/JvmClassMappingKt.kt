/*
 * Turns a KClass into its boxed Java class: the KClass is cast to ClassReference to reach its Java
 * class, and a primitive class is swapped for its wrapper.
 */
package app.jvm

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public fun <T : Any> javaObjectType(kotlinClass: KClass<T>): Class<T> {
    val rawClass = (kotlinClass as ClassReference).jClass

    return (when {
        // Matched by primitive name, so int becomes Integer and void becomes Void; any other class
        // is returned unchanged.
        rawClass.isPrimitive -> when (rawClass.name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> java.lang.Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> java.lang.Void::class.java
            else -> rawClass
        }
        else -> rawClass
    }) as Class<T>
}
