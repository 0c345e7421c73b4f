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
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

class PuzzleQuestionDialog$1 implements IAdListener {
    final /* synthetic */ PuzzleQuestionDialog this$0;

    PuzzleQuestionDialog$1(PuzzleQuestionDialog this$0) {
        this.this$0 = this$0;
    }

    public void onFetchAdSuccess(IMaterial iMaterial) {
        // Any earlier material is destroyed first, so a retry never leaves two held.
        if (this.this$0.mMaterial != null) {
            this.this$0.mMaterial.destroy();
            this.this$0.mMaterial = null;
        }
        // Other material types leave the container unchanged and mMaterial null.
        if (iMaterial instanceof IEmbeddedMaterial) {
            this.this$0.mAdContainer.setVisibility(View.VISIBLE);
            this.this$0.mMaterial = (IEmbeddedMaterial) iMaterial;
            this.this$0.mIvAd = (ImageView) this.this$0.mAdContainer.findViewById(R.id.ad_image);
            ((RequestBuilder) ((RequestBuilder) Glide.with(this.this$0.mContext).load(this.this$0.mMaterial.getBannerUrl()).transform(new GlideRoundTransform(this.this$0.getContext(), 4))).priority(Priority.HIGH)).into(this.this$0.mIvAd);
            // The close button is shown only when shouldShowStreamAdClose allows; its click hides
            // the container.
            if (PixelPaintExpEntry.shouldShowStreamAdClose()) {
                this.this$0.mAdContainer.findViewById(R.id.ad_close).setVisibility(View.VISIBLE);
                this.this$0.mAdContainer.findViewById(R.id.ad_close).setOnClickListener(view -> this.this$0.mAdContainer.setVisibility(View.GONE));
                return;
            }
            this.this$0.mAdContainer.findViewById(R.id.ad_close).setVisibility(View.GONE);
        }
    }

    public void onFetchAdFailed() {
        // The container hides on every failure; a retry runs only while mAdFetchTimes is below 3
        // and the context is still alive.
        this.this$0.mAdContainer.setVisibility(View.GONE);
        if (this.this$0.mAdFetchTimes < 3 && ContextUtil.activityIsAlive(this.this$0.getContext())) {
            this.this$0.requestStreamAd();
            this.this$0.mAdFetchTimes++;
        }
    }

    public void onAdClick() {
    }

    public void onAdDisable() {
    }
}
