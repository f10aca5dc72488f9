/*
 * Declares a final class with no fields or methods, holding no state.
 */
package app.bralaro.com.ui.main;

public final class MainDataHolder {
}
