/*
 * Registers the plane's simple blocks, each paired with a BlockItem of the same name, through
 * Horizons.BLOCKS and Horizons.ITEMS. The static fields run in order when the class is first
 * initialised, which calling the empty register() causes.
 */
package me.evrimex.thaumacont.horizons.plane;

import java.util.function.Supplier;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.RegistryObject;

public final class PlanarBlocks {
    private PlanarBlocks() {}

    public static final RegistryObject<Block> LEVIATHAN =
            register("leviathan", LeviathanBlock::new);

    public static final RegistryObject<Block> DUST =
            register("dust", PlanarDustBlock::new);

    /**
     * BONE uses the same m_60978_ value and sound type as the keystone slot block.
     */
    public static final RegistryObject<Block> BONE =
            register("bone", () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(2.5f).m_60918_(SoundType.f_56742_)));

    /**
     * FLESH, BRAIN and EYES each get their own instance from soft(); the factory is a method
     * reference, so nothing is built until the registry calls it.
     */
    public static final RegistryObject<Block> FLESH =
            register("flesh", PlanarBlocks::soft);

    public static final RegistryObject<Block> BRAIN =
            register("brain", PlanarBlocks::soft);

    public static final RegistryObject<Block> EYES =
            register("eyes", PlanarBlocks::soft);

    /**
     * VOID gives light 15 in every state. Its sound type has volume 0.0F and pitch 1.0F with the
     * five listed events.
     */
    public static final RegistryObject<Block> VOID =
            register("void", () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_60913_(-1.0F, 60000.0F)
                    .m_60953_(state -> 15)
                    .m_222994_()
                    .m_60918_(new SoundType(0.0F, 1.0F,
                            SoundEvents.f_12639_, SoundEvents.f_12591_,
                            SoundEvents.f_12642_, SoundEvents.f_12641_,
                            SoundEvents.f_12640_))));

    private static Block soft() {
        return new Block(BlockBehaviour.Properties.m_284310_()
                .m_60978_(0.5f).m_60918_(SoundType.f_56742_));
    }

    /**
     * The item's supplier calls block.get() only when items are built, so it depends on the block
     * being registered by then; both entries share the same name.
     */
    private static RegistryObject<Block> register(String name, Supplier<Block> factory) {
        RegistryObject<Block> block = Horizons.BLOCKS.register(name, factory);
        Horizons.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    /**
     * Has no body; calling it forces class initialisation, which runs every registration above
     * once.
     */
    public static void register() {}
}
