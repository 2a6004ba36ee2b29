/*
 * Shows one app screenshot inside a pager page. The URL is passed through the fragment's
 * arguments, read in onCreate, and loaded by Picasso once the view is built.
 */
package com.eltavo.promo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * One screenshot page. setScreenshotUrl must be called before the fragment is added, as the URL
 * travels in its arguments.
 */
@SuppressWarnings("ALL")
public class ScreenshotFragment extends Fragment {

    private View mView;
    private ImageView mScreenshotImageView;
    private String mScreenshotUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from arguments lets the URL survive when the framework recreates the fragment.
        mScreenshotUrl = getArguments().getString("screenshot_url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.screenshot_fragment, container, false);

        mScreenshotImageView = (ImageView) mView.findViewById(R.id.screenshot_imageview);

        // Runs after the ImageView is found, because doLayout loads into it.
        doLayout();

        return mView;
    }

    public void setScreenshotUrl(String screenshotUrl) {
        Bundle args = new Bundle();
        args.putString("screenshot_url", screenshotUrl);
        setArguments(args);
    }

    private void doLayout() {
        // Picasso loads asynchronously and fills the ImageView once the download finishes.
        Picasso.with(getActivity()).load(mScreenshotUrl).into(mScreenshotImageView);
    }

}
