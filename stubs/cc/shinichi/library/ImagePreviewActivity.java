// Stand-in for ImagePreview's viewer (com.github.SherlockGougou:BigImageViewPager), which Maven Central does not serve.
package cc.shinichi.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import coil.Coil;
import coil.request.ImageRequest;

/**
 * Full-screen pager over the image URLs, one image a page, opened at the chosen index. A tap
 * closes it when click-to-close was asked for.
 */
public class ImagePreviewActivity extends Activity {
    static final String EXTRA_IMAGES = "images";
    static final String EXTRA_INDEX = "index";
    static final String EXTRA_ERROR_PLACEHOLDER = "error_placeholder";
    static final String EXTRA_CLICK_CLOSE = "click_close";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        int errorPlaceHolder = getIntent().getIntExtra(EXTRA_ERROR_PLACEHOLDER, 0);
        boolean clickClose = getIntent().getBooleanExtra(EXTRA_CLICK_CLOSE, false);

        RecyclerView pager = new RecyclerView(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Images are only fitted to the page, with no pinch-zoom, unlike the library's
                // viewer, which lets large images be zoomed.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (clickClose) {
                    imageView.setOnClickListener(v -> finish());
                }
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImageView imageView = (ImageView) holder.itemView;
                ImageRequest.Builder request = new ImageRequest.Builder(imageView.getContext()).data(images.get(position)).target(imageView);
                if (errorPlaceHolder != 0) {
                    request.error(errorPlaceHolder);
                }
                Coil.imageLoader(imageView.getContext()).enqueue(request.build());
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        pager.scrollToPosition(getIntent().getIntExtra(EXTRA_INDEX, 0));
        setContentView(pager);
    }
}
