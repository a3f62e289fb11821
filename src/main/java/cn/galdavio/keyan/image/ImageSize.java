/*
 * Image size presets with an int each; ORIGIN's Integer.MAX_VALUE exceeds any real size.
 */
package cn.galdavio.keyan.image;

public enum ImageSize {
    BIG(750),
    SMALL(375),
    ORIGIN(Integer.MAX_VALUE);

    private final int size;

    ImageSize(int size) {
        this.size = size;
    }

    public final int getSize() {
        return this.size;
    }
}
