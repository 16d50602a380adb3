package com.altavan.telescope.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.altavan.telescope.MainActivity;
import com.altavan.telescope.R;
import com.altavan.telescope.core.HeartbeatService;
import com.altavan.telescope.standin.CameraStandIn;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The phone's part of a run, the same for the start and the tests: grants the permissions of the
 * manifest, starts the camera stand-in with a few files on its card, points the JVM proxy at it,
 * lets Android bind HeartbeatService, launches MainActivity and, on the camera, joins its Wi-Fi.
 */
public class Phone implements Closeable {
    public final Application app = RuntimeEnvironment.getApplication();
    public final CameraStandIn camera;
    public final ActivityController<MainActivity> controller;
    /** The camera's SD card folder (Normal/, Photo/). */
    public final File card;

    private Phone(boolean onCamera) throws Exception {
        // utilcodex keeps the Application it first saw in a static; each run's app replaces it, as the
        // library's own provider does when a phone starts the app's process.
        Utils.init(app);
        // A new process has no Glide yet: none of an earlier run's cached pictures.
        Glide.tearDown();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);

        addVideoDecoder();
        card = Files.createTempDirectory("sdcard").toFile();
        camera = new CameraStandIn(card);
        camera.setReachable(false);
        for (int i = 0; i < 3; i++) {
            camera.addVideo(LocalDateTime.of(2024, 5, 1 + i / 2, 9, 10 * i));
        }
        camera.addPhoto(LocalDateTime.of(2024, 5, 1, 12, 0));
        camera.addPhoto(LocalDateTime.of(2024, 5, 2, 12, 0));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(camera.port()));
        System.setProperty("http.nonProxyHosts", "");

        // Robolectric does not create a bound service itself: hand it the binder Android would.
        HeartbeatService service = Robolectric.buildService(HeartbeatService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HeartbeatService.class),
                service.onBind(new Intent(app, HeartbeatService.class)));

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        if (onCamera) joinCameraWifi();
    }

    /**
     * The phone's H.264 decoder, of which Robolectric lists none: it hands each sample on as a
     * frame, so that ExoPlayer selects, decodes and renders the camera's videos.
     */
    private static void addVideoDecoder() {
        CodecProfileLevel[] levels = new CodecProfileLevel[3];
        int[] profiles = {CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCProfileConstrainedBaseline,
                CodecProfileLevel.AVCProfileHigh};
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new CodecProfileLevel();
            levels[i].profile = profiles[i];
            levels[i].level = CodecProfileLevel.AVCLevel51;
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("phone.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(levels)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
        ShadowMediaCodec.addDecoder("phone.avc.decoder",
                new ShadowMediaCodec.CodecConfig(256 * 1024, 256 * 1024, (in, out) -> out.put(in)));
    }

    /** Starts the app on the camera's Wi-Fi, or on mobile data only (no camera). */
    public static Phone start(boolean onCamera) throws Exception {
        return new Phone(onCamera);
    }

    public MainActivity activity() {
        return controller.get();
    }

    /** Joins the camera's Wi-Fi (gateway 192.72.1.1) and sends the network-change broadcast. */
    public void joinCameraWifi() {
        DhcpInfo dhcp = new DhcpInfo();
        // Formatter.formatIpAddress reads the int little-endian: 192.72.1.1.
        dhcp.gateway = 192 | 72 << 8 | 1 << 16 | 1 << 24;
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(camera.setting("Camera.Menu.wifi_ssid"));
        shadowOf(wifiInfo).setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        shadowOf(wifi).setConnectionInfo(wifiInfo);
        camera.setReachable(true);
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Leaves the camera's Wi-Fi for mobile data. */
    public void leaveWifi() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        camera.setReachable(false);
        // An LTE subtype: utilcodex reads the subtype name of an unknown one, which a shadow leaves null.
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    private void setNetwork(NetworkInfo active) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(active.getType(), active);
        shadowOf(connectivity).setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // utilcodex's NetworkUtils looks at the network 1 s after the broadcast.
        idle(1100);
    }

    /** Runs the main looper over the given time, and what is due now. */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for 15 s at most. Its clock moves as fast as
     * real time, so the app's own timeouts see the camera's real answer times.
     */
    public void until(BooleanSupplier condition) throws InterruptedException {
        long start = System.currentTimeMillis(), last = start;
        while (!condition.getAsBoolean()) {
            if (last - start > 15_000) throw new AssertionError("timed out; screen:\n" + screen());
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            idle(now - last);
            last = now;
        }
    }

    /** The latest toast's text (utilcodex shows it in a view of its own). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The navigation destination and the texts on screen, one per line. */
    public String screen() {
        NavHostFragment host = (NavHostFragment) activity().getSupportFragmentManager().findFragmentById(R.id.fg_host);
        NavDestination destination = host.getNavController().getCurrentDestination();
        StringBuilder out = new StringBuilder("destination: ")
                .append(app.getResources().getResourceEntryName(destination.getId()))
                .append(" (").append(destination.getLabel()).append(")\n");
        texts(activity().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Closes the app as the user would (its heartbeats stop, WiFi=off is sent), then the stand-in. */
    @Override
    public void close() throws IOException {
        int seen = camera.requests().size();
        controller.pause().stop();
        for (int i = 0; i < 50 && camera.requests().stream().skip(seen).noneMatch(r -> r.endsWith("WiFi&value=off")); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        controller.destroy();
        camera.close();
        try (var files = Files.walk(card.toPath())) {
            files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }
}
