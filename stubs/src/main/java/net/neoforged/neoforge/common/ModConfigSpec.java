// Stand-in for NeoForge's ModConfigSpec: int values with ranges, read with get() and changed
// with set() as an edited server config would.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

public final class ModConfigSpec {
    private final List<IntValue> values;

    private ModConfigSpec(List<IntValue> values) {
        this.values = values;
    }

    /** Puts every value back to its default, as a fresh server config file does. */
    public void resetToDefaults() {
        values.forEach(value -> value.set(value.defaultValue));
    }

    public static final class IntValue {
        private final String path;
        private final int defaultValue;
        private final int min;
        private final int max;
        private int value;

        private IntValue(String path, int defaultValue, int min, int max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        public Integer get() {
            return value;
        }

        /** A value outside the range is corrected to the default, as on loading. */
        public void set(int value) {
            this.value = value < min || value > max ? defaultValue : value;
        }

        public String getPath() {
            return path;
        }
    }

    public static final class Builder {
        private final List<String> sections = new ArrayList<>();
        private final List<IntValue> values = new ArrayList<>();

        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String section) {
            sections.add(section);
            return this;
        }

        public Builder pop() {
            sections.remove(sections.size() - 1);
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            List<String> path = new ArrayList<>(sections);
            path.add(name);
            IntValue value = new IntValue(String.join(".", path), defaultValue, min, max);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }
}
