// Stand-in for Create's SmartBlockEntity; called members only.
package com.simibubi.create.foundation.blockEntity;

public abstract class SmartBlockEntity {
}
