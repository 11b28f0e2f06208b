// Stand-in for Blood Magic's mod class: registers the life essence fluid and the divination sigil that the suite's
// machines name, as plain entries, and the ritual stones; finds the rituals in common setup. Constructed by the host
// when bloodmagic is listed as installed (--with bloodmagic).
package wayoftime.bloodmagic;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import wayoftime.bloodmagic.common.block.BlockMasterRitualStone;
import wayoftime.bloodmagic.common.block.BlockRitualStone;
import wayoftime.bloodmagic.ritual.EnumRuneType;
import wayoftime.bloodmagic.ritual.RitualManager;
import wayoftime.bloodmagic.tile.TileMasterRitualStone;

/**
 * The divination sigil is registered as a plain item that does nothing when used, unlike Blood
 * Magic's, which reports on the soul network, and the life essence fluid type takes default
 * properties with no bucket or fluid block registered for it.
 */
@Mod("bloodmagic")
public class BloodMagic {
    private static final FluidType LIFE_ESSENCE_TYPE = new FluidType(FluidType.Properties.create());
    private static ForgeFlowingFluid.Source lifeEssence;
    private static ForgeFlowingFluid.Flowing lifeEssenceFlowing;
    public static final BlockMasterRitualStone MASTER_RITUAL_STONE = new BlockMasterRitualStone();
    public static final BlockEntityType<TileMasterRitualStone> MASTER_RITUAL_STONE_TILE = BlockEntityType.Builder.m_155273_(TileMasterRitualStone::new, MASTER_RITUAL_STONE).m_58966_(null);

    public BloodMagic() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::register);
        FMLJavaModLoadingContext.get().getModEventBus().addListener((FMLCommonSetupEvent event) -> RitualManager.discover());
    }

    private void register(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.FLUID_TYPES, id("life_essence_fluid"), () -> LIFE_ESSENCE_TYPE);
        ForgeFlowingFluid.Properties properties = new ForgeFlowingFluid.Properties(() -> LIFE_ESSENCE_TYPE, () -> lifeEssence, () -> lifeEssenceFlowing);
        event.register(ForgeRegistries.Keys.FLUIDS, id("life_essence_fluid"), () -> lifeEssence = new ForgeFlowingFluid.Source(properties));
        event.register(ForgeRegistries.Keys.FLUIDS, id("life_essence_fluid_flowing"), () -> lifeEssenceFlowing = new ForgeFlowingFluid.Flowing(properties));
        event.register(ForgeRegistries.Keys.BLOCKS, id("masterritualstone"), () -> MASTER_RITUAL_STONE);
        for (EnumRuneType rune : EnumRuneType.values())
            event.register(ForgeRegistries.Keys.BLOCKS, id(rune == EnumRuneType.BLANK ? "ritualstone" : rune.name().toLowerCase(Locale.ROOT) + "ritualstone"), () -> new BlockRitualStone(rune));
        event.register(ForgeRegistries.Keys.BLOCK_ENTITY_TYPES, id("masterritualstone"), () -> MASTER_RITUAL_STONE_TILE);
        event.register(ForgeRegistries.Keys.ITEMS, id("divinationsigil"), () -> new Item(new Item.Properties().m_41487_(1)));
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("bloodmagic", path);
    }
}
