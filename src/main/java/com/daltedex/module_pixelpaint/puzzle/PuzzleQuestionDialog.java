/*
 * Lists the questions and answers stored for one image id in PuzzleQuestionHolder, then requests
 * an embedded stream ad below them. StreamAdListener keeps the fetched material in mMaterial and
 * loads its banner. On a failed fetch it hides the container and retries up to three more times
 * while the host activity is alive. dismiss tears down the presenter and destroys any material
 * still held.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.daltedex.module_pixelpaint.dialog.BaseDialog;
import com.daltedex.module_pixelpaint.puzzle.bean.QuestionBean;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.GlideRoundTransform;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IMaterial;
import java.util.List;

/**
 * The questions of the puzzle image from the question bank, with a stream ad below them.
 */
public class PuzzleQuestionDialog extends BaseDialog {
    /**
     * The context the dialog was built with; Glide loads the banner through it.
     */
    final Context mContext;
    private final String imageId;
    private final EmbededAdPresenter presenter = new EmbededAdPresenter(Constants.AD_PUZZLE_QUESTION_STREAM_TU);
    AdContainer mAdContainer;
    ImageView mIvAd;
    IEmbeddedMaterial mMaterial;
    /**
     * Counts retries after failed fetches. It starts at 0, so at most three extra requests are
     * made.
     */
    int mAdFetchTimes;

    public PuzzleQuestionDialog(Context context, String imageId) {
        super(context);
        this.mContext = context;
        this.imageId = imageId;
        // init runs after imageId is assigned, because it reads imageId to build the list.
        init();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_puzzle_question);
        LinearLayout questions = findViewById(R.id.ll_questions);
        // A null list, meaning no entry for this id, leaves the list area empty; the ad is still
        // requested.
        List<QuestionBean> list = PuzzleQuestionHolder.getInstance().getQuestionList(imageId);
        if (list != null) {
            for (QuestionBean bean : list) {
                TextView item = new TextView(getContext());
                // Each item shows the question, a line break, then 答： followed by the answer.
                item.setText(String.format("%s\n答：%s", bean.getQuestion(), bean.getAnswer()));
                questions.addView(item);
            }
        }
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
        mAdContainer = findViewById(R.id.ad_container);
        requestStreamAd();
    }

    /**
     * Each call creates a new view holder and listener. It is used both for the first request and
     * for every retry.
     */
    void requestStreamAd() {
        presenter.showEmbededAd(mAdContainer, new AdCustomMaterialView(R.layout.ad_bbase_holder_puzzle_bottom_stream), new StreamAdListener());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss, so an ad result that arrives later finds no presenter to show
        // through.
        presenter.onDestroy();
        if (mMaterial != null) {
            mMaterial.destroy();
            mMaterial = null;
        }
    }

    class StreamAdListener implements IAdListener {
        public void onFetchAdSuccess(IMaterial iMaterial) {
            // Any earlier material is destroyed first, so a retry never leaves two held.
            if (mMaterial != null) {
                mMaterial.destroy();
                mMaterial = null;
            }
            // Other material types leave the container unchanged and mMaterial null.
            if (iMaterial instanceof IEmbeddedMaterial) {
                mAdContainer.setVisibility(View.VISIBLE);
                mMaterial = (IEmbeddedMaterial) iMaterial;
                mIvAd = mAdContainer.findViewById(R.id.ad_image);
                Glide.with(mContext).load(mMaterial.getBannerUrl()).transform(new GlideRoundTransform(getContext(), 4)).priority(Priority.HIGH).into(mIvAd);
                // The close button is shown only when shouldShowStreamAdClose allows; its click hides
                // the container.
                if (PixelPaintExpEntry.shouldShowStreamAdClose()) {
                    mAdContainer.findViewById(R.id.ad_close).setVisibility(View.VISIBLE);
                    mAdContainer.findViewById(R.id.ad_close).setOnClickListener(view -> mAdContainer.setVisibility(View.GONE));
                    return;
                }
                mAdContainer.findViewById(R.id.ad_close).setVisibility(View.GONE);
            }
        }

        public void onFetchAdFailed() {
            // The container hides on every failure; a retry runs only while mAdFetchTimes is below 3
            // and the context is still alive.
            mAdContainer.setVisibility(View.GONE);
            // Example: the first three failures each retry and raise the count to 1, 2 and 3; a
            // fourth failure only hides the container.
            if (mAdFetchTimes < 3 && ContextUtil.activityIsAlive(getContext())) {
                // The request is sent before the increment; the count matters only at the next
                // failure.
                requestStreamAd();
                mAdFetchTimes++;
            }
        }

        public void onAdClick() {
        }

        public void onAdDisable() {
        }
    }
}
