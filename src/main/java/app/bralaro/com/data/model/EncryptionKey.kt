/*
 * Carries one key string in a single-field data class wrapper.
 */
package app.bralaro.com.data.model

data class EncryptionKey (
    val encryptionKey: String
)
