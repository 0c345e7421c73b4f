package com.daltedex.module_pixelpaint.puzzle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.puzzle.bean.ImageModel;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;

/**
 * The page shown when a puzzle is finished, with a stream ad. Its ad listener is the top-level
 * PuzzleFinishActivity$3, so it declares no anonymous class itself.
 */
public class PuzzleFinishActivity extends AppCompatActivity {
    private static final String EXTRA_IMAGE = "extra_image";

    Context mContext;
    AdContainer mAdContainer;
    ImageView mIvAd;
    IEmbeddedMaterial mMaterial;
    private final EmbededAdPresenter presenter = new EmbededAdPresenter(Constants.AD_PUZZLE_FINISH_STREAM_TU);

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
        presenter.showEmbededAd(mAdContainer, new AdCustomMaterialView(R.layout.ad_bbase_holder_puzzle_bottom_stream), new PuzzleFinishActivity$3(this));
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        if (mMaterial != null) {
            mMaterial.destroy();
            mMaterial = null;
        }
    }
}
