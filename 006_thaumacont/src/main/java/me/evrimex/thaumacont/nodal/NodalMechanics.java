/*
 * This is the mod entry class. Static deferred registers declare the matrix item, the node recipe
 * serializer and a creative tab, and the constructor attaches them to the mod event bus. It then
 * adds the attune crafting transform and a warp value of 1 for the matrix. The transform turns one
 * plain matrix plus essentia phials into an attuned matrix through MatrixItem.attuned.
 */
package me.evrimex.thaumacont.nodal;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApi;
import me.evrimex.thaumacont.base.api.crafting.ArcaneResultTransforms;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaPhialItem;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(NodalMechanics.ID)
public class NodalMechanics {
    public static final String ID = "thaumacont_nodal";
    public static final String RESEARCH = "NODECATALYZATION";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final RegistryObject<MatrixItem> MATRIX = ITEMS.register("matrix", MatrixItem::new);
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, ID);
    public static final RegistryObject<NodeInfusionRecipe.Serializer> NODE_RECIPE = SERIALIZERS.register("node", NodeInfusionRecipe.Serializer::new);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, ID);
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.NodalMechanics"))
            .m_257737_(() -> new ItemStack(MATRIX.get()))
            .m_257501_((parameters, output) -> {
                output.m_246326_(MATRIX.get());
                for (Aspect aspect : TCAspects.catalog().primals()) {
                    output.m_246342_(MatrixItem.attuned(java.util.Collections.nCopies(8, aspect.tag())));
                }
            })
            .m_257652_());

    public NodalMechanics() {
        RevivalFeatures.register();
        var bus = FMLJavaModLoadingContext.get().getModEventBus();
        // The registers are attached here, during construction, so their entries get created;
        // without this, the get calls on MATRIX and the tab would fail.
        ITEMS.register(bus);
        SERIALIZERS.register(bus);
        TABS.register(bus);
        // Empty slots are skipped. Any input other than one unattuned matrix and phials makes the
        // whole transform give f_41583_.
        ArcaneResultTransforms.register(id("attune"), (inputs, width, height, registries, base, config) -> {
            int matrices = 0;
            int phials = 0;
            java.util.ArrayList<String> tags = new java.util.ArrayList<>();
            for (ItemStack stack : inputs) {
                if (stack.m_41619_()) continue;
                if (stack.m_150930_(MATRIX.get())) {
                    // Rejects a second matrix, and also a matrix whose m_41782_ is already true,
                    // so an attuned matrix cannot be attuned again.
                    if (++matrices != 1 || stack.m_41782_()) return ItemStack.f_41583_;
                    continue;
                }
                if (stack.m_150930_(TCItems.ESSENTIA_PHIAL.get())) {
                    phials++;
                    AspectAmounts stored = ((EssentiaPhialItem) TCItems.ESSENTIA_PHIAL.get()).storedAspects(stack);
                    if (stored.isEmpty()) return ItemStack.f_41583_;
                    // Each phial adds every aspect it stores once, whatever the amount, so a phial
                    // holding three aspects adds three tags.
                    for (Aspect aspect : stored.aspects()) tags.add(aspect.tag());
                    continue;
                }
                return ItemStack.f_41583_;
            }
            // Example: three phials of three aspects each give nine tags and fail. Two phials of
            // the same single aspect give that aspect a count of 2.
            return matrices == 1 && phials >= 1 && phials <= 8 && tags.size() <= 8
                    ? MatrixItem.attuned(tags) : ItemStack.f_41583_;
        });
        ThaumaContinuumApi.addWarpToItem(id("matrix"), 1);
    }
    public static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(ID, path); }
}
