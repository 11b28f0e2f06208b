// Stand-in for Blood Magic's IBloodMagicAPI: the API instance where other mods register altar components (block states that count as runes and the like); called members only.
package wayoftime.bloodmagic.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.level.block.state.BlockState;

public interface IBloodMagicAPI {
    LazyLoadedValue<IBloodMagicAPI> INSTANCE = new LazyLoadedValue<>(() -> new IBloodMagicAPI() {
        /** The altar component type of each registered block state, as the altar's structure check reads it. */
        final Map<BlockState, String> components = new ConcurrentHashMap<>();

        @Override public void registerAltarComponent(BlockState state, String componentType) { components.put(state, componentType); }
    });

    void registerAltarComponent(BlockState state, String componentType);
}
