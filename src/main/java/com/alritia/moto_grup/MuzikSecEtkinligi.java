/*
 * Opens the system picker for one or more audio documents as soon as the activity is created,
 * collects the chosen document URIs when the picker returns, hands them to a background task and
 * closes itself right away.
 */
package com.alritia.moto_grup;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import unnamed.TaskRunnable;

/*
 * Ses dosyası seçici. Seçilen parçalar bir iş parçacığında MeshNetworkManager.prepareMusic'e gider,
 * o da bekleyen muzikSec çağrısını yanıtlar; vazgeçilirse liste boş gider.
 */
public final class MuzikSecEtkinligi extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("audio/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                // A multiple selection comes back as ClipData; a single pick may arrive only
                // through getData, which is the fallback.
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // The application context is passed because this activity finishes at once while the
        // thread keeps running.
        Context app = getApplicationContext();
        new Thread(new TaskRunnable(21, app, uris)).start();
        finish();
    }
}
