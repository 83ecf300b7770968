/*
 * Holds one category entry from the index JSON, filled by StickerLoader.parseCategories. The base
 * value is shared by every entry: base + url gives the category's sticker JSON address.
 * CategoryAdapter requests two icon addresses, base + icon and imageBase + icon.
 */
package com.km.gallerywithstickerlibrary.sticker;

public class StickerCategory {

    /**
     * A field whose key is missing from the JSON stays null.
     */
    String base, name, icon, url, imageBase;

    public String getBase() {
        return base;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getImageBase() {
        return imageBase;
    }

    public void setImageBase(String imageBase) {
        this.imageBase = imageBase;
    }

    public void setLegacyImageBase(String imageBase) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }
}
