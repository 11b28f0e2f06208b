/*
 * Thaumic Bases as a player meets it: the revolver fires essentia shots paid by phials, and its
 * upgrades, infused one level at a time, change what a shot does; the overchanter raises an enchantment past its maximum once;
 * rosehip syrup clears and eases effects; pyrofluid is scanned; the configured data pack follows
 * the config.
 */
package me.evrimex.thaumacont.bases;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.research.ScanRegistry;
import me.evrimex.thaumacont.base.content.TCEffects;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.bases.api.RevolverUpgrades;
import me.evrimex.thaumacont.bases.resources.ConfiguredDataPack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BasesTest {
    /** The players of a test leave again, as the other jobs' tests expect a server without them. */
    @AfterEach
    void leave() {
        BaseServer.server().m_6846_().m_11314_().forEach(host.Host::leave);
    }

    /** The health a zombie in front of the player loses to one shot of this gun. */
    private static float shot(ServerPlayer player, ItemStack gun) {
        ServerLevel level = player.m_284548_();
        level.m_45976_(RevolverBullet.class, player.m_20191_().m_82400_(16)).forEach(RevolverBullet::m_146870_);
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3);
        zombie.m_21153_(zombie.m_21233_());
        level.m_7967_(zombie);
        float before = zombie.m_21223_();
        player.m_146926_(0);
        player.m_146922_(0);
        level.m_7967_(new RevolverBullet(level, player, gun));
        BaseServer.tick(3);
        float lost = before - zombie.m_21223_();
        zombie.m_146870_();
        return lost;
    }

    private static boolean holds(ServerPlayer player, net.minecraft.world.item.Item item) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) if (player.m_150109_().m_8020_(i).m_150930_(item)) return true;
        return false;
    }

    @Test
    void theRevolverFiresShotsPaidInPhialsAndItsUpgradesChangeThem() {
        ServerPlayer player = BaseServer.join("Gunner");
        player.m_6034_(100.5, 64, 100.5);
        ItemStack gun = new ItemStack(Content.item("revolver"));
        player.m_21008_(InteractionHand.MAIN_HAND, gun);
        ServerLevel level = player.m_284548_();
        // No phial: nothing is fired.
        assertEquals(InteractionResult.FAIL, gun.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND).m_19089_());
        player.m_150109_().m_36054_(new ItemStack(TCItems.ESSENTIA_PHIAL.get()));
        assertEquals(InteractionResult.SUCCESS, gun.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND).m_19089_());
        // One phial loads two shots (base rate), one of which was fired; the phial comes back empty.
        assertEquals(1, gun.m_41783_().m_128451_("Shots"));
        assertEquals(60.0, gun.m_41783_().m_128459_("BarrelRotation"));
        assertTrue(holds(player, TCItems.EMPTY_PHIAL.get()));
        assertFalse(level.m_45976_(RevolverBullet.class, player.m_20191_().m_82400_(8)).isEmpty());
        // A plain shot does 14; power II makes it 14 × 1.1².
        assertEquals(14.0F, shot(player, gun), 0.01F);
        gun = infused(level, infused(level, gun));
        assertEquals(2, RevolverUpgrades.level(gun, "power"));
        assertEquals(16.94F, shot(player, gun), 0.01F);
    }

    /** The gun as the infusion of its next power level makes it, from two blaze powders on the pedestals. */
    private static ItemStack infused(ServerLevel level, ItemStack gun) {
        ItemStack powder = new ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:blaze_powder")));
        var input = new me.evrimex.thaumacont.base.content.InfusionRecipe.Input(gun, java.util.List.of(powder, powder), key -> true);
        var recipe = me.evrimex.thaumacont.base.content.InfusionRecipe.find(level, input).orElseThrow();
        return recipe.planForCraft(input, level).output().apply(gun);
    }

    @Test
    void upgradesKeepTheirLimitsAndConflictsAndPrimalShotsAreFree() {
        ItemStack gun = new ItemStack(Content.item("revolver"));
        assertTrue(RevolverUpgrades.upgrade(gun, "thaumacont_bases:primal"));
        // Primal allows one level and clashes with tainted, declared on either side.
        assertFalse(RevolverUpgrades.upgrade(gun, "thaumacont_bases:primal"));
        assertFalse(RevolverUpgrades.canUpgrade(gun, "thaumacont_bases:tainted"));
        assertEquals(-1, RevolverUpgrades.shotsPerEssentia(gun));
        assertFalse(RevolverUpgrades.canUpgrade(gun, "thaumacont_bases:nosuch"));
        // A level stored above the maximum reads as the maximum.
        ItemStack other = new ItemStack(Content.item("revolver"));
        other.m_41784_().m_128405_(RevolverUpgrades.nbtKey("thaumacont_bases:speed"), 40);
        assertEquals(Map.of("thaumacont_bases:speed", 5), RevolverUpgrades.levels(other));
        assertTrue(new RevolverIngredient("thaumacont_bases:speed", 0).test(gun));
        assertFalse(new RevolverIngredient("thaumacont_bases:speed", 5).test(other));
        assertThrows(IllegalArgumentException.class, () -> new RevolverIngredient("thaumacont_bases:speed", 32));
    }

    @Test
    void theOverchanterRaisesOneEnchantmentPastItsMaximumOnceForItsCost() {
        ServerPlayer player = BaseServer.join("Overchanter");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(40, 64, 40);
        level.m_46597_(pos, Content.block("overchanter").m_49966_());
        level.m_8055_(pos).m_60734_().m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), net.minecraft.core.Direction.UP, pos, false));
        Overchanter.Menu menu = assertInstanceOf(Overchanter.Menu.class, player.f_36096_);
        ItemStack sword = new ItemStack(Items.f_42388_);
        EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44978_, 5), sword);
        menu.m_38853_(0).m_5852_(sword);
        // Too few levels: nothing happens.
        assertFalse(menu.m_6366_(player, 0));
        player.m_6749_(40);
        assertTrue(menu.m_6366_(player, 0));
        assertEquals(6, EnchantmentHelper.m_44843_(Enchantments.f_44978_, sword));
        assertEquals(10, player.f_36078_);
        assertFalse(menu.m_6366_(player, 0));
        // Closing the menu hands the item back.
        menu.m_6877_(player);
        assertTrue(holds(player, Items.f_42388_));
    }

    @Test
    void rosehipSyrupClearsSomeEffectsAndEasesOthers() {
        ServerPlayer player = BaseServer.join("Drinker");
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 1));
        player.m_7292_(new MobEffectInstance(TCEffects.FLUX_TAINT.get(), 200, 2));
        ItemStack syrup = new ItemStack(Content.item("rosehip_syrup"));
        ItemStack left = syrup.m_41720_().m_5922_(syrup, player.m_284548_(), player);
        assertNull(player.m_21124_(MobEffects.f_19614_));
        assertEquals(1, player.m_21124_(TCEffects.FLUX_TAINT.get()).m_19564_());
        assertEquals(TCItems.EMPTY_PHIAL.get(), left.m_41720_());
    }

    @Test
    void pyrofluidIsScannedAndOtherBlocksAreNot() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(44, 64, 40);
        level.m_46597_(pos, Blocks.f_50069_.m_49966_());
        assertTrue(ScanRegistry.block(level, pos).isEmpty());
        level.m_46597_(pos, Content.block("pyrofluid").m_49966_());
        assertEquals(16, ScanRegistry.block(level, pos).orElseThrow().aspects().view().entrySet().stream()
                .filter(e -> e.getKey().tag().equals("ignis")).findFirst().orElseThrow().getValue());
    }

    @Test
    void theConfiguredPackFollowsTheShardAndPearlSettings() {
        Map<ResourceLocation, byte[]> files = ConfiguredDataPack.prepare(false, 4);
        var recipe = JsonParser.parseString(new String(files.get(new ResourceLocation("thaumacont_bases", "recipes/alchemy/shards_fire.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(4, recipe.getAsJsonObject("result").get("count").getAsInt());
        var bright = JsonParser.parseString(new String(files.get(new ResourceLocation("thaumacont_bases", "item_aspects/configured_brightness.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(8, bright.getAsJsonArray("entries").get(0).getAsJsonObject().getAsJsonObject("aspects").get("lux").getAsInt());
        assertThrows(IllegalArgumentException.class, () -> ConfiguredDataPack.prepare(true, 65));
        // The recipe is served to the running server.
        assertNotNull(BaseServer.server().m_129894_().m_44043_(new ResourceLocation("thaumacont_bases", "alchemy/shards_fire")).orElse(null));
    }
}
