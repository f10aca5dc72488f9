package app.bralaro.com.ui.main

/**
 * Process-wide mutable switches. Every flag starts false until some code sets it.
 */
object FeatureFlags {
    var flagOne = false
    var flagTwo = false
    var flagThree = false
    var flagFour = false
}
