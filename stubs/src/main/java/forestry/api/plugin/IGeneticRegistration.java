// Stand-in for Forestry's IGeneticRegistration: where a plugin defines its taxa; called members only.
package forestry.api.plugin;

public interface IGeneticRegistration {
    void defineTaxon(String parent, String name);
}
