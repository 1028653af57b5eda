// Stand-in for the pay/security SDK's internal RPC request (Request) that PayApiClient.execute takes.
package app.api;

public class Request {
}
