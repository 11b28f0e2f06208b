/*
 * Thaumic Bases as a player meets it: the revolver fires essentia shots paid by phials, and its
 * upgrades, infused one level at a time, change what a shot does; the overchanter raises an enchantment past its maximum once;
 * rosehip syrup clears and eases effects; pyrofluid is scanned; the configured data pack follows
 * the config; scripts add upgrade rows with their hit behaviour, and bracelet rows.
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
        // Too few levels: the sword put in the slot stays as it is.
        assertEquals(5, EnchantmentHelper.m_44843_(Enchantments.f_44978_, sword));
        // With the levels, the player takes it out and puts it back: it is overchanted.
        player.m_6749_(40);
        menu.m_150399_(0, 0, net.minecraft.world.inventory.ClickType.PICKUP, player);
        menu.m_150399_(0, 0, net.minecraft.world.inventory.ClickType.PICKUP, player);
        assertEquals(6, EnchantmentHelper.m_44843_(Enchantments.f_44978_, menu.m_38853_(0).m_7993_()));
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
        // Without the pearl the bright focus is infused around the primal charm; a nether aspect replaces the sapling's ignis.
        files = ConfiguredDataPack.prepare(false, 1, "infernus");
        var focus = JsonParser.parseString(new String(files.get(new ResourceLocation("thaumacont_bases", "recipes/equipment/brightfocirec.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("thaumacontinuum:primal_charm", focus.getAsJsonObject("center").getAsJsonObject("ingredient").get("item").getAsString());
        var sapling = JsonParser.parseString(new String(files.get(new ResourceLocation("thaumacont_bases", "recipes/equipment/nethersaplingrec.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("{\"infernus\":32}", sapling.getAsJsonObject("aspects").toString());
        // The recipes and research are served to the running server.
        var recipes = BaseServer.server().m_129894_();
        assertNotNull(recipes.m_44043_(new ResourceLocation("thaumacont_bases", "alchemy/shards_fire")).orElse(null));
        assertNotNull(recipes.m_44043_(new ResourceLocation("thaumacont_bases", "equipment/brightfocirec")).orElse(null));
        assertNotNull(recipes.m_44043_(new ResourceLocation("thaumacont_bases", "equipment/nethersaplingrec")).orElse(null));
        assertTrue(me.evrimex.thaumacont.base.research.ResearchCatalogs.catalog().find("TB.NodeFoci.Bright").isPresent());
        // The shard yield set in the common config reaches the fire-shard recipe that the server loads on its next reload.
        var server = BaseServer.server();
        int before = me.evrimex.thaumacont.bases.Configuration.SHARDS.get();
        try {
            me.evrimex.thaumacont.bases.Configuration.SHARDS.set(5);
            server.m_129861_(server.m_129891_().m_10523_()).join();
            assertEquals(5, server.m_129894_().m_44043_(new ResourceLocation("thaumacont_bases", "alchemy/shards_fire")).orElseThrow().m_8043_(server.m_206579_()).m_41613_());
        } finally {
            me.evrimex.thaumacont.bases.Configuration.SHARDS.set(before);
            server.m_129861_(server.m_129891_().m_10523_()).join();
        }
    }

    @Test
    void scriptsAddUpgradeRowsWithTheirHitBehaviourAndBraceletRows() throws Exception {
        BaseServer.server();
        var plugin = new me.evrimex.thaumacont.bases.compat.kubejs.ThaumicBasesKubeJSPlugin();
        plugin.registerEvents();
        var field = me.evrimex.thaumacont.bases.compat.kubejs.AddonEvents.class.getDeclaredField("GROUP");
        field.setAccessible(true);
        var handlers = ((dev.latvian.mods.kubejs.event.EventGroup) field.get(null)).getHandlers();
        java.util.List<Float> hits = new java.util.ArrayList<>();
        handlers.get("revolverUpgrades").listenJava(dev.latvian.mods.kubejs.script.ScriptType.SERVER, null, event -> {
            var upgrades = (me.evrimex.thaumacont.bases.compat.kubejs.AddonEvents.Upgrades) event;
            upgrades.add("kubejs:ember", Map.of("name", "Ember", "maximum", 2, "instability", 1));
            upgrades.onHit("kubejs:ember", hit -> hits.add(hit.getDamage()));
            return null;
        });
        handlers.get("bracelets").listenJava(dev.latvian.mods.kubejs.script.ScriptType.SERVER, null, event -> {
            ((me.evrimex.thaumacont.base.compat.kubejs.PackRowsEvent) event).add("kubejs:copper", Map.of("vis", 5));
            return null;
        });
        plugin.registerBindings(new dev.latvian.mods.kubejs.script.BindingsEvent(dev.latvian.mods.kubejs.script.ScriptType.SERVER));
        Map<String, com.google.gson.JsonElement> pack = new java.util.TreeMap<>();
        dev.latvian.mods.kubejs.bindings.event.ServerEvents.HIGH_DATA.post(dev.latvian.mods.kubejs.script.ScriptType.SERVER, new dev.latvian.mods.kubejs.script.data.DataPackEventJS() {
            @Override public void addJson(ResourceLocation id, com.google.gson.JsonElement json) { pack.put(id.toString(), json); }
        });
        var row = pack.get("kubejs:thaumacont_bases/revolver_upgrades/scripts").getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject();
        assertEquals("kubejs:ember", row.get("id").getAsString());
        assertEquals(2, row.get("maximum").getAsInt());
        assertEquals("kubejs:copper", pack.get("kubejs:thaumacont_bases/bracelets/scripts").getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject().get("id").getAsString());
        // The row's behaviour is the script's: once the row is in the table, a gun with the upgrade calls it on a hit.
        RevolverUpgrades.TABLE.acceptServerRows(java.util.List.of(row));
        try {
            ItemStack gun = new ItemStack(Content.item("revolver"));
            assertTrue(RevolverUpgrades.upgrade(gun, "kubejs:ember"));
            ServerPlayer player = BaseServer.join("Scripter");
            var active = RevolverUpgrades.behaviors(gun);
            assertEquals(1, active.size());
            active.get(0).behavior().afterHit(EntityType.f_20501_.m_20615_(player.m_284548_()), player, gun, 1, 7F);
            assertEquals(java.util.List.of(7F), hits);
        } finally {
            RevolverUpgrades.TABLE.clearClient();
        }
    }
}
