/*
 * Customizes the qrcodelib scanning screen with this app's layout, title, back buttons and a flash
 * toggle, and passes the viewfinder view to the base class. When a scan succeeds, the decoded text
 * goes back to the caller under the "result" extra with RESULT_OK, and the screen closes. If the
 * camera permission result for request code 1000 is a denial, a dialog appears and dismissing it
 * closes the screen.
 */
package com.norverio.esolar.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norverio.esolar.R;
import com.norverio.esolar.utils.ViewUtils;

import io.github.xudaojie.qrcodelib.zxing.view.ViewfinderView;

public class CaptureActivity extends io.github.xudaojie.qrcodelib.CaptureActivity {

    /**
     * Only permission results that carry this request code can bring up the denial dialog in
     * onRequestPermissionsResult.
     */
    private final static int REQUEST_PERMISSION_CAMERA = 1000;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The layout must be set first, because every findViewById call below looks up views in
        // it.
        setContentView(R.layout.qr_camera);
        ImageView backIbtn = findViewById(R.id.back_ibtn);
        backIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView iv_action_1 = findViewById(R.id.iv_action_1);
        iv_action_1.setVisibility(View.VISIBLE);
        iv_action_1.setImageResource(R.drawable.ic_back);
        iv_action_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.scan2);

        ViewfinderView viewfinderView = findViewById(R.id.viewfinder_view);
        // The base class gets the viewfinder view here so that it can draw on it.
        setViewfinderView(viewfinderView);

        final ImageButton flashIbtn = findViewById(R.id.flash_ibtn);
        findViewById(R.id.flash_ibtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the state before the toggle. If the light is on now, the
                // off icon is shown, because toggleFlashLight then switches it off.
                if (isFlashLightOpen()) {
                    flashIbtn.setImageResource(R.drawable.ic_flash_off_white_24dp);
                } else {
                    flashIbtn.setImageResource(R.drawable.ic_flash_on_white_24dp);
                }
                toggleFlashLight();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array skips the check, so no dialog appears for it.
        if (grantResults.length > 0) {
            if (requestCode == REQUEST_PERMISSION_CAMERA && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The dialog's button calls finish, so the scanner never stays open without the
                // camera.
                Dialog dialog = ViewUtils.buildSimpleDialog(CaptureActivity.this,
                        getString(R.string.hint), getString(R.string.hint_open_camera), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                dialog.show();
            }
        }
    }


    @Override
    protected void handleResult(String resultString) {
        // The base class calls this with the decoded string. Callers read it from the "result"
        // extra once RESULT_OK comes back.
        Intent intent = new Intent();
        intent.putExtra("result", resultString);
        setResult(RESULT_OK, intent);
        finish();
    }
}
