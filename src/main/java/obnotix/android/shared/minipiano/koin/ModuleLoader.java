/*
 * Has one method and no state; call it only after Koin has started.
 */
package obnotix.android.shared.minipiano.koin;

/**
 * The flavour's hook: loads its own Koin modules into the started global Koin.
 */
public interface ModuleLoader {
    void loadModules();
}
