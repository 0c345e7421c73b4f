/*
 * Each showEmbededAd call first checks the ad switch; when ads are off, the listener hears
 * onAdDisable at once and no request is made. Otherwise it asks the mediation manager for embedded
 * materials of the slot. The answer first goes to a render of the first material, only when there
 * is a custom view and the material is embedded, and then to onFetchAdSuccess. onDestroy sets a
 * flag that drops any answer arriving later, with no callback.
 */
package com.daltedex.module_pixelpaint.commercial.ads.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

/**
 * Fetches an embedded ad for one slot (tu) and, with a custom view, renders it into the container.
 */
public class EmbededAdPresenter {
    private final int tu;
    /**
     * Set once by onDestroy and never cleared, so a destroyed presenter stays silent for good.
     */
    private boolean destroyed;

    public EmbededAdPresenter(int tu) {
        this.tu = tu;
    }

    /**
     * listener is called on every path except a destroyed one, so it must not be null.
     */
    public void showEmbededAd(AdContainer container, AdCustomMaterialView customView, IAdListener listener) {
        if (!AdUtils.isAdOpen()) {
            listener.onAdDisable();
            return;
        }
        bbase.carrack().requestEmbedded(container.getContext(), tu, materials -> {
            if (destroyed) {
                return;
            }
            if (materials.isEmpty()) {
                listener.onFetchAdFailed();
                return;
            }
            // Only the first material is used; any others are ignored.
            IMaterial material = materials.get(0);
            if (customView != null && material instanceof IEmbeddedMaterial) {
                render(container, customView, (IEmbeddedMaterial) material, listener);
            }
            listener.onFetchAdSuccess(material);
        });
    }

    private void render(AdContainer container, AdCustomMaterialView customView, IEmbeddedMaterial material, IAdListener listener) {
        // Clears an earlier render, so repeated calls show one ad rather than a stack.
        container.removeAllViews();
        View view = LayoutInflater.from(container.getContext()).inflate(customView.getLayoutRes(), container, false);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = view.findViewById(R.id.title);
        // title, desc and ad_image are each optional in the layout; a missing one is skipped.
        if (title != null) {
            title.setText(material.getTitle());
        }
        TextView desc = view.findViewById(R.id.desc);
        if (desc != null) {
            desc.setText(material.getDescription());
        }
        ImageView image = view.findViewById(R.id.ad_image);
        if (image != null) {
            Glide.with(container.getContext()).load(material.getBannerUrl()).into(image);
        }
        // Registers the impression on the inflated view before it can be clicked; a click then
        // runs the material's action and tells the listener.
        material.onImpressionForCallToAction(view);
        view.setOnClickListener(v -> {
            material.callToAction(v);
            listener.onAdClick();
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
