/*
 * The move from the former namespaces, as the loader, the game and the packs meet it: former mod
 * ids resolve once the constructor installed the lookups, old config files and world saves are
 * renamed and rewritten (once, with a completion marker), old pack ids, sign-post ids and KubeJS
 * recipe namespaces answer under the current ones, and packs written for the former namespace
 * are read under the current one.
 */
package me.evrimex.thaumacont.base.aspect;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.migration.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MigrationTest {
    @Test
    void formerModIdsResolveOnceTheConstructorInstalledTheLookups() throws Exception {
        BaseServer.server();
        assertTrue(ModList.get().isLoaded("thaumacontinuum"));
        assertTrue(ModList.get().isLoaded("thaumcraft"));
        assertFalse(ModList.get().isLoaded("nosuchmod"));
        // The loader also runs it as a mod state provider, named in its services file.
        String services = new String(getClass().getClassLoader().getResourceAsStream("META-INF/services/net.minecraftforge.fml.IModStateProvider").readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(services.contains(LegacyModLookups.class.getName()));
    }

    @Test
    void oldConfigFilesAreRenamedAndConflictsRefused(@TempDir Path game) throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.createDirectories(game.resolve("defaultconfigs"));
        Files.writeString(game.resolve("config/thaumcraft-common.toml"), "a=1");
        Files.writeString(game.resolve("defaultconfigs/thaumicbases-server.toml"), "b=2");
        Files.writeString(game.resolve("config/other.toml"), "c=3");
        InstanceNamespaces.migrate(game);
        assertEquals("a=1", Files.readString(game.resolve("config/thaumacontinuum-common.toml")));
        assertEquals("b=2", Files.readString(game.resolve("defaultconfigs/thaumacont_bases-server.toml")));
        assertTrue(Files.exists(game.resolve("config/other.toml")));
        assertFalse(Files.exists(game.resolve("config/thaumcraft-common.toml")));
        // An identical copy under both names stays; a different one stops the migration.
        Files.writeString(game.resolve("config/thaumcraft-common.toml"), "a=1");
        InstanceNamespaces.migrate(game);
        Files.writeString(game.resolve("config/thaumcraft-common.toml"), "a=2");
        assertThrows(java.io.UncheckedIOException.class, () -> InstanceNamespaces.migrate(game));
    }

    @Test
    void anOldWorldIsMigratedOnceAndANewOneLeftAlone(@TempDir Path saves) throws Exception {
        Path world = Files.createDirectories(saves.resolve("world"));
        try (var out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(world.resolve("level.dat"))))) {
            NbtIo.m_128941_(new CompoundTag(), out);
        }
        Files.createDirectories(world.resolve("data"));
        Files.writeString(world.resolve("data/thaumcraft_notes.json"), "{\"item\":\"thaumcraft:wand_cap_iron\"}");
        WorldNamespaceMigration.open(world);
        assertFalse(Files.exists(world.resolve("data/thaumcraft_notes.json")));
        assertTrue(Files.readString(world.resolve("data/thaumacontinuum_notes.json")).contains("thaumacontinuum:wand_cap_iron"));
        assertTrue(Files.readString(world.resolve(".thauma-continuum-namespaces-v1")).startsWith("complete "));
        // A second open finds the marker and changes nothing.
        Files.writeString(world.resolve("data/thaumcraft_late.json"), "{}");
        WorldNamespaceMigration.open(world);
        assertTrue(Files.exists(world.resolve("data/thaumcraft_late.json")));
        // A folder without level.dat is a new world: no marker.
        Path fresh = Files.createDirectories(saves.resolve("fresh"));
        WorldNamespaceMigration.open(fresh);
        assertFalse(Files.exists(fresh.resolve(".thauma-continuum-namespaces-v1")));
    }

    @Test
    void oldPackIdsSignPostsAndRecipeNamespacesAnswerUnderTheCurrentNames(@TempDir Path root) throws Exception {
        BaseServer.server();
        assertEquals("thaumacontinuum", SeriesNamespaces.current("thaumcraft"));
        assertEquals("thaumcraft", SeriesNamespaces.former("thaumacontinuum"));
        assertEquals("unrelated", SeriesNamespaces.current("unrelated"));
        assertEquals(new ResourceLocation("supplementaries", "thaumacontinuum/sign_post_greatwood"),
                LegacySignPosts.replacement(new ResourceLocation("supplementaries", "thaumcraft/sign_post_greatwood")));
        assertNull(LegacySignPosts.replacement(new ResourceLocation("supplementaries", "oak/sign_post_oak")));
        // Resource pack ids kept in options.txt under a former name.
        assertEquals("thaumacontinuum_original_resources", SeriesNamespaces.packId("thaumcraft_original_resources"));
        assertEquals("file/thaumcraft", SeriesNamespaces.packId("file/thaumcraft"));
        // An addon's declaration file under data/<modid>/thaumcraft/ is found when the current folder has none.
        var mod = ModList.get().getModContainerById("thaumacontinuum").orElseThrow().getModInfo();
        assertTrue(LegacyDeclarations.find(mod, "nosuch.json").toString().endsWith("thaumacontinuum/nosuch.json"));
        var functions = new LegacyRecipeFunctions<>(new java.util.HashMap<>(Map.of("thaumacontinuum", "core", "minecraft", "vanilla")));
        assertEquals("core", functions.get("thaumcraft"));
        assertEquals("vanilla", functions.get("minecraft"));
        assertNull(functions.get("nosuch"));
        // A data pack written for the former namespace is read under the current one.
        Files.createDirectories(root.resolve("data/thaumcraft/item_aspects"));
        Files.writeString(root.resolve("data/thaumcraft/item_aspects/old.json"), "{}");
        PackResources pack = LegacyPackView.wrap(List.of(new PathPackResources("old", root, false)), PackType.SERVER_DATA).get(0);
        assertTrue(pack.m_5698_(PackType.SERVER_DATA).contains("thaumacontinuum"));
        assertNotNull(pack.m_214146_(PackType.SERVER_DATA, new ResourceLocation("thaumacontinuum", "item_aspects/old.json")));
        assertNull(pack.m_214146_(PackType.SERVER_DATA, new ResourceLocation("thaumacontinuum", "item_aspects/none.json")));
    }
}
