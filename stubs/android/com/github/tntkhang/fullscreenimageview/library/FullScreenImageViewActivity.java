/*
 * Stand-in for the full-screen image viewer library, which isn't served: it shows the image at
 * IMAGE_FULL_SCREEN_CURRENT_POS of the URI_LIST_DATA list full screen; a tap closes it.
 */
package com.github.tntkhang.fullscreenimageview.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class FullScreenImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setOnClickListener(view -> finish());
        setContentView(image);
        List<?> uris = (List<?>) getIntent().getSerializableExtra("URI_LIST_DATA");
        int position = getIntent().getIntExtra("IMAGE_FULL_SCREEN_CURRENT_POS", 0);
        if (uris != null && position < uris.size()) {
            Glide.with(this).load(String.valueOf(uris.get(position))).fitCenter().into(image);
        }
    }
}
