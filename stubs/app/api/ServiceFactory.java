// Stand-in for the pay/security SDK's internal RPC service factory (ServiceFactory) behind PayApiClient.
package app.api;

public interface ServiceFactory {
    <T> T create(Class<T> service, ServiceParams params);
}
