/*
 * Parcelable update descriptor. writeToParcel and CREATOR must handle the four fields in the same
 * order, because a Parcel is read back by position, not by name.
 */
package cn.galdavio.keyan.data.bean

import android.os.Parcel
import android.os.Parcelable

data class AndroidInfo(
	val version: String?,
	val changelog: String?,
	val forceUpdate: Boolean? = false,
	val url: String?
) : Parcelable {

	override fun describeContents() = 0
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(version)
		dest.writeString(changelog)
		// presence flag followed by the value
		if (forceUpdate != null) {
			dest.writeInt(1)
			dest.writeInt(if (forceUpdate) 1 else 0)
		} else {
			dest.writeInt(0)
		}
		dest.writeString(url)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<AndroidInfo> {
			override fun createFromParcel(source: Parcel) =
				AndroidInfo(
					version = source.readString(),
					changelog = source.readString(),
					forceUpdate = if (source.readInt() != 0) source.readInt() != 0 else null,
					url = source.readString()
				)
			override fun newArray(size: Int) = arrayOfNulls<AndroidInfo>(size)
		}
	}
}
