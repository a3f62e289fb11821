/*
 * Top-level Parcelable remote response. It holds four strings, a nested ClientConfig, then aa, in
 * a fixed order shared by writeToParcel and CREATOR. Because ClientConfig and its children also
 * write inline, a single parcel holds the whole tree as one flat sequence.
 */
package cn.galdavio.keyan.data.bean

import android.os.Parcel
import android.os.Parcelable

data class RemoteBean(
        val version: String?,
        val env: String?,
        val node: String?,
        val gateway: String?,
        val clientConfig: ClientConfig?,
        val aa: String?
): Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.version)
        dest.writeString(this.env)
        dest.writeString(this.node)
        dest.writeString(this.gateway)
        // nested bean is written inline after a presence flag
        if (this.clientConfig != null) {
            dest.writeInt(1)
            this.clientConfig.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(this.aa)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<RemoteBean> {
            override fun createFromParcel(source: Parcel) = RemoteBean(
                    version = source.readString(),
                    env = source.readString(),
                    node = source.readString(),
                    gateway = source.readString(),
                    clientConfig = if (source.readInt() != 0) ClientConfig.CREATOR.createFromParcel(source) else null,
                    aa = source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<RemoteBean>(size)
        }
    }
}
