// Stand-in for Minecraft's Items: the few vanilla items the host offers.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    /**
     * A plain item here; Minecraft's cobblestone is a block item that places its block.
     */
    public static final Item COBBLESTONE = register("cobblestone", new Item(new Item.Properties()));
    public static final Item CHEST = register("chest", new BlockItem(Blocks.CHEST, new Item.Properties()));

    private Items() {}

    private static Item register(String name, Item item) {
        Registry.of(Registries.ITEM).register(ResourceLocation.fromNamespaceAndPath("minecraft", name), item);
        return item;
    }
}
