// Stand-in for authlib's GameProfile: a player's id and name; called members only.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) { this.id = id; this.name = name; }

    public UUID getId() { return id; }
    public String getName() { return name; }

    @Override public boolean equals(Object o) { return o instanceof GameProfile p && java.util.Objects.equals(id, p.id) && java.util.Objects.equals(name, p.name); }
    @Override public int hashCode() { return java.util.Objects.hash(id, name); }
}
