/*
 * Finds Throwable's addSuppressed and getSuppressed by reflection, once, when the holder object is
 * first used. addSuppressed is then called through that lookup, and the call does nothing when no
 * match exists. Subclasses can override both hooks.
 */
package platform

import java.lang.reflect.Method
import kotlin.collections.m_2
import kotlin.random.Random
import kotlin.random.b_2

open class JvmPlatform {
    private object ThrowableMethods {
        val addSuppressedMethod: Method? = Throwable::class.java.methods.find {
            val parameters = it.parameterTypes
            it.name == "addSuppressed" && m_2.B(parameters) == Throwable::class.java
        }
        val getSuppressedMethod: Method? = Throwable::class.java.methods.find {
            it.name == "getSuppressed"
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random = b_2()
}
