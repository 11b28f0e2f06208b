/*
 * Exposes essentia and vis readings to Create display links. setup scans every registered block
 * and binds the ESSENTIA source to each thaumic block whose block entity is one of the readable
 * kinds. provideText then reads the linked block entity and returns one line per aspect, or the
 * switch's own formatted level. SOURCES has to be registered on the bus before setup runs, because
 * setup calls ESSENTIA.get().
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.CreateRegistries;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.util.Comparator;
import java.util.List;

import me.evrimex.thaumacont.base.api.aspects.EssentiaStorageApi;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.RevealedAspectContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ArcaneDisplaySources extends DisplaySource {
    private static final DeferredRegister<DisplaySource> SOURCES =
            DeferredRegister.create(CreateRegistries.DISPLAY_SOURCE, "thaumacont_omniverse");

    public static final RegistryObject<ArcaneDisplaySources> ESSENTIA = SOURCES.register("essentia", ArcaneDisplaySources::new);

    public static void register(IEventBus bus) {
        SOURCES.register(bus);
    }

    /**
     * Needs every block registered. For each candidate it builds a throwaway block entity at the
     * origin from the default state only to test its class, and the instance is then discarded.
     */
    public static void setup() {
        for (Block block : ForgeRegistries.BLOCKS) {
            if (!ArcaneContraptions.thaumic(block.m_49966_()) || !(block instanceof EntityBlock factory)) continue;
            var tile = factory.m_142194_(BlockPos.f_121853_, block.m_49966_());
            if (tile instanceof RevealedAspectContainer
                    || tile instanceof WandCharger.Tile
                    || tile instanceof EssentiaSwitch.Tile
                    || EssentiaStorageApi.supports(tile, null)) BY_BLOCK.add(block, ESSENTIA.get());
        }
    }

    @Override
    public List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats) {
        // When contraptions are disabled no text is shown, even for blocks bound in setup.
        if (!ArcaneContraptions.enabled()) return EMPTY;
        var tile = context.getSourceBlockEntity();
        AspectAmounts aspects = new AspectAmounts();
        if (tile instanceof RevealedAspectContainer container) {
            aspects = container.revealedAspects();
        } else if (tile instanceof WandCharger.Tile charger) {
            ItemStack stack = charger.inventory.getStackInSlot(0);
            if (stack.m_41720_() instanceof CastingWandItem wand) {
                for (var aspect : TCAspects.catalog().primals()) {
                    aspects.add(aspect, wand.vis(stack, aspect) / 100);
                }
            }
        } else if (tile instanceof EssentiaSwitch.Tile detector)
            return List.of(detector.format(Math.max(0, detector.currentLevel), false));
        else if (tile != null && tile.m_58904_() instanceof ServerLevel server)
            aspects = EssentiaStorageApi.atInventory(server, tile.m_58899_()).contents();
        // Lines are ordered by aspect tag and cut to the target's row count. Each line is the
        // display name, a space and the amount.
        return aspects.view().entrySet().stream()
                .sorted(Comparator.comparing(it -> it.getKey().tag()))
                .limit(stats.maxRows())
                .map(it -> (MutableComponent) Component.m_237113_(it.getKey().displayName() + " " + it.getValue())).toList();
    }

    /**
     * Returns a fixed 20 ticks as this source's passive refresh interval.
     */
    public int getPassiveRefreshTicks() {
        return 20;
    }
}
