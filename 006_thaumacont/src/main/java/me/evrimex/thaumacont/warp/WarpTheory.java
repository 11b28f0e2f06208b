/*
 * Mod entry point: registers the four warp items (litmus paper, pure tear, the something, pure
 * talisman) and the easy-recipes condition, opens the network, hooks the warp event loop to the
 * player tick and the data generator to data gathering.
 */
package me.evrimex.thaumacont.warp;

import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(WarpTheory.ID)
public class WarpTheory {
    public static final String ID = "thaumacont_warp";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final RegistryObject<Item> LITMUS_PAPER = ITEMS.register("litmus_paper", () -> new WarpItem("paper", 64));
    public static final RegistryObject<Item> PURE_TEAR = ITEMS.register("pure_tear", () -> new WarpItem("cleanser", 1));
    public static final RegistryObject<Item> SOMETHING = ITEMS.register("something", () -> new WarpItem("something", 64));
    public static final RegistryObject<Item> PURE_TALISMAN = ITEMS.register("pure_talisman", () -> new WarpItem("amulet", 1));

    public WarpTheory() {
        var bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus);
        bus.addListener(WarpData::gather);
        CraftingHelper.register(new EasyRecipes.Serializer());
        WarpNetwork.init();
        MinecraftForge.EVENT_BUS.addListener(WarpEvents::tick);
    }

    /** Loads a recipe in its easy or normal form as the base mod's easy-recipes setting says. */
    public record EasyRecipes(boolean easy) implements ICondition {
        static final ResourceLocation ID = new ResourceLocation(WarpTheory.ID, "easy_recipes");

        @Override public ResourceLocation getID() { return ID; }
        @Override public boolean test(IContext context) { return easy == (TCConfig.SERVER_SPEC.isLoaded() && TCConfig.SERVER.researchDifficulty.get() == -1); }

        static final class Serializer implements IConditionSerializer<EasyRecipes> {
            @Override public ResourceLocation getID() { return ID; }
            @Override public EasyRecipes read(JsonObject json) { return new EasyRecipes(json.get("easy").getAsBoolean()); }
            @Override public void write(JsonObject json, EasyRecipes condition) { json.addProperty("easy", condition.easy()); }
        }
    }
}
