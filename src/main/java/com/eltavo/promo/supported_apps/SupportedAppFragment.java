/*
 * Shows one App as a pager page with its icon, name and summary. An advertisement entry gets a
 * bundled icon, and tapping it opens an email chooser. Any other entry opens its Play Store link
 * with a referrer added. Each tap also logs an Answers event.
 */
package com.eltavo.promo.supported_apps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.squareup.picasso.Picasso;
import com.eltavo.promo.R;
import com.eltavo.promo.TypefaceProvider;
import com.eltavo.promo.Utils;

@SuppressWarnings("ALL")
public class SupportedAppFragment extends Fragment {

    private View mView;
    private ImageView icon;
    private TextView title;
    private TextView summary;
    private ImageView playStoreButton;
    private TextView playStoreText;

    private App mApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The App is passed as a Serializable through the arguments that setApp builds.
        mApp = (App) getArguments().getSerializable("app");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.supported_apps_layout, container, false);

        icon = (ImageView) mView.findViewById(R.id.supported_app_icon);
        title = (TextView) mView.findViewById(R.id.supported_app_name);
        summary = (TextView) mView.findViewById(R.id.supported_app_summary);
        title.setTypeface(TypefaceProvider.getTypeFace(getContext(), "Roboto-Medium"));
        summary.setTypeface(TypefaceProvider.getTypeFace(getContext(), "Roboto-Medium"));
        // GONE removes the summary from the layout on short screens, yet doLayout still sets its
        // text.
        if(Utils.getScreenHeight()<Utils.dpToPixels(600)){
            summary.setVisibility(View.GONE);
        }

        // setApp must be called before the fragment is added. Without an app the page stays blank
        // and has no click handler.
        if (mApp != null) {
            doLayout();
        }

        return mView;
    }

    public void setApp(App app) {
        Bundle args = new Bundle();
        args.putSerializable("app", app);
        setArguments(args);
    }

    private void doLayout() {
        // Advertisement entries show the bundled ic_mystery drawable instead of downloading an
        // icon.
        if (!mApp.isAdvertisment()) {
            Picasso.with(getContext()).load(mApp.getIcon_url()).into(icon);
        } else {
            Picasso.with(getContext()).load(R.drawable.ic_mystery).into(icon);
        }
        title.setText(mApp.getName());
        summary.setText(mApp.getSummary());


        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mApp.isAdvertisment()) {
                    // Launch the Play Store activity
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mApp.getPlay_store_url() + "&referrer=utm_source%3DPromo%2520Codes%26utm_medium%3DApp"));
                    startActivity(i);
                    Answers.getInstance().logCustom(new CustomEvent("App Visit ViewPager"));
                } else {
                    // Launch a new email intent

                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "contact@promo-app.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "I'd like to add my app to Promo Codes");
                    intent.putExtra(Intent.EXTRA_TEXT, "Hey Alex,\n\nI'd love to add my app, XXXX, to Promo Codes.\n\nPlease get back to me ASAP!");
                    startActivity(Intent.createChooser(intent, "Send Email"));
                    // Each branch logs a different event name, so Play Store visits and add-app
                    // requests are counted apart.
                    Answers.getInstance().logCustom(new CustomEvent("Add App"));
                }
            }
        });
    }

}
