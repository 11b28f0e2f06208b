/*
 * Creates a custom Forge registry of Aspects named thaumacontinuum:aspects and fills it from the
 * bundled catalog when registration fires. It also builds an AspectCatalog view of the live
 * registry on demand. register(bus) must be called so both the deferred register and the
 * RegisterEvent listener are attached. registerEntries records each bundled tag's id in BUILT_INS,
 * which get() and catalog() both rely on. The cached catalog is cleared on id remapping and
 * rebuilt when the registry instance or its key count changes.
 */
package me.evrimex.thaumacont.base.aspect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.api.data.StartupDefinitions;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IdMappingEvent;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryBuilder;

@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public class TCAspects {
    private static final DeferredRegister<Aspect> ENTRIES = DeferredRegister.create(ResourceLocation.fromNamespaceAndPath("thaumacontinuum", "aspects"), "thaumacontinuum");
    public static final Supplier<IForgeRegistry<Aspect>> REGISTRY = ENTRIES.makeRegistry(RegistryBuilder::new);
/**
 * Synchronized with catalog(), so clearing the cache cannot interleave with a rebuild that is
 * writing it.
 */
@SubscribeEvent public static synchronized void remapped(IdMappingEvent event) { cached = null; }
private static final Map<String, ResourceLocation> BUILT_INS = new LinkedHashMap<>();
private static void registerEntries(RegisterEvent event) {
if (!event.getRegistryKey().equals(ENTRIES.getRegistryKey())) return;
// Tags without a namespace are placed under thaumacontinuum, so "aer" registers as
// thaumacontinuum:aer while "mod:x" keeps its own namespace; BUILT_INS stays keyed by the tag as
// written.
for (Aspect definition : AspectDefinitions.bundled().all()) { ResourceLocation id = ResourceLocation.parse(definition.tag().contains(":") ? definition.tag() : "thaumacontinuum:" + definition.tag()); event.register(ENTRIES.getRegistryKey(), id, () -> definition); BUILT_INS.put(definition.tag(), id); } }
    private TCAspects() {}
    public static void register(IEventBus bus) { ENTRIES.register(bus); bus.addListener(TCAspects::registerEntries); }

    /**
     * Looks up the id recorded during registration, so only aspects from the bundled definitions
     * are found this way.
     */
    public static Aspect get(LegacyAspect definition) { return REGISTRY.get().getValue(BUILT_INS.get(definition.tag())); }

    private record CatalogCache(IForgeRegistry<Aspect> registry, int size, AspectCatalog catalog) {}
private static CatalogCache cached;
/**
 * Bundled aspects come first, in their bundled order, followed by any other registry values whose
 * tag is not already present. putIfAbsent keeps a bundled entry when another value shares its tag.
 * The cache is reused only for the same registry object with the same number of keys.
 */
public static synchronized AspectCatalog catalog() { IForgeRegistry<Aspect> registry = REGISTRY.get(); int size = registry.getKeys().size(); if (cached != null && cached.registry() == registry && cached.size() == size) return cached.catalog(); LinkedHashMap<String, Aspect> ordered = new LinkedHashMap<>(); BUILT_INS.forEach((tag, id) -> ordered.put(tag, registry.getValue(id))); registry.getValues().forEach(value -> ordered.putIfAbsent(value.tag(), value));
AspectCatalog result = new AspectCatalog(ordered.values(), StartupDefinitions.rules().allowAspectCycles(), StartupDefinitions.rules().aspectAliases()); cached = new CatalogCache(registry, size, result); return result; }
}
