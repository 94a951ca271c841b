/*
 * Calls run in this order: attach, then pause and resume pairs, then destroy. resume hands over
 * the activity again, so a session need not keep the one from attach.
 */
package obnotix.android.shared.minipiano.session;

import android.app.Activity;

/**
 * An audio session a flavour keeps alongside the piano screen (attached on create, paused and
 * resumed with it, destroyed with it).
 */
public interface SessionManagerSession {
    void attach(Activity activity);

    void pause();

    void resume(Activity activity);

    void destroy();
}
