/*
 * Process-wide mutable flags that start false and reset only with a new process.
 */
package app.bralaro.com.ui.main

object FeatureFlags {
    var launchEventTracked = false
    var launchPromoConcluded = false
    var appUpdateChecked = false
    var guestWelcomeShown = false
}
