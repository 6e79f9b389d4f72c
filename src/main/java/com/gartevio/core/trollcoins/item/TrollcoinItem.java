package com.gartevio.core.trollcoins.item;

import net.minecraft.world.item.Item;

/** The Trollcoin itself; the HUD draws it as the balance icon. */
public class TrollcoinItem extends Item {

    public TrollcoinItem(Properties properties) {
        super(properties);
    }
}
