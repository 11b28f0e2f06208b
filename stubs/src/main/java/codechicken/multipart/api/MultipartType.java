// Stand-in for CB Multipart's MultipartType: the registered kind of a part, which makes new parts of it; called members only.
package codechicken.multipart.api;

import codechicken.multipart.api.part.MultiPart;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class MultipartType<T extends MultiPart> {
    /** The registry of part kinds. */
    public static final ResourceKey<Registry<MultipartType<?>>> MULTIPART_TYPES = ResourceKey.m_135788_(new ResourceLocation("cb_multipart", "multipart_types"));

    /** A new part of this kind, on the server or the client side. */
    public abstract T createPart(boolean client);
}
