// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots, clicks and the server-to-client
// copy of slot items and data values, each value sent as a 16-bit short as the game does.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<Integer> dataIndices = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<Integer> lastData = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            dataSources.add(data);
            dataIndices.add(i);
            lastData.add(null);
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setData(int id, int value) {
        dataSources.get(id).set(dataIndices.get(id), value);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((Level level, BlockPos pos) -> level.getBlockState(pos).is(block)
                && player.canInteractWithBlock(pos, 4.0), true);
    }

    /** The client copy that broadcastChanges feeds; set by the host when the menu opens. */
    public void setRemote(AbstractContainerMenu remote) {
        this.remote = remote;
        broadcastChanges();
    }

    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack current = slots.get(i).getItem();
            if (!ItemStack.matches(lastSlots.get(i), current)) {
                lastSlots.set(i, current.copy());
                if (remote != null) {
                    remote.slots.get(i).set(current.copy());
                }
            }
        }
        for (int i = 0; i < dataSources.size(); i++) {
            int value = dataSources.get(i).get(dataIndices.get(i));
            if (lastData.get(i) == null || lastData.get(i) != value) {
                lastData.set(i, value);
                if (remote != null) {
                    remote.setData(i, (short) value);
                }
            }
        }
        if (remote != null) {
            remote.carried = carried.copy();
        }
    }

    public void clicked(int slotId, int button, ClickType type, Player player) {
        // A negative slot id throws here, while Minecraft handles slot -999 as a click outside the
        // window.
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            if (!slot.mayPickup(player)) {
                return;
            }
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
            return;
        }
        // Every click type other than QUICK_MOVE is handled as a plain pickup here, while
        // Minecraft also handles swaps, clones, throws, drags and collecting all.
        ItemStack current = slot.getItem();
        if (current.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                int count = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried));
                slot.setByPlayer(carried.split(count));
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                carried = slot.remove(button == 0 ? current.getCount() : (current.getCount() + 1) / 2);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(current, carried)) {
                    int count = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - current.getCount());
                    if (count > 0) {
                        current.grow(count);
                        carried.shrink(count);
                        slot.setChanged();
                    }
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack placed = carried;
                    carried = current.copy();
                    slot.setByPlayer(placed);
                }
            }
        }
        if (carried.isEmpty()) {
            carried = ItemStack.EMPTY;
        }
    }

    /** Merges into matching stacks, then into the first empty slot that accepts the rest. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int k = 0; stack.isStackable() && k < end - start && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            ItemStack target = slot.getItem();
            if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                int count = Math.min(stack.getCount(), slot.getMaxStackSize(target) - target.getCount());
                if (count > 0) {
                    target.grow(count);
                    stack.shrink(count);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }

    /** Returns the carried stack to the player when the menu closes. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            // Whatever the inventory cannot take is lost here, while Minecraft drops it into the
            // world.
            player.getInventory().add(carried);
            carried = ItemStack.EMPTY;
        }
    }
}
