// Stand-in for Forge's DynamicFluidContainerModel: the bucket model loader; called members only.
package net.minecraftforge.client.model;

public class DynamicFluidContainerModel {
}
