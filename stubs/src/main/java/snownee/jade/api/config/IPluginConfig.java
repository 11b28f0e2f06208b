// Stand-in for Jade's IPluginConfig: the player's Jade settings, none of which are read here; called members only.
package snownee.jade.api.config;

public interface IPluginConfig {
}
