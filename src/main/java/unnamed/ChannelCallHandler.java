/*
 * Dispatches method-channel calls to one of five handlers, chosen by the mode fixed at
 * construction. Modes 0 and 2 go to static MainActivity handlers, mode 1 hands out and clears the
 * activity's pending shared text, mode 3 drives the shared static state of MeshNetworkManager, and
 * any other mode drives MusicRelay. Each branch reads arguments from the MethodCall and mostly
 * substitutes empty strings for missing ones. Every call is answered with success, notImplemented
 * or error, except muzikSec. The result is assumed to be a ResultWrapper and cast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.alritia.moto_grup.MainActivity;
import com.alritia.moto_grup.MuzikSecEtkinligi;
import com.alritia.moto_grup.YolcuIzinEtkinligi;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/* Flutter kanal çağrılarını moda göre MainActivity'ye, yakın ağa ya da yolcu işlevlerine yönlendirir. */
public final class ChannelCallHandler implements MethodCallHandler {

    /**
     * Used in every branch that needs a context: the package manager, system services, permission
     * requests and starting activities.
     */
    public final MainActivity activity;
    /**
     * Values 0 to 3 pick a fixed handler, and any other value falls through to the MusicRelay
     * branch.
     */
    public final int mode; // hangi kanalın çağrılarının işleneceğini seçer

    public ChannelCallHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Handles mesh-network calls for mode 3. Each matched case answers and returns, so only
     * unknown names reach notImplemented. Any exception is reported with error code yakin.
     */
    private final void handleWifiCall(MethodCall call, MethodResult methodResult) {
        MainActivity mainActivity = this.activity;

          try {
            ResultWrapper result = (ResultWrapper) methodResult;
            // A null method name becomes the empty string, which matches no case and ends in
            // notImplemented.
            switch (call.method != null ? call.method : "") {
                case "agBasla":
                    // Wi-Fi Aware counts as available only on API 26 or later when the package
                    // manager reports the feature. start receives this flag along with the group,
                    // id and name, each defaulting to empty.
                    boolean aware = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mainActivity.getPackageManager().hasSystemFeature("android.hardware.wifi.aware");
                    String grup = (String) call.argument("grup");
                    if (grup == null) {
                        grup = "";
                    }
                    String kimlik = (String) call.argument("kimlik");
                    if (kimlik == null) {
                        kimlik = "";
                    }
                    String ad = (String) call.argument("ad");
                    // Whatever start returns is sent back to the caller unchanged.
                    result.success(MeshNetworkManager.startSession(grup, kimlik, ad != null ? ad : "", aware));
                    return;
                case "agDurdur":
                    MeshNetworkManager.resetSession();
                    result.success(Boolean.TRUE);
                    return;
                case "agDurum":
                    // The device counts as hub only when chain mode is off, no hub is set and it
                    // is advertising. The reply map gives the connected peer count under bagli.
                    boolean merkez = !MeshNetworkManager.chainMode && MeshNetworkManager.connectedCenter == null && MeshNetworkManager.advertising;
                    ValuePair[] pairs = {new ValuePair("bagli", Integer.valueOf(MeshNetworkManager.connectedEndpoints.size())), new ValuePair("merkez", Boolean.valueOf(merkez)), new ValuePair("zincir", Boolean.valueOf(MeshNetworkManager.chainMode))};
                    result.success(MapUtil.mapOf(pairs));
                    return;
                case "agGonder":
                    byte[] veri = (byte[]) call.argument("veri");
                    // A missing veri sends an empty array instead of failing. The reply is the
                    // peer count at the moment of sending.
                    MeshNetworkManager.broadcastPacket(veri != null ? veri : new byte[0]);
                    result.success(Integer.valueOf(MeshNetworkManager.connectedEndpoints.size()));
                    return;
                case "agMerkez":
                    String merkezKimlik = (String) call.argument("kimlik");
                    if (merkezKimlik == null) {
                        merkezKimlik = "";
                    }
                    MeshNetworkManager.switchCenter(merkezKimlik);
                    result.success(Boolean.TRUE);
                    return;
                case "agPuan":
                    Integer puan = (Integer) call.argument("puan");
                    // A missing puan becomes 9999, the same value the check below treats as a
                    // score not yet set.
                    int sinyal = puan != null ? puan.intValue() : 9999;
                    // The score is stored only when a group key exists and the new value differs
                    // by at least 30, or when the old score is still 9999. For example, 100 to 120
                    // is ignored, while 100 to 135 or 9999 to 50 is stored.
                    if (MeshNetworkManager.networkName.length() != 0 && sinyal != MeshNetworkManager.bestPriority && (Math.abs(sinyal - MeshNetworkManager.bestPriority) >= 30 || MeshNetworkManager.bestPriority == 9999)) {
                        MeshNetworkManager.bestPriority = sinyal;
                        // While advertising, the advertising listener is unregistered from the
                        // nearby client and the flag is cleared before startAdvertising runs
                        // with the stored score.
                        if (MeshNetworkManager.advertising) {
                            ChatPeer peer = MeshNetworkManager.getPeer();
                            if (peer != null) {
                                peer.listeners.release(peer, "advertising");
                            }
                            MeshNetworkManager.advertising = false;
                            MeshNetworkManager.startAdvertising();
                        }
                    }
                    result.success(Boolean.TRUE);
                    return;
                case "agSes":
                    // Only an explicit true turns live audio on, and sco is likewise true only
                    // when passed as true. Null or false takes the off path.
                    if (ObjectEquality.areEqual(call.argument("acik"), Boolean.TRUE)) {
                        MeshNetworkManager.startLiveAudio(ObjectEquality.areEqual(call.argument("sco"), Boolean.TRUE));
                    } else if (MeshNetworkManager.liveAudioOpen) {
                        MeshNetworkManager.liveAudioOpen = false;
                        MeshNetworkManager.liveAudioQueue.clear();
                        MeshNetworkManager.liveAudioPending.clear();
                        MeshNetworkManager.log("ağ: canlı ses kapandı");
                    }
                    result.success(Boolean.TRUE);
                    return;
                case "agSesDuraklat":
                    // Pause is set only by an explicit true. Anything else, including a missing
                    // argument, clears it.
                    MeshNetworkManager.liveAudioPaused = ObjectEquality.areEqual(call.argument("evet"), Boolean.TRUE);
                    result.success(Boolean.TRUE);
                    return;
                case "katilAra":
                    String arananAd = (String) call.argument("ad");
                    MeshNetworkManager.joinGroup(arananAd != null ? arananAd : "");
                    result.success(Boolean.TRUE);
                    return;
                case "katilDurdur":
                    MeshNetworkManager.resetDiscovery();
                    result.success(Boolean.TRUE);
                    return;
                case "katilIste":
                    String istenenId = (String) call.argument("id");
                    if (istenenId == null) {
                        istenenId = "";
                    }
                    MeshNetworkManager.connectEndpoint(istenenId);
                    result.success(Boolean.TRUE);
                    return;
                case "katilKabul":
                    String kabulId = (String) call.argument("id");
                    if (kabulId == null) {
                        kabulId = "";
                    }
                    // Accepting uses the shared joinPayloadHandler. With no nearby client the
                    // request is dropped but still reported as success.
                    ChatPeer peer2 = MeshNetworkManager.getPeer();
                    if (peer2 != null) {
                        peer2.acceptConnection(kabulId, MeshNetworkManager.joinPayloadHandler);
                    }
                    result.success(Boolean.TRUE);
                    return;
                case "katilReddet":
                    ChatPeer peer3 = MeshNetworkManager.getPeer();
                    if (peer3 != null) {
                        String reddedilenId = (String) call.argument("id");
                        peer3.rejectConnection(reddedilenId != null ? reddedilenId : "");
                    }
                    result.success(Boolean.TRUE);
                    return;
                case "katilYayin":
                    String yayinAd = (String) call.argument("ad");
                    if (yayinAd == null) {
                        yayinAd = "";
                    }
                    String kod = (String) call.argument("kod");
                    MeshNetworkManager.createGroup(kod != null ? kod : "", yayinAd);
                    result.success(Boolean.TRUE);
                    return;
                case "izinIste":
                case "izinVarMi":
                    // Both permission calls compute the missing list, but only izinIste requests
                    // it, with code 4712 rather than the 4711 of the other branch. The reply is
                    // true only if nothing was missing before the request, because
                    // requestPermissions answers asynchronously.
                    List<String> eksikIzinler = MusicRelay.getMissingPermissions();
                    if (ObjectEquality.areEqual(call.method, "izinIste") && !eksikIzinler.isEmpty()) {
                        String[] izinler = eksikIzinler.toArray(new String[0]);
                        mainActivity.requestPermissions(izinler, 4712);
                    }
                    result.success(eksikIzinler.isEmpty());
                    return;
                case "medya":
                    String ne = (String) call.argument("ne");
                    result.success(MeshNetworkManager.dispatchMediaKey(ne != null ? ne : ""));
                    return;
                case "muzikSec":
                    // The result is stored in songCallback and not answered here. The branch
                    // returns without replying, so whatever later reads that field must complete
                    // it.
                    MeshNetworkManager.songCallback = result;
                    mainActivity.startActivity(new Intent(mainActivity, MuzikSecEtkinligi.class));
                    return;
                case "sarj":
                    // The service is looked up by name and cast to BatteryManager, and its integer
                    // property is returned as is.
                    BatteryManager batteryManager = (BatteryManager) mainActivity.getSystemService(Context.BATTERY_SERVICE);
                    result.success(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
                    return;
                case "sarkiCal":
                    String uri = (String) call.argument("sorgu");
                    // The paket argument may be null and is passed on without a default, unlike
                    // the query.
                    result.success(MeshNetworkManager.playMusicSearch(uri != null ? uri : "", (String) call.argument("paket")));
                    return;
            }
            result.notImplemented();
        } catch (Exception e) {
            // Falls back to toString when the exception has no message, so the error text is never
            // null.
            String message = e.getMessage();
            if (message == null) {
                message = e.toString();
            }
            methodResult.error("yakin", message, null);
        }
    }

    /**
     * Chooses the handler by mode. Modes 0 and 2 delegate to static MainActivity methods, with the
     * result cast to ResultWrapper.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) throws IOException, NoSuchAlgorithmException {
        switch (this.mode) {
            case 0:
                MainActivity.handleAudioCall(this.activity, call, (ResultWrapper) result);
                break;

            case 1: {
                MainActivity activity = this.activity;
                // bekleyen answers with the pending shared text, which may be null, then clears it
                // so each text is delivered only once.
                if (ObjectEquality.areEqual(call.method, "bekleyen")) {
                    result.success(activity.sharedText);
                    activity.sharedText = null;
                } else {
                    result.notImplemented();
                }
                break;
            }

            case 2:
                MainActivity.handleDeviceCall(this.activity, call, (ResultWrapper) result);
                break;

            case 3:
                this.handleWifiCall(call, result);
                break;

            default:
                // Any other mode serves the MusicRelay calls. Every Throwable is logged to
                // MusicRelay with the method name and returned as error code yolcu with its
                // toString text.
                MainActivity activity = this.activity;
                ResultWrapper reply = (ResultWrapper) result;
                try {
                    switch (call.method != null ? call.method : "") {
                        case "basla":
                            String role = (String) call.argument("rol");
                            String rol = role == null ? "" : role;
                            String name = (String) call.argument("ad");
                            String adi = name == null ? "" : name;
                            String kimlikArg = (String) call.argument("kimlik");
                            String kimlik = kimlikArg == null ? "" : kimlikArg;
                            // Role, name and id default to empty strings, and a missing bilinenler
                            // list defaults to EmptyLists.INSTANCE before it is turned into a set
                            // for start.
                            List bilinenler = (List) call.argument("bilinenler");

                            MusicRelay.start(rol, adi, kimlik, CollectionUtils.toSet(bilinenler != null ? bilinenler : EmptyLists.INSTANCE));
                            reply.success(Boolean.TRUE);
                            break;
                        case "baglan":
                            String baglanId = (String) call.argument("id");
                            MusicRelay.requestConnection(baglanId == null ? "" : baglanId);
                            reply.success(Boolean.TRUE);
                            break;
                        case "durdur":
                            MusicRelay.stop();
                            reply.success(Boolean.TRUE);
                            break;
                        case "durum":
                            reply.success(MusicRelay.getStateMap());
                            break;
                        case "kabul":
                            String kabulId = (String) call.argument("id");
                            String id = kabulId == null ? "" : kabulId;

                            // The connection is accepted only if a nearby client exists. A
                            // FailureHandler(8) is attached for failures when a task comes back, and
                            // the reply is success either way.
                            ChatPeer relay = MusicRelay.nearbyClient;
                            if (relay != null) {
                                Task task = relay.acceptConnection(id, MusicRelay.payloadCallback);
                                if (task != null) {
                                    task.addOnFailureListener(new FailureHandler(8));
                                }
                            }

                            reply.success(Boolean.TRUE);
                            break;
                        case "reddet":
                            String reddetId = (String) call.argument("id");
                            String reddettiğimizKimlik = reddetId == null ? "" : reddetId;
                            ChatPeer ag = MusicRelay.nearbyClient;
                            if (ag != null) {
                                ag.rejectConnection(reddettiğimizKimlik);
                            }
                            // After rejecting, the pending peer is dropped, the state returns to
                            // ariyor, and then notifyState runs.
                            MusicRelay.pendingRequest = null;
                            MusicRelay.connectionState = "ariyor";
                            MusicRelay.notifyState();
                            reply.success(Boolean.TRUE);
                            break;
                        case "basKonus":
                            MusicRelay.togglePushToTalk();
                            reply.success(Boolean.TRUE);
                            break;
                        case "mikrofon":
                            Boolean acik = (Boolean) call.argument("acik");
                            // A missing acik leaves the microphone on, while the sco case below
                            // treats a missing value as off.
                            boolean mikrofonAcik = acik != null ? acik : true;
                            MusicRelay.micEnabled = mikrofonAcik;
                            MusicRelay.notifyState();
                            reply.success(Boolean.TRUE);
                            break;
                        case "sco":
                            Boolean scoAcik = (Boolean) call.argument("acik");
                            boolean aktif = scoAcik != null && scoAcik;

                            // Nothing happens when the requested value equals the current one.
                            if (aktif != MusicRelay.voiceCallMode) {
                                MusicRelay.voiceCallMode = aktif;

                                // When playback is running, the audio track is rebuilt under
                                // voiceLock. The old track is released with errors ignored, and if
                                // creating the new one throws, voiceTrack is left null before
                                // recreateMusicTrack runs.
                                if (MusicRelay.streaming) {
                                    // ses çıkışı yeni SCO ayarıyla yeniden kurulur
                                    synchronized (MusicRelay.voiceLock) {
                                        AudioTrack yeni = null;
                                        try {
                                            try {
                                                AudioTrack oncekiAudioTrack = MusicRelay.voiceTrack;
                                                if (oncekiAudioTrack != null) {
                                                    oncekiAudioTrack.release();
                                                }
                                            } catch (Throwable ignored) {
                                            }
                                            yeni = MusicRelay.createTrack(16000, false);
                                        } catch (Throwable ignored) {
                                        }
                                        MusicRelay.voiceTrack = yeni;
                                    }
                                    MusicRelay.recreateMusicTrack();
                                }
                            }
                            reply.success(true);
                            break;
                        case "metin":
                            String metin = (String) call.argument("metin");
                            String icerik = metin == null ? "" : metin;
                            // The text is encoded with UTF-8 and sent with 3 and
                            // the byte count, so an empty or missing text sends an empty packet.
                            byte[] bytes = icerik.getBytes(java.nio.charset.StandardCharsets.UTF_8);

                            MusicRelay.sendPacket(bytes, 3, bytes.length);

                            reply.success(Boolean.TRUE);
                            break;
                        case "renk":
                            Number number = (Number) call.argument("renk");
                            if (number == null) {
                                // A missing renk falls back to the fixed default before the color
                                // is stored and notifyState runs.
                                number = -34278;
                            }
                            MusicRelay.accentColor = number.intValue();
                            MusicRelay.notifyState();
                            reply.success(Boolean.TRUE);
                            break;
                        case "balonIzni":
                            // Opens the overlay permission screen for this package through a
                            // package: URI and replies at once, without waiting for the user.
                            Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName()));
                            overlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(overlayIntent);
                            reply.success(Boolean.TRUE);
                            break;
                        case "yetenekler":
                            PackageManager pm = activity.getPackageManager();
                            // Mirrors the Aware check of the mesh branch, then adds Wi-Fi Direct
                            // support, manufacturer plus model, and the Android release.
                            boolean aware = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pm.hasSystemFeature("android.hardware.wifi.aware");
                            Map veri = MapUtil.hashMapOf(new ValuePair[]{new ValuePair("aware", aware),
                                    new ValuePair("direct", pm.hasSystemFeature("android.hardware.wifi.direct")),
                                    new ValuePair("model", Build.MANUFACTURER + " " + Build.MODEL),
                                    new ValuePair("android", Build.VERSION.RELEASE)});
                            reply.success(veri);
                            break;
                        case "izinVarMi":
                        case "izinIste":
                            List<String> missing = MusicRelay.getMissingPermissions();
                            // Uses the same permission logic as the mesh branch, but with request
                            // code 4711.
                            if (ObjectEquality.areEqual(call.method, "izinIste") && !missing.isEmpty()) {
                                String[] permissions = missing.toArray(new String[0]);
                                activity.requestPermissions(permissions, 4711);
                            }
                            reply.success(missing.isEmpty());
                            break;
                        case "wifiAyari": {
                            // API 29 and later open the Wi-Fi panel, while older versions open the
                            // full Wi-Fi settings. Both add the same flag as the overlay intent.
                            Intent intent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ?
                                    new Intent("android.settings.panel.action.WIFI") :
                                    new Intent("android.settings.WIFI_SETTINGS");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            reply.success(Boolean.TRUE);
                            break;
                        }
                        case "muzikBirak":
                            MusicRelay.stopMusicShare(true);
                            reply.success(Boolean.TRUE);
                            break;
                        case "muzikPaylas":
                            // Nothing starts without a MusicRelay activity. Below API 29 a message
                            // is shown instead of YolcuIzinEtkinligi, and success is reported in
                            // every case.
                            Activity bağlam = MusicRelay.activity;
                            if (bağlam != null) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    MusicRelay.showToast("Müzik paylaşımı Android 10 ve üstünde çalışır.");
                                } else {
                                    Intent shareIntent = new Intent(bağlam, YolcuIzinEtkinligi.class);
                                    bağlam.startActivity(shareIntent);
                                }
                            }
                            reply.success(Boolean.TRUE);
                            break;
                        case "gunluk":
                            ArrayList gunlukListesi = MusicRelay.logLines;
                            String gunluk;
                            // Joining happens while holding the list's monitor, so it cannot
                            // overlap other code synchronized on the same list. Lines are joined
                            // with newlines.
                            synchronized (gunlukListesi) {
                                gunluk = CollectionUtils.joinToString(gunlukListesi, "\n", null, null, null, 62);
                            }
                            reply.success(gunluk);
                            break;
                        default:
                            // Unknown names end here, including a null method mapped to the empty
                            // string.
                            reply.notImplemented();
                            break;
                    }
                } catch (Throwable e) {
                    MusicRelay.logw("hata " + call.method + ": " + e);
                    reply.error("yolcu", e.toString(), null);
                }
                break;
        }
    }
}
