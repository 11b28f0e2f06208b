// Stand-in for Ponder's PonderTagRegistrationHelper: registers lesson tags and what belongs to them; called members only.
package net.createmod.ponder.api.registration;

import net.minecraft.world.level.ItemLike;

public interface PonderTagRegistrationHelper<T> {
    /** Builds one tag. */
    interface TagBuilder {
        TagBuilder addToIndex();
        TagBuilder item(ItemLike item, boolean useAsIcon, boolean useAsMainItem);
        TagBuilder title(String title);
        TagBuilder description(String description);
        void register();
    }

    /** Adds components to a tag. */
    interface ItemBuilder<T> {
        ItemBuilder<T> add(T component);
    }

    TagBuilder registerTag(T tag);

    ItemBuilder<T> addToTag(T tag);
}
