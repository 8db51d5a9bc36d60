package com.example.forcedmulticore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Client only; checks the release list once, off the game's thread, and hands a newer release to the
 * render thread through poll.
 */
@SideOnly(Side.CLIENT)
final class ClientUpdateChecker {
    /** Replaces the release list's URL, so that a run can point it at a file or a server on this machine. */
    private static final String URL_PROPERTY = "forcedmulticore.updateUrl";
    private static final String RELEASES_URL = "https://api.modrinth.com/v2/project/forcedmulticore/version";

    private final String currentVersion;
    private final String url;
    /**
     * Written by the checker thread and read by the render thread, so the hand-over needs no lock.
     */
    private final AtomicReference<Result> result = new AtomicReference<Result>();

    ClientUpdateChecker(String currentVersion, String minecraftVersion, String loader) {
        this.currentVersion = currentVersion;
        // The property replaces the whole URL, query included. The default asks for one loader and
        // one game version, each as a URL-encoded JSON array; loader "Forge" becomes
        // loaders=%5B%22forge%22%5D.
        this.url = System.getProperty(URL_PROPERTY, RELEASES_URL
                + "?loaders=" + encode("[\"" + loader.toLowerCase(Locale.ROOT) + "\"]")
                + "&game_versions=" + encode("[\"" + minecraftVersion + "\"]"));
    }

    void start() {
        Thread thread = new Thread(this::check, "MultiCoreHelper-UpdateChecker");
        // A daemon thread, so a stalled request never keeps the game from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Returns a newer release once, then null; null while the check runs or when it found nothing.
     */
    Result poll() {
        // Clearing the value as it is taken means each result is shown only once.
        return result.getAndSet(null);
    }

    /**
     * The list is newest first; each release has version_number and files[0].url.
     */
    private void check() {
        try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            // An empty list makes get(0) throw, which the catch below absorbs like a network
            // failure.
            JsonObject newest = new JsonParser().parse(reader).getAsJsonArray().get(0).getAsJsonObject();
            String latestVersion = newest.get("version_number").getAsString();
            // Any version that differs from the current one is reported; versions are not ordered.
            if (!latestVersion.equals(currentVersion)) {
                String downloadUrl = newest.getAsJsonArray("files").get(0).getAsJsonObject().get("url").getAsString();
                result.set(new Result(currentVersion, latestVersion, downloadUrl));
            }
        } catch (Exception e) {
            // No network, a bad document or an empty list: stay quiet.
            MultiCoreHelperLegacy.LOGGER.debug("[{}] Update check skipped: {}", MultiCoreHelperLegacy.MOD_NAME, e.toString());
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8, so this only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }

    static final class Result {
        final String currentVersion;
        final String latestVersion;
        final String downloadUrl;

        Result(String currentVersion, String latestVersion, String downloadUrl) {
            this.currentVersion = currentVersion;
            this.latestVersion = latestVersion;
            this.downloadUrl = downloadUrl;
        }
    }
}
