/*
 * Sets the common contract for MIDI input sources and adds the decoder that turns their raw bytes
 * into piano actions. A handler lists devices, opens one with addDevice and publishes it through
 * deviceFlow. pause and removeDevice default to disconnect, so a handler that keeps one device
 * open closes it whatever device is named. Both handlers here pass what they receive to play.
 */
package obnotix.android.shared.minipiano.midi.devices.handlers

import kotlinx.coroutines.flow.Flow
import obnotix.android.shared.minipiano.devices.MidiDeviceController
import obnotix.android.shared.minipiano.midi.model.MidiDevice

/** One source of MIDI devices: lists them, opens one at a time and plays its notes into the controller. */
interface DeviceHandler {
    var controller: MidiDeviceController?

    /** The opened device, or null when none is. */
    fun deviceFlow(): Flow<MidiDevice<*>?>

    fun isConnected(): Boolean

    fun disconnect()

    fun pause() = disconnect()

    fun matches(device: MidiDevice<*>): Boolean

    fun getDevices(): Collection<MidiDevice<*>>

    fun addDevice(device: MidiDevice<*>)

    fun removeDevice(device: MidiDevice<*>) = disconnect()
}

/** Plays 3-byte MIDI messages (note on, note off, sustain pedal) into the controller's hub. */
internal fun MidiDeviceController.play(bytes: ByteArray, offset: Int, count: Int) {
    var i = offset
    // Reads in fixed 3-byte steps and stops when fewer than three bytes remain; offset 1 with
    // count 3 reads bytes 1, 2 and 3 only.
    while (i + 2 < offset + count) {
        val status = bytes[i].toInt() and 0xF0
        val channel = bytes[i].toInt() and 0x0F
        val data1 = bytes[i + 1].toInt() and 0x7F
        val data2 = bytes[i + 2].toInt() and 0x7F
        when {
            // A note on with velocity 0 falls through to the next branch and acts as note off.
            // Velocity 64 gives 64/127 ≈ 0.50 when velocity is enabled, and 1.0 when it is off.
            // Any other status is ignored.
            status == 0x90 && data2 > 0 -> getMidiHub().noteOn(channel, data1, if (velocityEnabled) data2 / 127f else 1f, false)
            status == 0x80 || status == 0x90 -> getMidiHub().noteOff(channel, data1)
            status == 0xB0 && data1 == 64 -> getMidiHub().setSustain(data2 >= 64)
        }
        i += 3
    }
}
