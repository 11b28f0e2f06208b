/*
 * Registers the plane's decorative blocks: one glass crystal per DyeColor, a deep crystal with
 * light 15, three spike variants, and a block entity type shared by the spikes. Statics initialise
 * in textual order, so CRYSTALS and SPIKES are built before DEEP_CRYSTAL, its item and
 * SPIKE_ENTITY, whose supplier reads SPIKES. Each map keeps insertion order and cannot be
 * modified. register() is empty and only forces this class to initialise.
 */
package me.evrimex.thaumacont.horizons.plane;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.RegistryObject;

public final class PlanarDecorations {
    /**
     * Keyed by colour.m_41065_() without the crystal_ prefix, in DyeColor.values() order.
     */
    public static final Map<String, RegistryObject<Block>> CRYSTALS = crystals();
    public static final Map<String, RegistryObject<Block>> SPIKES = spikes();

    private static Map<String, RegistryObject<Block>> crystals() {
        LinkedHashMap<String, RegistryObject<Block>> result = new LinkedHashMap<>();
        for (DyeColor colour : DyeColor.values()) {
            // Each lambda captures this iteration's colour, so every crystal gets its own colour
            // even though the suppliers run later.
            RegistryObject<Block> block = Horizons.BLOCKS.register("crystal_" + colour.m_41065_(),
                    () -> new GlassBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284268_(colour)
                            .m_60913_(1.75f, 0.5f)
                            .m_60918_(SoundType.f_56744_)
                            .m_60955_()) {
                        // Overrides m_7753_ with a constant 1 for every state and position.
                        public int m_7753_(BlockState state, BlockGetter level,
                                BlockPos pos) {
                            return 1;
                        }
                    });
            result.put(colour.m_41065_(), block);
            // The item shares the block's registry name and resolves the block only when the item
            // supplier runs.
            Horizons.ITEMS.register("crystal_" + colour.m_41065_(),
                    () -> new BlockItem(block.get(), new Item.Properties()));
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * Like the coloured crystals but with m_60978_(2.0f) and light 15 in every state; its item is
     * registered in the static block below.
     */
    public static final RegistryObject<Block> DEEP_CRYSTAL =
            Horizons.BLOCKS.register("deep_crystal", () -> new GlassBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(2.0f).m_60918_(SoundType.f_56744_).m_60955_().m_60953_(state -> 15)));

    private static Map<String, RegistryObject<Block>> spikes() {
        LinkedHashMap<String, RegistryObject<Block>> result = new LinkedHashMap<>();
        // Keys are the bare material names, and registry names add _spike, so metal becomes
        // metal_spike; each SpikeBlock receives the material string.
        for (String material : List.of("metal", "wooden", "tooth")) {
            RegistryObject<Block> block = Horizons.BLOCKS.register(material + "_spike",
                    () -> new SpikeBlock(material));
            result.put(material, block);
            // Spikes use SpikeBlockItem instead of a plain BlockItem.
            Horizons.ITEMS.register(material + "_spike", () -> new SpikeBlockItem(block.get()));
        }
        return Collections.unmodifiableMap(result);
    }

    static {
        Horizons.ITEMS.register("deep_crystal",
                () -> new BlockItem(DEEP_CRYSTAL.get(), new Item.Properties()));
    }

    /**
     * Valid blocks are every spike in SPIKES, resolved with get() when the type is built, so all
     * three spikes must already be registered then; m_58966_ receives null.
     */
    public static final RegistryObject<BlockEntityType<SpikeEntity>> SPIKE_ENTITY =
            Horizons.ENTITIES.register("spike",
                    () -> BlockEntityType.Builder.m_155273_(SpikeEntity::new,
                            SPIKES.values().stream().map(RegistryObject::get).toArray(Block[]::new))
                            .m_58966_(null));

    public static final class SpikeEntity extends BlockEntity {
        /**
         * Reads SPIKE_ENTITY at construction, so no SpikeEntity can be made before that type is
         * registered.
         */
        public SpikeEntity(BlockPos pos, BlockState state) {
            super(SPIKE_ENTITY.get(), pos, state);
        }
    }

    /**
     * Empty; calling it only triggers the static registrations above.
     */
    public static void register() {}
}
