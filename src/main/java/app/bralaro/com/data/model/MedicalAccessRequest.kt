/*
 * Wraps a single string param for a medical access request.
 */
package app.bralaro.com.data.model

data class MedicalAccessRequest(
    val param: String
)
