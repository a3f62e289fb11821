/*
 * Base for parcelable pay results; it writes the PayType to the Parcel as its ordinal, with -1
 * standing for null.
 */
package cn.galdavio.thirdparty.pay;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class PayResultBase implements Parcelable {
    private final PayType type;

    protected PayResultBase(Parcel parcel) {
        int ordinal = parcel.readInt();
        // Reading must mirror writeToParcel: 0 restores WeChat and -1 restores null.
        this.type = ordinal == -1 ? null : PayType.values()[ordinal];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }


}
