/*
 * Starts a server over fresh storage and checks the mod's registrations. Every named item, block,
 * block entity type and menu must be registered under the mod's namespace, along with the balance
 * attachment type. The Gartevio creative tab must show its title, icon and item list in a fixed
 * order.
 */
package com.gartevio.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.gartevio.core.trollcoins.registry.ModCreativeTabs;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelStorage;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    /**
     * Every lookup below uses the mod's namespace, so a wrong MODID fails every assertion.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(Gartevio2Core.MODID, path);
    }

    @Test
    void everyEntryRegistersAndTheTabListsItsItemsInOrder() {
        TestGame.start(new LevelStorage());
        // The item name is passed as the failure message, so a failure names the missing entry.
        for (String item : List.of("trollcoin", "trollcoin_tablet", "trollcoin_guide", "miner_overclock", "miner_coolant",
                "miner_coolant_reinforced", "miner_coolant_cryo", "trollcoin_miner", "trollcoin_shop", "shop_link_tool")) {
            assertNotNull(Registry.of(Registries.ITEM).get(id(item)), item);
        }
        // Both blocks must have a block entity type registered under the same path as the block.
        for (String block : List.of("trollcoin_miner", "trollcoin_shop")) {
            assertNotNull(Registry.of(Registries.BLOCK).get(id(block)), block);
            assertNotNull(Registry.of(Registries.BLOCK_ENTITY_TYPE).get(id(block)), block);
        }
        for (String menu : List.of("trollcoin_withdraw", "trollcoin_miner", "trollcoin_shop")) {
            assertNotNull(Registry.of(Registries.MENU).get(id(menu)), menu);
        }
        assertNotNull(Registry.of(NeoForgeRegistries.Keys.ATTACHMENT_TYPES).get(id("balance")));

        CreativeModeTab tab = Registry.of(Registries.CREATIVE_MODE_TAB).get(id("gartevio"));
        assertEquals(ModCreativeTabs.GARTEVIO.get(), tab);
        assertEquals("Gartevio 2", tab.getDisplayName().getString());
        assertEquals("Trollcoin Tablet", tab.getIconItem().getHoverName().getString());
        // The list is compared in order, and it has no entry for the plain "trollcoin" item even
        // though that item is registered above. Adding it to the tab, or reordering the tab, fails
        // this check.
        assertEquals(List.of("Gartevio Guide", "Trollcoin Tablet", "Trollcoin Miner", "Trollcoin Shop", "Shop Link Tool",
                        "Miner Overclock", "Basic Coolant", "Reinforced Coolant", "Cryo Coolant"),
                tab.getDisplayItems().stream().map(ItemStack::getHoverName).map(c -> c.getString()).toList());
    }
}
