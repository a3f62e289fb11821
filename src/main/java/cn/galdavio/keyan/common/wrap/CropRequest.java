/*
 * Immutable holder for a source image Uri plus crop aspect and output sizes, read by
 * CropImageContract. A zero in either member of a pair leaves that whole pair out of the intent.
 */
package cn.galdavio.keyan.common.wrap;

import android.net.Uri;

public final class CropRequest {
    /**
     * CropImageContract takes the output file name and MIME type from this Uri's type, as reported
     * by the content resolver.
     */
    private final Uri uri;
    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;

    public CropRequest(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
        super();
        this.uri = uri;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public int getAspectX() {
        return this.aspectX;
    }

    public int getAspectY() {
        return this.aspectY;
    }

    public int getOutputX() {
        return this.outputX;
    }

    public int getOutputY() {
        return this.outputY;
    }

    public Uri getUri() {
         return this.uri;
    }
}
