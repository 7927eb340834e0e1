/*
 * Stand-in for io.github.xudaojie.qrcodelib.CaptureActivity of the xudaojie QR code library, which
 * no repository serves. Only the members the app's CaptureActivity uses. The camera is a device and
 * there is none here: onCreate lets the subclass build its view and asks for the camera permission
 * (request code 1000, as the library does); the torch is a flag; a code is handed back only when
 * one is given to handleDecode, the method the library's decoder calls with each decoded frame.
 */
package io.github.xudaojie.qrcodelib;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.Result;

import io.github.xudaojie.qrcodelib.zxing.view.ViewfinderView;

public class CaptureActivity extends AppCompatActivity {
    private static final int REQUEST_PERMISSION_CAMERA = 1000;

    private ViewfinderView viewfinderView;
    private boolean flashLightOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }
    }

    /** Builds the screen; subclasses replace it with their own layout. */
    protected void initView() {
        viewfinderView = new ViewfinderView(this, null);
        setContentView(viewfinderView);
    }

    public void setViewfinderView(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    public boolean isFlashLightOpen() {
        return flashLightOpen;
    }

    public void toggleFlashLight() {
        flashLightOpen = !flashLightOpen;
    }

    /** Receives a decoded code; an empty one is reported as a failed scan. */
    public void handleDecode(Result result, Bitmap barcode) {
        String resultString = result.getText();
        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            handleResult(resultString);
        }
    }

    /** Hands the decoded text back; the library's own screen just shows it. */
    protected void handleResult(String resultString) {
        Toast.makeText(this, resultString, Toast.LENGTH_SHORT).show();
    }
}
