// Stand-in for Forge's Configuration: reads and writes Forge's config layout, categories of typed keys with comments.
package net.minecraftforge.common.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration {
    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<String, Map<String, Property>>();
    private boolean changed;

    /**
     * Unlike Forge's constructor, this one does not load the file; load must run before the
     * getters to see stored values.
     */
    public Configuration(File file) {
        this.file = file;
    }

    /** Reads the file when it exists: "name {" opens a category, "}" closes it, "T:key=value" is a key. */
    public void load() {
        // A missing file is left missing, whereas Forge's load creates it empty.
        if (!file.exists()) {
            return;
        }
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Map<String, Property> category = null;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                int equals = line.indexOf('=');
                if (line.endsWith("{")) {
                    category = category(line.substring(0, line.length() - 1).trim());
                } else if (line.equals("}")) {
                    // No nesting: once an inner category closes, its parent's later keys are
                    // skipped, unlike Forge, which tracks nested categories.
                    category = null;
                } else if (category != null && !line.startsWith("#") && line.indexOf(':') == 1 && equals > 2) {
                    category.put(line.substring(2, equals), new Property(line.substring(0, 1), line.substring(equals + 1), null));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        Property property = get(name, category, "B", String.valueOf(defaultValue),
                comment + " [default: " + defaultValue + "]");
        if (!"true".equalsIgnoreCase(property.value) && !"false".equalsIgnoreCase(property.value)) {
            property.reset(String.valueOf(defaultValue));
        }
        return Boolean.parseBoolean(property.value);
    }

    /** The stored value, clamped into [minValue, maxValue]. */
    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        Property property = get(name, category, "I", String.valueOf(defaultValue),
                comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]");
        int value;
        try {
            value = Integer.parseInt(property.value.trim());
        } catch (NumberFormatException e) {
            value = defaultValue;
            property.reset(String.valueOf(defaultValue));
        }
        return Math.max(minValue, Math.min(maxValue, value));
    }

    public boolean hasChanged() {
        return changed;
    }

    public void save() {
        StringBuilder text = new StringBuilder("# Configuration file\n\n");
        for (Map.Entry<String, Map<String, Property>> category : categories.entrySet()) {
            text.append(category.getKey()).append(" {\n");
            for (Map.Entry<String, Property> key : category.getValue().entrySet()) {
                Property property = key.getValue();
                // A key read by load but never asked for keeps a null comment and is written as "#
                // null"; Forge leaves out a missing comment.
                text.append("    # ").append(property.comment).append('\n')
                        .append("    ").append(property.type).append(':').append(key.getKey())
                        .append('=').append(property.value).append("\n\n");
            }
            text.append("}\n\n\n");
        }
        try {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        changed = false;
    }

    private Map<String, Property> category(String name) {
        Map<String, Property> category = categories.get(name);
        if (category == null) {
            category = new LinkedHashMap<String, Property>();
            categories.put(name, category);
        }
        return category;
    }

    /** The key's property, added with its default when missing; it takes the caller's type and comment. */
    private Property get(String name, String category, String type, String defaultValue, String comment) {
        Map<String, Property> keys = category(category);
        Property property = keys.get(name);
        if (property == null) {
            property = new Property(type, defaultValue, comment);
            keys.put(name, property);
            changed = true;
        }
        property.type = type;
        property.comment = comment;
        return property;
    }

    private final class Property {
        private String type;
        private String value;
        private String comment;

        private Property(String type, String value, String comment) {
            this.type = type;
            this.value = value;
            this.comment = comment;
        }

        private void reset(String defaultValue) {
            value = defaultValue;
            changed = true;
        }
    }
}
