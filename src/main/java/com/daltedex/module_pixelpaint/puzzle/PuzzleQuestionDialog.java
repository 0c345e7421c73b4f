package com.daltedex.module_pixelpaint.puzzle;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.dialog.BaseDialog;
import com.daltedex.module_pixelpaint.puzzle.bean.QuestionBean;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;

import java.util.List;

/**
 * The questions of the puzzle image from the question bank, with a stream ad below them. Its ad
 * listener is the top-level PuzzleQuestionDialog$1, so it declares no anonymous class itself.
 */
public class PuzzleQuestionDialog extends BaseDialog {
    final Context mContext;
    private final String imageId;
    private final EmbededAdPresenter presenter = new EmbededAdPresenter(Constants.AD_PUZZLE_QUESTION_STREAM_TU);
    AdContainer mAdContainer;
    ImageView mIvAd;
    IEmbeddedMaterial mMaterial;
    int mAdFetchTimes;

    public PuzzleQuestionDialog(Context context, String imageId) {
        super(context);
        this.mContext = context;
        this.imageId = imageId;
        init();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_puzzle_question);
        LinearLayout questions = findViewById(R.id.ll_questions);
        List<QuestionBean> list = PuzzleQuestionHolder.getInstance().getQuestionList(imageId);
        if (list != null) {
            for (QuestionBean bean : list) {
                TextView item = new TextView(getContext());
                item.setText(String.format("%s\n答：%s", bean.getQuestion(), bean.getAnswer()));
                questions.addView(item);
            }
        }
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
        mAdContainer = findViewById(R.id.ad_container);
        requestStreamAd();
    }

    void requestStreamAd() {
        presenter.showEmbededAd(mAdContainer, new AdCustomMaterialView(R.layout.ad_bbase_holder_puzzle_bottom_stream), new PuzzleQuestionDialog$1(this));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        presenter.onDestroy();
        if (mMaterial != null) {
            mMaterial.destroy();
            mMaterial = null;
        }
    }
}
