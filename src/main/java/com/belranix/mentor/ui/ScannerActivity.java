package com.belranix.mentor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belranix.mentor.event.ScannerEvent;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import com.google.zxing.Result;

import de.greenrobot.event.EventBus;

public class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    private int from;
    private int pos;

    public static void startScannerActivity(FragmentActivity activity, int from) {
        startScannerActivity(activity, from, 0);
    }

    public static void startScannerActivity(FragmentActivity activity, int from, int pos) {
        Intent intent = new Intent(activity, ScannerActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("pos", pos);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view as the content view
        mScannerView.getBaseline();
        from = getIntent().getIntExtra("from", 0);
        pos = getIntent().getIntExtra("pos", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        // Keep only the part of the scanned text after the first "=" (all of it when there is none)
        rawResult = new Result(rawResult.getText().substring(rawResult.getText().indexOf('=') + 1), rawResult.getRawBytes(), rawResult.getResultPoints(), rawResult.getBarcodeFormat(), rawResult.getTimestamp());
        ScannerEvent scannerEvent = new ScannerEvent(rawResult, from, pos);
        EventBus.getDefault().post(scannerEvent);
        finish();
    }
}
