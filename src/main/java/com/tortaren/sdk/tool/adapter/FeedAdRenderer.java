/*
 * Supplies the layout and the per-ad binding for native feed ads shown through the ofm native API.
 * createView inflates the item layout, and renderAdView fills that layout for one OfmFeedInfo. The
 * same inflated view can be rendered more than once, so renderAdView first blanks every text,
 * empties both image containers and clears the shared clickViews list. Express ads only get their
 * media view placed in the image area, with text, logo and icon hidden. Other ads get icon,
 * ad-choice logo, media or main image, title, description, call-to-action and source bound, and
 * the views filled here are registered as clickable.
 */
package com.tortaren.sdk.tool.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeImageView;
import com.ofm.nativead.api.OfmFeedInfo;
import com.ofm.nativead.api.OfmNativeAdRender;
import com.tortaren.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class FeedAdRenderer extends OfmNativeAdRender {

    /**
     * Context used for inflation and for every ATNativeImageView created while rendering;
     * createView ignores its own context parameter and uses this one.
     */
    Context context;

    public FeedAdRenderer(Context context) {
        this.context = context;
    }

    @Override
    public View createView(Context context) {
        // Inflated with a null root, so the returned view is not attached to any parent here.
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.qfq_topon_native_ad_item, null);
        setParentViewId(R.layout.qfq_topon_native_ad_item);
        return contentView;
    }


    /**
     * Kept as a field and reused across renders; it is cleared at the start of each renderAdView,
     * so it only ever holds the views of the most recently rendered ad.
     */
    List<View> clickViews = new ArrayList<>();

    @Override
    public void renderAdView(View contentView, OfmFeedInfo ofmNativeAd) {
        clickViews.clear();
        TextView nativeAdTitle = contentView.findViewById(R.id.native_ad_title);
        TextView nativeAdDesc = contentView.findViewById(R.id.native_ad_desc);
        TextView ctaTextView = contentView.findViewById(R.id.native_ad_install_btn);
        TextView nativeAdFromTextView = contentView.findViewById(R.id.native_ad_from);
        FrameLayout mediaView = contentView.findViewById(R.id.native_ad_content_image_area);
        FrameLayout iconView = contentView.findViewById(R.id.native_ad_image);
        ATNativeImageView logoView = contentView.findViewById(R.id.native_ad_logo);

        // Registers the ids of the title, description, call-to-action, source and main image views
        // with the base renderer; the icon and logo views are not registered this way.
        setTitleViewId(R.id.native_ad_title);

        setDescriptionViewId(R.id.native_ad_desc);

        setCalltoActionViewId(R.id.native_ad_install_btn);

        setSourceViewId(R.id.native_ad_from);

        setMainImageViewId(R.id.native_ad_content_image_area);

        // Every field is blanked and both containers emptied before binding, so values from an
        // earlier ad never remain when the new ad lacks them.
        nativeAdTitle.setText("");

        nativeAdDesc.setText("");

        ctaTextView.setText("");

        nativeAdFromTextView.setText("");

        nativeAdTitle.setText("");

        mediaView.removeAllViews();

        iconView.removeAllViews();
        logoView.setImageDrawable(null);

        // The media view is requested once, using the current width of the image area, and both
        // branches use it; when it is null the non-express path falls back to the main image URL.
        View mediaContentView = ofmNativeAd.getAdMediaView(mediaView, mediaView.getWidth());
        // Express ads render their own content, so the method returns here, before anything is
        // added to clickViews and before setClickViews is called.
        if(ofmNativeAd.isNativeExpress()) {
            nativeAdTitle.setVisibility(View.GONE);
            nativeAdDesc.setVisibility(View.GONE);
            ctaTextView.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            if (mediaContentView != null) {
                // A view can have only one parent, and addView throws if the child is still
                // attached elsewhere, so it is detached first.
                if (mediaContentView.getParent() != null) {
                    ((ViewGroup) (mediaContentView.getParent())).removeView(mediaContentView);
                }
                mediaView.addView(mediaContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            return;
        }
        // Visibility is restored because an earlier express render may have set these views to
        // GONE.
        nativeAdTitle.setVisibility(View.VISIBLE);
        nativeAdDesc.setVisibility(View.VISIBLE);
        ctaTextView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);

        View nativeIconView = ofmNativeAd.getAdIconView();
        ATNativeImageView iconImageView = new ATNativeImageView(context);
        // With no ready-made icon view from the SDK, a new image view loads the icon URL and is
        // made clickable; an SDK-supplied icon view is added as is and is not put in clickViews.
        if(nativeIconView == null){
            iconView.addView(iconImageView);
            iconImageView.setImage(ofmNativeAd.getIconImageUrl());
            clickViews.add(iconImageView);
        }else {
            iconView.addView(nativeIconView);
        }

        // The ad-choice logo is loaded only when a URL is present; otherwise it stays cleared from
        // the reset above.
        if (!TextUtils.isEmpty(ofmNativeAd.getAdChoiceIconUrl())) {
            logoView.setImage(ofmNativeAd.getAdChoiceIconUrl());
        }
        if (mediaContentView != null) {

            if (mediaContentView.getParent() != null) {
                ((ViewGroup) (mediaContentView.getParent())).removeView(mediaContentView);
            }
            mediaView.addView(mediaContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }else {
            ATNativeImageView atNativeImageView = new ATNativeImageView(context);
            atNativeImageView.setImage(ofmNativeAd.getMainImageUrl());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, // 宽度
                    FrameLayout.LayoutParams.MATCH_PARENT // 高度
            );
            atNativeImageView.setLayoutParams(layoutParams);
            mediaView.addView(atNativeImageView,layoutParams);
            clickViews.add(atNativeImageView);
        }

        nativeAdTitle.setText(ofmNativeAd.getTitle());
        nativeAdDesc.setText(ofmNativeAd.getDescriptionText());
        // The call-to-action is shown and clickable only when it has text; otherwise it is hidden.
        if (!TextUtils.isEmpty(ofmNativeAd.getCallToActionText())) {
            ctaTextView.setVisibility(View.VISIBLE);
            ctaTextView.setText(ofmNativeAd.getCallToActionText());
            clickViews.add(ctaTextView);
        } else {
            ctaTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ofmNativeAd.getAdFrom())) {
            String adfrom = ofmNativeAd.getAdFrom() != null ? ofmNativeAd.getAdFrom() : "";
            nativeAdFromTextView.setText(adfrom);
            nativeAdFromTextView.setVisibility(View.VISIBLE);
        } else {
            nativeAdFromTextView.setVisibility(View.GONE);
        }

        // Title and description are always clickable for non-express ads. For example, an ad with
        // no icon view, no media view and a call-to-action text ends with five click views: icon,
        // main image, call-to-action, title and description.
        clickViews.add(nativeAdTitle);
        clickViews.add(nativeAdDesc);

        setClickViews(clickViews);

    }

}
