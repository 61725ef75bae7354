package com.alritia.moto_grup;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import unnamed.MusicRelay;

/*
 * Asks the user for screen-capture consent, which music sharing needs, and hands a granted consent
 * to YolcuServisi through the static fields below: the service intent only carries a flag.
 */
public class YolcuIzinEtkinligi extends Activity {
    /** Consent waiting for YolcuServisi; null when none is held. */
    public static Intent consentData;
    public static int consentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            consentCode = resultCode;
            consentData = data;
            MusicRelay.startProjectionService(true);
        } else {
            MusicRelay.logw("müzik paylaşımı izni verilmedi");
        }
        finish();
    }
}
