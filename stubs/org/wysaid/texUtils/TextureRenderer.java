// Stands in for CGE's TextureRenderer (not served): only its Viewport.
package org.wysaid.texUtils;

public abstract class TextureRenderer {

    public static class Viewport {
        public int x, y, width, height;

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
