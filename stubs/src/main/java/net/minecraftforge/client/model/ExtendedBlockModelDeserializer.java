// Stand-in for Forge's ExtendedBlockModelDeserializer: reads block model JSON; called members only.
package net.minecraftforge.client.model;

public class ExtendedBlockModelDeserializer {
}
