/*
 * Displays one reader page: the image at the "url" argument is loaded into a zoomable view
 * stretched to fill it. A tap on the image calls bindZClickMethods on the host activity. The
 * fragment must be built through newInstance, because createView reads the url from the arguments.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.pelvolin.frame.imageloader.ImageLoader;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.zcolin.gui.ZoomImageView;

/**
 * 阅读器页码Fragment
 */
public class ReaderPageFragment extends ZClickFragment {

    public static ReaderPageFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ReaderPageFragment fragment = new ReaderPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reader_page;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        ZoomImageView imageView = getView(R.id.zoomImageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnPhotoTapListener(new ZoomImageView.d() {
            @Override
            public void a(View view, float x, float y) {
                onPhotoTap();
            }
        });

        ImageLoader.load(this, getArguments().getString("url"), imageView, 0.3f, R.drawable.bg_reader_loading);
    }

    /**
     * The cast requires the host to be a ReaderPageActivity; any other host throws
     * ClassCastException on tap.
     */
    private void onPhotoTap() {
        ((ReaderPageActivity) mActivity).bindZClickMethods();
    }
}
