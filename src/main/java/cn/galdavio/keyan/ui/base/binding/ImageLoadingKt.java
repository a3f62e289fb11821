/*
 * Loads an image into an ImageView through Coil's shared image loader. It can rewrite the URL to a
 * sized OSS variant and adds crop or corner transformations. The same placeholder drawable, either
 * the one passed in or a default resource, is used for both the loading and the error state. The
 * request is then enqueued asynchronously.
 */
package cn.galdavio.keyan.ui.base.binding;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.image.ImageSize;
import cn.galdavio.keyan.a.toast.Toasts;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.CircleCropTransformation;
import coil.transform.RoundedCornersTransformation;

public final class ImageLoadingKt {

    /**
     * @param view view
     * @param url url
     * @param placeholder  placeholder signature
     * @param circleCrop circleCrop signature
     * @param radius radius of all four corners
     * @param topLeftRadias topLeftRadias
     * @param topRightRadias  topRightRadias
     * @param bottomRightRadias bottomRightRadias
     * @param bottomLeftRadias bottomLeftRadias
     * @param size  Oss image size
     */
    public static final void loadImage(ImageView view, Object url, Drawable placeholder, boolean circleCrop,
                                       float radius,
                                       float topLeftRadias,
                                       float topRightRadias,
                                       float bottomRightRadias,
                                       float bottomLeftRadias, ImageSize size) {
        Object newUrl = url;
        // A null or ORIGIN size keeps the source untouched. Any other size turns the source into
        // text with String.valueOf and passes it to Toasts.toOssUrl with 90.
        if(size != null && size!= ImageSize.ORIGIN) {
            newUrl = Toasts.toOssUrl(String.valueOf(url), size, 90);
        }
        ImageLoader imageLoader = Coil.imageLoader(view.getContext());
        ImageRequest.Builder builder = new ImageRequest.Builder(view.getContext())
                .data(newUrl)
                .target(view);
        // Each transformations call sets the builder's list rather than appending to it, so when
        // several apply the last one wins. For example, circleCrop true with radius 8 yields only
        // rounded corners.
        if(circleCrop) {
            builder.transformations(new CircleCropTransformation());
        }

        if(radius != 0f) {
            builder.transformations(new RoundedCornersTransformation(radius, radius, radius, radius));
        }
        // Any non-zero corner triggers per-corner rounding, and corners left at 0 stay square. For
        // example, (12, 12, 0, 0) rounds only the top corners.
        if (topLeftRadias != 0f || topRightRadias != 0f || bottomRightRadias != 0f || bottomLeftRadias != 0f) {
            builder.transformations(new RoundedCornersTransformation(topLeftRadias, topRightRadias, bottomRightRadias, bottomLeftRadias));
        }
        // The same drawable serves as placeholder and error image, so a failed load keeps showing
        // the placeholder.
        if (placeholder != null) {
            builder.placeholder(placeholder);
            builder.error(placeholder);
        } else {
            Drawable placeHolder = ContextCompat.getDrawable(view.getContext(), R.drawable.placeholder);
            builder.placeholder(placeHolder);
            builder.error(placeHolder);
        }

        // enqueue returns at once, and the image reaches the view target later.
        imageLoader.enqueue(builder.build());
    }
}
