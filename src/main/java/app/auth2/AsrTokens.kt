package app.auth2

/**
 * Credentials of the third-party speech service. They are issued to the app's account and are not
 * part of the source; without them the service refuses every request.
 */
object AsrTokens {
    const val token = ""
    const val authHeader = ""
}
