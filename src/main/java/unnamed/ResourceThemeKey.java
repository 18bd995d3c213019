/*
 * A value key that pairs a Resources object with one of its themes, so the pair can serve as a
 * single map or cache key. Two keys are equal when both the resources and the themes are equal.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourceThemeKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourceThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class is compared, not checked with instanceof, so only ResourceThemeKey
        // objects can be equal.
        if (obj == null || ResourceThemeKey.class != obj.getClass()) {
            return false;
        }
        ResourceThemeKey resourceThemeKey = (ResourceThemeKey) obj;
        // resources is dereferenced directly and must be non-null, while theme is compared in a
        // way that allows null.
        return this.resources.equals(resourceThemeKey.resources) && Objects.equals(this.theme, resourceThemeKey.theme);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.resources, this.theme);
    }
}
