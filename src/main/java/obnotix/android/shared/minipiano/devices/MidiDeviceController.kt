/*
 * Contract that device handlers call when a MIDI device is attached or removed, with a settable
 * velocity flag and the output that receives notes.
 */
package obnotix.android.shared.minipiano.devices

import nl.obnotix.android.shared.miditools.output.MidiOutput
import obnotix.android.shared.minipiano.midi.model.MidiDevice

/** What the device handlers report hot-plugs to and play their notes into. */
interface MidiDeviceController {
    var velocityEnabled: Boolean

    fun onDeviceConnected(device: MidiDevice<*>)

    fun onDeviceDisconnected(device: MidiDevice<*>)

    fun getMidiHub(): MidiOutput
}
