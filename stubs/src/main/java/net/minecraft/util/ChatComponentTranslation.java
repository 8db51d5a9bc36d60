// Stand-in for Minecraft's ChatComponentTranslation. With no resource manager here, a key is looked up in
// assets/<domain>/lang/en_US.lang on the classpath for each domain named in the key; it falls back to the key.
package net.minecraft.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ChatComponentTranslation implements IChatComponent {
    private static final Map<String, Properties> LANGUAGES = new HashMap<String, Properties>();
    private final String key;
    private final Object[] args;
    private final List<IChatComponent> siblings = new ArrayList<IChatComponent>();

    public ChatComponentTranslation(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public IChatComponent func_150257_a(IChatComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String func_150260_c() {
        StringBuilder text = new StringBuilder(translate());
        for (IChatComponent sibling : siblings) {
            text.append(sibling.func_150260_c());
        }
        return text.toString();
    }

    private String translate() {
        for (String domain : key.split("\\.")) {
            String format = language(domain).getProperty(key);
            if (format != null) {
                // A component argument shows its toString here, not its text as in Minecraft.
                return String.format(format, args);
            }
        }
        return key;
    }

    private static synchronized Properties language(String domain) {
        Properties language = LANGUAGES.get(domain);
        if (language == null) {
            language = new Properties();
            InputStream in = ChatComponentTranslation.class.getResourceAsStream("/assets/" + domain + "/lang/en_US.lang");
            if (in != null) {
                try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    // Properties also splits at ':' or spaces and reads escapes; Minecraft's lang
                    // loader splits at the first '=' only.
                    language.load(reader);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            LANGUAGES.put(domain, language);
        }
        return language;
    }
}
