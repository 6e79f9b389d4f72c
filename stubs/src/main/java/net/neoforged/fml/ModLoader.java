// Stand-in for FML's mod loading: finds the mod named in META-INF/neoforge.mods.toml, constructs
// its @Mod class with a mod bus and a ModContainer, posts the registration and setup events, and
// starts integrated servers with a client logged in.
package net.neoforged.fml;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.LevelStorage;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Unlike FML's ModLoader, this one loads a single mod named in the first neoforge.mods.toml on the
 * class path, posts a fixed set of registration and setup events itself, and also drives an
 * integrated server and client.
 */
public final class ModLoader {
    /** The mods the stand-in host itself provides. */
    public static final Set<String> PROVIDED = Set.of("minecraft", "neoforge", "guideme", "ftbquests", "ftblibrary");
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container;
    public final Minecraft minecraft = new Minecraft();
    public MinecraftServer server;

    private ModLoader(String modId) {
        container = new ModContainer(modId);
    }

    /** Loads the mod once per JVM, with the given host mods present beside it. */
    public static ModLoader load(Set<String> providedMods) throws ReflectiveOperationException, IOException, URISyntaxException {
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        // Only the first modId entry is read, so a file naming several mods loads just one.
        Matcher matcher = MOD_ID.matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
        if (!matcher.find()) {
            throw new IllegalStateException("No modId in " + toml);
        }
        String modId = matcher.group(1);
        Set<String> loaded = new HashSet<>(providedMods);
        loaded.add(modId);
        ModList.set(new ModList(loaded));
        Language.load("minecraft");
        Language.load(modId);
        Items.AIR.getMaxStackSize();

        ModLoader loader = new ModLoader(modId);
        findModClass(toml, modId).getConstructor(IEventBus.class, ModContainer.class).newInstance(loader.modBus, loader.container);
        for (var key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU,
                Registries.CREATIVE_MODE_TAB, NeoForgeRegistries.Keys.ATTACHMENT_TYPES)) {
            loader.modBus.post(new RegisterEvent(key));
        }
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        capabilities.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ChestBlockEntity.TYPE, (chest, side) -> new InvWrapper(chest));
        loader.modBus.post(capabilities);
        loader.modBus.post(new RegisterPayloadHandlersEvent());
        // Enqueued setup work runs synchronously on this thread right after the event.
        loader.modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        // Client-only events go out only when FMLEnvironment.dist is CLIENT, after all common
        // events.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            loader.modBus.post(new RegisterMenuScreensEvent());
            loader.modBus.post(new EntityRenderersEvent.RegisterRenderers());
            loader.modBus.post(new RegisterGuiLayersEvent(loader.minecraft.gui.layers));
        }
        return loader;
    }

    /** The class in the mod's own class path root that carries @Mod(modId). */
    private static Class<?> findModClass(URL toml, String modId) throws URISyntaxException, IOException, ClassNotFoundException {
        Path root = Paths.get(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    return type;
                }
            }
        }
        throw new ClassNotFoundException("No @Mod(\"" + modId + "\") class");
    }

    /** Starts an integrated server over the storage; its server config starts from the defaults. */
    public MinecraftServer startServer(LevelStorage storage) {
        // The server config is reset to defaults on every start instead of being read from the
        // world's serverconfig folder.
        if (container.getConfig(ModConfig.Type.SERVER) != null) {
            container.getConfig(ModConfig.Type.SERVER).resetToDefaults();
        }
        server = new MinecraftServer(storage);
        return server;
    }

    public static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** Joins a player; with client true, this host's client logs in as that player. */
    public ServerPlayer join(GameProfile profile, boolean client) {
        return server.getPlayerList().placeNewPlayer(profile, player -> {
            if (client) {
                minecraft.login(player);
            }
        });
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            minecraft.tick();
        }
    }
}
