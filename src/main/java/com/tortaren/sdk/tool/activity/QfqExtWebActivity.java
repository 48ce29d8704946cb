/*
 * Shows a URL in a web view under a toolbar whose colors, title and buttons come from an optional
 * JSON page config. onCreate reads the config JSON and start URL from the saved state when one
 * exists, otherwise from the intent. It parses the JSON with Gson, applies it through
 * updatePageState, then loads the URL. The web view client toggles the progress bar around page
 * loads, keeps http(s) links inside the view and hands other schemes to an external activity. The
 * chrome client feeds progress and page title into the toolbar, and the back button walks web
 * history before closing.
 */
package com.tortaren.sdk.tool.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortaren.sdk.R;
import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.adselect.StatusBarUtil;
import com.tortaren.sdk.tool.model.QfqPageConfig;
import com.tortaren.sdk.tool.view.QfqBaseWebView;

import java.util.HashMap;

public class QfqExtWebActivity extends QfqBaseActivity {

    /**
     * Captured at construction as this activity; used to load the refresh button's rotate
     * animation.
     */
    private Context context = QfqExtWebActivity.this;
    /**
     * view
     */
    private QfqBaseWebView tbsWb;
    private ImageView backIv;
    private ImageView closeIv;
    private TextView titleTv;
    private ProgressBar tbsPgrs;
    private ImageView refreshIv;
    private RelativeLayout toolbarRl;
    /**
     * model
     */
    private QfqPageConfig model;
    private String fromUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the enter transition before the layout is inflated.
        initEnterAnim();
        setContentView(R.layout.qfq_activity_ext_web);
        // Starts with a transparent status bar; a config color applied later in updatePageState
        // replaces it.
        StatusBarUtil.setStatusBarColor(QfqExtWebActivity.this, getResources().getColor(R.color.qfq_full_transparent), 0);

        // init view
        initLayout();

        // init resume state
        String pageConfig;
        // Both sources use the same two keys, so a restored activity reloads the same config and
        // URL.
        if (savedInstanceState != null) {
            pageConfig = savedInstanceState.getString("ext_webView_pageconfig");
            fromUrl = savedInstanceState.getString("ext_webView_from_url");
        } else {
            pageConfig = getIntent().getStringExtra("ext_webView_pageconfig");
            fromUrl = getIntent().getStringExtra("ext_webView_from_url");
        }

        // set page config
        if (!AdCheckUtil.isEmpty(pageConfig)) {
            model = new Gson().fromJson(pageConfig, QfqPageConfig.class);
        }

        // init page config
        updatePageState(model);

        // loading url
        tbsWb.loadUrl(fromUrl);
    }

    /**
     * ============== init view ==============
     */
    private void initLayout() {
        // init view
        tbsWb = findViewById(R.id.tbsWebview);
        backIv = findViewById(R.id.back_iv);
        closeIv = findViewById(R.id.close_iv);
        titleTv = findViewById(R.id.title_tv);
        tbsPgrs = findViewById(R.id.tbsProgress);
        refreshIv = findViewById(R.id.refresh_iv);
        toolbarRl = findViewById(R.id.toolbar_rl);

        // set view action
        refreshIv.setOnClickListener(rightBtnAction());
        backIv.setOnClickListener(backBtnAction());
        closeIv.setOnClickListener(closeBtnAction());

        // set web client action
        tbsWb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                tbsPgrs.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                tbsPgrs.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Delegates to the String overload, whose base implementation returns null, so
                // every request loads normally.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL beginning with http, which includes https, is reloaded in this view with
                // an empty header map. Returning true stops the web view's own handling.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url, new HashMap<String, String>());
                    return true;
                } else {
                    // Other schemes, for example tel:, open through ACTION_VIEW only if some
                    // activity resolves them. The method returns true either way, so the web view
                    // never tries to load them itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        // NEW_TASK lets the external app open in its own task rather than on top
                        // of this screen's stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // set web chrome client action
        tbsWb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100 and drives the bar that onPageStarted shows and
                // onPageFinished hides.
                tbsPgrs.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Every received page title overwrites the text, including a title set from the
                // config, but this does not change the view's visibility.
                titleTv.setText(title);
            }
        });
    }

    /**
     * ============== init page config ==============
     */
    public void updatePageState(QfqPageConfig model) {
        // Color.parseColor throws on a malformed string, and the single catch then skips every
        // later step. For example, a bad status bar color leaves the toolbar color, title and
        // buttons unchanged.
        if (model != null) {
            try {
                // 更新状态栏
                if (model.getStatusbar() != null && (!AdCheckUtil.isEmpty(model.getStatusbar().getStatusbarColor()))) {
                    StatusBarUtil.setStatusBarColor(this, Color.parseColor(model.getStatusbar().getStatusbarColor()), 0);
                }
                // 更新标题栏
                if (model.getToolbar() != null) {
                    if (!AdCheckUtil.isEmpty(model.getToolbar().getToolbarBgColor())) {
                        toolbarRl.setBackgroundColor(Color.parseColor(model.getToolbar().getToolbarBgColor()));
                    }
                    if (!AdCheckUtil.isEmpty(model.getToolbar().getTitle())) {
                        titleTv.setText(model.getToolbar().getTitle());
                        // The title view is made visible only when the config supplies a title.
                        titleTv.setVisibility(View.VISIBLE);
                    }
                }
                // 更新按钮
                if (model.getButtonInfo() != null) {
                    if (model.getButtonInfo().isHasBack()) {
                        backIv.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps each button's space, so the toolbar
                        // layout does not shift.
                        backIv.setVisibility(View.INVISIBLE);
                    }
                    if (model.getButtonInfo().isHasClose()) {
                        closeIv.setVisibility(View.VISIBLE);
                    } else {
                        closeIv.setVisibility(View.INVISIBLE);
                    }
                    if (model.getButtonInfo().isHasRefresh()) {
                        refreshIv.setVisibility(View.VISIBLE);
                    } else {
                        refreshIv.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * ============== init anim ==============
     */
    private void initEnterAnim() {
        overridePendingTransition(R.anim.qfq_right_anim_enter, R.anim.qfq_alpha_out);
    }

    /**
     * Called right after finish so the exit transition replaces the default one.
     */
    private void initExitAnim() {
        overridePendingTransition(R.anim.qfq_alpha_in, R.anim.qfq_right_anim_exit);
    }

    /**
     * ============== set action ==============
     */

    private View.OnClickListener rightBtnAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the refresh icon for feedback, then reloads the current page.
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.qfq_360_anim_rotate));
                tbsWb.reload();
            }
        };
    }

    private View.OnClickListener backBtnAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the web view's history first and only closes the screen when
                // no history is left.
                if (tbsWb.canGoBack()) {
                    tbsWb.goBack();
                } else {
                    finish();
                    initExitAnim();
                }
            }
        };
    }

    private View.OnClickListener closeBtnAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes immediately without the custom exit animation that the back button
                // applies.
                finish();
            }
        };
    }

    /**
     * Reloads without the rotate animation used by the refresh button.
     */
    private View.OnClickListener netErrorReloadAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbsWb.reload();
            }
        };
    }

}
