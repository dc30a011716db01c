// Stand-in for noober's BackgroundLibrary (not served here): the builder calls the plug-in makes
// (stroke colour, stroke width, corner radius), giving a GradientDrawable.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class DrawableCreator {

    private DrawableCreator() {
    }

    public static final class Builder {
        private int strokeColor;
        private float strokeWidth;
        private float cornerRadius;

        public Builder setStrokeColor(int color) {
            strokeColor = color;
            return this;
        }

        /** Stroke width in px. */
        public Builder setStrokeWidth(float width) {
            strokeWidth = width;
            return this;
        }

        /** Corner radius in px. */
        public Builder setCornersRadius(float radius) {
            cornerRadius = radius;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke((int) strokeWidth, strokeColor);
            drawable.setCornerRadius(cornerRadius);
            return drawable;
        }
    }
}
