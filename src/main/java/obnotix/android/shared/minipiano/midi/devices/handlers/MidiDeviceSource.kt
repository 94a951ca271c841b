/*
 * Uses the platform MidiManager. getDevices and the device callback wrap each MidiDeviceInfo that
 * has an output port as a UsbDevice or BluetoothDevice, and the callback passes arrivals and
 * removals to the controller. addDevice opens the device asynchronously, connects its output port
 * 0 to one shared receiver that feeds play, and only then sets port, device and the opened flow.
 * The open and device callbacks run on the main looper through handler.
 */
package obnotix.android.shared.minipiano.midi.devices.handlers

import android.content.Context
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiManager
import android.media.midi.MidiOutputPort
import android.media.midi.MidiReceiver
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow
import obnotix.android.shared.minipiano.devices.MidiDeviceController
import obnotix.android.shared.minipiano.midi.model.BluetoothDevice
import obnotix.android.shared.minipiano.midi.model.MidiDevice
import obnotix.android.shared.minipiano.midi.model.UsbDevice

/** USB and Bluetooth MIDI devices of the platform MIDI service (API 23). */
class MidiDeviceSource(context: Context) : DeviceHandler {
    private val manager = context.getSystemService(Context.MIDI_SERVICE) as MidiManager
    private val handler = Handler(Looper.getMainLooper())
    private val opened = MutableStateFlow<MidiDevice<*>?>(null)
    private var device: android.media.midi.MidiDevice? = null
    private var port: MidiOutputPort? = null
    override var controller: MidiDeviceController? = null

    /**
     * One receiver serves every opened port, and it reads controller on each message, so a
     * controller set later still gets the notes.
     */
    private val receiver = object : MidiReceiver() {
        override fun onSend(msg: ByteArray, offset: Int, count: Int, timestamp: Long) {
            controller?.play(msg, offset, count)
        }
    }

    init {
        // Devices that wrap to null (no output port, or neither USB nor Bluetooth) are not
        // reported to the controller.
        manager.registerDeviceCallback(object : MidiManager.DeviceCallback() {
            override fun onDeviceAdded(info: MidiDeviceInfo) {
                wrap(info)?.let { controller?.onDeviceConnected(it) }
            }

            override fun onDeviceRemoved(info: MidiDeviceInfo) {
                wrap(info)?.let { controller?.onDeviceDisconnected(it) }
            }
        }, handler)
    }

    override fun deviceFlow() = opened

    override fun isConnected() = opened.value != null

    override fun matches(device: MidiDevice<*>) = device is UsbDevice || device is BluetoothDevice

    override fun getDevices() = manager.devices.mapNotNull { wrap(it) }

    override fun addDevice(device: MidiDevice<*>) {
        manager.openDevice(device.device() as MidiDeviceInfo, { opening ->
            port = opening?.openOutputPort(0)?.also { it.connect(receiver) } ?: return@openDevice
            this.device = opening
            opened.value = device
        }, handler)
    }

    override fun disconnect() {
        port?.close()
        device?.close()
        port = null
        device = null
        opened.value = null
    }

    private fun wrap(info: MidiDeviceInfo): MidiDevice<*>? = when {
        // Output ports are the ones the device sends on, and that is the only direction this
        // source reads.
        info.outputPortCount == 0 -> null
        info.type == MidiDeviceInfo.TYPE_USB -> UsbDevice(info)
        info.type == MidiDeviceInfo.TYPE_BLUETOOTH -> BluetoothDevice(info)
        else -> null
    }
}
