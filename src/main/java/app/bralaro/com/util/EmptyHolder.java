/*
 * Declares a final class with no fields or methods, so it holds no state.
 */
package app.bralaro.com.util;

public final class EmptyHolder {
}
