/*
 * Shows the outcome of a promo draw in a sheet-style window, choosing the text by the "promo_code"
 * extra. The exact string "null" means no win; any other value is shown in a dialog and put on the
 * clipboard. Tapping the sheet closes the activity and, after a win, first opens the Play redeem
 * page.
 */
package com.eltavo.promo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

@SuppressWarnings("ALL")
public class BottomSheetActivity extends Activity {

    RelativeLayout bottomSheetContainer;
    TextView titleTextView;
    TextView contentTextView;
    String mPromoCode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get the promo code extra from the intent
        mPromoCode = getIntent().getExtras().getString("promo_code","");

        setContentView(R.layout.bottom_sheet);

        //Reset the window's x position
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the x offset is cleared; other window attributes are written back unchanged.
        params.x = 0;
        getWindow().setAttributes(params);

        titleTextView = (TextView) findViewById(R.id.youLost_textview);
        contentTextView = (TextView) findViewById(R.id.youLostContent_textview);
        bottomSheetContainer = (RelativeLayout) findViewById(R.id.bottom_sheet_container);
        // The whole container is the tap target, so a tap anywhere on the sheet closes it.
        bottomSheetContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                if(mPromoCode.equals("null")){
                    finish();
                }else{
                    // The redeem page is opened before finish(), so the new activity is started
                    // from this one.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/redeem"));
                    startActivity(i);
                    finish();
                }
            }
        });
        titleTextView.setTypeface(TypefaceProvider.getTypeFace(this, "Roboto-Medium"));
        contentTextView.setTypeface(TypefaceProvider.getTypeFace(this, "Roboto-Regular"));
        if(mPromoCode.equals("null")){
            titleTextView.setText("Unlucky!");
            contentTextView.setText("You didn't win the Pro version / IAP today.\n\nInstall the app anyway, you might like it!");
        }else{
            titleTextView.setText("You won!");
            // On a win the body text is hidden; the code appears only in the dialog.
            contentTextView.setVisibility(View.GONE);
            new MaterialDialog.Builder(this)
                    .title("Congratulations!")
                    .content(mPromoCode + "\n\nHere's your code, it's been copied to your clipboard.\n\nAfter claiming, please leave us a review on the Play Store!")
                    .positiveText("OK!")
                    .build()
                    .show();
                    // Runs straight after show(), so the clipboard already holds the code while
                    // the dialog is on screen.
                    copyCode();
        }
    }

    private void copyCode() {
        //Copy the promo code to the clipboard
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Promo Code", mPromoCode);
        // Replaces whatever was on the primary clipboard, under the label "Promo Code".
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void onBackPressed(){
        // Closes the activity directly and skips super.onBackPressed().
        finish();
    }
}
