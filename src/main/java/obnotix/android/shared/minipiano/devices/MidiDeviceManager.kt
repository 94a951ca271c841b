/*
 * Tracks and switches MIDI input devices across a set of DeviceHandler sources and mirrors the
 * current choice into LiveData for the UI. Each handler emits its active device through a flow.
 * The manager turns each emission into the selected device, a toast and an analytics record.
 * Handlers call back through onDeviceConnected and onDeviceDisconnected, which rebuild the
 * combined device list and may auto-connect using the "midi_autoconnect" flag and the last device
 * name stored in default shared preferences. Listeners hang off one CompositeMidiOutput hub, which
 * is reset whenever a device is disconnected.
 */
package obnotix.android.shared.minipiano.devices

import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import androidx.lifecycle.MutableLiveData
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import nativesampler.SamplerEngine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.midi.model.BluetoothDevice
import obnotix.android.shared.minipiano.midi.model.LegacyUsbDevice
import obnotix.android.shared.minipiano.midi.model.MidiDevice
import obnotix.android.shared.minipiano.midi.model.UsbDevice
import obnotix.android.shared.minipiano.midi.devices.handlers.BuiltInSource
import obnotix.android.shared.minipiano.midi.devices.handlers.DeviceHandler
import obnotix.android.shared.minipiano.helper.ToastHelper
import obnotix.android.shared.minipiano.preferences.BooleanPreference
import obnotix.android.shared.tools.analytics.AnalyticsLogger
import obnotix.android.shared.tools.analytics.buffer.AnalyticsTracker
import obnotix.android.shared.visualpiano.abstracts.VisualPianoListener
import nl.obnotix.android.shared.miditools.output.CompositeMidiOutput
import nl.obnotix.android.shared.miditools.output.MidiOutput
import nl.obnotix.android.shared.miditools.output.adapter.MidiListenerAdapter

class MidiDeviceManager(
    private val context: Context,
    private val handlers: List<DeviceHandler>,
) : KoinComponent, MidiDeviceController {

    enum class ConnectionMode { Foreground, Background }

    /**
     * Stays null until setMode is called; only Background changes behaviour, in disconnectDevice.
     */
    private var mode: ConnectionMode? = null
    private var active = false
    /**
     * Snapshot from the last refreshDevices call; autoConnect chooses from this list rather than
     * asking the handlers again.
     */
    private var availableDevices: List<MidiDevice<*>> = mutableListOf()

    /**
     * Backs keepDeviceActiveWhenScreenOff, defaulting to false.
     */
    private val keepActivePref = BooleanPreference(
        PreferenceManager.getDefaultSharedPreferences(context),
        "midi_keep_active", false
    )
    /**
     * Backs velocityEnabled, defaulting to true.
     */
    private val velocityPref = BooleanPreference(
        PreferenceManager.getDefaultSharedPreferences(context),
        "midi_velocity", true
    )

    private val devicesData = MutableLiveData<List<MidiDevice<*>>>(emptyList())
    private val selectedDeviceData = MutableLiveData<MidiDevice<*>>()
    /**
     * Fan-out output that every added VisualPianoListener receives MIDI through.
     */
    private val midiHub = CompositeMidiOutput()
    /**
     * Lazy Koin lookup, resolved only when sendAnalytics reads its value.
     */
    private val analyticsTracker = inject<AnalyticsTracker>()

    init {
        // Each handler is given this manager as its controller and gets its own collecting
        // coroutine on the main scope, started in the constructor.
        handlers.forEach { handler ->
            handler.controller = this
            MainScope().launch {
                handler.deviceFlow()
                    .onEach { device ->
                        device?.name()
                        // Read before the new value is posted, so it still holds the previous
                        // selection.
                        val lastDevice = selectedDeviceData.value
                        // A disconnect toast appears only when a selected device goes to null; a
                        // null following a null shows nothing.
                        if (device == null && lastDevice != null) {
                            notifyDisconnected(lastDevice)
                        }
                        selectedDeviceData.postValue(device)
                        if (device != null) {
                            notifyConnected(device)
                        }
                        if (device != null) {
                            // Analytics failures are logged and swallowed so the flow keeps being
                            // collected.
                            try {
                                sendAnalytics(this@MidiDeviceManager, device)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                AnalyticsLogger.logError(e)
                            }
                        }
                    }
                    .collect()
            }
        }
    }

    fun getDevicesData() = devicesData
    fun getSelectedDeviceData() = selectedDeviceData

    fun setMode(mode: ConnectionMode?) {
        this.mode = mode
    }

    fun isActive() = active

    /**
     * Disconnects every connected handler, then rebuilds the list; autoConnect acts only if no
     * device is selected when it runs.
     */
    fun onPause() {
        handlers.forEach { handler ->
            if (handler.isConnected()) {
                handler.disconnect()
            }
        }
        refreshDevices()
        autoConnect()
    }

    /**
     * Pauses all handlers without disconnecting them.
     */
    fun stopAll() {
        handlers.forEach { it.pause() }
        refreshDevices()
    }

    /**
     * Only BuiltInSource handlers are touched; those kept active in the background are paused
     * before being disconnected.
     */
    fun releaseDevices() {
        handlers.forEach { handler ->
            if (handler is BuiltInSource) {
                if (handler.keepsActiveInBackground()) handler.pause()
                handler.disconnect()
            }
        }
    }

    override fun onDeviceConnected(device: MidiDevice<*>) {
        val autoconnect = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("midi_autoconnect", true)

        // The name toast appears only when autoconnect is off; with it on, autoConnect below may
        // connect the device instead.
        if (!autoconnect) {
            val message = String.format(
                context.getString(R.string.y),
                device.name(),
            )

            ToastHelper.show(context, message)
        }

        refreshDevices()
        autoConnect()
    }

    override fun onDeviceDisconnected(device: MidiDevice<*>) {
        // Equality check against the current selection; other devices only trigger a list refresh.
        if (device == selectedDeviceData.value) {
            selectedDeviceData.value?.let { disconnectDevice(it) }
        }
        refreshDevices()
    }

    private fun findHandler(device: MidiDevice<*>): DeviceHandler? {
        // When several handlers match, the earliest in the list owns the device.
        return handlers.firstOrNull { it.matches(device) }
    }

    /**
     * Example: with saved name "Keys" and available devices [A, Keys], Keys is connected; if no
     * name matches, A is connected as the first entry; an empty list connects nothing.
     */
    private fun autoConnect() {
        val shouldAutoconnect = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("midi_autoconnect", true)

        if (shouldAutoconnect && selectedDeviceData.value == null) {
            val deviceName = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("midi_autoconnect_device_name", null)

            for (device in availableDevices) {
                if (device.name() == deviceName) {
                    connectDevice(device)
                    return
                }
            }

            if (availableDevices.isNotEmpty()) {
                connectDevice(availableDevices[0])
            }
        }
    }

    private fun refreshDevices() {
        // Devices are concatenated in handler order, which sets the fallback device autoConnect
        // picks.
        val list = mutableListOf<MidiDevice<*>>()
        handlers.forEach {
            list.addAll(it.getDevices())
        }

        availableDevices = list
        devicesData.postValue(list)
    }

    /**
     * Does nothing, not even a refresh, when no handler matches the device.
     */
    fun disconnectDevice(device: MidiDevice<*>) {
        findHandler(device)?.let { handler ->
            try {
                // Removal errors are logged rather than rethrown, so the hub reset and refresh
                // below still run.
                handler.removeDevice(device)
            } catch (e: Exception) {
                AnalyticsLogger.logError(e)
            }

            midiHub.reset()

            // In Background mode with keep-active on, disconnecting also stops the sampler engine
            // and pauses every handler.
            if (mode == ConnectionMode.Background && keepDeviceActiveWhenScreenOff) {
                SamplerEngine.instance()?.stop()
                stopAll()
            }

            refreshDevices()
        }
    }

    /**
     * Any current selection is disconnected first. selectedDeviceData is not set here; it changes
     * when the handler's flow emits.
     */
    fun connectDevice(device: MidiDevice<*>) {
        selectedDeviceData.value?.let { disconnectDevice(it) }

        findHandler(device)?.let { handler ->
            handler.addDevice(device)
            // The name is saved only when a handler accepted the device, making it the preferred
            // autoconnect target.
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("midi_autoconnect_device_name", device.name())
                .apply()
        }
    }

    fun isAutoConnectEnabled(): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("midi_autoconnect", true)

    fun setAutoConnectDeviceName(name: String?) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString("midi_autoconnect_device_name", name)
            .apply()
    }

    fun setAutoConnectEnabled(enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean("midi_autoconnect", enabled)
            .apply()
        // Turning the flag on immediately tries to connect when nothing is selected.
        autoConnect()
    }

    var keepDeviceActiveWhenScreenOff by keepActivePref

    /**
     * True only when a device is selected and the keep-active preference is on.
     */
    fun isBackgroundReady() =
        selectedDeviceData.value != null && keepDeviceActiveWhenScreenOff

    override var velocityEnabled by velocityPref

    fun addMidiListener(listener: VisualPianoListener) {
        midiHub.addOutput(MidiListenerAdapter(listener))
    }

    fun removeMidiListener(listener: VisualPianoListener) {
        midiHub.removeOutput(MidiListenerAdapter(listener))
    }

    override fun getMidiHub(): MidiOutput = midiHub

    fun notifyConnected(device: MidiDevice<*>) {
        val message = String.format(
            context.getString(R.string.z),
            device.name(),
        )
        ToastHelper.show(context, message)
    }

    fun notifyDisconnected(device: MidiDevice<*>) {
        val message = String.format(
            context.getString(R.string.A),
            device.name(),
        )
        ToastHelper.show(context, message)
    }

    companion object {
        /**
         * The first match wins, so LegacyUsbDevice is tested before BluetoothDevice and UsbDevice;
         * an unknown subtype throws and is caught below, so nothing is tracked.
         */
        private fun sendAnalytics(deviceManager: MidiDeviceManager, device: MidiDevice<*>) {
            try {
                var connectionType = when (device) {
                    is LegacyUsbDevice -> AnalyticsTracker.ConnectionType.LegacyUsb
                    is BluetoothDevice -> AnalyticsTracker.ConnectionType.Bluetooth
                    is UsbDevice -> AnalyticsTracker.ConnectionType.Usb
                    else -> throw IllegalArgumentException()
                }

                // USB MIDI devices whose properties mention Bluetooth are reported as Bluetooth
                if (device is UsbDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Property keys are compared case-insensitively and only on API level M or
                    // later. For example, a key named "BluetoothAddress" would count.
                    val count = device.device().properties.keySet().count {
                        it.lowercase(Locale.ROOT).contains("bluetooth")
                    }
                    if (count > 0) {
                        connectionType = AnalyticsTracker.ConnectionType.Bluetooth
                    }
                }

                // Resolves the lazily injected tracker here.
                deviceManager.analyticsTracker.value.trackDevice(
                    productId = device.productId(),
                    vendorId = device.vendorId(),
                    name = device.name(),
                    type = connectionType
                )
            } catch (t: Throwable) {
                t.printStackTrace()
                AnalyticsLogger.logError(t)
            }
        }
    }
}
