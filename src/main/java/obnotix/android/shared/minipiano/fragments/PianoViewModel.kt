/*
 * Exposes the practice state as LiveData for the UI to observe; clicks and long clicks move
 * between Off and one of two modes, and disabling forces Off and blocks both toggles.
 */
package obnotix.android.shared.minipiano.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Practice mode of the piano screen: a click turns practice on and off, a long click locks the
 * screen to the song (SingleSong). While disabled the state stays Off.
 */
class PianoViewModel : ViewModel() {

    sealed class State {
        object Off : State()
        object Practice : State()
        object SingleSong : State()
    }

    private val state = MutableLiveData<State>(State.Off)
    private var enabled = true

    fun getState(): LiveData<State> = state

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) state.value = State.Off
    }

    fun onToggleClicked() {
        if (!enabled) return
        // From Practice or SingleSong a click goes to Off; only from Off does it enter Practice.
        state.value = if (state.value == State.Off) State.Practice else State.Off
    }

    fun onToggleLongClicked() {
        if (!enabled) return
        // From Off or Practice a long click enters SingleSong; a long click in SingleSong returns
        // to Off.
        state.value = if (state.value == State.SingleSong) State.Off else State.SingleSong
    }
}
