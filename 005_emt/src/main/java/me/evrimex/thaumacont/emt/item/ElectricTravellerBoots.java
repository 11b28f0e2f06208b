/*
 * Implements IC2 electric boots in three tiers chosen by the kind string. The tier fixes capacity,
 * transfer figures, vis discount, energy per damage, and the speed and jump values. Each armor
 * tick updates a boost toggle kept in the stack's tag. It also lifts step height to 1.0 while
 * saving the old value in PREVIOUS_STEP, and pushes the player while boost is on. The static
 * restoreStep handler later puts the saved value back. Other static handlers add jump() to every
 * jump and cancel a fall when the worn boots can pay 100 EU.
 */
package me.evrimex.thaumacont.emt.item;

import ic2.api.item.ElectricItem;
import ic2.api.util.Keys;
import ic2.core.item.armor.ItemArmorElectric;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.evrimex.thaumacont.base.api.IVisDiscountGear;
import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.emt.energy.EmtEnergyConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_emt")
public class ElectricTravellerBoots extends ItemArmorElectric implements IVisDiscountGear {
    private static final boolean APOTHEOSIS = ModList.get().isLoaded("apotheosis");
    private static final TagKey<net.minecraft.world.item.Item> STEP_BOOTS = ItemTags.create(ResourceLocation.parse("thaumacontinuum:traveller_step_boots"));
    protected final String kind;
    protected final int discount;
    protected final int energyPerDamage;
    // Step height each player had before the boots raised it, restored on sneak or unequip.
    protected static final Map<Player, Float> PREVIOUS_STEP = new WeakHashMap<>();

    /**
     * Any kind other than "electric" or "nano" falls into the top tier. For example "quantum"
     * gives 10000000 and 10000 to the superclass, discount 5 and 1000 energy per damage. The
     * trailing 2 is passed unchanged.
     */
    public ElectricTravellerBoots(String kind) {
        super(ElectricGoggles.MATERIAL, EquipmentSlot.FEET, new Item.Properties().m_41487_(1),
                kind.equals("electric") ? 100000 : kind.equals("nano") ? 1000000 : 10000000,
                kind.equals("electric") ? 100 : kind.equals("nano") ? 1000 : 10000, 2);
        this.kind = kind;
        discount = kind.equals("electric") ? 2 : kind.equals("nano") ? 4 : 5;
        energyPerDamage = kind.equals("electric") ? 100 : kind.equals("nano") ? 500 : 1000;
    }

    /**
     * Electric is a fixed 0.055. The other tiers read their config value as a Double on every call
     * and narrow it to float.
     */
    public float speed() {
        return kind.equals("electric") ? 0.055F : ((Double) (kind.equals("nano") ? EmtEnergyConfig.NANO_SPEED : EmtEnergyConfig.QUANTUM_SPEED).get()).floatValue();
    }

    public float jump() {
        return kind.equals("electric") ? 0.3F : ((Double) (kind.equals("nano") ? EmtEnergyConfig.NANO_JUMP : EmtEnergyConfig.QUANTUM_JUMP).get()).floatValue();
    }

    @Override
    public int getEnergyPerDamage() {
        return energyPerDamage;
    }

    @Override
    public double getDamageAbsorptionRatio() {
        return 1.1D;
    }

    /**
     * The same discount is returned for every aspect and player, for example 4 for nano.
     */
    @Override
    public int getVisDiscount(ItemStack stack, Player player, Aspect aspect) {
        return discount;
    }

    /**
     * Both this and m_6473_ follow the ENCHANTING config flag. isBookEnchantable defers here, so
     * book use follows the same flag.
     */
    @Override
    public boolean m_8120_(ItemStack stack) {
        return (Boolean) EmtEnergyConfig.ENCHANTING.get();
    }

    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return m_8120_(stack);
    }

    @Override
    public int m_6473_() {
        return (Boolean) EmtEnergyConfig.ENCHANTING.get() ? 4 : 0;
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String layer) {
        return "thaumacont_emt:textures/models/" + (kind.equals("electric") ? "electricboots" : kind + "bootstravel") + ".png";
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flags) {
        super.m_7373_(stack, level, lines, flags);
        lines.add(Component.m_237115_("tooltip.EMT.visDiscount").m_130946_(": " + discount + "%"));
    }

    /**
     * m_41782_ is checked before m_41783_ is read, so a stack failing that check counts as boost
     * off.
     */
    public static boolean boost(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_("EMTBoost");
    }

    /**
     * EMTBoostKey holds the key state from the previous call, so EMTBoost flips only when keyDown
     * goes from false to true. Holding the keys over many ticks flips it once. For example, calls
     * with true, true, false, true toggle on the first and fourth.
     */
    public void updateToggle(ItemStack stack, boolean keyDown) {
        CompoundTag tag = stack.m_41784_();

        if (keyDown && !tag.m_128471_("EMTBoostKey")) {
            tag.m_128379_("EMTBoost", !boost(stack));
        }
        // Written on every call, even when unchanged, so the next call compares against this
        // tick's key state.
        tag.m_128379_("EMTBoostKey", keyDown);
    }

    @Override
    public void onArmorTick(ItemStack stack, Level level, Player player) {
        // When Keys.instance is null the toggle is left as it is. The boost and mode-switch keys
        // must both be down.
        if (Keys.instance != null) updateToggle(stack, Keys.instance.isBoostKeyDown(player) && Keys.instance.isModeSwitchKeyDown(player));

        // Nothing below runs when the m_150110_ flag f_35935_ is set or f_20902_ is zero or less.
        // airSpeed applies the same two checks.
        if (player.m_150110_().f_35935_ || player.f_20902_ <= 0.0F) return;

        // Runs only when level.f_46443_ holds and m_6144_ is false. With Apotheosis loaded, stacks
        // in the traveller_step_boots tag skip the step change.
        if (level.f_46443_ && !player.m_6144_() && (!APOTHEOSIS || !stack.m_204117_(STEP_BOOTS))) {
            // putIfAbsent keeps the value saved on the first tick, so setting 1.0 again each tick
            // never replaces the stored original with 1.0.
            PREVIOUS_STEP.putIfAbsent(player, player.m_274421_());
            player.m_274367_(1.0F);
        }

        // The speed is applied through m_19920_ with input vector (0, 0, 1), and only while
        // m_20096_ holds.
        if (boost(stack) && player.m_20096_()) {
            player.m_19920_(speed(), new Vec3(0, 0, 1));
        }
    }

    /**
     * Replaces the caller's value with jump() when the worn feet item is these boots with boost on
     * and the same f_20902_ and f_35935_ checks as onArmorTick pass. Otherwise original is
     * returned unchanged.
     */
    public static float airSpeed(float original, Player player) {
        ItemStack stack = player.m_6844_(EquipmentSlot.FEET);
        return stack.m_41720_() instanceof ElectricTravellerBoots boots && boost(stack) && player.f_20902_ > 0.0F && !player.m_150110_().f_35935_
                ? boots.jump()
                : original;
    }

    @SubscribeEvent
    public static void restoreStep(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Acts only for players on a f_46443_ level who are m_6144_ or no longer wearing these
        // boots. Removing the entry lets the next armor tick save a fresh original.
        if (!player.m_9236_().f_46443_ || (!player.m_6144_() && player.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof ElectricTravellerBoots))
            return;
        Float original = PREVIOUS_STEP.remove(player);
        if (original != null) player.m_274367_(original);
    }

    /**
     * Adds jump() to vertical motion on every jump while the boots are worn, whatever the boost
     * state or charge; electric boots add 0.3.
     */
    @SubscribeEvent
    public static void jump(LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof Player player
                && player.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof ElectricTravellerBoots boots)
            player.m_20256_(player.m_20184_().m_82520_(0, boots.jump(), 0));
    }

    /**
     * Skipped on f_46443_ levels. The fall is canceled only when manager.use manages to draw 100
     * EU, so uncharged boots let it through.
     */
    @SubscribeEvent
    public static void fall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        ItemStack stack = player.m_6844_(EquipmentSlot.FEET);
        if (!(stack.m_41720_() instanceof ElectricTravellerBoots)) return;
        if (ElectricItem.manager.use(stack, 100D, player)) event.setCanceled(true);
    }
}
