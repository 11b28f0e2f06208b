// Stand-in for FML's IModLoadingState: one named step of mod loading.
package net.minecraftforge.fml;

public interface IModLoadingState {
    String name();

    String previous();

    ModLoadingPhase phase();

    /** Runs the step's inline work on the mod list. */
    void inline(ModList modList);
}
