/*
 * Registers the Botania-dependent content: a mana inkwell item, three revealing helmets and a warp
 * ward brew. The items go into the caller's item register. The brew gets its own register, which
 * is attached to the given event bus during the same call. Each helmet extends a Botania helm and
 * mixes in one shared IGoggles default, so its goggle features follow the BOTANIA feature toggle
 * at runtime.
 */
package me.evrimex.thaumacont.futures.compat;

import me.evrimex.thaumacont.base.api.IGoggles;
import me.evrimex.thaumacont.base.content.TCEffects;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

import vazkii.botania.api.BotaniaRegistries;
import vazkii.botania.api.brew.Brew;
import vazkii.botania.common.item.equipment.armor.elementium.ElementiumHelmItem;
import vazkii.botania.common.item.equipment.armor.manasteel.ManasteelHelmItem;
import vazkii.botania.common.item.equipment.armor.terrasteel.TerrasteelHelmItem;

public final class BotaniaCompat
{
    private BotaniaCompat() {}

    /**
     * Call this before the mod bus fires registration events, because the brew register is bound
     * to the bus here and not later.
     */
    public static void register(DeferredRegister<Item> items, IEventBus bus)
    {
        items.register("mana_inkwell", ManaInkwellItem::new);
        items.register("manasteel_revealing_helmet", Manasteel::new);
        items.register("terrasteel_revealing_helmet", Terrasteel::new);
        items.register("elementium_revealing_helmet", Elementium::new);

        var brews = DeferredRegister.create(BotaniaRegistries.BREWS, "thaumacont_futures");
        // The brew uses colour 0xFBBDFF, a mana cost of 25,000 and a 12,000-tick warp ward effect.
        // The effect is only read from its registry object when the brew supplier runs. The brew
        // is also excluded from blood pendant infusion.
        brews.register("warp_ward", () -> new Brew(0xFBBDFF, 25_000, new MobEffectInstance(TCEffects.WARP_WARD.get(), 12_000)).setNotBloodPendantInfusable());
        brews.register(bus);
    }

    /**
     * Both checks ignore the stack and the wearer and read the toggle on every call. Disabling the
     * BOTANIA group therefore turns nodes and popups off without re-registering any items.
     */
    private interface RevealingHelmet extends IGoggles
    {
        @Override
        default boolean showNodes(ItemStack stack, LivingEntity wearer)
        {
            return FutureFeatures.Group.BOTANIA.enabled();
        }

        @Override
        default boolean showIngamePopups(ItemStack stack, LivingEntity wearer)
        {
            return FutureFeatures.Group.BOTANIA.enabled();
        }
    }

    /**
     * Each helmet passes fresh default properties to its Botania parent and gains only the goggle
     * behaviour.
     */
    public static final class Manasteel extends ManasteelHelmItem implements RevealingHelmet
    {
        public Manasteel()
        {
            super(new Item.Properties());
        }
    }

    public static final class Terrasteel extends TerrasteelHelmItem implements RevealingHelmet
    {
        public Terrasteel()
        {
            super(new Item.Properties());
        }
    }

    public static final class Elementium extends ElementiumHelmItem implements RevealingHelmet
    {
        public Elementium()
        {
            super(new Item.Properties());
        }
    }
}
