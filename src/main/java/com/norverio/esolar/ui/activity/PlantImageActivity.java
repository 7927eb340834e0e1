/*
 * Lets the user replace a plant's picture. It opens with the plant's uid and current picture path,
 * and the add button opens the system image picker unless the demo account is signed in. The
 * picked content is copied to a fresh cache file in tempFile and ClipImageActivity is started.
 * When that screen returns OK, upload reads tempFile, Base64-encodes it and sends it on an io
 * thread, then on the main thread shows the new file, sets PlantDetailActivity.filePath and posts
 * the event. A progress dialog covers the upload, and onDestroy drops the subscription.
 */
package com.norverio.esolar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norverio.esolar.R;
import com.norverio.esolar.api_json.JsonHttpClient;
import com.norverio.esolar.api_json.Response.SendPicsResponse;
import com.norverio.esolar.event.UploadPlantImageEvent;
import com.norverio.esolar.manager.AuthManager;
import com.norverio.esolar.utils.L;
import com.norverio.esolar.utils.Utils;
import com.norverio.esolar.widget.DarkProgressDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows a plant's picture and lets the user choose a new one. The chosen image is copied to
 * tempFile, previewed in ClipImageActivity, and saving there uploads it (SendPics) and posts an
 * UploadPlantImageEvent to the plant pages.
 */
public class PlantImageActivity extends BaseActivity {
    /**
     * Intent extra keys shared by launch and initViews.
     */
    private static final String PLANT_UID = "PLANT_UID";
    private static final String PATH = "PATH";
    /**
     * Request codes that tell the picker's result from the clip screen's result in
     * onActivityResult.
     */
    private static final int REQUEST_CHOOSE = 1;
    private static final int REQUEST_CLIP = 2;

    /**
     * The image chosen last, copied into the cache under a new name each time.
     */
    public static File tempFile;

    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.iv_action_2)
    ImageView ivAction2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;

    /**
     * Sent with the upload and copied into the posted event.
     */
    private String plantUid;
    private DarkProgressDialog darkProgressDialog;
    /**
     * Kept so that onDestroy can stop delivery of a running upload.
     */
    private Subscription uploadSubscription;

    public static void launch(Context context, String plantUid, String path) {
        Intent intent = new Intent(context, PlantImageActivity.class);
        intent.putExtra(PLANT_UID, plantUid);
        intent.putExtra(PATH, path);
        context.startActivity(intent);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_plant_image;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        plantUid = getIntent().getStringExtra(PLANT_UID);
        darkProgressDialog = new DarkProgressDialog(this);
        ivAction1.setVisibility(View.VISIBLE);
        ivAction1.setImageResource(R.drawable.ic_back);
        ivAction2.setVisibility(View.VISIBLE);
        ivAction2.setImageResource(R.drawable.ic_add);
        tvTitle.setText(R.string.plant_image_title);
        // The placeholder shows while loading and again when the path is null or fails to load.
        Glide.with(mContext).load(getIntent().getStringExtra(PATH)).placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder).crossFade().into(ivPicture);
    }

    @OnClick({R.id.iv_action_1, R.id.iv_action_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_action_1:
                finish();
                break;
            case R.id.iv_action_2:
                // The demo account only gets a toast, and the picker never opens.
                if (Utils.isDemo()) {
                    Utils.toast(R.string.do_not_edit);
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CHOOSE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or clip screen ends here, leaving tempFile as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CHOOSE && data != null && data.getData() != null) {
            try {
                // The timestamp gives every pick its own file name.
                tempFile = new File(getCacheDir(), "plant_" + System.currentTimeMillis() + ".jpg");
                // A Uri that cannot be opened throws FileNotFoundException, an IOException, so the
                // catch below shows the failure toast.
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(tempFile);
                copy(in, out);
                // No extras are put on this intent; the picked file is passed on only through the
                // static tempFile.
                startActivityForResult(new Intent(this, ClipImageActivity.class), REQUEST_CLIP);
            } catch (IOException e) {
                L.e(e);
                Utils.toast(R.string.update_failure);
            }
        } else if (requestCode == REQUEST_CLIP) {
            // The clip screen's OK result is what triggers the upload of the current tempFile.
            upload(tempFile);
        }
    }

    private void upload(final File file) {
        // Keeps a second upload from showing the dialog twice.
        if (!darkProgressDialog.isShowing()) {
            darkProgressDialog.show();
        }
        // subscribeOn runs call() on an io thread, so the file read and the blocking request stay
        // off the main thread, while observeOn brings the results back to it.
        uploadSubscription = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(new FileInputStream(file), bytes);
                // NO_WRAP keeps the Base64 text on one line, without newlines inside it.
                String base64 = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
                SendPicsResponse response = JsonHttpClient.getInstence().getJsonApiService()
                        .sendPics(AuthManager.getInstance().getUser().getUserUid(), plantUid, base64)
                        .execute().body();
                // 0 is success, as for the portal's other writes
                if (response == null || response.getResponeData() != 0) {
                    // Throwing here routes a null body or a nonzero code to onError.
                    throw new IOException("SendPics failed");
                }
                // Passing the encoded text on lets the event carry exactly what was sent.
                return base64;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(e);
                        // The dialog is dismissed on failure as well, so the screen is never left
                        // blocked.
                        darkProgressDialog.dismiss();
                        Utils.toast(R.string.update_failure);
                    }

                    @Override
                    public void onNext(String base64) {
                        darkProgressDialog.dismiss();
                        // Points the detail screen's static path at the local file that was just
                        // uploaded.
                        PlantDetailActivity.filePath = file.getAbsolutePath();
                        Glide.with(mContext).load(file).error(R.drawable.ic_placeholder).crossFade().into(ivPicture);
                        UploadPlantImageEvent event = new UploadPlantImageEvent();
                        event.setBase64(base64);
                        event.setPlantUid(plantUid);
                        event.setImage(file.getAbsolutePath());
                        // Subscribers receive the plant uid, the Base64 text and the local path
                        // together.
                        EventBus.getDefault().post(event);
                        Utils.toast(R.string.plant_image_saved);
                    }
                });
    }

    /**
     * Closes both streams in finally, even when a read or write fails, so callers must not use
     * them afterwards.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end and may fill only part of the buffer, which is why only
            // count bytes are written.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once unsubscribed, neither onNext nor onError runs against the destroyed activity.
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
    }
}
