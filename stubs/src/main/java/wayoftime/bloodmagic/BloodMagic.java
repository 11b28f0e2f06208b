// Stand-in for Blood Magic's mod class: registers the life essence fluid and the divination sigil that the suite's
// machines name, as plain entries. Constructed by the host when bloodmagic is listed as installed (--with bloodmagic).
package wayoftime.bloodmagic;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod("bloodmagic")
public class BloodMagic {
    private static final FluidType LIFE_ESSENCE_TYPE = new FluidType(FluidType.Properties.create());
    private static ForgeFlowingFluid.Source lifeEssence;
    private static ForgeFlowingFluid.Flowing lifeEssenceFlowing;

    public BloodMagic() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::register);
    }

    private void register(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.FLUID_TYPES, id("life_essence_fluid"), () -> LIFE_ESSENCE_TYPE);
        ForgeFlowingFluid.Properties properties = new ForgeFlowingFluid.Properties(() -> LIFE_ESSENCE_TYPE, () -> lifeEssence, () -> lifeEssenceFlowing);
        event.register(ForgeRegistries.Keys.FLUIDS, id("life_essence_fluid"), () -> lifeEssence = new ForgeFlowingFluid.Source(properties));
        event.register(ForgeRegistries.Keys.FLUIDS, id("life_essence_fluid_flowing"), () -> lifeEssenceFlowing = new ForgeFlowingFluid.Flowing(properties));
        event.register(ForgeRegistries.Keys.ITEMS, id("divinationsigil"), () -> new Item(new Item.Properties().m_41487_(1)));
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("bloodmagic", path);
    }
}
