/*
 * Starts the application the way a process start does and checks the results. The dependency graph
 * must resolve, and the MIDI device manager and sampler must follow the process's foreground and
 * background state. Analytics packets must reach a local UDP socket only when the stored box or a
 * consent flow allows them. Static "initialized" flags are cleared before each test so startup
 * code runs again for the new application. The analytics tests bind a socket on a free port and
 * publish that port in a system property before startup reads it, then collect the StatsD text
 * that arrives until a quiet period. Tests that show an activity leave the process in the
 * background before they end.
 */
package obnotix.android.shared.minipiano;

import static org.junit.Assert.*;
import static obnotix.android.host.Host.createProviders;
import static obnotix.android.host.Host.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import nativesampler.NativeSampler;
import nativesampler.SamplerEngine;
import nl.obnotix.android.shared.miditools.addons.AddonManager;
import obnotix.android.shared.keychord.KeyChordApp;
import obnotix.android.shared.keychord.MainDashboard;
import obnotix.android.shared.keychord.PreferenceFlags;
import obnotix.android.shared.keychord.modes.NormalDictionary;
import obnotix.android.shared.minipiano.config.MiniPianoConfig;
import obnotix.android.shared.minipiano.helper.ads.AdHelper;
import obnotix.android.shared.minipiano.ratings.RatingsConfig;
import obnotix.android.shared.tools.analytics.Analytics;
import obnotix.android.shared.tools.analytics.AnalyticsInitializer;
import obnotix.android.shared.tools.analytics.backend.AnalyticsBackend;
import obnotix.android.shared.tools.analytics.buffer.AnalyticsSettings;
import obnotix.android.shared.tools.analytics.buffer.AnalyticsTracker;
import obnotix.android.shared.tools.analytics.buffer.EventBuffer;
import obnotix.android.shared.tools.analytics.buffer.Metric;
import obnotix.android.shared.tools.analytics.buffer.event.MetricEvent;
import obnotix.android.shared.tools.analytics.service.AnalyticsService;
import obnotix.android.shared.tools.analytics.startup.StartupReporter;
import obnotix.android.shared.visualpiano.implementations.startup.VisualPianoInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiniPianoApp.class)
public class AppStartTest {

    /** Both initializers run once per process; each test here has a new application, so they run again for it. */
    @Before
    public void initializeAgainForThisApplication() throws Exception {
        for (Class<?> type : new Class<?>[] {MiniPianoApp.class, AnalyticsInitializer.class}) {
            // setBoolean with a null target works only on a static field. getDeclaredField throws
            // if a class lacks the field, which fails every test here.
            Field initialized = type.getDeclaredField("initialized");
            initialized.setAccessible(true);
            initialized.setBoolean(null, false);
        }
    }

    @Test
    public void bootResolvesEveryLookup() {
        for (Class<?> type : new Class<?>[] {AnalyticsSettings.class, MiniPianoConfig.class, RatingsConfig.class,
                AdHelper.class, AnalyticsService.class, EventBuffer.class, AnalyticsTracker.class, AnalyticsBackend.class,
                StartupReporter.class, AddonManager.class, VisualPianoInitializer.class}) {
            // get throws when a type has no definition, and the type name given as the message
            // says which lookup came back null.
            assertNotNull(type.getName(), KoinJavaComponent.get(type));
        }
    }

    @Test
    public void initializeBuildsDevicesAndProcessLifecycleDrivesSampler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Providers are created before the sampler instance is taken and before initialize, as at
        // a process start.
        createProviders(app);
        NativeSampler sampler = SamplerEngine.getInstance(app);
        MiniPianoApp.Companion.initialize(app);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // No USB device is reported yet, so nothing is selected and the device list is empty.
        assertNull(PianoRange.midiDeviceManager.getSelectedDeviceData().getValue());
        assertEquals(Collections.emptyList(), PianoRange.midiDeviceManager.getDevicesData().getValue());
        PianoRange.midiDeviceManager.setKeepDeviceActiveWhenScreenOff(true);
        // The setter persists its value under "midi_keep_active".
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("midi_keep_active", false));

        // Stopping first means the running state below can only come from the dashboard starting
        // the sampler.
        sampler.stop();
        ActivityController<MainDashboard> dashboard = Robolectric.buildActivity(MainDashboard.class).setup();
        waitFor(sampler::isRunning);
        // no selected device, so none keeps it active in the background
        toBackground(dashboard);
        waitFor(() -> !sampler.isRunning());

        // A USB MIDI keyboard the host's USB manager reports: coming back connects it, and a notice names it.
        UsbInterface midi = new UsbInterface(0, 0, null, UsbConstants.USB_CLASS_AUDIO, 3, 0);
        // The interface is class audio, subclass 3, the USB MIDI streaming subclass. Endpoint
        // address 0x81 has the direction bit set, making it IN endpoint 1: a bulk endpoint with
        // 64-byte packets.
        midi.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0, 0);
        configuration.setInterfaces(new UsbInterface[] {midi});
        UsbDevice keyboard = new UsbDevice.Builder("/dev/bus/usb/001/002", 1, 2, 0, 0, 0, "Maker", "Keys 49", "1.0",
                new UsbConfiguration[] {configuration}, null, false, false, true, false, false).build(new IUsbSerialReader.Default());
        // The second argument grants permission for the device, so no permission request stands in
        // the way of connecting.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(keyboard, true);
        // restart then resume brings the dashboard back, which returns the process to the
        // foreground, where the device is picked up.
        dashboard.restart().resume();
        waitFor(sampler::isRunning);
        // The notice uses the product name given to the builder, "Keys 49".
        waitFor(() -> "MIDI device connected: Keys 49".equals(ShadowToast.getTextOfLatestToast()));
        // ProcessLifecycleOwner outlives this test's application: leave it in the background
        toBackground(dashboard);
    }

    @Test
    @Config(application = KeyChordApp.class)
    public void analyticsFollowsTheStoredBoxWhenTheAppGoesToTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 asks for any free port on the host named by "analytics.host". Try-with-resources
        // closes the socket even when an assertion fails.
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName(System.getProperty("analytics.host")))) {
            // The port is published before the app restarts, because startup reads it then.
            System.setProperty("analytics.port", String.valueOf(socket.getLocalPort()));
            // the box saved unticked, then the app starts anew (its Koin reads the port above)
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("analytics", false).commit();
            // onTerminate then onCreate reruns app startup on the same Application, now with the
            // unticked box already stored.
            app.onTerminate();
            app.onCreate();
            createProviders(app);
            MiniPianoApp.Companion.initialize(app);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // An empty string means no packet arrived within the first 3 s quiet window.
            assertEquals("", useAndGoToBackground(socket));

            // Turning analytics on at runtime, without a restart, is enough for the next trip to
            // the background to send the startup and stats counters.
            PreferenceFlags.setAnalyticsEnabled(true);
            String sent = useAndGoToBackground(socket, ".startup:", ".stats:");
            // The collected text is the failure message, so a failure shows what actually arrived.
            assertTrue(sent, sent.contains("keychord_lite.startup:1|c|#") && sent.contains("keychord_lite.stats:1|c|#"));

            PreferenceFlags.setAnalyticsEnabled(false);
            assertEquals("", useAndGoToBackground(socket));
        }
    }

    /** Dashboard, chord dictionary playing, app to the background: what reaches StatsD (awaited texts, then 3 s quiet). */
    private static String useAndGoToBackground(DatagramSocket socket, String... awaited) throws Exception {
        // The dashboard is stopped first and the dictionary last. Only the dictionary's stop
        // leaves no started activity, and that is what sends the process to the background.
        ActivityController<MainDashboard> dashboard = Robolectric.buildActivity(MainDashboard.class).setup();
        ActivityController<NormalDictionary> dictionary = Robolectric.buildActivity(NormalDictionary.class).setup();
        dictionary.get().playSelectedNotes(null);
        dashboard.pause().stop();
        toBackground(dictionary);
        StringBuilder sent = new StringBuilder();
        try {
            while (true) {
                // With nothing awaited, allMatch over the empty array is true, so the 3 s quiet
                // window applies from the first receive. Otherwise each receive waits up to 20 s
                // until every awaited text has appeared. The timeout is set again for every
                // packet, so any late packet restarts the window.
                socket.setSoTimeout(Arrays.stream(awaited).allMatch(text -> sent.indexOf(text) >= 0) ? 3000 : 20000);
                DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
                // Each datagram is read into a fresh 4096-byte buffer, and only its reported
                // length is decoded.
                socket.receive(packet);
                sent.append(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)).append('\n');
            }
        } catch (SocketTimeoutException quiet) {
            // The timeout is the normal exit: it marks the end of sending and returns everything
            // collected.
            return sent.toString();
        }
    }

    /** The last activity stops: ProcessLifecycleOwner reports the stop after its 700 ms delay. */
    private static void toBackground(ActivityController<?> last) {
        last.pause().stop();
        // Stopping alone is not enough; the main looper's clock has to advance past the delay
        // before the stop is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void consentEnablesAnalyticsAndStatsDFlushKeepsEventsUntilThen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName(System.getProperty("analytics.host")))) {
            System.setProperty("analytics.port", String.valueOf(socket.getLocalPort()));
            // The buffer comes from Koin, and events added to it here are sent by its restart
            // below.
            EventBuffer buffer = KoinJavaComponent.get(EventBuffer.class);
            MutableStateFlow<Boolean> consent = StateFlowKt.MutableStateFlow(false);
            // consent starts false, so analytics begins disabled.
            AnalyticsInitializer.initialize(app, consent, StateFlowKt.MutableStateFlow(false), () -> null, false);
            waitFor(() -> !Analytics.getEnabled()); // an earlier app's consent may have left it on

            // This tap is made while consent is off, and the last assertion expects it not to be
            // sent.
            Analytics.trackTap("Early");
            // The gauge goes straight into the buffer with a timestamp tag and is expected after
            // consent, so the buffer keeps events through the disabled period.
            buffer.addEvent(new MetricEvent(Metric.Type.Gauge, "level", 3.5, Collections.emptyMap(), System.currentTimeMillis()));
            // restart triggers a flush, and without consent nothing may arrive within 500 ms.
            buffer.restart();
            socket.setSoTimeout(500);
            try {
                socket.receive(new DatagramPacket(new byte[1024], 1024));
                fail("sent without consent");
            } catch (SocketTimeoutException expected) {
            }

            // Consent granted through the flow enables analytics asynchronously, hence the wait
            // that follows.
            consent.setValue(true);
            waitFor(Analytics::getEnabled);
            Analytics.trackTap("Piano");
            // A short pause so the tap is in the buffer before the flush.
            Thread.sleep(200);
            buffer.restart();
            socket.setSoTimeout(20000);
            StringBuilder received = new StringBuilder();
            // Packets are read until both a gauge line ("|g") and a counter line ("|c") are in.
            // Each receive may wait 20 s, and a timeout fails the test.
            while (!received.toString().contains("|g") || !received.toString().contains("|c")) {
                DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
                socket.receive(packet);
                received.append(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)).append('\n');
            }
            String sent = received.toString();
            assertTrue(sent, sent.contains("obnotix.android.keychord_lite.level:3.5|g|#timestamp:"));
            assertTrue(sent, sent.contains("obnotix.android.keychord_lite.tap:1|c|#") && sent.contains("name:Piano"));
            // The pre-consent tap is absent even though the gauge from the same period was sent.
            assertFalse(sent, sent.contains("Early"));
        }
    }
}
