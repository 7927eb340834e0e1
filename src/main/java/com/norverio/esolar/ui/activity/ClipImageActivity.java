/*
 * Previews the image stored in PlantImageActivity.tempFile, with a back action and a save action.
 * Saving writes nothing here: it only returns RESULT_OK so that the caller can use the file it
 * already holds.
 */
package com.norverio.esolar.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norverio.esolar.R;

public class ClipImageActivity extends BaseActivity {
    @Override
    int getLayoutId() {
        return R.layout.activity_clip_image;
    }

    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.iv_action_2)
    ImageView ivAction2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivAction1.setVisibility(View.VISIBLE);
        ivAction1.setImageResource(R.drawable.ic_back);
        ivAction2.setVisibility(View.VISIBLE);
        ivAction2.setImageResource(R.drawable.ic_save);
        tvTitle.setText(R.string.save_image);
        // Glide loads the shared temp file with a cross-fade, and shows the placeholder drawable
        // if the load fails.
        Glide.with(mContext).load(PlantImageActivity.tempFile).error(R.drawable.ic_placeholder).crossFade().into(ivPicture);
    }

    @OnClick({R.id.iv_action_1, R.id.iv_action_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_action_1:
                // Back closes the screen without calling setResult, so the caller gets the default
                // canceled result.
                finish();
                break;
            case R.id.iv_action_2:
                // No data intent goes with the result, so the caller has to read tempFile itself.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }
}
