/*
 * Parcelable pair of nullable strings. The writer and CREATOR must keep content before service,
 * because values come back in the order they were written.
 */
package cn.galdavio.keyan.data.bean

import android.os.Parcel
import android.os.Parcelable

data class Api(
    val content: String?,
    val service: String?
): Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.content)
        dest.writeString(this.service)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Api> {
            // readString returns null for a null written by writeString, so both fields can
            // round-trip as null.
            override fun createFromParcel(source: Parcel) = Api(
                    content = source.readString(),
                    service = source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Api>(size)
        }
    }
}
