/*
 * Talks to USB MIDI devices through UsbManager directly. getDevices lists attached devices that
 * have an audio-class MIDI interface. addDevice claims that interface and starts a daemon thread
 * that bulk-reads its input endpoint and passes each packet to play. The connection field is the
 * shared state: the reader loops only while the field still holds the connection it opened, so
 * disconnect ends it by closing and clearing the field.
 */
package obnotix.android.shared.minipiano.midi.devices.handlers

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.preference.PreferenceManager
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.MutableStateFlow
import obnotix.android.shared.minipiano.devices.MidiDeviceController
import obnotix.android.shared.minipiano.midi.model.LegacyUsbDevice
import obnotix.android.shared.minipiano.midi.model.MidiDevice

/** USB MIDI devices on the built-in USB host port, read without the platform MIDI service (any API). */
class BuiltInSource(private val context: Context) : DeviceHandler {
    private val usb = context.getSystemService(Context.USB_SERVICE) as UsbManager
    private val opened = MutableStateFlow<MidiDevice<*>?>(null)
    private var connection: UsbDeviceConnection? = null
    override var controller: MidiDeviceController? = null

    fun keepsActiveInBackground() =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("midi_keep_active", false)

    override fun deviceFlow() = opened

    override fun isConnected() = opened.value != null

    override fun matches(device: MidiDevice<*>) = device is LegacyUsbDevice

    override fun getDevices() = usb.deviceList.values.filter { midiInterface(it) != null }.map { LegacyUsbDevice(it) }

    override fun addDevice(device: MidiDevice<*>) {
        val usbDevice = (device as LegacyUsbDevice).device()
        val midi = midiInterface(usbDevice) ?: return
        val input = (0 until midi.endpointCount).map { midi.getEndpoint(it) }
            .firstOrNull { it.direction == UsbConstants.USB_DIR_IN } ?: return
        // null until the user has granted the app this device
        val opening = usb.openDevice(usbDevice) ?: return
        // force set to true makes the platform detach any kernel driver that holds the interface,
        // so the app can read it.
        opening.claimInterface(midi, true)
        connection = opening
        opened.value = device
        thread(isDaemon = true) {
            val packet = ByteArray(input.maxPacketSize)
            // Checks identity: a later addDevice or disconnect replaces the field, so this thread
            // stops within one more transfer of at most a second.
            while (connection === opening) {
                // Gives a negative length on timeout or error, and the loop below then runs zero
                // times. With length 8 (two events), i takes 0 and 4, so play reads bytes 1 to 3
                // and 5 to 7.
                val length = opening.bulkTransfer(input, packet, packet.size, 1000)
                // USB-MIDI event packets: a cable/code byte, then three MIDI bytes
                for (i in 0 until length - 3 step 4) controller?.play(packet, i + 1, 3)
            }
        }
    }

    override fun disconnect() {
        connection?.close()
        connection = null
        opened.value = null
    }

    private fun midiInterface(device: android.hardware.usb.UsbDevice) = (0 until device.interfaceCount)
        .map { device.getInterface(it) }
        .firstOrNull { it.interfaceClass == UsbConstants.USB_CLASS_AUDIO && it.interfaceSubclass == 3 }
}
