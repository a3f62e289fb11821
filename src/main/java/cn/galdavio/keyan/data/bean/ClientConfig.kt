/*
 * Parcelable client configuration that writes its nested Api and AndroidInfo fields inline into
 * the same parcel. Reading it therefore depends on each nested writer and CREATOR staying in step
 * with this one.
 */
package cn.galdavio.keyan.data.bean

import android.os.Parcel
import android.os.Parcelable

data class ClientConfig(
        val version: String?,
        val site: String?,
        val api: Api?,
        val android: AndroidInfo?
): Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.version)
        dest.writeString(this.site)
        // nested beans are written inline after a presence flag
        if (this.api != null) {
            dest.writeInt(1)
            this.api.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (this.android != null) {
            dest.writeInt(1)
            this.android.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ClientConfig> {
            override fun createFromParcel(source: Parcel) = ClientConfig(
                    version = source.readString(),
                    site = source.readString(),
                    api = if (source.readInt() != 0) Api.CREATOR.createFromParcel(source) else null,
                    android = if (source.readInt() != 0) AndroidInfo.CREATOR.createFromParcel(source) else null
            )

            override fun newArray(size: Int) = arrayOfNulls<ClientConfig>(size)
        }
    }
}
