package com.daltedex.module_pixelpaint.puzzle;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

class PuzzleFinishActivity$3 implements IAdListener {
    final /* synthetic */ PuzzleFinishActivity this$0;

    PuzzleFinishActivity$3(PuzzleFinishActivity this$0) {
        this.this$0 = this$0;
    }

    public void onFetchAdSuccess(IMaterial iMaterial) {
        // Destroys any previous material before replacing it, so only one is held at a time.
        if (this.this$0.mMaterial != null) {
            this.this$0.mMaterial.destroy();
            this.this$0.mMaterial = null;
        }
        // Non-embedded material leaves the container untouched and mMaterial null.
        if (iMaterial instanceof IEmbeddedMaterial) {
            this.this$0.mAdContainer.setVisibility(View.VISIBLE);
            this.this$0.mMaterial = (IEmbeddedMaterial) iMaterial;
            this.this$0.mIvAd = (ImageView) this.this$0.mAdContainer.findViewById(R.id.ad_image);
            ((RequestBuilder) ((RequestBuilder) Glide.with(this.this$0.mContext).load(this.this$0.mMaterial.getBannerUrl()).transform(new GlideRoundTransform(this.this$0.getContext(), 4))).priority(Priority.HIGH)).into(this.this$0.mIvAd);
            // The close button shows only if shouldShowStreamAdClose allows, and tapping it hides
            // the whole container; otherwise it is hidden.
            if (PixelPaintExpEntry.shouldShowStreamAdClose()) {
                this.this$0.mAdContainer.findViewById(R.id.ad_close).setVisibility(View.VISIBLE);
                this.this$0.mAdContainer.findViewById(R.id.ad_close).setOnClickListener(view -> this.this$0.mAdContainer.setVisibility(View.GONE));
                return;
            }
            this.this$0.mAdContainer.findViewById(R.id.ad_close).setVisibility(View.GONE);
        }
    }

    /**
     * A failed fetch leaves the container as it was, with no retry.
     */
    public void onFetchAdFailed() {
    }

    public void onAdClick() {
    }

    public void onAdDisable() {
    }
}
