/*
 * Registers the three menu types: coin withdrawal, miner and shop. All three are built with
 * IMenuTypeExtension.create. Its client-side factory also receives the buffer of extra data that
 * the server writes when it opens the menu.
 */
package com.gartevio.core.trollcoins.registry;

import com.gartevio.core.Gartevio2Core;
import com.gartevio.core.trollcoins.menu.TrollcoinMinerMenu;
import com.gartevio.core.trollcoins.menu.TrollcoinShopMenu;
import com.gartevio.core.trollcoins.menu.TrollcoinWithdrawMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, Gartevio2Core.MODID);

    public static final Supplier<MenuType<TrollcoinWithdrawMenu>> WITHDRAW = MENUS.register(
            "trollcoin_withdraw",
            () -> IMenuTypeExtension.create((windowId, inventory, data) ->
                    new TrollcoinWithdrawMenu(windowId, inventory)));

    public static final Supplier<MenuType<TrollcoinMinerMenu>> MINER = MENUS.register(
            "trollcoin_miner",
            () -> IMenuTypeExtension.create(TrollcoinMinerMenu::new));

    public static final Supplier<MenuType<TrollcoinShopMenu>> SHOP = MENUS.register(
            "trollcoin_shop",
            () -> IMenuTypeExtension.create(TrollcoinShopMenu::new));

    private ModMenus() {}
}
