// Stand-in for Minecraft's Player: profile, inventory, open menu and messages.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    private boolean shiftKeyDown;

    protected Player(Level level, GameProfile gameProfile) {
        super(gameProfile.getId(), level);
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getSelected();
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** Within reach of the block's centre, as menus require. */
    public boolean canInteractWithBlock(BlockPos pos, double reach) {
        double limit = reach + 1.0;
        // This measures from the entity's position to the block's centre with reach plus one.
        // Minecraft measures from the eyes to the block's box and adds the player's block
        // interaction range.
        return distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < limit * limit;
    }

    public abstract void sendSystemMessage(Component message);

    /** An action-bar message when overlay is true, else a chat line. */
    public abstract void displayClientMessage(Component message, boolean overlay);
}
