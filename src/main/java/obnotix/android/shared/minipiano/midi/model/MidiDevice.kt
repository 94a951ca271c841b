/*
 * Wraps the platform object behind each kind of device in one sealed type, so handlers can tell
 * the kinds apart with is-checks in matches. Equality and hash follow only the wrapped object. Two
 * wrappers of the same USB device or MidiDeviceInfo therefore count as one device in sets and
 * lookups, even when they are of different subclasses.
 */
package obnotix.android.shared.minipiano.midi.model

import android.media.midi.MidiDeviceInfo

/** A connectable MIDI device: its names and ids, and the platform object [T] behind it. */
sealed class MidiDevice<T : Any>(private val device: T) {
    abstract fun name(): String

    open fun productId(): String? = null

    open fun vendorId(): String? = null

    fun device(): T = device

    override fun equals(other: Any?) = other is MidiDevice<*> && other.device == device

    override fun hashCode() = device.hashCode()
}

class UsbDevice(info: MidiDeviceInfo) : MidiDevice<MidiDeviceInfo>(info) {
    override fun name() = device().properties.getString(MidiDeviceInfo.PROPERTY_NAME) ?: "USB MIDI"

    override fun productId(): String? = device().properties.getString(MidiDeviceInfo.PROPERTY_PRODUCT)

    override fun vendorId(): String? = device().properties.getString(MidiDeviceInfo.PROPERTY_MANUFACTURER)
}

class BluetoothDevice(info: MidiDeviceInfo) : MidiDevice<MidiDeviceInfo>(info) {
    override fun name() = device().properties.getString(MidiDeviceInfo.PROPERTY_NAME) ?: "Bluetooth MIDI"
}

/** A USB MIDI device reached through the USB host API, without the platform MIDI service. */
class LegacyUsbDevice(device: android.hardware.usb.UsbDevice) : MidiDevice<android.hardware.usb.UsbDevice>(device) {
    override fun name() = device().productName ?: device().deviceName

    /**
     * IDs are decimal strings of the USB numbers, so vendor 0x0A becomes "10".
     */
    override fun productId() = device().productId.toString()

    override fun vendorId() = device().vendorId.toString()
}
