/*
 * Gson maps the validOrganization JSON key onto the data list.
 */
package app.bralaro.com.data.model

import com.google.gson.annotations.SerializedName

data class OrganizationRCListResponse(
    @SerializedName("validOrganization")
    val data: List<OrganizationRC>
)
