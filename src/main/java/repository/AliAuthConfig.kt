package repository

/** Settings of the one-tap number login. */
object AliAuthConfig {
    /** The stored phone before anyone logged in: 0, not logged in. */
    const val testPhone = "0"
}
