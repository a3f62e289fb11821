/*
 * Carries one news item (title, body, date, a list of Tag values and a comment count) across
 * Android Parcel boundaries. writeToParcel flattens the fields in a fixed order and writes the
 * tags as a count followed by each Tag's own fields. The nested Creator reads them back in that
 * same order to rebuild an equal instance. Any field added or reordered must change both sides
 * together, or every later read lands on the wrong data.
 */
package cn.galdavio.keyan.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class News implements Parcelable {

    private final String title;
    private final String body;
    private final String date;
    private final List<Tag> tags;
    private final int commentCount;

    public static final Parcelable.Creator<News> CREATOR = new Creator();

    /**
     * Throws if title, body, date or tags is null; commentCount is a primitive int and needs no
     * check.
     */
    public News(String title, String body, String date, List<Tag> tags, int commentCount) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(tags, "tags");
        this.title = title;
        this.body = body;
        this.date = date;
        this.tags = tags;
        this.commentCount = commentCount;
    }

    public final String getBody() {
        return this.body;
    }

    public final int getCommentCount() {
        return this.commentCount;
    }

    public final String getDate() {
        return this.date;
    }

    public final List<Tag> getTags() {
        return this.tags;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.title);
        parcel.writeString(this.body);
        parcel.writeString(this.date);
        Iterator<Tag> it = this.tags.iterator();
        // The count is written before the elements so the reader knows how many Tag records
        // follow; e.g. two tags give 2, then the first tag's id and name, then the second's.
        parcel.writeInt(this.tags.size());
        while (it.hasNext()) {
            it.next().writeToParcel(parcel, 0);
        }
        parcel.writeInt(this.commentCount);
    }

    public static final class Creator implements Parcelable.Creator<News> {
        @Override
        public final News createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            String title = in.readString();
            String body = in.readString();
            String date = in.readString();
            int tagsSize = in.readInt();
            List<Tag> tags = new ArrayList<>(tagsSize);
            // Counts down from the stored size and reads one Tag per pass; a size of 0 reads none
            // and yields an empty list.
            while (tagsSize != 0) {
                tags.add(Tag.CREATOR.createFromParcel(in));
                tagsSize--;
            }

            // The comment count is read last because writeToParcel writes it after all the tags.
            return new News(title, body, date, tags, in.readInt());
        }

        @Override
        public final News[] newArray(int size) {
            return new News[size];
        }
    }
}
