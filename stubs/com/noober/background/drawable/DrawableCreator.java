// Stand-in for noober's BackgroundLibrary (not served here): the builder calls the plug-in makes,
// under the names it calls (stroke colour, stroke width, corner radius), giving a GradientDrawable.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class DrawableCreator {

    private DrawableCreator() {
    }

    public static Builder __0() {
        return new Builder();
    }

    public static final class Builder {
        private int strokeColor;
        private float strokeWidth;
        private float cornerRadius;

        /** Stroke colour. */
        public Builder __M(int color) {
            strokeColor = color;
            return this;
        }

        /** Stroke width in px. */
        public Builder __P(float width) {
            strokeWidth = width;
            return this;
        }

        /** Corner radius in px. */
        public Builder __g(float radius) {
            cornerRadius = radius;
            return this;
        }

        /** Builds the drawable. */
        public Drawable __0() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke((int) strokeWidth, strokeColor);
            drawable.setCornerRadius(cornerRadius);
            return drawable;
        }
    }
}
