/*
 * Shows a full-screen popup ad described by AdConfig, either a network image or a web page, each
 * with a close button in the top-right corner. With the EMPTY_AD extra the activity finishes at
 * once, with no animation, instead. While the ad is up, the shared AdDisplayState.adShowing flag
 * is true. The close button, a tap on the image, Back and onPause all set it to false. Because
 * onPause also finishes the activity, leaving the screen in any way closes the ad.
 */
package wind.studio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;

import wind.studio.sdk.network.VolleyHelper;
import wind.studio.sdk.config.AdConfig;
import wind.studio.sdk.ads.AdDisplayState;

public class PopAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The empty path puts up a black layout and finishes at once.
        // overridePendingTransition(0,0) after finish suppresses the exit animation. adShowing is
        // never set on this path.
        boolean emptyAd = this.getIntent().getBooleanExtra("EMPTY_AD", false);
        if(emptyAd) {
            RelativeLayout container = new RelativeLayout(this);
            container.setBackgroundColor(Color.BLACK);

            setContentView(container);
            this.finish();
            overridePendingTransition(0,0);
        } else {
            // The flag is raised before the views are built; every exit path below lowers it
            // again.
            AdDisplayState.getInstance(getApplicationContext()).adShowing = true;
            showAdContent();
        }
    }

    void showAdContent() {
        // Any manualType other than "image" (case ignored) takes the web branch. AdConfig falls
        // back to "image" when the type is missing.
        if(AdConfig.getInstance(this).manualType.equalsIgnoreCase("image")) {
            // show full-screen image
            RelativeLayout container = new RelativeLayout(this);

            NetworkImageView adImage = new NetworkImageView(this);

            // In this branch manualAid is the image URL, loaded through the shared Volley
            // ImageLoader.
            adImage.setImageUrl(AdConfig.getInstance(this).manualAid, VolleyHelper.getInstance(this).getImageLoader());

            RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The image fills the container. The close button is added after it so that it is
            // drawn on top.
            container.addView(adImage, overlayParams);

            ImageButton btnClose = new ImageButton(this);

            btnClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            RelativeLayout.LayoutParams lpAdPopupClose = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpAdPopupClose.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpAdPopupClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            container.addView(btnClose, lpAdPopupClose);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopAdActivity.this.finish();
                    AdDisplayState.getInstance(PopAdActivity.this.getApplicationContext()).adShowing = false;
                }
            });

            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click URL is optional. When it is empty, a tap only closes the ad;
                    // otherwise an ACTION_VIEW intent opens the URL in whatever app handles it.
                    if (AdConfig.getInstance(PopAdActivity.this).manualClickUrl.length() > 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.getInstance(PopAdActivity.this).manualClickUrl));
                        startActivity(intent);
                    }
                    PopAdActivity.this.finish();
                    AdDisplayState.getInstance(PopAdActivity.this.getApplicationContext()).adShowing = false;
                }
            });

            setContentView(container);

        } else {
            // display html content
            RelativeLayout container = new RelativeLayout(this);

            WebView adWebView = new WebView(this);
            adWebView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser; the chrome client supplies JavaScript dialogs and progress.
            adWebView.setWebViewClient(new WebViewClient());
            adWebView.setWebChromeClient(new WebChromeClient());
            // In this branch manualAid is used as the page URL.
            adWebView.loadUrl(AdConfig.getInstance(this).manualAid);

            RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(adWebView, overlayParams);

            ImageButton btnClose = new ImageButton(this);

            btnClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            RelativeLayout.LayoutParams lpAdPopupClose = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpAdPopupClose.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpAdPopupClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            container.addView(btnClose, lpAdPopupClose);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopAdActivity.this.finish();
                    AdDisplayState.getInstance(PopAdActivity.this.getApplicationContext()).adShowing = false;
                }
            });

            setContentView(container);
        }
    }

    @Override
    public void onBackPressed() {
        // The default Back handling finishes the activity; the flag is cleared afterwards.
        super.onBackPressed();
        AdDisplayState.getInstance(getApplicationContext()).adShowing = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing here also runs after the image click-through starts another activity. In that
        // case finish was already called, and the flag ends up false either way.
        finish();
        AdDisplayState.getInstance(getApplicationContext()).adShowing = false;
    }
}
