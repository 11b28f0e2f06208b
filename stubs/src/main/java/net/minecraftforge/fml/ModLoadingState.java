// Stand-in for FML's ModLoadingState: a loading step, here one that runs inline work on the mod list.
package net.minecraftforge.fml;

import java.util.function.Consumer;

public record ModLoadingState(String name, String previous, ModLoadingPhase phase, Consumer<ModList> inlineWork) implements IModLoadingState {
    public static ModLoadingState withInline(String name, String previous, ModLoadingPhase phase, Consumer<ModList> inline) {
        return new ModLoadingState(name, previous, phase, inline);
    }

    @Override
    public void inline(ModList modList) { inlineWork.accept(modList); }
}
