package com.bramerel.newcurrencyphotoframe.model;

/**
 * One picture of the photo set: where it is fetched from and the two lines shown under it.
 * Gson writes and reads it to and from the cache by its field names.
 */
public class Photo {

    /**
     * The field names are the cached JSON keys; renaming one stops an earlier cache from reading
     * back.
     */
    private String url;
    private String title;
    private String subtitle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The same entry fetched again equals the cached one, so StartActivity can skip it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Photo)) {
            return false;
        }
        Photo other = (Photo) o;
        // A null field equals only a null field.
        return same(url, other.url) && same(title, other.title) && same(subtitle, other.subtitle);
    }

    /**
     * Uses the same three fields as equals, so equal photos hash alike in sets and maps.
     */
    @Override
    public int hashCode() {
        int result = url == null ? 0 : url.hashCode();
        result = 31 * result + (title == null ? 0 : title.hashCode());
        return 31 * result + (subtitle == null ? 0 : subtitle.hashCode());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
