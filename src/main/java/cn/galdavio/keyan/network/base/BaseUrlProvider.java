/*
 * Supplies the base URL that BaseNetworkModule passes to both Retrofit and Apollo.
 */
package cn.galdavio.keyan.network.base;

public interface BaseUrlProvider {
    String getBaseUrl();
}
