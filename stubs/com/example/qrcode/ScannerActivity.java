// Stand-in for the QR code scanner library (com.example.qrcode.ScannerActivity): with no camera to
// scan from, it returns the scan result it was started with.
package com.example.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Finishes at once with RESULT_OK and the extras it was started with; callers read the scanned
 * text from "result_content".
 */
public class ScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            result.putExtras(extras);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
