// Stand-in for the pay/security SDK's internal RPC service factory (ServiceFactoryImpl) behind PayApiClient:
// there is no server to reach, so it builds no service and PayApiClient answers "not paid".
package app.api;

import android.content.Context;

public class ServiceFactoryImpl implements ServiceFactory {

    public ServiceFactoryImpl(Context context) {
    }

    @Override
    public <T> T create(Class<T> service, ServiceParams params) {
        return null;
    }
}
