// Stand-in for Create's ProcessingInventory; called members only.
package com.simibubi.create.content.processing.recipe;

public class ProcessingInventory {
}
