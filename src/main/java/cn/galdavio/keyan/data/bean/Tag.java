/*
 * Holds a tag's integer id and name and writes them to a Parcel as an int followed by a string;
 * the Creator reads them back in that same order, so both sides must change together.
 */
package cn.galdavio.keyan.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Tag implements Parcelable {

    private final int id;
    private final String name;

    public static final Parcelable.Creator<Tag> CREATOR = new Tag.Creator();

    public Tag(int id, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
    }

    public static final class Creator implements Parcelable.Creator<Tag> {
        @Override
        public final Tag createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Java evaluates arguments left to right, so the id is read before the name, matching
            // writeToParcel; a null name read from the parcel makes the constructor throw.
            return new Tag(in.readInt(), in.readString());
        }

        @Override
        public final Tag[] newArray(int size) {
            return new Tag[size];
        }
    }
}
