// Stand-in for the pay/security SDK's internal service parameters (ServiceParams) passed to ServiceFactory.
package app.api;

public class ServiceParams {
    public String userId;
}
