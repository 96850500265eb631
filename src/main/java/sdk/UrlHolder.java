/*
 * Immutable one-string event value, created only through of.
 */
package sdk;

public class UrlHolder {
    public final String url;

    private UrlHolder(String url){
        this.url = url;
    }

    public static UrlHolder of(String url){
        return new UrlHolder(url);
    }
}
