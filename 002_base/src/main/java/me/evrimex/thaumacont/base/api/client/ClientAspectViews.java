/*
 * Client-side shortcuts over AspectViews that all pass the reader returned by
 * ClientKnowledge.presentationReader(). The reader is fetched fresh on every call, so visibility,
 * appearance, projection and unknown-content text always use the current reader.
 */
package me.evrimex.thaumacont.base.api.client;

import java.util.Collection;
import java.util.List;

import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.client.ClientKnowledge;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ClientAspectViews {
    private ClientAspectViews() {
    }

    public static AspectViews.Reader reader() {
        return ClientKnowledge.presentationReader();
    }

    public static boolean visible(String tag) {
        return AspectViews.visible(reader(), tag);
    }

    public static AspectViews.Appearance view(Aspect aspect) {
        return AspectViews.appearance(reader(), aspect);
    }

    /**
     * The tag must name an aspect that TCAspects.catalog().require accepts before its appearance's
     * texture is read.
     */
    public static ResourceLocation texture(String tag) {
        return view(TCAspects.catalog().require(tag)).texture();
    }

    public static AspectAmounts project(AspectAmounts input,
            AspectViews.Purpose purpose) {
        return AspectViews.project(reader(), input, purpose);
    }

    public static List<Aspect> primals() {
        // Keeps the catalog's primals in catalog order, drops any whose tag is not visible through
        // the reader, and returns the unmodifiable list from Stream.toList.
        return TCAspects.catalog().primals().stream()
                .filter(a -> visible(a.tag())).toList();
    }

    public static Component unknownContents(Collection<String> tags) {
        return AspectViews.unknownContents(reader(), tags);
    }
}
