// Stand-in for the pay/security SDK's internal RPC response (Response) that PayApiClient.execute answers.
package app.api;

public class Response {
}
