/*
 * Gson TypeToken subclass that captures the type Any for JSON parsing.
 */
package app.bralaro.com.util.extension

import com.google.gson.reflect.TypeToken

internal class FromJsonTypeToken : TypeToken<Any>()
