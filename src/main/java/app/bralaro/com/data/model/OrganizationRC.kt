/*
 * Organization record that can be passed as a Parcelable. writeToParcel writes all seven fields as
 * strings in declaration order, and Creator reads them back in that same order, so the two must
 * change together.
 */
package app.bralaro.com.data.model

import android.os.Parcel
import android.os.Parcelable
import app.bralaro.com.data.network.AppTheme

data class OrganizationRC(
    val _id: String,
    val updatedAt: String?,
    val createdAt: String?,
    val type: String?,
    val rmgCode: String? = AppTheme.DW.theme,
    val name: String?,
    val logo: String?
) : Parcelable {

    // 写出持久化字段（按顺序）
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_id)
        dest.writeString(updatedAt)
        dest.writeString(createdAt)
        dest.writeString(type)
        dest.writeString(rmgCode)
        dest.writeString(name)
        dest.writeString(logo)
    }

    override fun describeContents(): Int = 0

    // Reads the fields back in the order written by writeToParcel
    class Creator : Parcelable.Creator<OrganizationRC> {
        /**
         * The !! throws if the first string read back is null; since _id is non-null,
         * writeToParcel always writes a value there.
         */
        override fun createFromParcel(parcel: Parcel): OrganizationRC = OrganizationRC(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<OrganizationRC?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrganizationRC> = Creator()
    }
}
