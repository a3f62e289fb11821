/*
 * Immutable Parcelable bundle of what a share needs: the target platform, title and description
 * text, two image file paths, a url and a link. The Parcel constructor and writeToParcel must
 * handle the fields in the same order. The platform travels as its enum ordinal, with -1 standing
 * for null. loadImage and loadThumb decode the image files from disk through ImageUtils, and both
 * delete the file they read, so each image is meant to be loaded once.
 */
package cn.galdavio.thirdparty.m;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import cn.galdavio.thirdparty.ResIds;
import cn.galdavio.thirdparty.n.ImageUtils;

public final class ShareInfo implements Parcelable {

  private final ShareTarget platform;
  private final String title;
  private final String description;
  private final String thumbPath;
  private final String imagePath;
  private final String url;
  private final String link;

  protected ShareInfo(Parcel in) {
    int tmpPlatform = in.readInt();
    // Ordinal -1 restores a null platform. Reordering the ShareTarget constants would change which
    // target an already written ordinal maps to.
    this.platform = tmpPlatform == -1 ? null : ShareTarget.values()[tmpPlatform];
    // Strings must be read in exactly the order writeToParcel writes them, or fields shift into
    // each other.
    this.title = in.readString();
    this.description = in.readString();
    this.thumbPath = in.readString();
    this.imagePath = in.readString();
    this.url = in.readString();
    this.link = in.readString();
  }

  public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
    @Override
    public ShareInfo createFromParcel(Parcel source) {
      return new ShareInfo(source);
    }

    @Override
    public ShareInfo[] newArray(int size) {
      return new ShareInfo[size];
    }
  };

  public Bitmap loadImage() {
    // The file at imagePath is deleted after decoding, so a second call finds no file and returns
    // null.
    return ImageUtils.decodeAndDelete(imagePath);
  }

  public String getImagePath() {
    return imagePath;
  }

  public ShareTarget getPlatform() {
    return platform;
  }

  public String getDescription() {
    return description;
  }

  public Bitmap loadThumb(Context context) {
    // The sampled decode also deletes the thumbnail file. A null result, from an empty path or an
    // unreadable file, falls back to the bundled thumbnail resource drawn onto white.
    Bitmap thumb = ImageUtils.decodeSampled(thumbPath);
    if (thumb == null) {
      Resources res = context.getResources();
      thumb = BitmapFactory.decodeResource(res, ResIds.shareThumb);
      thumb = ImageUtils.flattenOnWhite(thumb);
    }
    return thumb;
  }

  public String getTitle() {
    return title;
  }

  public String getLink() {
    return link;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes the ordinal, or -1 for null. The order of the writes below must match the Parcel
    // constructor.
    dest.writeInt(this.platform == null ? -1 : this.platform.ordinal());
    dest.writeString(this.title);
    dest.writeString(this.description);
    dest.writeString(this.thumbPath);
    dest.writeString(this.imagePath);
    dest.writeString(this.url);
    dest.writeString(this.link);
  }
}
