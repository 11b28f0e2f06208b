/*
 * What the dark enchantments do, each level read through DarkEnchantments.level, so a switched-off
 * enchantment does nothing (wrath's damage comes from DarkEnchantment itself). The global loot
 * modifier "thaumacont_forbidden:dark_mining" changes what a block mined with the tool drops:
 * cluster turns ores into native clusters, its level counting as fortune (SpecialMining);
 * consuming destroys rubble (cobblestone, dirt, gravel, netherrack and the like); corrupting turns
 * stone into taint stone. impact breaks the eight blocks around a broken one, across the player's
 * view. voidtouched mends its tool by a point each second while held. A kill with greedy drops one
 * more of each drop; one with educational gives the killer two experience points per level.
 */
package me.evrimex.thaumacont.forbidden;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import me.evrimex.thaumacont.base.content.SpecialMining;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class DarkEnchantmentEffects extends LootModifier {
    public static final Codec<DarkEnchantmentEffects> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance).apply(instance, DarkEnchantmentEffects::new));
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "thaumacont_forbidden");
    /** The drops consuming destroys, by item path in the minecraft namespace. */
    private static final Set<String> RUBBLE = Set.of("cobblestone", "cobbled_deepslate", "dirt", "gravel", "netherrack", "stone", "diorite", "andesite", "granite", "tuff");

    static {
        SERIALIZERS.register("dark_mining", () -> CODEC);
    }

    public DarkEnchantmentEffects(LootItemCondition[] conditions) {
        super(conditions);
    }

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
        MinecraftForge.EVENT_BUS.addListener(DarkEnchantmentEffects::impact);
        MinecraftForge.EVENT_BUS.addListener(DarkEnchantmentEffects::mend);
        MinecraftForge.EVENT_BUS.addListener(DarkEnchantmentEffects::kill);
    }

    private static boolean minecraft(ItemStack stack, Set<String> paths) {
        var id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && id.m_135827_().equals("minecraft") && paths.contains(id.m_135815_());
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> drops, LootContext context) {
        ItemStack tool = context.m_78953_(LootContextParams.f_81463_);
        if (tool == null || tool.m_41619_() || !context.m_78936_(LootContextParams.f_81461_)) return drops;
        int cluster = DarkEnchantments.level("cluster", tool);
        boolean consuming = DarkEnchantments.level("consuming", tool) > 0, corrupting = DarkEnchantments.level("corrupting", tool) > 0;
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        for (ItemStack drop : drops) {
            if (consuming && minecraft(drop, RUBBLE)) continue;
            if (corrupting && minecraft(drop, Set.of("stone", "cobblestone"))) drop = new ItemStack(Content.TAINT_STONE.get(), drop.m_41613_());
            out.add(cluster > 0 ? SpecialMining.apply(drop, cluster, context.m_230907_()) : drop);
        }
        return out;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }

    /** Breaks the 3×3 square around the block, across the axis the player looks along, with the same tool. */
    private static void impact(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        ItemStack tool = player.m_21205_();
        if (!(event.getLevel() instanceof Level level) || level.f_46443_ || DarkEnchantments.level("impact", tool) == 0) return;
        Direction.Axis axis = Math.abs(player.m_146909_()) > 45 ? Direction.Axis.Y : player.m_6350_().m_122434_();
        for (int a = -1; a <= 1; a++) for (int b = -1; b <= 1; b++) {
            if (a == 0 && b == 0) continue;
            BlockPos pos = switch (axis) {
                case X -> event.getPos().m_7918_(0, a, b);
                case Y -> event.getPos().m_7918_(a, 0, b);
                case Z -> event.getPos().m_7918_(a, b, 0);
            };
            var state = level.m_8055_(pos);
            if (state.m_60795_() || state.m_60800_(level, pos) < 0) continue;
            Block.m_49881_(state, level, pos, level.m_7702_(pos), player, tool);
            level.m_46953_(pos, false, player);
        }
    }

    private static void mend(TickEvent.PlayerTickEvent event) {
        ItemStack tool = event.player.m_21205_();
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_ && event.player.f_19797_ % 20 == 0
                && tool.m_41768_() && DarkEnchantments.level("voidtouched", tool) > 0)
            tool.m_41721_(tool.m_41773_() - 1);
    }

    private static void kill(LivingDropsEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player) || player.m_9236_().f_46443_) return;
        ItemStack weapon = player.m_21205_();
        if (DarkEnchantments.level("greedy", weapon) > 0)
            for (ItemEntity drop : event.getDrops()) drop.m_32045_(drop.m_32055_().m_255036_(drop.m_32055_().m_41613_() + 1));
        player.m_6756_(2 * DarkEnchantments.level("educational", weapon));
    }
}
