// Stand-in for Create's CreateRegistries; called members only.
package com.simibubi.create.api.registry;

public class CreateRegistries {
}
