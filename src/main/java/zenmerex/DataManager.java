/*
 * Keeps the mod's settings and saved skins on disk in a zenmerex folder under the config root.
 * Settings live in a flat key = value file, and skins in a pretty-printed JSON map from a player
 * key to skin data. The constructor loads both, writing default settings when that file is absent,
 * and the public fields hold the settings in memory. setSkin rewrites the whole skin file after
 * every change, while settings are written only when saveConfig is called.
 */
package zenmerex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class DataManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final File configFile;
    private final File dataFile;
    private final Map<String, SkinManager.SkinData> skins = new HashMap<>();

    /**
     * These defaults are what a new settings file gets, and what any key missing from an existing
     * file keeps.
     */
    public String language = "en";
    public boolean autoSkinOnJoin = true;
    public boolean unopSetSkin = true;
    public boolean unopUploadSkin = true;
    public boolean enableMojang = true;
    public boolean enableTlSkin = true;
    public boolean enableImgur = true;
    public boolean enableUrl = true;
    public boolean enableFile = true;
    public boolean enableHistory = true;
    public int cooldown = 0;
    public boolean prioritizeTlSkin = false;
    public boolean disableSaving = false;
    public boolean useUuids = false;
    public boolean disableTlWarning = false;

    public DataManager(File configRoot) {
        File dir = new File(configRoot, "zenmerex");
        // If the folder cannot be created, the read or write that follows fails with an
        // IOException, which surfaces as UncheckedIOException.
        dir.mkdirs();
        configFile = new File(dir, "config.toml");
        dataFile = new File(dir, "skins.json");
        try {
            if (configFile.exists()) {
                loadConfig();
            } else {
                // A missing settings file is created from the defaults above.
                saveConfig();
            }
            if (dataFile.exists()) {
                // The keys of the JSON object become the player keys that getSkin and setSkin use.
                skins.putAll(GSON.fromJson(Files.readString(dataFile.toPath()), new TypeToken<Map<String, SkinManager.SkinData>>() {}.getType()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadConfig() throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(configFile.toPath(), StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            // Lines without '=', or starting with it, are ignored. Key and value are trimmed and
            // every double quote is removed, so 'language = "de"' gives key language and value de.
            if (eq > 0) {
                values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim().replace("\"", ""));
            }
        }
        // A key that is absent keeps the field's current value, which is its default, since
        // loadConfig runs only from the constructor.
        language = values.getOrDefault("language", language);
        autoSkinOnJoin = flag(values, "auto_skin_on_join", autoSkinOnJoin);
        unopSetSkin = flag(values, "unop_set_skin", unopSetSkin);
        unopUploadSkin = flag(values, "unop_upload_skin", unopUploadSkin);
        enableMojang = flag(values, "enable_mojang", enableMojang);
        enableTlSkin = flag(values, "enable_tlskin", enableTlSkin);
        enableImgur = flag(values, "enable_imgur", enableImgur);
        enableUrl = flag(values, "enable_url", enableUrl);
        enableFile = flag(values, "enable_file", enableFile);
        enableHistory = flag(values, "enable_history", enableHistory);
        // A cooldown that is not a whole number throws NumberFormatException out of the
        // constructor.
        cooldown = Integer.parseInt(values.getOrDefault("cooldown", String.valueOf(cooldown)));
        prioritizeTlSkin = flag(values, "prioritize_tl_skin", prioritizeTlSkin);
        disableSaving = flag(values, "disable_saving", disableSaving);
        useUuids = flag(values, "use_uuids", useUuids);
        disableTlWarning = flag(values, "disable_tl_warning", disableTlWarning);
    }

    private static boolean flag(Map<String, String> values, String key, boolean current) {
        // parseBoolean reads anything but 'true', in any case, as false; for example, 'yes'
        // becomes false.
        return Boolean.parseBoolean(values.getOrDefault(key, String.valueOf(current)));
    }

    public void saveConfig() throws IOException {
        // Writes the same keys that loadConfig reads. Only language is quoted, and loadConfig
        // strips those quotes again.
        String text = "language = \"" + language + "\"\n"
                + "auto_skin_on_join = " + autoSkinOnJoin + "\n"
                + "unop_set_skin = " + unopSetSkin + "\n"
                + "unop_upload_skin = " + unopUploadSkin + "\n"
                + "enable_mojang = " + enableMojang + "\n"
                + "enable_tlskin = " + enableTlSkin + "\n"
                + "enable_imgur = " + enableImgur + "\n"
                + "enable_url = " + enableUrl + "\n"
                + "enable_file = " + enableFile + "\n"
                + "enable_history = " + enableHistory + "\n"
                + "cooldown = " + cooldown + "\n"
                + "prioritize_tl_skin = " + prioritizeTlSkin + "\n"
                + "disable_saving = " + disableSaving + "\n"
                + "use_uuids = " + useUuids + "\n"
                + "disable_tl_warning = " + disableTlWarning + "\n";
        Files.writeString(configFile.toPath(), text);
    }

    /**
     * Returns null when no skin is saved under the key.
     */
    public SkinManager.SkinData getSkin(String key) {
        return skins.get(key);
    }

    public void setSkin(String key, SkinManager.SkinData data) {
        // Null removes the entry, which is how a cleared skin leaves the file.
        if (data == null) {
            skins.remove(key);
        } else {
            skins.put(key, data);
        }
        try {
            // The whole map is rewritten on each change. If the write fails, the in-memory map is
            // already updated.
            Files.writeString(dataFile.toPath(), GSON.toJson(skins));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
