/*
 * A single static slot holds the active flavour's config, whose createSession builds the session
 * the piano screen uses.
 */
package obnotix.android.shared.minipiano;

import obnotix.android.shared.minipiano.session.SessionManagerSession;

/**
 * What a flavour adds to the piano screen. The KeyChord flavours set none, so current stays null
 * and the piano runs without an audio session.
 */
public abstract class FlavorConfig {

    public static FlavorConfig current;

    public abstract SessionManagerSession createSession();
}
