/*
 * Sets up the mod. Static DeferredRegisters hold the items, the block, the block entity type, the
 * recipe serializer and the creative tab, and the constructor attaches each one to the mod event
 * bus so their suppliers run during registration. The constructor also registers the revival
 * features and the boots packet channel. It adds a listener that swaps the base casting wand in
 * the Thaumcraft tab for this mod's upgradeable wand. Other classes reach the content through the
 * static RegistryObject fields, which resolve only after registration has run.
 */
package me.evrimex.thaumacont.engineering;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCCreativeTabs;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(ArcaneEngineering.ID)
public class ArcaneEngineering {
    public static final String ID = "thaumacont_engineering";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);
    public static final DeferredRegister<RecipeSerializer<?>> RECIPES = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, ID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);

    /**
     * The upgradeable wand is kept out of the plain item list in the tab below and appears only as
     * built wand stacks.
     */
    public static final RegistryObject<UpgradeableWandItem> WAND = ITEMS.register("wand_upgradeable", UpgradeableWandItem::new);
    public static final RegistryObject<Item> STEEL_CAP = ITEMS.register("wandcap_steel", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ELECTRUM_CAP = ITEMS.register("wandcap_electrum", () -> new Item(new Item.Properties()));
    public static final RegistryObject<WandUpgradeItem> CAPACITOR = ITEMS.register("wandupgrade_capacitor", () -> new WandUpgradeItem("capacitors"));
    public static final RegistryObject<WandUpgradeItem> CHARGER = ITEMS.register("wandupgrade_charger", () -> new WandUpgradeItem("chargers"));
    public static final RegistryObject<WandUpgradeItem> ENERGIZER = ITEMS.register("wandupgrade_energizer", () -> new WandUpgradeItem("energizers"));
    public static final RegistryObject<ArcaneDrillHeadItem> THAUMIUM_DRILL = ITEMS.register("drillhead_thaumium", () -> new ArcaneDrillHeadItem(false));
    public static final RegistryObject<ArcaneDrillHeadItem> VOID_DRILL = ITEMS.register("drillhead_void", () -> new ArcaneDrillHeadItem(true));
    public static final RegistryObject<ImpulseBootsItem> BOOTS = ITEMS.register("impulse_boots", ImpulseBootsItem::new);
    public static final RegistryObject<DestabilizerBlock> DESTABILIZER = BLOCKS.register("destabilizer", DestabilizerBlock::new);
    /**
     * The block item calls DESTABILIZER.get() inside its supplier, so it relies on blocks being
     * registered before items are built.
     */
    public static final RegistryObject<Item> DESTABILIZER_ITEM = ITEMS.register("destabilizer", () -> new DestabilizerBlock.Item(DESTABILIZER.get()));
    /**
     * This type is bound to the destabilizer block, and DestabilizerBlock's ticker matches against
     * it.
     */
    public static final RegistryObject<BlockEntityType<DestabilizerBlockEntity>> DESTABILIZER_TILE = TILES.register("destabilizer",
        () -> BlockEntityType.Builder.m_155273_(DestabilizerBlockEntity::new, DESTABILIZER.get()).m_58966_(null));
    public static final RegistryObject<UpgradeableWandRecipe.Serializer> WAND_RECIPE =
        RECIPES.register("upgradeable_wand", UpgradeableWandRecipe.Serializer::new);

    /**
     * Tab contents are every entry in ITEMS except WAND, in registration order, followed by one
     * wand per cap listed below.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main", () -> CreativeModeTab.builder()
        .m_257941_(Component.m_237115_("itemGroup.thaumacont_engineering"))
        .m_257737_(() -> new ItemStack((ItemLike) DESTABILIZER_ITEM.get()))
        .m_257501_((params, output) -> {
            for (RegistryObject<Item> item : ITEMS.getEntries()) {
                if (item.get() != WAND.get()) {
                    output.m_246326_((ItemLike) item.get());
                }
            }
            // Each cap id is passed to WandParts.Cap.require together with the upgradeable rod.
            // "iron" carries no namespace, while the other two use this mod's ID.
            for (String cap : new String[]{"iron", ID + ":electrum", ID + ":steel"}) {
                // The last two create flags are the same as in creativeVariants, so both tabs
                // build wands the same way.
                output.m_246342_(WAND.get().create(WandParts.Rod.require(ID + ":upgradeable"), WandParts.Cap.require(cap), false, true));
            }
        }).m_257652_());

    public ArcaneEngineering() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Each register must be attached to the bus here, or its RegistryObject fields never
        // resolve and get() throws.
        ITEMS.register(bus);
        BLOCKS.register(bus);
        TILES.register(bus);
        RECIPES.register(bus);
        TABS.register(bus);
        // BootsNetwork.register adds packet id 0 on the boots channel, which must exist before any
        // Controls packet arrives.
        RevivalFeatures.register();
        BootsNetwork.register();
        bus.addListener(this::creativeVariants);
    }

    /**
     * Acts only on the Thaumcraft tab. It removes the stack the base casting wand builds from the
     * upgradeable rod and the iron cap, then adds the matching stack built by WAND, so that tab
     * shows this mod's item instead.
     */
    private void creativeVariants(BuildCreativeModeTabContentsEvent event) {
        if (event.getTab() == TCCreativeTabs.THAUMCRAFT.get()) {
            WandParts.Rod rod = WandParts.Rod.require(ID + ":upgradeable");
            event.getEntries().remove(((CastingWandItem) TCItems.CASTING_WAND.get()).create(rod, WandParts.Cap.IRON, false, true));
            event.m_246342_(WAND.get().create(rod, WandParts.Cap.IRON, false, true));
        }
    }

    /**
     * id("item/drill_void") gives thaumacont_engineering:item/drill_void.
     */
    public static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(ID, path); }
}
