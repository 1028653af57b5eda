// Stand-in for the pay/security SDK's internal pay-result service (PayService) that PayApiClient builds
// through ServiceFactory; ServiceFactoryImpl never builds one.
package app.api;

public interface PayService {
    String fetchResult();
}
