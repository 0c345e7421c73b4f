/*
 * Shows the level number of a finished puzzle and fetches one embedded stream ad into mAdContainer
 * through EmbededAdPresenter. StreamAdListener keeps the fetched material in mMaterial, loads its
 * banner with Glide, and decides whether the close button shows. onDestroy releases both the
 * presenter and any material still held.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.puzzle.bean.ImageModel;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;

/**
 * The page shown when a puzzle is finished, with a stream ad.
 */
public class PuzzleFinishActivity extends AppCompatActivity {
    /**
     * Same key string as PuzzleActivity's extra, kept separately in this class.
     */
    private static final String EXTRA_IMAGE = "extra_image";

    /**
     * Set to this in onCreate; Glide loads the banner through it.
     */
    Context mContext;
    AdContainer mAdContainer;
    ImageView mIvAd;
    IEmbeddedMaterial mMaterial;
    private final EmbededAdPresenter presenter = new EmbededAdPresenter(Constants.AD_PUZZLE_FINISH_STREAM_TU);

    /**
     * PuzzleActivity passes its ImageModel straight through; this page reads only its level.
     */
    public static void start(Context context, ImageModel imageModel) {
        context.startActivity(new Intent(context, PuzzleFinishActivity.class).putExtra(EXTRA_IMAGE, imageModel));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_finish);
        mContext = this;
        ImageModel imageModel = (ImageModel) getIntent().getSerializableExtra(EXTRA_IMAGE);
        ((TextView) findViewById(R.id.title)).setText(String.format("第%d关完成！", imageModel.level));
        mAdContainer = findViewById(R.id.ad_container);
        // A single request with no retry; the listener handles whatever comes back.
        presenter.showEmbededAd(mAdContainer, new AdCustomMaterialView(R.layout.ad_bbase_holder_puzzle_bottom_stream), new StreamAdListener());
    }

    /**
     * Returns this activity; it supplies the context for the round-corner transform.
     */
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down first, then any material still held is destroyed and cleared.
        presenter.onDestroy();
        if (mMaterial != null) {
            mMaterial.destroy();
            mMaterial = null;
        }
    }

    /**
     * Receives this page's ad results; only onFetchAdSuccess does any work.
     */
    class StreamAdListener implements IAdListener {
        public void onFetchAdSuccess(IMaterial iMaterial) {
            // Destroys any previous material before replacing it, so only one is held at a time.
            if (mMaterial != null) {
                mMaterial.destroy();
                mMaterial = null;
            }
            // Non-embedded material leaves the container untouched and mMaterial null.
            if (iMaterial instanceof IEmbeddedMaterial) {
                mAdContainer.setVisibility(View.VISIBLE);
                mMaterial = (IEmbeddedMaterial) iMaterial;
                mIvAd = mAdContainer.findViewById(R.id.ad_image);
                // Loads the banner URL into ad_image at high priority, with GlideRoundTransform
                // applied.
                Glide.with(mContext).load(mMaterial.getBannerUrl()).transform(new GlideRoundTransform(getContext(), 4)).priority(Priority.HIGH).into(mIvAd);
                // The close button shows only if shouldShowStreamAdClose allows, and tapping it hides
                // the whole container; otherwise it is hidden.
                if (PixelPaintExpEntry.shouldShowStreamAdClose()) {
                    mAdContainer.findViewById(R.id.ad_close).setVisibility(View.VISIBLE);
                    mAdContainer.findViewById(R.id.ad_close).setOnClickListener(view -> mAdContainer.setVisibility(View.GONE));
                    return;
                }
                mAdContainer.findViewById(R.id.ad_close).setVisibility(View.GONE);
            }
        }

        /**
         * A failed fetch leaves the container as it was, with no retry.
         */
        public void onFetchAdFailed() {
        }

        /**
         * Clicks and disable events need no handling on this page.
         */
        public void onAdClick() {
        }

        public void onAdDisable() {
        }
    }
}
